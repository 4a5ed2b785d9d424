package com.ta.utdid2.device;

import android.content.Context;
import android.os.Binder;
import android.provider.Settings;
import android.text.TextUtils;

import android.util.Base64;
import com.ta.utdid2.core.util.DeviceId;
import com.ta.utdid2.core.util.IntByteConverter;
import com.ta.utdid2.core.util.Rc4;
import com.ta.utdid2.core.util.StringUtils;
import com.ta.utdid2.storage.prefs.SyncedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UtdidManager
{
  public static final String cacheFile = decodeString("").intern() + File.separator + decodeString("").intern();
  public static final Object obj = new Object();
  public SyncedPreferences backupStore = null;
  public IdCodec codec = null;
  public Context mContext = null;
  public Pattern pattern = Pattern.compile(decodeString("").intern());
  public String prefKey = decodeString("").intern();
  public SyncedPreferences primaryStore = null;
  public String settingsKey = decodeString("").intern();
  public String utdid = null;

  public static UtdidManager utdidManager = null;

  public UtdidManager(Context paramContext)
  {
    this.mContext = paramContext;
    this.primaryStore = new SyncedPreferences(paramContext, cacheFile, decodeString("").intern(), false, true);
    this.backupStore = new SyncedPreferences(paramContext, decodeString("").intern(), decodeString("").intern(), false, true);
    this.codec = new IdCodec();
    Object[] arrayOfObject = new Object[1];
    arrayOfObject[0] = StringUtils.stringHash(this.prefKey);
    this.prefKey = String.format(decodeString("").intern(), arrayOfObject);
    Object[] arrayOfObject2 = new Object[1];
    arrayOfObject2[0] = StringUtils.stringHash(this.settingsKey);
    this.settingsKey = String.format(decodeString("").intern(), arrayOfObject2);
  }

  private void clearLegacyKeys()
  {
    if (this.primaryStore == null)
      return;
    if (StringUtils.isEmpty(this.primaryStore.getString(decodeString("").intern())))
    {
      String str = this.primaryStore.getString(decodeString("").intern());
      if (!StringUtils.isEmpty(str))
        saveToPrimary(str);
    }
    boolean bool = false;
    SyncedPreferences localSyncedPreferences = this.primaryStore;
    String key = decodeString("").intern();
    if (!StringUtils.isEmpty(localSyncedPreferences.getString(key)))
    {
      this.primaryStore.remove(key);
      bool = true;
    }
    localSyncedPreferences = this.primaryStore;
    key = decodeString("").intern();
    if (!StringUtils.isEmpty(localSyncedPreferences.getString(key)))
    {
      this.primaryStore.remove(key);
      bool = true;
    }
    localSyncedPreferences = this.primaryStore;
    key = decodeString("").intern();
    if (!StringUtils.isEmpty(localSyncedPreferences.getString(key)))
    {
      this.primaryStore.remove(key);
      bool = true;
    }
    if (bool)
      this.primaryStore.commit();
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
        localStringBuilder.append((char)(arrayOfChar[i] ^ 0x2F023));
        break;
      case 1:
        localStringBuilder.append((char)(arrayOfChar[i] ^ 0x56D83A2E));
        break;
      case 2:
        localStringBuilder.append((char)(arrayOfChar[i] ^ 0x13BC5E29));
        break;
      default :
        localStringBuilder.append((char)~arrayOfChar[i]);
        break;
      }
      i++;
    }
    return localStringBuilder.toString();
  }

  public static UtdidManager getInstance(Context paramContext)
  {
    if ((paramContext != null) && (utdidManager == null))
    {
      synchronized (obj)
      {
        if (utdidManager == null)
        {
          utdidManager = new UtdidManager(paramContext);
          utdidManager.clearLegacyKeys();
        }
      }
    }
    return utdidManager;
  }

  private boolean hasWriteSettingsPermission()
  {
    Context localContext = this.mContext;
    int i = Binder.getCallingPid();
    int j = Binder.getCallingUid();
    return localContext.checkPermission(decodeString("").intern(), i, j) == 0;
  }

  private boolean isValidUtdid(String paramString)
  {
    boolean bool = false;
    if (paramString != null)
    {
      String str = paramString;
      if (str.endsWith(decodeString("").intern()))
        str = str.substring(0, -1 + str.length());
      if ((24 == str.length()) && (!this.pattern.matcher(str).find()))
        bool = true;
    }
    return bool;
  }

  private String loadFromPrimary()
  {
    if (this.primaryStore != null)
    {
      String str = this.primaryStore.getString(decodeString("").intern());
      if ((!StringUtils.isEmpty(str)) && (this.codec.encodeString(str) != null))
        return str;
    }
    return null;
  }

  private void saveToBackup(String paramString)
  {
    if ((paramString == null) || (this.backupStore == null) || (paramString.equals(this.backupStore.getString(this.prefKey))))
      return;
    this.backupStore.putString(this.prefKey, paramString);
    this.backupStore.commit();
  }

  private void saveToPrimary(String paramString)
  {
    String str = paramString;
    if (isValidUtdid(str))
    {
      if (str.endsWith(decodeString("").intern()))
        str = str.substring(0, -1 + str.length());
      if ((str.length() == 24) && (this.primaryStore != null))
      {
        String str2 = decodeString("").intern();
        this.primaryStore.putString(str2, str);
        this.primaryStore.commit();
      }
    }
  }

  // Writes the id to system settings only when no valid id is stored there yet.
  private void saveToSettings(String paramString)
  {
    String str1 = decodeString("").intern();
    if ((hasWriteSettingsPermission()) && (isValidUtdid(paramString)))
    {
      String str2 = paramString;
      if (str2.endsWith(decodeString("").intern()))
        str2 = str2.substring(0, -1 + str2.length());
      if (24 == str2.length())
      {
        String str3 = null;
        try
        {
          str3 = Settings.System.getString(this.mContext.getContentResolver(), str1);
        }
        catch (Exception localException1)
        {
        }
        if (!isValidUtdid(str3))
        {
          try
          {
            Settings.System.putString(this.mContext.getContentResolver(), str1, str2);
          }
          catch (Exception localException2)
          {
          }
        }
      }
    }
  }

  private void writeSettings(String paramString)
  {
    String str1 = decodeString("").intern();
    String str2 = null;
    try
    {
      str2 = Settings.System.getString(this.mContext.getContentResolver(), str1);
    }
    catch (Exception localException1)
    {
    }
    if (!paramString.equals(str2))
    {
      try
      {
        Settings.System.putString(this.mContext.getContentResolver(), str1, paramString);
      }
      catch (Exception localException2)
      {
      }
    }
  }

  private void writeSettingsIfAllowed(String paramString)
  {
    if ((hasWriteSettingsPermission()) && (paramString != null))
      writeSettings(paramString);
  }

  // Layout: seconds, random int, two marker bytes, device id hash, then a hash of the signature over all preceding bytes.
  private byte[] buildRawId()
    throws IOException, InvalidKeyException, NoSuchAlgorithmException
  {
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    int i = (int)(System.currentTimeMillis() / 1000L);
    int j = new Random().nextInt();
    byte[] arrayOfByte1 = IntByteConverter.getBytes(i);
    byte[] arrayOfByte2 = IntByteConverter.getBytes(j);
    localByteArrayOutputStream.write(arrayOfByte1, 0, 4);
    localByteArrayOutputStream.write(arrayOfByte2, 0, 4);
    localByteArrayOutputStream.write(3);
    localByteArrayOutputStream.write(0);
    String str1;
    try
    {
      str1 = DeviceId.getDeviceId(this.mContext);
    }
    catch (Exception localException)
    {
      str1 = "" + new Random().nextInt();
    }
    localByteArrayOutputStream.write(IntByteConverter.getBytes(StringUtils.stringHash(str1)), 0, 4);
    localByteArrayOutputStream.write(IntByteConverter.getBytes(StringUtils.stringHash(signBytes(localByteArrayOutputStream.toByteArray()))));
    return localByteArrayOutputStream.toByteArray();
  }

  public synchronized String getValue()
  {
    if (this.utdid != null)
      return this.utdid;
    return resolveUtdid();
  }

  // Tries system settings first, then the primary store, then the backup store.
  public synchronized String loadUtdid()
  {
    String str1 = "";
    try
    {
      str1 = Settings.System.getString(this.mContext.getContentResolver(), decodeString("").intern());
    }
    catch (Exception localException1)
    {
    }
    if (isValidUtdid(str1))
      return str1;
    ValueDecoder localValueDecoder = new ValueDecoder();
    boolean bool = false;
    String str2 = null;
    try
    {
      str2 = Settings.System.getString(this.mContext.getContentResolver(), decodeString("").intern());
    }
    catch (Exception localException2)
    {
    }
    if (!StringUtils.isEmpty(str2))
    {
      String str3 = localValueDecoder.decodeBase64(str2);
      if (isValidUtdid(str3))
      {
        saveToSettings(str3);
        return str3;
      }
      String str4 = localValueDecoder.decodeRaw(str2);
      if (isValidUtdid(str4))
      {
        String str5 = this.codec.encodeString(str4);
        if (!StringUtils.isEmpty(str5))
        {
          writeSettingsIfAllowed(str5);
          try
          {
            str2 = Settings.System.getString(this.mContext.getContentResolver(), decodeString("").intern());
          }
          catch (Exception localException3)
          {
          }
        }
      }
      String str6 = this.codec.decodeRaw(str2);
      if (isValidUtdid(str6))
      {
        this.utdid = str6;
        saveToPrimary(str6);
        saveToBackup(str2);
        saveToSettings(this.utdid);
        return this.utdid;
      }
    }
    else
    {
      bool = true;
    }
    String str7 = loadFromPrimary();
    if (isValidUtdid(str7))
    {
      String str8 = this.codec.encodeString(str7);
      if (bool)
        writeSettingsIfAllowed(str8);
      saveToSettings(str7);
      saveToBackup(str8);
      this.utdid = str7;
      return str7;
    }
    String str9 = this.backupStore.getString(this.prefKey);
    if (!StringUtils.isEmpty(str9))
    {
      String str10 = localValueDecoder.decodeRaw(str9);
      if (!isValidUtdid(str10))
        str10 = this.codec.decodeRaw(str9);
      if (isValidUtdid(str10))
      {
        String str11 = this.codec.encodeString(str10);
        if (!StringUtils.isEmpty(str10))
        {
          this.utdid = str10;
          if (bool)
            writeSettingsIfAllowed(str11);
          saveToPrimary(this.utdid);
          return this.utdid;
        }
      }
    }
    return null;
  }

  public synchronized String resolveUtdid()
  {
    this.utdid = loadUtdid();
    if (!TextUtils.isEmpty(this.utdid))
      return this.utdid;
    try
    {
      byte[] arrayOfByte = buildRawId();
      if (arrayOfByte != null)
      {
        this.utdid = Base64.encodeToString(arrayOfByte, 2);
        saveToPrimary(this.utdid);
        String str = this.codec.encodeBytes(arrayOfByte);
        if (str != null)
        {
          writeSettingsIfAllowed(str);
          saveToBackup(str);
        }
        return this.utdid;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return null;
  }

  public static String signBytes(byte[] paramArrayOfByte)
    throws InvalidKeyException, NoSuchAlgorithmException
  {
    String str = decodeString("").intern();
    Mac localMac = Mac.getInstance(str);
    SecretKeySpec localSecretKeySpec = new SecretKeySpec(Rc4.encrypt(new byte[0]), localMac.getAlgorithm());
    localMac.init(localSecretKeySpec);
    return Base64.encodeToString(localMac.doFinal(paramArrayOfByte), 2);
  }
}
