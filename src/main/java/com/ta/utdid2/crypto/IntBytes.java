/*
 * Splits an int into four bytes, most significant first, so 0x12345678 becomes {0x12, 0x34, 0x56,
 * 0x78}.
 */
package com.ta.utdid2.crypto;

public class IntBytes
{
  public static byte[] getBytes(int value)
  {
    byte[] targets = new byte[4];
    // A negative value gives a negative remainder, but it is congruent mod 256, so the byte cast
    // still keeps the right low eight bits; the arithmetic shift fills with sign bits, so -1
    // yields four 0xFF bytes.
    targets[3] = ((byte)(value % 256));
    value >>= 8;
    targets[2] = ((byte)(value % 256));
    value >>= 8;
    targets[1] = ((byte)(value % 256));
    value >>= 8;
    targets[0] = ((byte)(value % 256));

    return targets;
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
        sb.append((char)(chars[i] ^ 0x46427));
        break;
      case 1:
        sb.append((char)(chars[i] ^ 0x58814921));
        break;
      case 2:
        sb.append((char)(chars[i] ^ 0xba9d3e9a));
        break;
      default:
        sb.append((char)~chars[i]);
        break;
      }
    }
    return sb.toString();
  }
}
