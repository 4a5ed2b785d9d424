/*
 * Encrypts and decrypts strings with a block cipher whose algorithm name, transformation, key and
 * IV are all produced at run time. decodeString unmasks the names, and getKey and getIv pass bytes
 * through Rc4Cipher.encrypt. encrypt turns the ciphertext into hex through bytesToHex and
 * appendHexByte, and decrypt reverses this with hexToBytes. Both string methods swallow every
 * exception and return null, so callers must treat null as failure.
 */
package com.ta.utdid2.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher
{
  public static String encrypt(String data)
  {
    byte[] res = null;
    try
    {
      // getBytes uses the platform default charset, and decrypt's new String uses it too, so both
      // must run under the same default for text to round-trip.
      res = encryptBytes(getKey(), data.getBytes());
    }
    catch (Exception e)
    {
    }
    if (res != null) {
      return bytesToHex(res);
    }
    return null;
  }
  
  public static String decrypt(String data)
  {
    try
    {
      // Malformed hex makes hexToBytes throw NumberFormatException, and a mismatched key or IV
      // typically makes doFinal throw BadPaddingException; the empty catch turns both into null.
      byte[] res = decryptBytes(getKey(), hexToBytes(data));
      return new String(res);
    }
    catch (Exception e) {}
    return null;
  }
  
  public static byte[] getKey()
  {
    return Rc4Cipher.encrypt(new byte[0]);
  }
  
  public static byte[] encryptBytes(byte[] key, byte[] data)
    throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    SecretKeySpec skeySpec = new SecretKeySpec(key, decodeString("").intern());
    Cipher cipher = Cipher.getInstance(decodeString("").intern());
    IvParameterSpec paramSpec = new IvParameterSpec(getIv());
    // Mode 1 is Cipher.ENCRYPT_MODE; decryptBytes passes 2, Cipher.DECRYPT_MODE, and must build
    // the same key spec and IV or its output will not invert this.
    cipher.init(1, skeySpec, paramSpec);
    return cipher.doFinal(data);
  }
  
  public static byte[] decryptBytes(byte[] key, byte[] data)
    throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    SecretKeySpec skeySpec = new SecretKeySpec(key, decodeString("").intern());
    Cipher cipher = Cipher.getInstance(decodeString("").intern());
    IvParameterSpec paramSpec = new IvParameterSpec(getIv());
    cipher.init(2, skeySpec, paramSpec);
    return cipher.doFinal(data);
  }
  
  public static byte[] hexToBytes(String hex)
  {
    // Two characters form one byte, so an odd-length string drops its last character; byteValue
    // keeps the low eight bits, turning "ff" (255) into -1.
    int l = hex.length() / 2;
    byte[] res = new byte[l];
    for (int i = 0; i < l; i++) {
      res[i] = Integer.valueOf(hex.substring(i * 2, 2 + i * 2), 16).byteValue();
    }
    return res;
  }
  
  public static String bytesToHex(byte[] bytes)
  {
    if (bytes == null) {
      return "";
    }
    StringBuffer sb = new StringBuffer(bytes.length * 2);
    for (int i = 0; i < bytes.length; i++) {
      appendHexByte(sb, bytes[i]);
    }
    return sb.toString();
  }
  
  public static void appendHexByte(StringBuffer sb, byte value)
  {
    String table = decodeString("").intern();
    // The shift sign-extends negative bytes, but masking with 0xF keeps only the nibble: byte 0xA7
    // (-89) gives -6 & 0xF = 10 here and 7 on the next line, so indices stay 0 to 15.
    sb.append(table.charAt(value >> 4 & 0xF));
    sb.append(table.charAt(value & 0xF));
  }
  
  public static byte[] getIv()
  {
    try
    {
      byte[] iv = Base64Codec.decode(decodeString("").intern().getBytes(decodeString("").intern()), 2);
      if (iv != null) {
        return Rc4Cipher.encrypt(iv);
      }
    }
    catch (Exception localException) {}
    // Any exception or null decode result falls back to a fresh 16-byte zeroed array, so
    // IvParameterSpec always receives an array.
    return new byte[16];
  }
  
  // Unmasks an encoded string constant character by character.
  private static String decodeString(String s)
  {
    StringBuilder sb = new StringBuilder();
    char[] chars = s.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      switch (i % 4)
      {
      case 0:
        sb.append((char)(chars[i] ^ 0x234fe));
        break;
      case 1:
        sb.append((char)(chars[i] ^ 0x5692b10a));
        break;
      case 2:
        sb.append((char)(chars[i] ^ 0x124a4fdd));
        break;
      default:
        sb.append((char)~chars[i]);
        break;
      }
    }
    return sb.toString();
  }
}
