/*
 * Writes diagnostic records to a file under the app's files directory and forwards plain messages
 * and throwables to FileLogger. a(Context, ...) builds a LogRecord with b(), then gives FileLogger
 * a target directory, a file name made from the current time, and the record's text. Every writing
 * entry point is static synchronized on the class, so calls from different threads run one at a
 * time; b() is not synchronized and only builds the record.
 */
package com.alipay.apmobilesecuritysdk.c;

import android.content.Context;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.FileLogger;
import unnamed.LogRecord;

/**
 * 日志工具类
 */
public final class a {

    /**
     * Uses the same per-position scheme as the other decoders but with its own three masks, and
     * complements every char whose index modulo 4 is 3.
     */
    private static String decode(String string) {
        char[] charArray = string.toCharArray();
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    result.append((char) ((int) charArray[i] ^ 240567));
                    break;
                case 1:
                    result.append((char) ((int) charArray[i] ^ 0x5845b4c8));
                    break;
                case 2:
                    result.append((char) ((int) charArray[i] ^ 0xe8b74232));
                    break;
                default:
                    result.append((char) ~charArray[i]);
                    break;
            }
        }
        return result.toString();
    }

    /**
     * 写入文件日志
     */
    public synchronized static void a(Context context, String actionType, String actionDetails, String exceptionMessage) {

        LogRecord report = b(context, actionType, actionDetails, exceptionMessage);

        // The directory is the absolute files path with a decoded suffix appended to it.
        String filesDir = context.getFilesDir().getAbsolutePath() + decode("").intern();
        Date date = Calendar.getInstance().getTime();
        @SuppressWarnings("SimpleDateFormat")
        SimpleDateFormat format = new SimpleDateFormat(decode("").intern());
        String time = format.format(date);

        FileLogger.configure(filesDir, time + decode("").intern(), report.toString());
    }

    /**
     * 完成到本地文件日志的写入
     *
     * @param info 输出log
     */
    public synchronized static void a(String info) {
        FileLogger.log(info);
    }

    /**
     * 完成到本地文件日志的写入
     *
     * @param th 需输出写入异常信息
     */
    public static synchronized void a(Throwable th) {
        FileLogger.logException(th);
    }

    /**
     * 构造日志数据
     */
    public static LogRecord b(Context context, String actionType, String actionDetails, String exceptionMessage) {
        // Starts from an empty package name and keeps it if getPackageName throws, so a failing
        // context still yields a record.
        String packageName = "";
        try {
            packageName = context.getPackageName();
        } catch (Throwable e) {
            // ignore
        }
        // Build.MODEL fills the first field, and two decoded constants sit between the package
        // name and the three caller-supplied fields.
        return new LogRecord(Build.MODEL,
                packageName,
                decode("").intern(),
                decode("").intern(),
                actionType,
                actionDetails,
                exceptionMessage);
    }
}
