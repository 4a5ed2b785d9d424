/*
 * Produces identifier strings for the device, each through an ordered chain of sources that stops
 * at the first non-empty value. getDeviceId tries the telephony device id, then getCachedId (two
 * system properties read through SystemPropertyReader, then getReflectedId), then getAndroidId,
 * and last generateId. getImsi goes from the subscriber id straight to generateId. Each lookup
 * swallows its exceptions and treats null or empty as missing, so both public chains end in a
 * 24-character generated id at worst.
 */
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
    // Seconds since the epoch, truncated to an int. IntByteConverter lays out each value
    // big-endian, so the id starts with the time.
    int i = (int)(System.currentTimeMillis() / 1000L);
    int j = (int)System.nanoTime();
    int k = new Random().nextInt();
    int m = new Random().nextInt();
    byte[] secondsBytes = IntByteConverter.getBytes(i);
    byte[] nanoBytes = IntByteConverter.getBytes(j);
    byte[] randomBytes1 = IntByteConverter.getBytes(k);
    byte[] randomBytes2 = IntByteConverter.getBytes(m);
    // Four 4-byte blocks sit at offsets 0, 4, 8 and 12. 16 bytes encode to 24 Base64 characters
    // ending in "==", since 16 is not a multiple of 3.
    byte[] idBytes = new byte[16];
    System.arraycopy(secondsBytes, 0, idBytes, 0, 4);
    System.arraycopy(nanoBytes, 0, idBytes, 4, 4);
    System.arraycopy(randomBytes1, 0, idBytes, 8, 4);
    System.arraycopy(randomBytes2, 0, idBytes, 12, 4);
    return Base64.encodeToString(idBytes, Base64.NO_WRAP);
  }

  public static String getAndroidId(Context context)
  {
    // Each rejection below leaves result empty, so the method returns an empty string, never null,
    // when the value is missing or matches one of three rejected values.
    String result = "";
    try
    {
      String androidId = Settings.Secure.getString(context.getContentResolver(), decodeString("").intern());
      result = "";
      if (!TextUtils.isEmpty(androidId))
      {
        // All three comparisons ignore case, so any casing of a rejected value is dropped.
        boolean bool = androidId.equalsIgnoreCase(decodeString("").intern());
        result = "";
        if (!bool)
        {
          String str3 = decodeString("").intern();
          boolean bool2 = androidId.equalsIgnoreCase(str3);
          result = "";
          if (!bool2)
          {
            String str4 = decodeString("").intern();
            boolean bool3 = androidId.equalsIgnoreCase(str4);
            result = "";
            if (!bool3)
              result = androidId;
          }
        }
      }
    }
    catch (Throwable t)
    {
    }
    return result;
  }

  public static String getCachedId()
  {
    String id = SystemPropertyReader.get(decodeString("").intern(), "");
    if (TextUtils.isEmpty(id))
      id = SystemPropertyReader.get(decodeString("").intern(), "");
    if (TextUtils.isEmpty(id))
      id = getReflectedId();
    return id;
  }

  // Tries the telephony id, then cached ids, then the Android id, then a generated one.
  public static String getDeviceId(Context context)
  {
    String deviceId = null;
    // When isDeviceIdDisabled returns true, the telephony lookup is skipped and the chain starts
    // at getCachedId.
    if (!DeviceIdFlags.isDeviceIdDisabled())
      if (context != null)
        try
        {
          TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(decodeString("").intern());
          deviceId = null;
          if (telephonyManager != null)
            deviceId = telephonyManager.getDeviceId();
        }
        catch (Exception e)
        {
        }
    // A throw above leaves deviceId null, so the fallbacks below run.
    if (StringUtils.isEmpty(deviceId))
      deviceId = getCachedId();
    if (StringUtils.isEmpty(deviceId))
      deviceId = getAndroidId(context);
    if (StringUtils.isEmpty(deviceId))
      deviceId = generateId();
    return deviceId;
  }

  public static String getImsi(Context context)
  {
    String imsi = null;
    if (context != null)
      try
      {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(decodeString("").intern());
        imsi = null;
        if (telephonyManager != null)
          imsi = telephonyManager.getSubscriberId();
      }
      catch (Exception e)
      {
      }
    if (StringUtils.isEmpty(imsi))
      imsi = generateId();
    return imsi;
  }

  // Calls a static no-argument method by reflection.
  public static String getReflectedId()
  {
    String className = decodeString("").intern();
    String id = "";
    try
    {
      // invoke(null) works only for a static method. A non-String return fails the cast, and
      // either failure keeps the empty string.
      id = (String)Class.forName(className).getMethod(decodeString("").intern()).invoke(null);
    }
    catch (Exception e)
    {
    }
    return id;
  }

  // Decodes an obfuscated string constant.
  private static String decodeString(String s) {
	// Each char is XORed with one of three constants chosen by position mod 4, and every fourth
	// char is bit-inverted. The char cast keeps only the low 16 bits.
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
