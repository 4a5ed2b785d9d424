/*
 * Produces device identifier strings by falling back through sources in a fixed order. getDeviceId
 * tries the telephony device ID, which it skips when DeviceIdGuard reports a block or context is
 * null. It then tries lookupId's reflective lookups, then getSecureId's secure setting, and
 * finally generateId, which builds a new random value on every call. getSubscriberId reads the
 * subscriber ID with only the generated fallback, and every source swallows its exceptions, so
 * failures show up only as empty results that trigger the next source.
 */
package com.ta.utdid2.crypto;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Random;

public class UtdidProvider
{
  public static String generateId()
  {
    // Seconds since the epoch, the low 32 bits of System.nanoTime and two random ints each become
    // four big-endian bytes, filling the 16-byte buffer at offsets 0, 4, 8 and 12.
    int seconds = (int)(System.currentTimeMillis() / 1000L);
    int nanos = (int)System.nanoTime();
    int random1 = new Random().nextInt();
    int random2 = new Random().nextInt();

    byte[] secondsBytes = IntBytes.getBytes(seconds);
    byte[] nanosBytes = IntBytes.getBytes(nanos);
    byte[] random1Bytes = IntBytes.getBytes(random1);
    byte[] random2Bytes = IntBytes.getBytes(random2);

    byte[] rets = new byte[16];
    System.arraycopy(secondsBytes, 0, rets, 0, secondsBytes.length);
    System.arraycopy(nanosBytes, 0, rets, secondsBytes.length, nanosBytes.length);
    System.arraycopy(random1Bytes, 0, rets, secondsBytes.length + nanosBytes.length, random1Bytes.length);
    System.arraycopy(random2Bytes, 0, rets, secondsBytes.length + nanosBytes.length + random1Bytes.length, random2Bytes.length);

    // Nothing here stores the result, so each call returns a different identifier.
    return Base64Codec.encodeToString(rets, 2);
  }
  
  public static String getDeviceId(Context context)
  {    
    boolean blocked = DeviceIdGuard.isBlocked();
    String imei = null;
    if ((!blocked) && (context != null))
    {
      try
      {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(decodeString("").intern());
        if (tm != null) {
          // A missing permission surfaces as an exception caught below, leaving imei null so the
          // fallbacks run.
          imei = tm.getDeviceId();
        }
      }
      catch (Exception localException) {}
    }
    if (StringUtils.isEmpty(imei)) {
      imei = lookupId();
    }
    if (StringUtils.isEmpty(imei)) {
      imei = getSecureId(context);
    }
    if (StringUtils.isEmpty(imei)) {
      imei = generateId();
    }
    return imei;
  }
  
  public static String getSecureId(Context context)
  {
    String value = "";
    try
    {
      value = Settings.Secure.getString(context.getContentResolver(), decodeString("").intern());
      // Empty values and three decoded values, compared case-insensitively, are rejected as "" so
      // getDeviceId moves on to generateId; a null context throws inside the try and also yields
      // "".
      if ((TextUtils.isEmpty(value)) || (value.equalsIgnoreCase(decodeString("").intern())) || (value.equalsIgnoreCase(decodeString("").intern())) || (value.equalsIgnoreCase(decodeString("").intern()))) {
        return "";
      }
    }
    catch (Throwable localThrowable) {}
    return value;
  }
  
  public static String lookupId()
  {
    // Each later step runs only when the previous one gave null or empty; both property lookups
    // default to "" so TextUtils.isEmpty decides the fallback.
    String id = ReflectiveLookup.get(decodeString("").intern(), "");
    if (TextUtils.isEmpty(id)) {
      id = ReflectiveLookup.get(decodeString("").intern(), "");
    }
    if (TextUtils.isEmpty(id)) {
      id = getIdFromReflection();
    }
    return id;
  }
  
  public static String getIdFromReflection()
  {
    String clzPath = decodeString("").intern();
    try
    {
      Class clz = Class.forName(clzPath);
      Method get = clz.getMethod(decodeString("").intern(), new Class[0]);
      // Invoking with a null receiver works only for a static method; for an instance method
      // invoke throws, and the catch returns "".
      return (String)get.invoke(null, new Object[0]);
    }
    catch (Exception localException) {}
    return "";
  }
  
  public static String getSubscriberId(Context context)
  {
    String imsi = null;
    try
    {
      if (context != null)
      {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(decodeString("").intern());
        if (tm != null) {
          imsi = tm.getSubscriberId();
        }
      }
    }
    catch (Exception localException) {}
    if (StringUtils.isEmpty(imsi)) {
      imsi = generateId();
    }
    return imsi;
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
        sb.append((char)(chars[i] ^ 0x33068));
        break;
      case 1:
        sb.append((char)(chars[i] ^ 0x58115a95));
        break;
      case 2:
        sb.append((char)(chars[i] ^ 0xec2399ab));
        break;
      default:
        sb.append((char)~chars[i]);
        break;
      }
    }
    return sb.toString();
  }
}
