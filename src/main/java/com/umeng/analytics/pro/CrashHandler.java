/*
 * Installs itself as the process-wide default uncaught-exception handler and remembers whichever
 * handler was there before. On a crash it first hands the throwable, or null depending on
 * AnalyticsConfig.CATCH_EXCEPTION, to the reporter given through setReporter. It then passes the
 * crash on to the remembered handler so that handler still runs. The reporter must be set before
 * any uncaught exception occurs, because reportException calls it without a check.
 */
package com.umeng.analytics.pro;

import com.umeng.analytics.AnalyticsConfig;

/**
 * 捕捉crash
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public Thread.UncaughtExceptionHandler defaultHandler;
    public p reporter;

    public CrashHandler() {
        // If this object is already the default handler, nothing is saved or replaced, so
        // defaultHandler stays null and no chaining happens later.
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            return;
        }
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 设置exception的处理接口
     */
    public void setReporter(p listener) {
        this.reporter = listener;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        reportException(throwable);
        // Reporting always runs first; the saved handler is called only if one was saved and it
        // has not since become the default again.
        if (defaultHandler != null && defaultHandler != Thread.getDefaultUncaughtExceptionHandler()) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    private void reportException(Throwable throwable) {
        // With CATCH_EXCEPTION off the reporter is still called, but with null instead of the
        // throwable.
        if (AnalyticsConfig.CATCH_EXCEPTION) {
            reporter.a(throwable);
        } else {
            reporter.a(null);
        }
    }

    private static String decodeText(String encodeText) {
        StringBuilder decodeBuilder = new StringBuilder();
        String decodeString = encodeText;
        char[] decodeChar = decodeString.toCharArray();
        for (int i = 0; i < decodeChar.length; i++) {
            switch (i % 4) {
                case 0:
                    decodeBuilder.append((char) (decodeChar[i] ^ 180687));
                    break;
                case 1:
                    decodeBuilder.append((char) (decodeChar[i] ^ 1456029228));
                    break;
                case 2:
                    decodeBuilder.append((char) (decodeChar[i] ^ 3739737381L));
                    break;
                default:
                    decodeBuilder.append((char) ~decodeChar[i]);
                    break;
            }
        }
        return decodeBuilder.toString();
    }
}
