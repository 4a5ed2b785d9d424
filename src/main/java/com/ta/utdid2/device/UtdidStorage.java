/*
 * Keeps one device identifier in three places: a system settings entry, a file-backed
 * PersistentStore and a preferences PersistentStore. Callers go through getInstance, which builds
 * the single instance and clears old file keys, then call getValue. getValue returns the cached
 * value or falls back to resolveValue. resolveValue first runs readStoredValue, which reads each
 * place in turn and copies a value it finds into the others. Only when none holds a valid value
 * does buildPayload create a new one, which is then written to all three. Stored forms are either
 * plain 24-char Base64 text or that text encrypted by UtdidEncoder.
 */
package com.ta.utdid2.device;

import android.content.Context;
import android.os.Binder;
import android.provider.Settings;
import android.text.TextUtils;

import com.ta.utdid2.crypto.Base64Codec;
import com.ta.utdid2.crypto.DeviceIdProvider;
import com.ta.utdid2.crypto.IntByteConverter;
import com.ta.utdid2.crypto.Rc4Cipher;
import com.ta.utdid2.crypto.StringUtils;
import com.ta.utdid2.storage.persistent.PersistentStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UtdidStorage {
    public static final Object instanceLock = new Object();
    public static UtdidStorage instance = null;
    public static final String storagePath = (decodeString("").intern() + File.separator + decodeString("").intern());
    /**
     * Set by resolveValue and readStoredValue; while it is non-null, getValue returns it without
     * touching storage.
     */
    public String cachedUtdid = null;
    public UtdidEncoder encoder = null;
    public PersistentStore fileStore = null;
    public String fileKey = decodeString("").intern();
    public Context mContext = null;
    public PersistentStore prefStore = null;
    public String prefKey = decodeString("").intern();
    public Pattern utdidPattern = Pattern.compile(decodeString("").intern());

    /**
     * The constructor only creates the stores and derives keys; clearLegacyKeys has to run
     * afterwards, which getInstance does.
     */
    public UtdidStorage(Context context) {
        this.mContext = context;
        this.fileStore = new PersistentStore(context, storagePath, decodeString("").intern(), false, true);
        this.prefStore = new PersistentStore(context, decodeString("").intern(), decodeString("").intern(), false, true);
        this.encoder = new UtdidEncoder();
        Object[] prefArgs = {StringUtils.toHex(this.prefKey)};
        // The preference key and the file key are each rebuilt by formatting a template with
        // StringUtils.toHex of their initial value.
        this.prefKey = String.format(decodeString("").intern(), prefArgs);
        Object[] fileArgs = {StringUtils.toHex(this.fileKey)};
        this.fileKey = String.format(decodeString("").intern(), fileArgs);
    }

    /**
     * If the main file key holds nothing, it copies a value from another file key through
     * saveFileValue, which validates the value and commits on its own. It then removes up to three
     * other keys and commits once, and only if something was removed.
     */
    private void clearLegacyKeys() {
        boolean changed = false;
        if (this.fileStore != null) {
            if (StringUtils.isEmpty(this.fileStore.getString(decodeString("").intern()))) {
                String string = this.fileStore.getString(decodeString("").intern());
                if (!StringUtils.isEmpty(string)) {
                    saveFileValue(string);
                }
            }
            if (!StringUtils.isEmpty(this.fileStore.getString(decodeString("").intern()))) {
                this.fileStore.remove(decodeString("").intern());
                changed = true;
            }
            if (!StringUtils.isEmpty(this.fileStore.getString(decodeString("").intern()))) {
                this.fileStore.remove(decodeString("").intern());
                changed = true;
            }
            if (!StringUtils.isEmpty(this.fileStore.getString(decodeString("").intern()))) {
                this.fileStore.remove(decodeString("").intern());
                changed = true;
            }
            if (changed) {
                this.fileStore.commit();
            }
        }
    }

    public static UtdidStorage getInstance(Context context) {
        // Returns null while no instance exists and the context is null. Once an instance exists,
        // later contexts are ignored. The second null check inside the lock stops two threads from
        // both building an instance.
        if (!(context == null || instance != null)) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new UtdidStorage(context);
                    instance.clearLegacyKeys();
                }
            }
        }
        return instance;
    }

    private void saveFileValue(String str) {
        if (isValidUtdid(str)) {
            // A single trailing char is cut off only when the value ends with the suffix; for
            // example, a 25-char value with the suffix becomes 24 chars and is stored, while any
            // length other than 24 is dropped silently.
            String str2 = str.endsWith(decodeString("").intern()) ? str.substring(0, str.length() - 1) : str;
            if (str2.length() == 24 && this.fileStore != null) {
                this.fileStore.putString(decodeString("").intern(), str2);
                this.fileStore.commit();
            }
        }
    }

    private void savePrefValue(String str) {
        // Skips the commit when the stored value already matches, so repeated calls do not rewrite
        // the store.
        if (str != null && this.prefStore != null && !str.equals(this.prefStore.getString(this.prefKey))) {
            this.prefStore.putString(this.prefKey, str);
            this.prefStore.commit();
        }
    }

    // Writes the value to the system settings only when no valid one is stored there yet.
    private void saveSettingsValue(String str) {
        String settingsKey = decodeString("").intern();
        if (hasPermission() && isValidUtdid(str)) {
            // The settings hold the stripped 24-char form; failures in reading and writing are
            // swallowed, so the method never throws for storage errors.
            String str2 = str.endsWith(decodeString("").intern()) ? str.substring(0, str.length() - 1) : str;
            if (24 == str2.length()) {
                String string = null;
                try {
                    string = Settings.System.getString(this.mContext.getContentResolver(), settingsKey);
                } catch (Exception e) {
                }
                if (!isValidUtdid(string)) {
                    try {
                        Settings.System.putString(this.mContext.getContentResolver(), settingsKey, str2);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    private void writeSettingsValue(String str) {
        String settingsKey = decodeString("").intern();
        String string = null;
        try {
            // A failed read leaves the value null, so the mismatch check below still lets the
            // write go through.
            string = Settings.System.getString(this.mContext.getContentResolver(), settingsKey);
        } catch (Exception e) {
        }
        if (!str.equals(string)) {
            try {
                Settings.System.putString(this.mContext.getContentResolver(), settingsKey, str);
            } catch (Exception e) {
            }
        }
    }

    private void writeSettingsIfPermitted(String str) {
        // A null value or missing permission makes this a no-op, so callers can pass an encoder
        // result without checking it first.
        if (hasPermission() && str != null) {
            writeSettingsValue(str);
        }
    }

    private String readFileValue() {
        if (this.fileStore != null) {
            String string = this.fileStore.getString(decodeString("").intern());
            // The value is returned only if the encoder can encrypt it to something non-null.
            if (!StringUtils.isEmpty(string) && this.encoder.encode(string) != null) {
                return string;
            }
        }
        return null;
    }

    /**
     * True only when the value, after one optional trailing suffix char is removed, is exactly 24
     * chars and utdidPattern finds no match in it; the pattern therefore describes characters that
     * are not allowed, and null is never valid.
     */
    private boolean isValidUtdid(String str) {
        if (str != null) {
            if (str.endsWith(decodeString("").intern())) {
                str = str.substring(0, str.length() - 1);
            }
            if (24 == str.length() && !this.utdidPattern.matcher(str).find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both this and resolveValue are synchronized on the instance, so concurrent first calls
     * resolve the identifier one at a time.
     */
    public synchronized String getValue() {
        return this.cachedUtdid != null ? this.cachedUtdid : resolveValue();
    }

    public synchronized String resolveValue() {
        // A stored value always wins over generating a new one; only when it is empty does
        // generation start.
        this.cachedUtdid = readStoredValue();
        if (!TextUtils.isEmpty(this.cachedUtdid)) {
            return this.cachedUtdid;
        }
        try {
            byte[] buildPayload = buildPayload();
            if (buildPayload != null) {
                // If IntByteConverter gives four bytes per int, the payload is 18 bytes, and
                // Base64 turns that into 24 chars (18 / 3 * 4), the length isValidUtdid requires.
                this.cachedUtdid = Base64Codec.encodeToString(buildPayload, 2);
                // The file gets the plain Base64 form, while the settings entry and the
                // preferences get the encrypted form.
                saveFileValue(this.cachedUtdid);
                String encodeBytes = this.encoder.encodeBytes(buildPayload);
                if (encodeBytes != null) {
                    writeSettingsIfPermitted(encodeBytes);
                    savePrefValue(encodeBytes);
                }
                return this.cachedUtdid;
            }
        } catch (Exception e) {
            // Any failure in generation, such as a missing Mac algorithm, ends in a null return
            // with cachedUtdid left unset, so the next getValue tries again.
            e.printStackTrace();
        }
        return null;
    }

    // Looks up a stored value in the system settings, then the file store, then the preferences,
    // and copies a value found into the other places.
    public synchronized String readStoredValue() {
        String str = "";
        try {
            str = Settings.System.getString(this.mContext.getContentResolver(), decodeString("").intern());
        } catch (Exception e) {
        }
        // A valid plain value in the first settings key returns at once without being copied
        // anywhere.
        if (isValidUtdid(str)) {
            return str;
        }
        UtdidDecoder utdidDecoder = new UtdidDecoder();
        boolean settingsMissing = false;
        String string = null;
        try {
            string = Settings.System.getString(this.mContext.getContentResolver(), decodeString("").intern());
        } catch (Exception e) {
        }
        if (!StringUtils.isEmpty(string)) {
            // The encrypted settings entry is tried first as Base64 inside AES, then as plain AES
            // text.
            String decoded = utdidDecoder.decodeBase64Text(string);
            if (isValidUtdid(decoded)) {
                saveSettingsValue(decoded);
                return decoded;
            }
            String raw = utdidDecoder.decodeRaw(string);
            if (isValidUtdid(raw)) {
                // A plain AES value is encrypted again by the encoder and written back, and the
                // entry is then read again so the decode below sees what was just written.
                String encoded = this.encoder.encode(raw);
                if (!StringUtils.isEmpty(encoded)) {
                    writeSettingsIfPermitted(encoded);
                    try {
                        string = Settings.System.getString(this.mContext.getContentResolver(), decodeString("").intern());
                    } catch (Exception e) {
                    }
                }
            }
            String decode = this.encoder.decode(string);
            if (isValidUtdid(decode)) {
                this.cachedUtdid = decode;
                saveFileValue(decode);
                savePrefValue(string);
                saveSettingsValue(this.cachedUtdid);
                return this.cachedUtdid;
            }
        } else {
            // Only an empty encrypted settings entry sets this flag; the later file and preference
            // branches use it to decide whether to write that entry.
            settingsMissing = true;
        }
        String fileValue = readFileValue();
        if (isValidUtdid(fileValue)) {
            // A valid file value is encrypted for the preferences and for the encrypted settings
            // entry, and it also goes in plain form into the settings via saveSettingsValue.
            String encode = this.encoder.encode(fileValue);
            if (settingsMissing) {
                writeSettingsIfPermitted(encode);
            }
            saveSettingsValue(fileValue);
            savePrefValue(encode);
            this.cachedUtdid = fileValue;
            return fileValue;
        }
        String string2 = this.prefStore.getString(this.prefKey);
        if (!StringUtils.isEmpty(string2)) {
            // The preference value is decrypted, and a valid result is copied back into the file
            // and, if the encrypted settings entry was empty, into the settings as well.
            String value = utdidDecoder.decodeRaw(string2);
            if (!isValidUtdid(value)) {
                value = this.encoder.decode(string2);
            }
            if (isValidUtdid(value)) {
                String encode2 = this.encoder.encode(value);
                if (!StringUtils.isEmpty(value)) {
                    this.cachedUtdid = value;
                    if (settingsMissing) {
                        writeSettingsIfPermitted(encode2);
                    }
                    saveFileValue(this.cachedUtdid);
                    return this.cachedUtdid;
                }
            }
        }
        return null;
    }

    // Seconds, a random int, two fixed bytes, a hash of the device id, then a hash of the HMAC over all of these.
    private byte[] buildPayload() throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
        // Seconds since the epoch are cast to int, so only the low 32 bits are kept.
        int currentTimeMillis = (int) (System.currentTimeMillis() / 1000);
        int nextInt = new Random().nextInt();
        byte[] bytes = IntByteConverter.getBytes(currentTimeMillis);
        byte[] bytes2 = IntByteConverter.getBytes(nextInt);
        byteArrayStream.write(bytes, 0, 4);
        byteArrayStream.write(bytes2, 0, 4);
        // Two fixed bytes follow the time and the random int.
        byteArrayStream.write(3);
        byteArrayStream.write(0);
        String str;
        try {
            str = DeviceIdProvider.getDeviceId(this.mContext);
        } catch (Exception e2) {
            // If the device id cannot be read, a random number's decimal text is hashed in its
            // place, so generation still succeeds.
            str = "" + new Random().nextInt();
        }
        byteArrayStream.write(IntByteConverter.getBytes(StringUtils.toHex(str)), 0, 4);
        // The HMAC covers every byte written so far, and its Base64 text is reduced by
        // StringUtils.toHex to an int whose bytes end the payload.
        byteArrayStream.write(IntByteConverter.getBytes(StringUtils.toHex(computeHmac(byteArrayStream.toByteArray()))));
        return byteArrayStream.toByteArray();
    }

    public static String computeHmac(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException {
        Mac instance = Mac.getInstance(decodeString("").intern());
        // The key bytes come from Rc4Cipher.encryptWithKey, and the algorithm name is reused from
        // the Mac; an unknown algorithm throws NoSuchAlgorithmException to the caller.
        instance.init(new SecretKeySpec(Rc4Cipher.encryptWithKey(new byte[0]), instance.getAlgorithm()));
        return Base64Codec.encodeToString(instance.doFinal(data), 2);
    }

    private boolean hasPermission() {
        // A result of zero is PackageManager.PERMISSION_GRANTED. The pid and uid are those of the
        // Binder caller, which outside an IPC call is this process.
        return this.mContext.checkPermission(decodeString("").intern(), Binder.getCallingPid(), Binder.getCallingUid()) == 0;
    }

    /**
     * Each char is XORed with one of four constants chosen by its index modulo 4; the cast to char
     * keeps the low 16 bits, and the final case inverts all of them.
     */
    private static String decodeString(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] cs = str.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    stringBuilder.append((char) (cs[i] ^ 210887));
                    break;
                case 1:
                    stringBuilder.append((char) (cs[i] ^ 0x581b79c6));
                    break;
                case 2:
                    stringBuilder.append((char) (cs[i] ^ 0x1a8c686c));
                    break;
                default:
                    stringBuilder.append((char) (cs[i] ^ -1));
                    break;
            }
        }
        return stringBuilder.toString();
    }
}
