/*
 * Offers a null-safe emptiness test and a 31-multiplier string hash, plus a shared regex compiled
 * once when the class loads.
 */
package com.ta.utdid2.core.util;

import java.util.regex.Pattern;

public class StringUtils
{
  public static final Pattern pattern = Pattern.compile(decodeString("").intern());

  public static boolean isEmpty(String str)
  {
    return (str == null) || (str.length() <= 0);
  }

  // Same formula as String.hashCode().
  public static int stringHash(String str)
  {
    int i = 0;
    // A null str throws NullPointerException here, and an empty one returns 0.
    int j = str.length();
    if (j > 0)
    {
      j = 0;
      for (char[] chars = str.toCharArray(); i < chars.length; i++)
        j = j * 31 + chars[i];
      return j;
    }
	return 0;
  }

  // Decodes an obfuscated string constant.
  private static String decodeString(String s) {
	StringBuilder result = new StringBuilder();
	char[] chars = s.toCharArray();
	for(int i=0;i<chars.length;i++) {
	  switch(i%4) {
	  case 0:
		result.append((char) (chars[i]^0x3220d));
		break;
	  case 1:
		result.append((char) (chars[i]^0x580f949f));
		break;
	  case 2:
		result.append((char) (chars[i]^0xea545956));
		break;
	  default:
		result.append((char) ~chars[i]);
		break;
	  }		
	}
	return result.toString();
  }
}
