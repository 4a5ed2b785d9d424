/*
 * Provides small string helpers and a regular expression compiled once from a decoded pattern when
 * the class loads.
 */
package com.ta.utdid2.crypto;

import java.util.regex.Pattern;

public class StringUtils
{
  /**
   * A malformed decoded pattern would throw during class initialization and leave every member of
   * this class unusable.
   */
  public static final Pattern pattern = Pattern.compile(decodeString("").intern());
  
  public static boolean isEmpty(String value)
  {
    if ((value == null) || (value.length() <= 0)) {
      return true;
    }
    return false;
  }
  
  /**
   * Applies the String.hashCode recurrence h = 31*h + c with int overflow wrapping, so "ab" gives
   * 31*97 + 98 = 3105; an empty string gives 0 and null throws NullPointerException.
   */
  public static int stringHash(String input)
  {
    int h = 0;
    if (input.length() > 0)
    {
      char[] val = input.toCharArray();
      for (int i = 0; i < val.length; i++) {
        h = 31 * h + val[i];
      }
    }
    return h;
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
        sb.append((char)(chars[i] ^ 0x47da3));
        break;
      case 1:
        sb.append((char)(chars[i] ^ 0x588df38d));
        break;
      case 2:
        sb.append((char)(chars[i] ^ 0xec441265));
        break;
      default:
        sb.append((char)~chars[i]);
        break;
      }
    }
    return sb.toString();
  }
}
