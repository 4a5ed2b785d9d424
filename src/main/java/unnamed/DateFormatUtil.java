/*
 * Formats Dates with a DateFormat held per thread by DateFormatFactory, so threads never share a
 * formatter instance. It returns null both for a null date and when formatting throws.
 */
package unnamed;

import java.text.DateFormat;
import java.util.Date;

public class DateFormatUtil {
    /**
     * DateFormat is not thread-safe, so each thread gets its own instance from this holder.
     */
    public static final ThreadLocal<DateFormat> dateFormatHolder = new DateFormatFactory();

    public static String format3(Date date) {
        if (date == null) {
            return null;
        }
        // Catching Exception turns any formatting failure into null instead of an error for the
        // caller.
        try {
            return dateFormatHolder.get().format(date);
        } catch (Exception e) {
            return null;
        }
    }

    // Reverses the per-position character mask applied to obfuscated strings
    private static String decodeString(String ciphertext) {
        // Masks by index mod 4 with bit inversion on every fourth char; only low 16 bits survive
        // the cast.
        StringBuilder sb = new StringBuilder();
        char[] chars = ciphertext.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x3c15e));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x58485f5c));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0xfceaf97));
                    break;
                default:
                    sb.append((char) ~chars[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
