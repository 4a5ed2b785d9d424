/*
 * Two static methods hand a context and string unchanged to k.b and k.a. A private helper maps a
 * string char by char through a four-step XOR/NOT cycle with its own keys.
 */
package com.umeng.commonsdk.internal.utils;

import android.content.Context;

public class UMInternalUtilsAgent
{
  public static void saveBattery(Context paramContext, String paramString)
  {
    k.b(paramContext, paramString);
  }

  public static void saveBaseStationStrength(Context paramContext, String paramString)
  {
    k.a(paramContext, paramString);
  }

  // Decodes a string by XOR-ing each char with a key chosen by its position modulo 4.
  private static String xorDecodeString(String paramString)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    char[] arrayOfChar = paramString.toCharArray();
    int i = 0;
    while (i < arrayOfChar.length)
    {
      // Casting to char keeps the low 16 bits, so case 0 acts as XOR 0x29AF and case 2 as XOR
      // 0xE23A. Position 3 takes the NOT branch, and empty input gives an empty string.
      switch (i % 4)
      {
        default:
          localStringBuilder.append((char) ~arrayOfChar[i]);
          break;
        case 0:
          localStringBuilder.append((char)(arrayOfChar[i] ^ 0x429af));
          break;
        case 2:
          localStringBuilder.append((char)(arrayOfChar[i] ^ 0x842be23a));
          break;
        case 1:
          localStringBuilder.append((char)(arrayOfChar[i] ^ 0x5870eeaf));
      }
      i++;
    }
    return localStringBuilder.toString();
  }
}
