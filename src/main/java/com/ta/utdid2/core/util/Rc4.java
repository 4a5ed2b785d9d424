package com.ta.utdid2.core.util;

public class Rc4
{
  // XORs the data in place with the keystream and stores the advanced indices.
  public static byte[] crypt(byte[] paramArrayOfByte, State paramState)
  {
    if ((paramArrayOfByte != null) && (paramState != null))
    {
      int i = paramState.iIndex;
      int j = paramState.jIndex;
      for (int k = 0; k < paramArrayOfByte.length; k++)
      {
        int m = (i + 1) % 256;
        int n = j + paramState.sBox[m];
        int i1 = n % 256;
        int i2 = paramState.sBox[m];
        paramState.sBox[m] = paramState.sBox[i1];
        paramState.sBox[i1] = i2;
        int i3 = (paramState.sBox[m] + paramState.sBox[i1]) % 256;
        paramArrayOfByte[k] = ((byte)(paramArrayOfByte[k] ^ paramState.sBox[i3]));
        i = m;
        j = i1;
      }
      paramState.iIndex = i;
      paramState.jIndex = j;
      return paramArrayOfByte;
    }
    return null;
  }

  public static byte[] encrypt(byte[] paramArrayOfByte)
  {
    if (paramArrayOfByte != null)
    {
      State localState = initState(decodeString("").intern());
      if (localState != null)
      {
        byte[] arrayOfByte = crypt(paramArrayOfByte, localState);
        return arrayOfByte;
      }
    }
    return null;
  }

  // Key scheduling; returns null for an empty key.
  public static State initState(String paramString)
  {
    if (paramString != null)
    {
      State localState = new State();
      for (int i = 0; i < 256; i++)
        localState.sBox[i] = i;
      localState.iIndex = 0;
      localState.jIndex = 0;
      int j = 0;
      int k = 0;
      for (int i2 = 0; i2 < 256; i2++)
        try
        {
          int i3 = (localState.sBox[i2] + k + paramString.charAt(j)) % 256;
          int i4 = localState.sBox[i2];
          localState.sBox[i2] = localState.sBox[i3];
          localState.sBox[i3] = i4;
          int i5 = j + 1;
          j = i5 % paramString.length();
          k = i3;
        }
        catch (Exception localException)
        {
          return null;
        }
      return localState;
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
	public int iIndex;
	public int jIndex;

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
