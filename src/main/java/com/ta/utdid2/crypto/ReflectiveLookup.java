/*
 * Calls a method that takes two Strings on a class found by a decoded name through reflection,
 * passing key and def, and returns its result. If the class or method is absent, the call throws,
 * or the result is not a String, def is returned instead.
 */
package com.ta.utdid2.crypto;

import java.lang.reflect.Method;

public class ReflectiveLookup
{
  public static String get(String key, String def)
  {
    String clzPath = decodeString("").intern();
    try
    {
      Class clz = Class.forName(clzPath);
      Method get = clz.getMethod(decodeString("").intern(), new Class[] { String.class, String.class });
      // The Class object is passed as receiver, which Method.invoke ignores when the method is
      // static.
      return (String)get.invoke(clz, new Object[] { key, def });
    }
    catch (Exception localException) {}
    return def;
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
        sb.append((char)(chars[i] ^ 0x43365));
        break;
      case 1:
        sb.append((char)(chars[i] ^ 0x587238e4));
        break;
      case 2:
        sb.append((char)(chars[i] ^ 0x85cffc43));
        break;
      default:
        sb.append((char)~chars[i]);
        break;
      }
    }
    return sb.toString();
  }
}
