package com.ta.utdid2.core.util;

import java.lang.reflect.Method;

public class SystemPropertyReader
{
  // Reads a value by reflection, returning the default on any failure.
  public static String get(String paramString1, String paramString2)
  {
    String str = paramString2;
	try
	{
     Class localClass = Class.forName(decodeString("").intern());
      Method localMethod = localClass.getMethod(decodeString("").intern(), new Class[] { String.class, String.class });
      Object[] arrayOfObject = new Object[2];
      arrayOfObject[0] = paramString1;
      arrayOfObject[1] = paramString2;
      str = (String)localMethod.invoke(localClass, arrayOfObject);
    }
    catch (Exception localException)
    {
    }
    return str;
  }

  // Decodes an obfuscated string constant.
  private static String decodeString(String s) {
	StringBuilder result = new StringBuilder();
	char[] chars = s.toCharArray();
	for(int i=0;i<chars.length;i++) {
	  switch(i%4) {
	  case 0:
		result.append((char) (chars[i]^0x47625));
		break;
	  case 1:
		result.append((char) (chars[i]^0x588d0bc9));
		break;
	  case 2:
		result.append((char) (chars[i]^0xebefee1c));
		break;
	  default:
		result.append((char) ~chars[i]);
		break;
	  }		
	}
	return result.toString();
  }
}
