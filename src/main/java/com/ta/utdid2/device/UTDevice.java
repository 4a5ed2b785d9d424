/*
 * Public entry points for reading the utdid; each returns a fallback string from decodeString
 * instead of null when no id is available. utdidFromCache reads the id from the cached DeviceInfo.
 * utdidFromManager asks UtdidManager to resolve it again from storage, which creates a new id if
 * none is found. The deprecated methods just delegate to these two.
 */
package com.ta.utdid2.device;

import android.content.Context;

import com.ta.utdid2.core.util.StringUtils;

public class UTDevice
{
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
        localStringBuilder.append((char)(arrayOfChar[i] ^ 0x2AEE3));
        break;
      case 1:
        localStringBuilder.append((char)(arrayOfChar[i] ^ 0x56BD7388));
        break;
      case 2:
        localStringBuilder.append((char)(arrayOfChar[i] ^ 0xAD944465));
        break;
      default :
        localStringBuilder.append((char)~arrayOfChar[i]);
        break;
      }
      i++;
    }
    return localStringBuilder.toString();
  }

  @Deprecated
  public static String getUtdid(Context context)
  {
    return utdidFromCache(context);
  }

  @Deprecated
  public static String getUtdidForUpdate(Context context)
  {
    return utdidFromManager(context);
  }

  /**
   * Also falls back when the cached record has an empty utdid. Because the record is built once
   * and then kept, this returns the id seen on the first successful call.
   */
  public static String utdidFromCache(Context context)
  {
    DeviceInfo deviceInfo = DeviceInfoCache.getInfo(context);
    if ((deviceInfo != null) && (!StringUtils.isEmpty(deviceInfo.getUtdid())))
      return deviceInfo.getUtdid();
    return decodeString("").intern();
  }

  /**
   * resolveUtdid re-reads settings and rewrites the stores on every call, unlike getValue, which
   * returns the id already held in memory.
   */
  public static String utdidFromManager(Context context)
  {
    String utdid = UtdidManager.getInstance(context).resolveUtdid();
    if ((utdid == null) || (StringUtils.isEmpty(utdid)))
      return decodeString("").intern();
    return utdid;
  }
}
