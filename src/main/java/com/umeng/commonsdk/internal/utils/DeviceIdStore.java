package com.umeng.commonsdk.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.commonsdk.statistics.common.ULog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class DeviceIdStore {
    public static final String FRAMEWORK_ID_KEY = "";
    public static final String DEVICE_ID_FILE = "";
    public static final String BACKUP_ID_FILE = "";
    public static final String CACHE_ID_FILE = "";
    public static final String SETTINGS_ID_FILE = "";
    public static void saveDeviceId(Context context, String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            String storedId = loadStoredId(context);
            if (TextUtils.isEmpty(storedId) || !deviceId.equals(storedId)) {
                saveIdEverywhere(context, deviceId);
            }
        }
    }

    public static String getDeviceId(Context context) {
        String deviceId = readIdFromFramework(context);
        if (deviceId == null || deviceId.equals("")) {
            deviceId = loadStoredId(context);
        }
        if (deviceId == null || deviceId.equals("")) {
            deviceId = readIdFromDeviceFile(context);
        }
        if (deviceId == null || deviceId.equals("")) {
            deviceId = readIdFromBackupFile(context);
        }
        if (deviceId == null || deviceId.equals("")) {
            deviceId = readIdFromCacheFile(context);
        }
        if (deviceId == null || deviceId.equals("")) {
            deviceId = readIdFromSettingsFile(context);
        }
        return deviceId;
    }

    public static String readIdFromFramework(Context context) {
        return readIdFromFrameworkStore(context);
    }

    public static String readIdFromDeviceFile(Context context) {
        return readIdFile(context, (decode("").intern()));
    }

    public static String readIdFromBackupFile(Context context) {
        return readIdFile(context, (decode("").intern()));
    }

    public static String readIdFromCacheFile(Context context) {
        return readIdFile(context, (decode("").intern()));
    }

    public static String readIdFromSettingsFile(Context context) {
        return readIdFile(context, (decode("").intern()));
    }

    public static String loadStoredId(Context context) {
        return readPreferenceId(context);
    }

    public static String readIdFromFrameworkStore(Context context) {
        return com.umeng.commonsdk.framework.a.a(context, (decode("").intern()), null);
    }

    public static void saveIdEverywhere(Context context, String deviceId) {
        writeIdFile(context, deviceId, (decode("").intern()));
        writeIdFile(context, deviceId, (decode("").intern()));
        writeIdFile(context, deviceId, (decode("").intern()));
        writeIdFile(context, deviceId, (decode("").intern()));
        saveIdToPreferences(context, deviceId);
    }

    public static void writeIdFile(Context context, String deviceId, String idPath) {
        if (DeviceConfig.checkPermission(context, (decode("").intern()))) {
            try {
                String financeId = deviceId;
                String path = idPath;
                String state = Environment.getExternalStorageState();
                if ((null == state) || (false == state.equalsIgnoreCase(decode("").intern()))) {
                } else {
                    String sysId = readIdFile(context, path);
                    if (sysId != null && sysId.equals(financeId)) {
                    } else {
                        File idShellFile = new File((Environment.getExternalStorageDirectory() + path));
                        if (idShellFile.getParentFile() != null && !idShellFile.getParentFile().exists()) {
                            idShellFile.getParentFile().mkdir();
                        }
                        RandomAccessFile raf = new RandomAccessFile((Environment.getExternalStorageDirectory() + path), (decode("").intern()));
                        raf.setLength(financeId.getBytes().length);
                        FileChannel fc = raf.getChannel();
                        FileLock fl = null;
                        fl = fc.tryLock();
                        ByteBuffer bb = ByteBuffer.allocate(1024);
                        ((Buffer) bb).clear();
                        bb.put(financeId.getBytes());
                        ((Buffer) bb).flip();
                        while (bb.hasRemaining()) {
                            fc.write(bb);
                        }
                        fc.force(true);
                        if (null != fl) {
                            fl.release();
                        }
                        fc.close();
                    }
                }
            } catch (Exception e) {
                ULog.e(decode("").intern() + e.getMessage());
            }
        }
    }

    public static String readIdFile(Context context, String path) {
        String judgeInfo = null;
        try {
            String sysId = null;
            if (DeviceConfig.checkPermission(context, (decode("").intern()))) {
                String state = Environment.getExternalStorageState();
                if ((null == state) || (false == state.equalsIgnoreCase(decode("").intern()))) {
                } else {
                    File idShellFile = new File((Environment.getExternalStorageDirectory() + path));
                    if (!idShellFile.exists()) {
                        return null;
                    }
                    RandomAccessFile raf = new RandomAccessFile((Environment.getExternalStorageDirectory() + path), (decode("").intern()));
                    FileChannel fc = raf.getChannel();
                    FileLock fl = null;
                    fl = fc.tryLock();
                    StringBuilder builder = new StringBuilder();
                    ByteBuffer lBuffer = ByteBuffer.allocate(1024);
                    ((Buffer) lBuffer).clear();
                    while (fc.read(lBuffer) != -1) {
                        byte[] b = new byte[lBuffer.position()];
                        for (int i = 0; i < lBuffer.position(); i++) {
                            b[i] = lBuffer.get(i);
                        }

                        String temp = new String(b);
                        builder.append(temp);
                        ((Buffer) lBuffer).clear();
                    }
                    if (null != fl) {
                        fl.release();
                    }
                    fc.close();
                    sysId = builder.toString();
                }
            }

            judgeInfo = sysId;

        } catch (Exception e) {
            ULog.e(decode("").intern() + e.getMessage());
        }
        return judgeInfo;
    }

    public static void saveIdToPreferences(Context context,
                                            String deviceId) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences((decode("").intern()), Context.MODE_PRIVATE);
        if (preferences != null) {
            String idKey = (decode("").intern());
            String financeId = preferences.getString(idKey, null);
            if (financeId == null || !financeId.equals(deviceId)) {
                preferences.edit().putString(idKey, deviceId).commit();
            }
        }
    }

    public static String readPreferenceId(Context context) {
        String financeId = null;
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences((decode("").intern()), Context.MODE_PRIVATE);
        if (preferences != null) {
            financeId = preferences.getString((decode("").intern()), null);
        }
        return financeId;
    }

    // XOR-decodes an obfuscated string.
    private static String decode(String str) {
        char[] c = str.toCharArray();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < c.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (c[i] ^ 0x3e8b7));
                    break;
                case 1:
                    builder.append((char) (c[i] ^ 0x585677b9));
                    break;
                case 2:
                    builder.append((char) (c[i] ^ 0x432744e7));
                    break;
                default:
                    builder.append((char) ~c[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
