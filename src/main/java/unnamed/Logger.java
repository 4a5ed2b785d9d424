/*
 * Formats log lines and forwards them to one optional Listener held in sink. Without a sink, write
 * emits nothing. The four level methods produce identical lines, and logError appends a separator
 * and a stack trace.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {

    public static Listener sink = null;

    /**
     * The timestamp pattern and line format are decoded on each call. Any exception, including one
     * from the listener, is swallowed, so write never throws.
     */
    public static void write(final String string) {
        try {
            if (sink != null) {
                String time = new SimpleDateFormat(decodeString("").intern(), Locale.getDefault()).format(new Date());
                sink.onEvent(String.format(decodeString("").intern(), time, string));
            }
        }
        catch (Throwable e) {
        }
    }

    public static void log(final String tag, final String message) {
        // The level is not recorded, so log, logWarn, logInfo and logDebug output cannot be told
        // apart.
        write(format2(tag, message));
    }

    public static void logWarn(final String tag, final String message) {
        write(format2(tag, message));
    }

    public static void logInfo(final String tag, final String message) {
        write(format2(tag, message));
    }

    public static void logDebug(final String tag, final String message) {
        write(format2(tag, message));
    }

    public static void logError(final String tag, final String message, final Throwable e) {
        // The trace is built before write, so a null throwable throws a NullPointerException here,
        // unlike logException.
        write(format2(tag, message)+decodeString("").intern()+stackTraceOf(e));
    }

    public static void logException(final Throwable e) {
        // Null is ignored, and failures while formatting the trace are swallowed.
        if (e == null) { return; }
        try {
            write(stackTraceOf(e));
        } catch (final Throwable ignored){

        }
    }

    public static String format2(final String tag, final String message) {
        // A null tag or message becomes an empty string, so the format never prints "null".
        Object[] args = new Object[]{
                (tag == null ? "" : tag),
                (message == null ? "" : message)
        };
        return String.format(decodeString("").intern(), args);
    }

    public static String stackTraceOf(final Throwable throwable) {
        // printStackTrace includes causes and suppressed exceptions, so the result spans several
        // lines.
        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
    
    // Undoes the per-position character mask applied to string literals.
    private static String decodeString(String s){
    	StringBuilder sb=new StringBuilder();
    	char[] cs=s.toCharArray();
    	for(int i=0;i<cs.length;i++) {
    		// The switch on i % 4 cycles through three XOR masks and a complement, repeating every
    		// four chars.
    		switch (i % 4) {
	    		case 0:
	    			sb.append((char) (cs[i] ^ 0x3e7c2));
	    			break;
	    		case 1:
	    			sb.append((char) (cs[i] ^ 0x585620cc));
	    			break;
	    		case 2:
	    			sb.append((char) (cs[i] ^ 0x4300993c));
	    			break;
	    		default:
	    			sb.append((char) ~cs[i]);
	    			break;
    		}
    	}
    	return sb.toString();
    }
}
