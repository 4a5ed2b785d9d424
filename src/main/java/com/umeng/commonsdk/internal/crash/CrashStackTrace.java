/*
 * Turns a Throwable into text: the outer trace is printed into a StringWriter buffer, then the
 * full trace of each cause down the getCause chain, and the buffer is returned. A null throwable,
 * or an exception while printing, gives null.
 */
package com.umeng.commonsdk.internal.crash;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashStackTrace {

    public static String getStackTraceString(Throwable throwable) {
        String stackTrace = null;
        if (throwable == null) {
            return null;
        }
        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            // Runs from the direct cause toward the root and stops at the first null cause.
            for (Throwable cause = throwable.getCause();
                 cause != null; cause = cause.getCause()) {
                cause.printStackTrace(printWriter);
            }
            String trace = stringWriter.toString();
            stackTrace = trace;
            printWriter.close();
            stringWriter.close();
        } catch (Exception e) {
        }
        return stackTrace;
    }

    // Decodes an obfuscated string.
    private static String unscramble(String input) {
        StringBuilder builder = new StringBuilder();
        char[] chars = input.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The index modulo 4 picks the transform: positions 0 to 2 are XORed with a fixed
            // constant, and position 3 is bitwise complemented.
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x55c35));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5a090e40));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x9ee38aca));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
