/*
 * Builds a DeviceInfo record for the device and keeps one copy process-wide in cachedInfo. getInfo
 * returns the cached record or asks buildInfo for one. buildInfo takes the utdid from the
 * UtdidManager singleton, adds the device id, IMSI and current time, and seals the record with an
 * Adler-32 checksum from computeChecksum. getInfo is synchronized on the class, while buildInfo
 * locks the separate lock field.
 */
package com.ta.utdid2.device;

import android.content.Context;

import com.ta.utdid2.core.util.DeviceId;
import com.ta.utdid2.core.util.StringUtils;

import java.util.zip.Adler32;

public class DeviceInfoCache
{
  public static DeviceInfo cachedInfo = null;
  public static final Object lock = new Object();

  /**
   * Returns 0 for a null record or when the formatted text is empty. Otherwise it returns the
   * Adler-32 value, 0 to 2^32-1, of the five fields formatted together, so changing any field
   * changes the result.
   */
  public static long computeChecksum(DeviceInfo info)
  {
    long checksum = 0L;
    if (info != null)
    {
      Object[] fields = new Object[5];
      fields[0] = info.getUtdid();
      fields[1] = info.getDeviceId();
      fields[2] = Long.valueOf(info.getTimestamp());
      fields[3] = info.getImsi();
      fields[4] = info.getExtra();
      String text = String.format(decodeString("").intern(), fields);
      if (!StringUtils.isEmpty(text))
      {
        Adler32 adler32 = new Adler32();
        adler32.reset();
        // getBytes uses the platform default charset, so non-ASCII field text is hashed in that
        // encoding.
        adler32.update(text.getBytes());
        checksum = adler32.getValue();
      }
    }
    return checksum;
  }

  public static DeviceInfo buildInfo(Context context)
  {
    if (context != null)
    {
      synchronized (lock)
      {
        String utdid = UtdidManager.getInstance(context).getValue();
        if (!StringUtils.isEmpty(utdid))
        {
          // When the utdid ends with the suffix, its last character is cut off before the id is
          // stored.
          if (utdid.endsWith(decodeString("").intern()))
            utdid = utdid.substring(0, -1 + utdid.length());
          DeviceInfo info = new DeviceInfo();
          long now = System.currentTimeMillis();
          String deviceId = DeviceId.getDeviceId(context);
          String imsi = DeviceId.getImsi(context);
          info.setDeviceId(deviceId);
          // The device id also fills the extra field, so it enters the checksum twice.
          info.setExtra(deviceId);
          info.setTimestamp(now);
          info.setImsi(imsi);
          info.setUtdid(utdid);
          // The checksum must come last, because computeChecksum reads all five fields set above.
          info.setChecksum(computeChecksum(info));
          return info;
        }
      }
    }
    // A null context and an empty utdid both lead here.
    return null;
  }

  /**
   * Maps each char by its position modulo 4: three positions are XORed with a constant, which the
   * char cast cuts to 16 bits, and the fourth is bitwise-complemented.
   */
  private static String decodeString(String paramString)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    char[] arrayOfChar = paramString.toCharArray();
    int i = 0;
    while (i < arrayOfChar.length)
    {
      switch (i % 4)
      {
      case 0:
        localStringBuilder.append((char)(arrayOfChar[i] ^ 0x53AA0));
        break;
      case 1:
        localStringBuilder.append((char)(arrayOfChar[i] ^ 0x59FB7A25));
        break;
      case 2:
        localStringBuilder.append((char)(arrayOfChar[i] ^ 0x14DDB610));
        break;
      default :
        localStringBuilder.append((char)~arrayOfChar[i]);
        break;
      }
      i++;
    }
    return localStringBuilder.toString();
  }

  /**
   * A null result from buildInfo is not kept, so a later call with a context tries again. Once a
   * record is cached, the context argument is ignored.
   */
  public static synchronized DeviceInfo getInfo(Context context)
  {
    if (cachedInfo != null)
      return cachedInfo;
    if (context != null)
    {
      cachedInfo = buildInfo(context);
      return cachedInfo;
    }
    return null;
  }
}
