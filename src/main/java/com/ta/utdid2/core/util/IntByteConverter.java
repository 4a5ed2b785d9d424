package com.ta.utdid2.core.util;

public class IntByteConverter
{
  // Big-endian bytes of an int.
  public static byte[] getBytes(int paramInt)
  {
    byte[] arrayOfByte = new byte[4];
    arrayOfByte[3] = ((byte)(paramInt % 256));
    int i = paramInt >> 8;
    arrayOfByte[2] = ((byte)(i % 256));
    int j = i >> 8;
    arrayOfByte[1] = ((byte)(j % 256));
    arrayOfByte[0] = ((byte)((j >> 8) % 256));
    return arrayOfByte;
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
