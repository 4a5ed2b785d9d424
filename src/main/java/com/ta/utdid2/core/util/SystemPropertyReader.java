/*
 * Looks up a class by its decoded name and calls its two-String method through reflection, passing
 * the key and the default.
 */
package com.ta.utdid2.core.util;

import java.lang.reflect.Method;

public class SystemPropertyReader
{
  // Reads a value by reflection, returning the default on any failure.
  public static String get(String key, String defaultValue)
  {
    String result = defaultValue;
	try
	{
     Class propertiesClass = Class.forName(decodeString("").intern());
      Method method = propertiesClass.getMethod(decodeString("").intern(), new Class[] { String.class, String.class });
      Object[] args = new Object[2];
      args[0] = key;
      args[1] = defaultValue;
      // Passing the Class as the receiver works only for a static method. Any exception keeps
      // defaultValue, but a null returned by the method is passed back as null.
      result = (String)method.invoke(propertiesClass, args);
    }
    catch (Exception e)
    {
    }
    return result;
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
