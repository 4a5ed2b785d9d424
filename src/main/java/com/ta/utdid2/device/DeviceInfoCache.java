package com.ta.utdid2.device;

import android.content.Context;

import com.ta.utdid2.core.util.DeviceId;
import com.ta.utdid2.core.util.StringUtils;

import java.util.zip.Adler32;

public class DeviceInfoCache
{
  public static DeviceInfo cachedInfo = null;
  public static final Object lock = new Object();

  public static long computeChecksum(DeviceInfo paramDeviceInfo)
  {
    long l = 0L;
    if (paramDeviceInfo != null)
    {
      Object[] arrayOfObject = new Object[5];
      arrayOfObject[0] = paramDeviceInfo.getUtdid();
      arrayOfObject[1] = paramDeviceInfo.getDeviceId();
      arrayOfObject[2] = Long.valueOf(paramDeviceInfo.getTimestamp());
      arrayOfObject[3] = paramDeviceInfo.getImsi();
      arrayOfObject[4] = paramDeviceInfo.getExtra();
      String str = String.format(decodeString("").intern(), arrayOfObject);
      if (!StringUtils.isEmpty(str))
      {
        Adler32 localAdler32 = new Adler32();
        localAdler32.reset();
        localAdler32.update(str.getBytes());
        l = localAdler32.getValue();
      }
    }
    return l;
  }

  public static DeviceInfo buildInfo(Context paramContext)
  {
    if (paramContext != null)
    {
      synchronized (lock)
      {
        String str1 = UtdidManager.getInstance(paramContext).getValue();
        if (!StringUtils.isEmpty(str1))
        {
          if (str1.endsWith(decodeString("").intern()))
            str1 = str1.substring(0, -1 + str1.length());
          DeviceInfo localDeviceInfo = new DeviceInfo();
          long l = System.currentTimeMillis();
          String str2 = DeviceId.getDeviceId(paramContext);
          String str3 = DeviceId.getImsi(paramContext);
          localDeviceInfo.setDeviceId(str2);
          localDeviceInfo.setExtra(str2);
          localDeviceInfo.setTimestamp(l);
          localDeviceInfo.setImsi(str3);
          localDeviceInfo.setUtdid(str1);
          localDeviceInfo.setChecksum(computeChecksum(localDeviceInfo));
          return localDeviceInfo;
        }
      }
    }
    return null;
  }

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

  public static synchronized DeviceInfo getInfo(Context paramContext)
  {
    if (cachedInfo != null)
      return cachedInfo;
    if (paramContext != null)
    {
      cachedInfo = buildInfo(paramContext);
      return cachedInfo;
    }
    return null;
  }
}
