/*
 * Splits an int into four bytes, most significant first. The private decoder beside it maps
 * characters by their position mod 4.
 */
package com.ta.utdid2.core.util;

public class IntByteConverter
{
  // Big-endian bytes of an int.
  public static byte[] getBytes(int value)
  {
    byte[] bytes = new byte[4];
    // value % 256 can be negative, but the byte cast keeps the same low eight bits. For example,
    // 258 gives {0,0,1,2} and -1 gives four 0xFF bytes.
    bytes[3] = ((byte)(value % 256));
    int i = value >> 8;
    bytes[2] = ((byte)(i % 256));
    int j = i >> 8;
    bytes[1] = ((byte)(j % 256));
    bytes[0] = ((byte)((j >> 8) % 256));
    return bytes;
  }

  // Decodes an obfuscated string constant.
  private static String decodeString(String s) {
	StringBuilder result = new StringBuilder();
	char[] chars = s.toCharArray();
	for(int i=0;i<chars.length;i++) {
	  switch(i%4) {
	  case 0:
		result.append((char) (chars[i]^0x35798));
		break;
	  case 1:
		result.append((char) (chars[i]^0x581f7275));
		break;
	  case 2:
		result.append((char) (chars[i]^0x1f729f2c));
		break;
	  default:
		result.append((char) ~chars[i]);
		break;
	  }
	}
	return result.toString();
  }
}
