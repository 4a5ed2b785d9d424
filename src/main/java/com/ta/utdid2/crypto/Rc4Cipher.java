/*
 * Implements the RC4 stream cipher. initState runs the key schedule that permutes a 256-entry
 * table under the key, and crypt runs the keystream generator, which XORs each byte and saves its
 * indices back into the state, so a later crypt call on that state continues the same stream.
 * encrypt builds a fresh state from a decoded key on every call, so each call starts the keystream
 * from its beginning.
 */
package com.ta.utdid2.crypto;

public class Rc4Cipher
{
  /**
   * Holds the permutation and the two stream positions; crypt mutates all three, so one instance
   * must not serve two streams or threads at once.
   */
  private static class Rc4State
  {
    public int[] sBox = new int[256];
    public int iIndex;
    public int jIndex;
    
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
          sb.append((char)(chars[i] ^ 0x3f550));
          break;
        case 1:
          sb.append((char)(chars[i] ^ 0x5857df26));
          break;
        case 2:
          sb.append((char)(chars[i] ^ 0x44ceeee5));
          break;
        default:
          sb.append((char)~chars[i]);
          break;
        }
      }
      return sb.toString();
    }
  }
  
  public static byte[] encrypt(byte[] source)
  {
    if (source != null)
    {
      Rc4State st = initState(decodeString("").intern());
      if (st != null) {
        // crypt overwrites source in place and returns that same array, so the caller's input
        // bytes are replaced by the output.
        return crypt(source, st);
      }
    }
    return null;
  }
  
  public static Rc4State initState(String key)
  {
    if (key != null)
    {
      Rc4State st = new Rc4State();
      for (int i = 0; i < 256; i++) {
        st.sBox[i] = i;
      }
      st.iIndex = 0;
      st.jIndex = 0;
      int keyIndex = 0;
      int j = 0;
      for (int i = 0; i < 256; i++) {
        try
        {
          // The key repeats cyclically over the 256 steps, and % 256 reduces characters above 255;
          // an empty key makes charAt throw, which the catch turns into a null state.
          j = ((key.charAt(keyIndex) + st.sBox[i] + j) % 256);
          int tmp = st.sBox[i];
          st.sBox[i] = st.sBox[j];
          st.sBox[j] = tmp;
          keyIndex += 1;
          keyIndex %= key.length();
        }
        catch (Exception e)
        {
          return null;
        }
      }
      return st;
    }
    return null;
  }
  
  public static byte[] crypt(byte[] data, Rc4State st)
  {
    if ((data != null) && (st != null))
    {
      int i = st.iIndex;
      int j = st.jIndex;
      for (int counter = 0; counter < data.length; counter++)
      {
        i++;
        i %= 256;
        j = (st.sBox[i] + j) % 256;
        int tmp = st.sBox[i];
        st.sBox[i] = st.sBox[j];
        st.sBox[j] = tmp;
        int t = (st.sBox[i] + st.sBox[j]) % 256;
        data[counter] = ((byte)(st.sBox[t] ^ data[counter]));
      }
      st.iIndex = i;
      st.jIndex = j;
      return data;
    }
    return null;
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
        sb.append((char)(chars[i] ^ 0x44be7));
        break;
      case 1:
        sb.append((char)(chars[i] ^ 0x587e8748));
        break;
      case 2:
        sb.append((char)(chars[i] ^ 0xb74fa21a));
        break;
      default:
        sb.append((char)~chars[i]);
        break;
      }
    }
    return sb.toString();
  }
}
