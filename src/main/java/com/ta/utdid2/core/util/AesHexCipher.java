/*
 * Converts strings to and from hex text through a javax.crypto cipher. encrypt turns the text into
 * bytes, runs aesEncrypt with the key from getKey and the IV from getIv, and hex-encodes the
 * result. decrypt parses the hex, runs aesDecrypt with the same key and IV, and rebuilds a string.
 * The key and the IV both pass through Rc4.encrypt, and the algorithm names and hex digit table
 * come from decodeString. Any failure in the public string methods yields null instead of an
 * exception.
 */
package com.ta.utdid2.core.util;

import android.util.Base64;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesHexCipher
{
  public static byte[] getKey()
  {
    // A null result here makes the SecretKeySpec constructor throw, which encrypt and decrypt turn
    // into a null return.
    return Rc4.encrypt(new byte[0]);
  }

  public static byte[] aesEncrypt(byte[] key, byte[] data)
    throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    SecretKeySpec keySpec = new SecretKeySpec(key, decodeString("").intern());
    Cipher cipher = Cipher.getInstance(decodeString("").intern());
    cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(getIv()));
    return cipher.doFinal(data);
  }

  // Parses a hex string, two characters per byte.
  public static byte[] hexToBytes(String hex)
  {
    // Integer division drops a trailing odd character, so "abc" gives one byte, built from "ab".
    int i = hex.length() / 2;
    byte[] bytes = new byte[i];
    for (int j = 0; j < i; j++)
      bytes[j] = Integer.valueOf(hex.substring(j * 2, j * 2 + 2), 16).byteValue();
    return bytes;
  }

  // Falls back to a zero IV when the encoded IV cannot be decoded.
  public static byte[] getIv()
  {
    try
    {
      byte[] iv = Base64.decode(decodeString("").intern().getBytes(decodeString("").intern()), Base64.NO_WRAP);
      if (iv != null)
      {
        return Rc4.encrypt(iv);
      }
    }
    catch (Exception e)
    {
    }
    // Reached when decoding throws or yields null.
    return new byte[16];
  }

  public static byte[] aesDecrypt(byte[] key, byte[] data)
    throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    SecretKeySpec keySpec = new SecretKeySpec(key, decodeString("").intern());
    Cipher cipher = Cipher.getInstance(decodeString("").intern());
    cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(getIv()));
    return cipher.doFinal(data);
  }

  public static String toHex(byte[] bytes)
  {
    if (bytes == null)
      return "";
    StringBuffer buffer = new StringBuffer(2 * bytes.length);
    for (int i = 0; i < bytes.length; i++)
      appendHex(buffer, bytes[i]);
    return buffer.toString();
  }

  public static void appendHex(StringBuffer buffer, byte b)
  {
    String hexDigits = decodeString("").intern();
    // >> binds tighter than &, so this is 0xF & (b >> 4). The mask removes sign extension: b = -1
    // gives 15, not -1.
    buffer.append(hexDigits.charAt(0xF & b >> 4));
    buffer.append(hexDigits.charAt(b & 0xF));
  }

  public static String decrypt(String hex)
  {
    try
    {
      byte[] plain = aesDecrypt(getKey(), hexToBytes(hex));
      // This and getBytes in encrypt both use the platform default charset, so a round trip holds
      // on one platform.
      return new String(plain);
    }
    catch (Exception e)
    {
    }
    // Reached on malformed hex, a null key or a cipher failure such as bad padding.
    return null;
  }

  public static String encrypt(String text)
  {
    byte[] encrypted;
    try
    {
      encrypted = aesEncrypt(getKey(), text.getBytes());
    }
    catch (Exception e)
    {
      encrypted = null;
    }
    if (encrypted != null)
      return toHex(encrypted);
    return null;
  }

  // Decodes an obfuscated string constant.
  private static String decodeString(String s) {
	  StringBuilder result = new StringBuilder();
	  char[] chars = s.toCharArray();
	  for(int i=0;i<chars.length;i++) {
		  switch(i%4) {
		  case 0:
			  result.append((char) (chars[i]^0x42d4d));
			  break;
		  case 1:
			  result.append((char) (chars[i]^0x58715fa6));
			  break;
		  case 2:
			  result.append((char) (chars[i]^0x857d9e6f));
			  break;
		  default:
			  result.append((char) ~chars[i]);
			  break;
		  }		
	  }
	  
	  return result.toString();
  }
}
