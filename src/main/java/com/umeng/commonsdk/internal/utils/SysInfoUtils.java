/*
 * Collects three device-derived strings once, on a background thread, and keeps them in a private
 * SharedPreferences file so that later calls can return them as a JSON object. fetchInfoIfAbsent
 * first checks hasStoredInfo. If nothing is stored, it fills one value from readFileMarker and two
 * from command probes built on runCommandContains, then saves them through writeStoredValues.
 * getStoredJson reads the same three keys back, and both sides hold lock_sysInfo so that the three
 * reads are not interleaved with a write. Every string literal, including the file name, keys,
 * commands and markers, passes through decodeText.
 */
package com.umeng.commonsdk.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.umeng.commonsdk.internal.crash.UMCrashManager;
import com.umeng.commonsdk.statistics.common.ULog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class SysInfoUtils {

    public static final String PLACEHOLDER_A = "";
    public static final String PLACEHOLDER_B = "";
    public static final String PLACEHOLDER_C = "";
    public static final String PLACEHOLDER_D = "";

    /**
     * Monitor shared by getStoredJson and writeStoredValues; because it is public, other code that
     * synchronizes on it also blocks those two methods.
     */
    public static Object lock_sysInfo = new Object();


    /**
     * Delegates to writeStoredValues; values must have at least three elements, since indexes 0 to
     * 2 are read.
     */
    public static void storeInfo(Context context, String[] values) {
        writeStoredValues(context, values);
    }


    /**
     * Returns a JSON string of the three stored values, each defaulting to an empty string when
     * its key is missing. If the context or preferences access throws, the exception is reported
     * through UMCrashManager and null is returned.
     */
    public static String getStoredJson(Context context) {
        String json = null;
        try {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(decodeText("").intern(), Context.MODE_PRIVATE);
            if (preferences != null) {
                JSONObject jsonObject = new JSONObject();
                synchronized (lock_sysInfo) {
                    jsonObject.put(decodeText("").intern(), preferences.getString(decodeText("").intern(), ""));
                    jsonObject.put(decodeText("").intern(), preferences.getString(decodeText("").intern(), ""));
                    jsonObject.put(decodeText("").intern(), preferences.getString(decodeText("").intern(), ""));
                }
                json = jsonObject.toString();
            }
        } catch (Exception e) {
            UMCrashManager.reportCrash(context, e);
        }
        return json;
    }

    /**
     * Returns at once after starting the thread, so callers cannot assume the values are stored on
     * return. Two calls made before the first thread writes can each start a thread.
     */
    public static void fetchInfoIfAbsent(Context context) {
        if (!hasStoredInfo(context)) {
            final String initial = decodeText("").intern();
            // The thread captures this array and fills it in place; the initial value is only what
            // a slot holds before the thread assigns it.
            final String[] values = new String[]{initial, initial, initial};
            // collect the values in the background and persist them
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        values[0] = SysInfoUtils.readFileMarker();
                        values[1] = SysInfoUtils.queryCommandInfoA();
                        values[2] = SysInfoUtils.queryCommandInfoB();
                        // Logs the three values, joined by labels from decodeTextInner, before
                        // they are persisted.
                        ULog.i(decodeTextInner("").intern() + values[0] + decodeTextInner("").intern() + values[1] + decodeTextInner("").intern() + values[2]);
                        SysInfoUtils.storeInfo(context, values);
                    } catch (Throwable th) {
                        // On any failure, including during storage, the exception is reported and
                        // nothing is written, so the next fetchInfoIfAbsent call tries again.
                        UMCrashManager.reportCrash(context, th);
                    }
                }

                // Uses the same index-modulo-4 transform as decodeText but with its own three
                // constants, so the same input decodes differently here.
                private static String decodeTextInner(String input) {
                    StringBuilder builder = new StringBuilder();

                    for (int i = 0; i < input.toCharArray().length; ++i) {
                        char c = input.toCharArray()[i];
                        switch (i % 4) {
                            case 0:
                                builder.append((char) (c ^ 0x5118a));
                                break;
                            case 1:
                                builder.append((char) (c ^ 0x59ed4fb8));
                                break;
                            case 2:
                                builder.append((char) (c ^ 0xe1829847));
                                break;
                            default:
                                builder.append((char) (~c));
                        }
                    }

                    return builder.toString();
                }
            }.start();
        }
    }

    /**
     * Does nothing when context is null. commit writes synchronously, and doing it under
     * lock_sysInfo keeps getStoredJson from reading between the three puts.
     */
    public static void writeStoredValues(Context context, String[] values) {
        if (context != null) {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(decodeText("").intern(), Context.MODE_PRIVATE);
            if (preferences != null) {
                synchronized (lock_sysInfo) {
                    preferences.edit().putString(decodeText("").intern(), values[0]).putString(decodeText("").intern(), values[1]).putString(decodeText("").intern(), values[2]).commit();
                }
            }
        }
    }

    /**
     * Only one key is checked, and an empty string counts as absent, so a stored empty value leads
     * to another fetch.
     */
    public static boolean hasStoredInfo(Context context) {
        boolean stored = false;
        if (context != null) {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(decodeText("").intern(), Context.MODE_PRIVATE);
            if (preferences != null && !TextUtils.isEmpty(preferences.getString(decodeText("").intern(), ""))) {
                stored = true;
            }
        }

        return stored;
    }

    /**
     * Runs the command and returns 1 if a line of its output contains the keyword
     * and the process exits with 0, otherwise -1.
     */
    public static int runCommandContains(String command, String keyword) throws IOException {
        Process process = Runtime.getRuntime().exec(command);
        InputStream processInputStream = process.getInputStream();
        InputStreamReader inputReader = new InputStreamReader(processInputStream);
        BufferedReader reader = new BufferedReader(inputReader);
        // Stays -1 unless the process exits with 0; an interrupt while waiting also leaves -1. An
        // IOException from exec propagates to the caller.
        int result = -1;
        int found;

        // stop reading at the first matching line
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                found = -1;
                break;
            }

            if (line.contains(keyword)) {
                found = 1;
                break;
            }
        }

        // waitFor runs after reading, so a matching line still gives -1 if the command exits
        // non-zero.
        try {
            if (process.waitFor() == 0) {
                result = found;
            }
        } catch (InterruptedException ignored) {
        }

        return result;
    }

    /**
     * The decoded default serves both as the keyword passed to runCommandContains and as the value
     * returned on a match. For example, if the command prints a line containing it and exits 0,
     * code is 1 and the keyword is returned. Any exception, including from exec, leaves code at -1
     * and selects the negative-result string.
     */
    public static String queryCommandInfoA() {
        String result = decodeText("").intern();
        String cmd = decodeText("").intern();
        int code = -1;

        try {
            code = runCommandContains(cmd, result);
        } catch (Throwable ignored) {
        }

        if (code <= 0) {
            if (code < 0) {
                result = decodeText("").intern();
            } else {
                result = decodeText("").intern();
            }
        }

        return result;
    }

    /**
     * Follows the same pattern as queryCommandInfoA, with its own command, keyword and fallback
     * strings.
     */
    public static String queryCommandInfoB() {
        String result = decodeText("").intern();
        String cmd = decodeText("").intern();
        int code = -1;

        try {
            code = runCommandContains(cmd, result);
        } catch (Throwable ignored) {
        }

        if (code <= 0) {
            if (code < 0) {
                result = decodeText("").intern();
            } else {
                result = decodeText("").intern();
            }
        }

        return result;
    }


    /**
     * Scans the file line by line and returns the first marker found. On each line the third
     * marker is tested before the second and the first, so a line containing several markers
     * yields the earliest tested. Reaching end of file without a match returns one decoded
     * default, any error returns another, and the reader is always closed in finally.
     */
    public static String readFileMarker() {
        BufferedReader reader = null;
        String result;

        try {
            reader = new BufferedReader(new FileReader(decodeText("").intern()));

            while (true) {
                String line = reader.readLine();
                String firstMarker = decodeText("").intern();
                String secondMarker = decodeText("").intern();
                String thirdMarker = decodeText("").intern();

                if (line == null) {
                    result = decodeText("").intern();
                    break;
                }

                if (line.contains(thirdMarker)) {
                    result = thirdMarker;
                    break;
                }

                if (line.contains(secondMarker)) {
                    result = secondMarker;
                    break;
                }

                if (line.contains(firstMarker)) {
                    result = firstMarker;
                    break;
                }
            }
        } catch (Throwable ignored) {
            result = decodeText("").intern();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignored) {
                }
            }
        }
        return result;
    }

    // Decodes an obfuscated string
    private static String decodeText(String input) {
        StringBuilder builder = new StringBuilder();

        // Each character is transformed by its index modulo 4: XOR with one of three constants at
        // positions 0 to 2, or bitwise NOT at position 3. The char cast keeps the low 16 bits; for
        // example, 'A' (0x41) at index 0 gives 0x41 ^ 0x1f8e7 = 0x1f8a6, kept as 0xf8a6.
        for (int i = 0; i < input.toCharArray().length; ++i) {
            char c = input.toCharArray()[i];
            switch (i % 4) {
                case 0:
                    builder.append((char) (c ^ 0x1f8e7));
                    break;
                case 1:
                    builder.append((char) (c ^ 0x5678b91a));
                    break;
                case 2:
                    builder.append((char) (c ^ 0xad9b7e96));
                    break;
                default:
                    builder.append((char) (~c));
            }
        }

        return builder.toString();
    }
}
