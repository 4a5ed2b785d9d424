/*
 * Finds, creates and persists the device utdid across system Settings entries, a primary
 * SyncedPreferences store holding the plain id, and a backup store holding the encrypted id under
 * prefKey. getInstance creates one shared manager and clears older keys from the primary store.
 * loadUtdid reads the stores in turn and copies any valid id it finds into the others.
 * resolveUtdid falls back to buildRawId to make a new id and writes it out. The lookups are
 * synchronized on the instance and keep their result in the utdid field.
 */
package com.ta.utdid2.device;

import android.content.Context;
import android.content.pm.PackageManager;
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
  /**
   * The primary store is opened on this path, made of a directory and a file name joined by the
   * platform separator.
   */
  public static final String cacheFile = decodeString("").intern() + File.separator + decodeString("").intern();
  public static final Object lock = new Object();
  public SyncedPreferences backupStore = null;
  public IdCodec codec = null;
  public Context mContext = null;
  /**
   * isValidUtdid rejects any id in which this pattern finds a match.
   */
  public Pattern pattern = Pattern.compile(decodeString("").intern());
  /**
   * prefKey and settingsKey hold base names here; the constructor replaces each with a formatted
   * form built from its stringHash.
   */
  public String prefKey = decodeString("").intern();
  public SyncedPreferences primaryStore = null;
  public String settingsKey = decodeString("").intern();
  public String utdid = null;

  public static UtdidManager utdidManager = null;

  public UtdidManager(Context context)
  {
    this.mContext = context;
    this.primaryStore = new SyncedPreferences(context, cacheFile, decodeString("").intern(), false, true);
    this.backupStore = new SyncedPreferences(context, decodeString("").intern(), decodeString("").intern(), false, true);
    this.codec = new IdCodec();
    // The final backup key is derived from the hash of the initial prefKey value, so changing that
    // value orphans existing backups.
    Object[] prefKeyArgs = new Object[1];
    prefKeyArgs[0] = StringUtils.stringHash(this.prefKey);
    this.prefKey = String.format(decodeString("").intern(), prefKeyArgs);
    Object[] settingsKeyArgs = new Object[1];
    settingsKeyArgs[0] = StringUtils.stringHash(this.settingsKey);
    this.settingsKey = String.format(decodeString("").intern(), settingsKeyArgs);
  }

  /**
   * If the first key is empty and a second key holds an id, that id is moved over through
   * saveToPrimary, which keeps it only if it is valid. Three more keys are then removed when
   * present.
   */
  private void clearLegacyKeys()
  {
    if (this.primaryStore == null)
      return;
    if (StringUtils.isEmpty(this.primaryStore.getString(decodeString("").intern())))
    {
      String storedId = this.primaryStore.getString(decodeString("").intern());
      if (!StringUtils.isEmpty(storedId))
        saveToPrimary(storedId);
    }
    boolean changed = false;
    SyncedPreferences store = this.primaryStore;
    String key = decodeString("").intern();
    if (!StringUtils.isEmpty(store.getString(key)))
    {
      this.primaryStore.remove(key);
      changed = true;
    }
    store = this.primaryStore;
    key = decodeString("").intern();
    if (!StringUtils.isEmpty(store.getString(key)))
    {
      this.primaryStore.remove(key);
      changed = true;
    }
    store = this.primaryStore;
    key = decodeString("").intern();
    if (!StringUtils.isEmpty(store.getString(key)))
    {
      this.primaryStore.remove(key);
      changed = true;
    }
    // A single commit covers up to three removals and is skipped when nothing changed.
    if (changed)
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

  public static UtdidManager getInstance(Context context)
  {
    // The outer test skips locking once the instance exists; the inner test stops two threads from
    // both building it. A null context with no instance yet returns null, and later calls ignore
    // their context.
    if ((context != null) && (utdidManager == null))
    {
      synchronized (lock)
      {
        if (utdidManager == null)
        {
          utdidManager = new UtdidManager(context);
          utdidManager.clearLegacyKeys();
        }
      }
    }
    return utdidManager;
  }

  /**
   * Checks the permission against the Binder caller's pid and uid; outside an IPC call these are
   * this process's own ids.
   */
  private boolean hasWriteSettingsPermission()
  {
    Context context = this.mContext;
    int pid = Binder.getCallingPid();
    int uid = Binder.getCallingUid();
    return context.checkPermission(decodeString("").intern(), pid, uid) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Null is invalid. A 25-character value ending with the suffix is cut to 24 and passes if
   * pattern finds nothing; a 24-character value without the suffix is tested as is.
   */
  private boolean isValidUtdid(String id)
  {
    boolean valid = false;
    if (id != null)
    {
      String trimmed = id;
      if (trimmed.endsWith(decodeString("").intern()))
        trimmed = trimmed.substring(0, -1 + trimmed.length());
      // 24 is the Base64 length of the 18-byte id from buildRawId: six 3-byte groups give four
      // characters each, with no padding.
      if ((24 == trimmed.length()) && (!this.pattern.matcher(trimmed).find()))
        valid = true;
    }
    return valid;
  }

  /**
   * Returns the stored id only when it is non-empty and encodeString gives a non-null result for
   * it; callers still run isValidUtdid on it.
   */
  private String loadFromPrimary()
  {
    if (this.primaryStore != null)
    {
      String stored = this.primaryStore.getString(decodeString("").intern());
      if ((!StringUtils.isEmpty(stored)) && (this.codec.encodeString(stored) != null))
        return stored;
    }
    return null;
  }

  private void saveToBackup(String encodedId)
  {
    // Null input, a missing store or an unchanged value all skip the write, which avoids needless
    // commits.
    if ((encodedId == null) || (this.backupStore == null) || (encodedId.equals(this.backupStore.getString(this.prefKey))))
      return;
    this.backupStore.putString(this.prefKey, encodedId);
    this.backupStore.commit();
  }

  /**
   * Invalid ids are dropped without notice. The trim repeats the cut done in isValidUtdid, so the
   * stored value is always exactly 24 characters.
   */
  private void saveToPrimary(String id)
  {
    String trimmed = id;
    if (isValidUtdid(trimmed))
    {
      if (trimmed.endsWith(decodeString("").intern()))
        trimmed = trimmed.substring(0, -1 + trimmed.length());
      if ((trimmed.length() == 24) && (this.primaryStore != null))
      {
        String key = decodeString("").intern();
        this.primaryStore.putString(key, trimmed);
        this.primaryStore.commit();
      }
    }
  }

  // Writes the id to system settings only when no valid id is stored there yet.
  private void saveToSettings(String id)
  {
    String key = decodeString("").intern();
    if ((hasWriteSettingsPermission()) && (isValidUtdid(id)))
    {
      String trimmed = id;
      if (trimmed.endsWith(decodeString("").intern()))
        trimmed = trimmed.substring(0, -1 + trimmed.length());
      if (24 == trimmed.length())
      {
        String current = null;
        try
        {
          current = Settings.System.getString(this.mContext.getContentResolver(), key);
        }
        catch (Exception e)
        {
        }
        // A failed read leaves current null, which counts as invalid, so the write is still tried;
        // write errors are swallowed.
        if (!isValidUtdid(current))
        {
          try
          {
            Settings.System.putString(this.mContext.getContentResolver(), key, trimmed);
          }
          catch (Exception e)
          {
          }
        }
      }
    }
  }

  /**
   * Writes the value unless the entry already equals it. Read and write errors are both ignored,
   * so the caller cannot tell whether the write succeeded.
   */
  private void writeSettings(String value)
  {
    String key = decodeString("").intern();
    String current = null;
    try
    {
      current = Settings.System.getString(this.mContext.getContentResolver(), key);
    }
    catch (Exception e)
    {
    }
    if (!value.equals(current))
    {
      try
      {
        Settings.System.putString(this.mContext.getContentResolver(), key, value);
      }
      catch (Exception e)
      {
      }
    }
  }

  private void writeSettingsIfAllowed(String value)
  {
    // A null value is filtered out here because writeSettings calls equals on it.
    if ((hasWriteSettingsPermission()) && (value != null))
      writeSettings(value);
  }

  // Layout: seconds, random int, two marker bytes, device id hash, then a hash of the signature over all preceding bytes.
  private byte[] buildRawId()
    throws IOException, InvalidKeyException, NoSuchAlgorithmException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Dividing by 1000 gives whole seconds, and the cast keeps the low 32 bits.
    int seconds = (int)(System.currentTimeMillis() / 1000L);
    int random = new Random().nextInt();
    byte[] secondsBytes = IntByteConverter.getBytes(seconds);
    byte[] randomBytes = IntByteConverter.getBytes(random);
    out.write(secondsBytes, 0, 4);
    out.write(randomBytes, 0, 4);
    out.write(3);
    out.write(0);
    String deviceId;
    try
    {
      deviceId = DeviceId.getDeviceId(this.mContext);
    }
    catch (Exception e)
    {
      // If the device id can't be read, the hash is taken over a random number's text instead, so
      // the layout keeps its length.
      deviceId = "" + new Random().nextInt();
    }
    out.write(IntByteConverter.getBytes(StringUtils.stringHash(deviceId)), 0, 4);
    // The signature covers the 14 bytes written so far; the four bytes of its hash bring the total
    // to 18.
    out.write(IntByteConverter.getBytes(StringUtils.stringHash(signBytes(out.toByteArray()))));
    return out.toByteArray();
  }

  /**
   * Only when no id is held in memory does this run the full resolveUtdid.
   */
  public synchronized String getValue()
  {
    if (this.utdid != null)
      return this.utdid;
    return resolveUtdid();
  }

  // Tries system settings first, then the primary store, then the backup store.
  public synchronized String loadUtdid()
  {
    // A read error leaves settingsId empty, which fails the validity check below.
    String settingsId = "";
    try
    {
      settingsId = Settings.System.getString(this.mContext.getContentResolver(), decodeString("").intern());
    }
    catch (Exception e)
    {
    }
    // A valid plain id found here is returned as is: it is neither copied to the other stores nor
    // held in utdid.
    if (isValidUtdid(settingsId))
      return settingsId;
    ValueDecoder decoder = new ValueDecoder();
    boolean settingsEmpty = false;
    String settingsValue = null;
    try
    {
      settingsValue = Settings.System.getString(this.mContext.getContentResolver(), decodeString("").intern());
    }
    catch (Exception e)
    {
    }
    if (!StringUtils.isEmpty(settingsValue))
    {
      // Handles an entry that encrypts Base64 text, as IdCodec.encodeBytes produces. If decrypting
      // and decoding yields a valid id, that id is passed to saveToSettings and returned.
      String base64Decoded = decoder.decodeBase64(settingsValue);
      if (isValidUtdid(base64Decoded))
      {
        saveToSettings(base64Decoded);
        return base64Decoded;
      }
      // If the entry instead decrypts directly to a valid id, it is encrypted again and written
      // back, then re-read so the steps below see the stored form.
      String rawDecoded = decoder.decodeRaw(settingsValue);
      if (isValidUtdid(rawDecoded))
      {
        String encoded = this.codec.encodeString(rawDecoded);
        if (!StringUtils.isEmpty(encoded))
        {
          writeSettingsIfAllowed(encoded);
          try
          {
            settingsValue = Settings.System.getString(this.mContext.getContentResolver(), decodeString("").intern());
          }
          catch (Exception e)
          {
          }
        }
      }
      // A valid decoded id is copied to the primary store, to the backup store in encrypted form
      // and to settings, then returned.
      String decoded = this.codec.decodeRaw(settingsValue);
      if (isValidUtdid(decoded))
      {
        this.utdid = decoded;
        saveToPrimary(decoded);
        saveToBackup(settingsValue);
        saveToSettings(this.utdid);
        return this.utdid;
      }
    }
    else
    {
      // Records that the encrypted settings entry was empty, so the later branches write to it
      // only in that case.
      settingsEmpty = true;
    }
    String primaryId = loadFromPrimary();
    if (isValidUtdid(primaryId))
    {
      // The plain id from the primary store is encrypted so it can fill the backup store and, when
      // empty, the encrypted settings entry.
      String encodedPrimary = this.codec.encodeString(primaryId);
      if (settingsEmpty)
        writeSettingsIfAllowed(encodedPrimary);
      saveToSettings(primaryId);
      saveToBackup(encodedPrimary);
      this.utdid = primaryId;
      return primaryId;
    }
    // The backup value is decrypted; a valid result becomes utdid and is copied to the primary
    // store, and to settings when the encrypted entry was empty.
    String backupValue = this.backupStore.getString(this.prefKey);
    if (!StringUtils.isEmpty(backupValue))
    {
      String backupId = decoder.decodeRaw(backupValue);
      if (!isValidUtdid(backupId))
        backupId = this.codec.decodeRaw(backupValue);
      if (isValidUtdid(backupId))
      {
        String encodedBackup = this.codec.encodeString(backupId);
        if (!StringUtils.isEmpty(backupId))
        {
          this.utdid = backupId;
          if (settingsEmpty)
            writeSettingsIfAllowed(encodedBackup);
          saveToPrimary(this.utdid);
          return this.utdid;
        }
      }
    }
    // Null tells resolveUtdid that no store held a valid id.
    return null;
  }

  public synchronized String resolveUtdid()
  {
    // utdid is overwritten on every call, even with null.
    this.utdid = loadUtdid();
    if (!TextUtils.isEmpty(this.utdid))
      return this.utdid;
    try
    {
      // A new id is made only when loadUtdid found nothing. Its 24-character Base64 form is the
      // utdid kept in the primary store, and its encrypted form goes to settings and the backup
      // store.
      byte[] rawId = buildRawId();
      if (rawId != null)
      {
        this.utdid = Base64.encodeToString(rawId, Base64.NO_WRAP);
        saveToPrimary(this.utdid);
        String encoded = this.codec.encodeBytes(rawId);
        if (encoded != null)
        {
          writeSettingsIfAllowed(encoded);
          saveToBackup(encoded);
        }
        return this.utdid;
      }
    }
    catch (Exception e)
    {
      // On any error the trace is printed and null is returned, leaving utdid null.
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Computes a MAC over data with the algorithm named by decodeString and a key from Rc4.encrypt,
   * then returns the MAC bytes as unwrapped Base64. buildRawId hashes this text down to four
   * bytes.
   */
  public static String signBytes(byte[] data)
    throws InvalidKeyException, NoSuchAlgorithmException
  {
    String algorithm = decodeString("").intern();
    Mac mac = Mac.getInstance(algorithm);
    SecretKeySpec keySpec = new SecretKeySpec(Rc4.encrypt(new byte[0]), mac.getAlgorithm());
    mac.init(keySpec);
    return Base64.encodeToString(mac.doFinal(data), Base64.NO_WRAP);
  }
}
