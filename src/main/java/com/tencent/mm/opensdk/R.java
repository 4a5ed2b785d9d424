package com.tencent.mm.opensdk;

public final class R
{
  // Decodes an obfuscated string: each char is XORed with a key chosen by its position.
  private static String decodeString(String encryptString)
  {
    char[] decryptBuffer = encryptString.toCharArray();
    StringBuilder decryptStringBuilder = new StringBuilder();
    for (int i = 0; i < decryptBuffer.length; i++)
    {
      switch (i % 4)
      {
      case 0:
        decryptStringBuilder.append((char)(decryptBuffer[i] ^ 0x26449));
        break;
      case 1:
        decryptStringBuilder.append((char)(decryptBuffer[i] ^ 0x56A1B526));
        break;
      case 2:
        decryptStringBuilder.append((char)(decryptBuffer[i] ^ 0x4716313C));
        break;
      default:
        decryptStringBuilder.append((char)(decryptBuffer[i] ^ 0xFFFFFFFF));
      }
    }
    return decryptStringBuilder.toString();
  }
}
