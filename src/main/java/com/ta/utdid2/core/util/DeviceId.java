package com.ta.utdid2.core.util;

import android.util.Base64;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Random;

public class DeviceId
{
  // 16 bytes from seconds, nano time and two random ints, Base64-encoded.
  public static String generateId()
  {
    int i = (int)(System.currentTimeMillis() / 1000L);
    int j = (int)System.nanoTime();
    int k = new Random().nextInt();
    int m = new Random().nextInt();
    byte[] arrayOfByte1 = IntByteConverter.getBytes(i);
    byte[] arrayOfByte2 = IntByteConverter.getBytes(j);
    byte[] arrayOfByte3 = IntByteConverter.getBytes(k);
    byte[] arrayOfByte4 = IntByteConverter.getBytes(m);
    byte[] arrayOfByte5 = new byte[16];
    System.arraycopy(arrayOfByte1, 0, arrayOfByte5, 0, 4);
    System.arraycopy(arrayOfByte2, 0, arrayOfByte5, 4, 4);
    System.arraycopy(arrayOfByte3, 0, arrayOfByte5, 8, 4);
    System.arraycopy(arrayOfByte4, 0, arrayOfByte5, 12, 4);
    return Base64.encodeToString(arrayOfByte5, 2);
  }

  public static String getAndroidId(Context paramContext)
  {
    String str1 = "";
    try
    {
      String str2 = Settings.Secure.getString(paramContext.getContentResolver(), decodeString("").intern());
      str1 = "";
      if (!TextUtils.isEmpty(str2))
      {
        boolean bool = str2.equalsIgnoreCase(decodeString("").intern());
        str1 = "";
        if (!bool)
        {
          String str3 = decodeString("").intern();
          boolean bool2 = str2.equalsIgnoreCase(str3);
          str1 = "";
          if (!bool2)
          {
            String str4 = decodeString("").intern();
            boolean bool3 = str2.equalsIgnoreCase(str4);
            str1 = "";
            if (!bool3)
              str1 = str2;
          }
        }
      }
    }
    catch (Throwable localThrowable)
    {
    }
    return str1;
  }

  public static String getCachedId()
  {
    String str1 = SystemPropertyReader.get(decodeString("").intern(), "");
    if (TextUtils.isEmpty(str1))
      str1 = SystemPropertyReader.get(decodeString("").intern(), "");
    if (TextUtils.isEmpty(str1))
      str1 = getReflectedId();
    return str1;
  }

  // Tries the telephony id, then cached ids, then the Android id, then a generated one.
  public static String getDeviceId(Context paramContext)
  {
    String str1 = null;
    if (!DeviceIdFlags.isDeviceIdDisabled())
      if (paramContext != null)
        try
        {
          TelephonyManager localTelephonyManager = (TelephonyManager)paramContext.getSystemService(decodeString("").intern());
          str1 = null;
          if (localTelephonyManager != null)
            str1 = localTelephonyManager.getDeviceId();
        }
        catch (Exception localException)
        {
        }
    if (StringUtils.isEmpty(str1))
      str1 = getCachedId();
    if (StringUtils.isEmpty(str1))
      str1 = getAndroidId(paramContext);
    if (StringUtils.isEmpty(str1))
      str1 = generateId();
    return str1;
  }

  public static String getImsi(Context paramContext)
  {
    String str1 = null;
    if (paramContext != null)
      try
      {
        TelephonyManager localTelephonyManager = (TelephonyManager)paramContext.getSystemService(decodeString("").intern());
        str1 = null;
        if (localTelephonyManager != null)
          str1 = localTelephonyManager.getSubscriberId();
      }
      catch (Exception localException)
      {
      }
    if (StringUtils.isEmpty(str1))
      str1 = generateId();
    return str1;
  }

  // Calls a static no-argument method by reflection.
  public static String getReflectedId()
  {
    String str1 = decodeString("").intern();
    String str2 = "";
    try
    {
      str2 = (String)Class.forName(str1).getMethod(decodeString("").intern()).invoke(null);
    }
    catch (Exception localException)
    {
    }
    return str2;
  }

  // Decodes an obfuscated string constant.
  private static String decodeString(String s) {
	StringBuilder result = new StringBuilder();
	char[] chars = s.toCharArray();
	for(int i=0;i<chars.length;i++) {
	  switch(i%4) {
	  case 0:
		result.append((char) (chars[i]^0x4afc4));
		break;
	  case 1:
		result.append((char) (chars[i]^0x59c54eb3));
		break;
	  case 2:
		result.append((char) (chars[i]^0x6d5c018d));
		break;
	  default:
		result.append((char) ~chars[i]);
		break;
	  }
	}

	return result.toString();
  }
}
