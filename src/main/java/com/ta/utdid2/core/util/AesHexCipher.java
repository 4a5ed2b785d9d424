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
    return Rc4.encrypt(new byte[0]);
  }

  public static byte[] aesEncrypt(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
    throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    SecretKeySpec localSecretKeySpec = new SecretKeySpec(paramArrayOfByte1, decodeString("").intern());
    Cipher localCipher = Cipher.getInstance(decodeString("").intern());
    localCipher.init(1, localSecretKeySpec, new IvParameterSpec(getIv()));
    return localCipher.doFinal(paramArrayOfByte2);
  }

  // Parses a hex string, two characters per byte.
  public static byte[] hexToBytes(String paramString)
  {
    int i = paramString.length() / 2;
    byte[] arrayOfByte = new byte[i];
    for (int j = 0; j < i; j++)
      arrayOfByte[j] = Integer.valueOf(paramString.substring(j * 2, j * 2 + 2), 16).byteValue();
    return arrayOfByte;
  }

  // Falls back to a zero IV when the encoded IV cannot be decoded.
  public static byte[] getIv()
  {
    try
    {
      byte[] arrayOfByte = Base64.decode(decodeString("").intern().getBytes(decodeString("").intern()), 2);
      if (arrayOfByte != null)
      {
        byte[] arrayOfByte2 = Rc4.encrypt(arrayOfByte);
        return arrayOfByte2;
      }
    }
    catch (Exception localException)
    {
    }
    return new byte[16];
  }

  public static byte[] aesDecrypt(byte[] paramArrayOfByte1, byte[] paramArrayOfByte2)
    throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    SecretKeySpec localSecretKeySpec = new SecretKeySpec(paramArrayOfByte1, decodeString("").intern());
    Cipher localCipher = Cipher.getInstance(decodeString("").intern());
    localCipher.init(2, localSecretKeySpec, new IvParameterSpec(getIv()));
    return localCipher.doFinal(paramArrayOfByte2);
  }

  public static String toHex(byte[] paramArrayOfByte)
  {
    if (paramArrayOfByte == null)
      return "";
    StringBuffer localStringBuffer = new StringBuffer(2 * paramArrayOfByte.length);
    for (int i = 0; i < paramArrayOfByte.length; i++)
      appendHex(localStringBuffer, paramArrayOfByte[i]);
    return localStringBuffer.toString();
  }

  public static void appendHex(StringBuffer paramStringBuffer, byte paramByte)
  {
    String str = decodeString("").intern();
    paramStringBuffer.append(str.charAt(0xF & paramByte >> 4));
    paramStringBuffer.append(str.charAt(paramByte & 0xF));
  }

  public static String decrypt(String paramString)
  {
    try
    {
      byte[] arrayOfByte = aesDecrypt(getKey(), hexToBytes(paramString));
      return new String(arrayOfByte);
    }
    catch (Exception localException)
    {
    }
    return null;
  }

  public static String encrypt(String paramString)
  {
    byte[] arrayOfByte;
    try
    {
      arrayOfByte = aesEncrypt(getKey(), paramString.getBytes());
    }
    catch (Exception localException)
    {
      arrayOfByte = null;
    }
    if (arrayOfByte != null)
      return toHex(arrayOfByte);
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
