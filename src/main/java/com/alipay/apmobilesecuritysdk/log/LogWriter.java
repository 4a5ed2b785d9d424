/*
 * Builds a LogRecord from the device model, app package name and an error, then hands it to
 * FileLogger for a dated file under the app's private files directory. logMessage and logThrowable
 * pass straight through to FileLogger. All public writers are static synchronized, so they
 * serialize on the LogWriter class.
 */
package com.alipay.apmobilesecuritysdk.log;

import android.content.Context;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.LogRecord;
import unnamed.FileLogger;

public final class LogWriter {
    // Decodes an obfuscated string literal
    private static String decode(String encodedString) {
        StringBuilder decodedBuilder = new StringBuilder();
        char[] chars = encodedString.toCharArray();

        // Each char is mapped by index mod 4: XOR with one of three masks, or bitwise complement
        // at index 3.
        for (int i = 0; i < chars.length; ++i) {
            switch (i % 4) {
                case 0:
                    decodedBuilder.append((char) (chars[i] ^ 0x4C328));
                    break;
                case 1:
                    decodedBuilder.append((char) (chars[i] ^ 0x59D11FE1));
                    break;
                case 2:
                    decodedBuilder.append((char) (chars[i] ^ 0x79B2C4CF));
                    break;
                default:
                    decodedBuilder.append((char) (~chars[i]));
                    break;
            }
        }

        return decodedBuilder.toString();
    }

    public static LogRecord buildRecord(Context context, String errorMessage, String stackTrace, String fileName) {
        String packageName = "";

        // If getPackageName throws, the record is still built with an empty package name.
        try {
            packageName = context.getPackageName();
        } catch (Throwable ignored) {
        }

        return new LogRecord(Build.MODEL, packageName,
                decode("").intern(),
                decode("").intern(),
                errorMessage, stackTrace, fileName);
    }

    public static synchronized void writeLog(Context context, String errorMessage, String stackTrace, String fileName) {
        LogRecord record = buildRecord(context, errorMessage, stackTrace, fileName);
        // The file name is the current time formatted with a decoded pattern plus a decoded
        // suffix. Calls made within the same formatted timestamp therefore produce the same name.
        String directoryPath = context.getFilesDir().getAbsolutePath() + decode("").intern();
        Date currentDate = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat(decode("").intern());
        String timestamp = dateFormat.format(currentDate);
        String fileNameDummy = decode("").intern();
        String finalFileName = timestamp + fileNameDummy;
        FileLogger.configure(directoryPath, finalFileName, record.toString());
    }

    public static synchronized void logMessage(String message) {
        FileLogger.log(message);
    }

    public static synchronized void logThrowable(Throwable throwable) {
        FileLogger.logException(throwable);
    }
}
