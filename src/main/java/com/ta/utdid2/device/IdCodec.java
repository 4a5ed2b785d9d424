/*
 * Wraps AesHexCipher so utdid values can be encrypted and decrypted as strings. encodeBytes first
 * turns raw id bytes into unwrapped Base64, so it encrypts the same text that UtdidManager keeps
 * as the plain utdid.
 */
package com.ta.utdid2.device;

import com.ta.utdid2.core.util.AesHexCipher;
import android.util.Base64;

public class IdCodec
{
  private static String decodeString(String paramString)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    char[] arrayOfChar = paramString.toCharArray();
    int i = 0;
    while (i < arrayOfChar.length)
    {
      switch (i % 4)
      {
      case 0:
        localStringBuilder.append((char)(arrayOfChar[i] ^ 0x3BD5B));
        break;
      case 1:
        localStringBuilder.append((char)(arrayOfChar[i] ^ 0x5847E818));
        break;
      case 2:
        localStringBuilder.append((char)(arrayOfChar[i] ^ 0xFA40490));
        break;
      default :
        localStringBuilder.append((char)~arrayOfChar[i]);
        break;
      }
      i++;
    }
    return localStringBuilder.toString();
  }

  /**
   * NO_WRAP matches the form resolveUtdid uses for the plain id, so decrypting this output gives
   * back that id.
   */
  public String encodeBytes(byte[] bytes)
  {
    return AesHexCipher.encrypt(Base64.encodeToString(bytes, Base64.NO_WRAP));
  }

  public String encodeString(String value)
  {
    return AesHexCipher.encrypt(value);
  }

  /**
   * Reverses encodeString; UtdidManager applies it to settings and backup values.
   */
  public String decodeRaw(String value)
  {
    return AesHexCipher.decrypt(value);
  }
}
