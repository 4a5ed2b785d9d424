/*
 * Implements the RC4 stream cipher. initState builds a 256-entry permutation from a key, and crypt
 * XORs data with the keystream drawn from it, carrying the two indices in State so that later
 * calls continue the stream. encrypt pairs them with a fixed decoded key and a fresh State on each
 * call, so applying it twice to the same bytes restores them.
 */
package com.ta.utdid2.core.util;

public class Rc4
{
  // XORs the data in place with the keystream and stores the advanced indices.
  public static byte[] crypt(byte[] data, State state)
  {
    if ((data != null) && (state != null))
    {
      int i = state.iIndex;
      int j = state.jIndex;
      for (int k = 0; k < data.length; k++)
      {
        int m = (i + 1) % 256;
        // sBox entries stay in 0..255, so n is at most 510, and the modulo brings it back into
        // range.
        int n = j + state.sBox[m];
        int i1 = n % 256;
        int swap = state.sBox[m];
        state.sBox[m] = state.sBox[i1];
        state.sBox[i1] = swap;
        // Both swapped entries pick the output byte, and the byte cast means only its low eight
        // bits are XORed.
        int keyIndex = (state.sBox[m] + state.sBox[i1]) % 256;
        data[k] = ((byte)(data[k] ^ state.sBox[keyIndex]));
        i = m;
        j = i1;
      }
      state.iIndex = i;
      state.jIndex = j;
      return data;
    }
    return null;
  }

  public static byte[] encrypt(byte[] data)
  {
    if (data != null)
    {
      // A new State per call restarts the keystream, so the result does not depend on earlier
      // calls.
      State state = initState(decodeString("").intern());
      if (state != null)
      {
        return crypt(data, state);
      }
    }
    return null;
  }

  // Key scheduling; returns null for an empty key.
  public static State initState(String key)
  {
    if (key != null)
    {
      State state = new State();
      for (int i = 0; i < 256; i++)
        state.sBox[i] = i;
      state.iIndex = 0;
      state.jIndex = 0;
      int j = 0;
      int k = 0;
      for (int i2 = 0; i2 < 256; i2++)
        try
        {
          // charAt throws for an empty key, and the catch turns that into a null State.
          int i3 = (state.sBox[i2] + k + key.charAt(j)) % 256;
          int swap = state.sBox[i2];
          state.sBox[i2] = state.sBox[i3];
          state.sBox[i3] = swap;
          int i5 = j + 1;
          // The key index cycles, so a 3-character key is used at positions 0, 1, 2, 0, 1 and so
          // on.
          j = i5 % key.length();
          k = i3;
        }
        catch (Exception e)
        {
          return null;
        }
      return state;
    }
    return null;
  }

  // Decodes an obfuscated string constant.
  private static String decodeString(String s) {
	StringBuilder result = new StringBuilder();
	char[] chars = s.toCharArray();
	for(int i=0;i<chars.length;i++) {
	  switch(i%4) {
	  case 0:
	    result.append((char) (chars[i]^0x3d48a));
	    break;
	  case 1:
		result.append((char) (chars[i]^0x58542d49));
		break;
	  case 2:
		result.append((char) (chars[i]^0x1d562d9c));
		break;
	  default:
		result.append((char) ~chars[i]);
		break;
	  }
	}
	return result.toString();
  }

  private static class State
  {
	/**
	 * These indices are carried between crypt calls. Both start at 0 after initState.
	 */
	public int iIndex;
	public int jIndex;

	/**
	 * Holds a permutation of 0..255 after initState. crypt keeps it a permutation by only swapping
	 * entries.
	 */
	public int[] sBox = new int[256];

	// Decodes an obfuscated string constant.
	private static String decodeString(String s) {
	  StringBuilder result = new StringBuilder();
	  char[] chars = s.toCharArray();
	  for(int i=0;i<chars.length;i++) {
		switch(i%4) {
		case 0:
		  result.append((char) (chars[i]^0x33864));
		  break;
		case 1:
		  result.append((char) (chars[i]^0x581bcf9e));
		  break;
		case 2:
		  result.append((char) (chars[i]^0x1bd16d7f));
		  break;
		default:
		  result.append((char) ~chars[i]);
		  break;
		}		
	  }
	  return result.toString();
	}
  }
}
