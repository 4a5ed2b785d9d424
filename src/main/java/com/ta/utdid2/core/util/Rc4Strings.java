/*
 * Holds only a private decoder that XORs each character with one of three constants by position
 * mod 4 and bit-inverts every fourth one.
 */
package com.ta.utdid2.core.util;

public class Rc4Strings
{
	// Decodes an obfuscated string constant.
	private static String decodeString(String s) {
		  StringBuilder result = new StringBuilder();
		  char[] chars = s.toCharArray();
		  for(int i=0;i<chars.length;i++) {
			  switch(i%4) {
			  case 0:
				  result.append((char) (chars[i]^0x2c68e));
				  break;
			  case 1:
				  result.append((char) (chars[i]^0x56c9bcd1));
				  break;
			  case 2:
				  result.append((char) (chars[i]^0xdf1ca774));
				  break;
			  default:
				  result.append((char) ~chars[i]);
				  break;
			  }	
		  }
		  return result.toString();
	  }

}
