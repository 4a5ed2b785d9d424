/*
 * Decides whether the current moment falls inside one of several start/end time slots. isRushTime
 * first checks the single slot string read from PrefStore, and builds and checks a fixed default
 * list only if that misses. isWithinWindow splits each slot into two halves, parses each half
 * strictly after appending a decoded suffix, pushes the end later by a random number of seconds,
 * and stops at the first slot containing the current time. Both private helpers rebuild strings
 * char by char.
 */
package com.alipay.apmobilesecuritysdk.common;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.cache.PrefStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public final class RushTimeUtil {
    /**
     * A null or malformed stored slot simply fails, because isWithinWindow catches every exception
     * and returns false.
     */
    public static boolean isRushTime(Context context) {
        List<String> group = new ArrayList<String>();
        group.add(PrefStore.getExtraValue(context));
        if (isWithinWindow(group)) {
            return true;
        } else {
            // The anonymous ArrayList subclass adds 24 decoded slot strings in its instance
            // initializer, and it is only built when the stored slot does not match.
            ArrayList<String> defaultGroup = new ArrayList<String>() {{
                add(decodeSlot("").intern());
                add(decodeSlot("").intern());
                add(decodeSlot("").intern());
                add(decodeSlot("").intern());
                add(decodeSlot("").intern());
                add(decodeSlot("").intern());
                add(decodeSlot("").intern());
                add(decodeSlot("").intern());
                add(decodeSlot("").intern());
                add(decodeSlot("").intern());
                add(decodeSlot("").intern());
                add(decodeSlot("").intern());
                add(decodeSlot("").intern());
                add(decodeSlot("").intern());
                add(decodeSlot("").intern());
                add(decodeSlot("").intern());
                add(decodeSlot("").intern());
                add(decodeSlot("").intern());
                add(decodeSlot("").intern());
                add(decodeSlot("").intern());
                add(decodeSlot("").intern());
                add(decodeSlot("").intern());
                add(decodeSlot("").intern());
                add(decodeSlot("").intern());
            }};

            if (isWithinWindow(defaultGroup)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean isWithinWindow(List<String> group) {
        SimpleDateFormat formatter = new SimpleDateFormat(decodeFormat("").intern());
        formatter.setLenient(false);
        int increment = 1;
        // Random extension of the window end, up to one day in seconds
        int maxDelta = (int) (Math.random() * 24.0 * 60.0 * 60.0);
        // increment is 1, so maxDelta stays in 0 to 86399 seconds and is drawn once per call.
        // Every slot in the group gets the same extension, so a draw of 0.5 moves each end by
        // 43200 seconds.
        maxDelta = (increment * maxDelta);


        try {
            for (String slot : group) {
                String[] parts = slot.split(decodeFormat("").intern());
                if (parts != null && parts.length == 2) {
                    Date now = new Date();
                    Date start = formatter.parse(parts[0] + decodeFormat("").intern());
                    Date end = formatter.parse(parts[1] + decodeFormat("").intern());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(end);
                    calendar.add(Calendar.SECOND, maxDelta);
                    Date adjustedEnd = calendar.getTime();
                    // Both bounds are exclusive, so a time equal to start or to the adjusted end
                    // does not match.
                    if (now.after(start) && now.before(adjustedEnd)) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {}
        return false;
    }

    // Decodes an obfuscated string literal
    private static String decodeFormat(String encoded) {
        StringBuilder decoded = new StringBuilder();
        char[] encodedChars = encoded.toCharArray();
        int i = 0;
        while (i < encodedChars.length) {
            // Index mod 4 picks the transform: XOR with one of three int masks for 0 to 2, or
            // complement for 3. The cast to char keeps only the low 16 bits, and empty input gives
            // an empty string.
            switch (i % 4) {
                case 0:
                    decoded.append((char) (encodedChars[i] ^ 0x3A00A));
                    break;
                case 1:
                    decoded.append((char) (encodedChars[i] ^ 0x583ACC00));
                    break;
                case 2:
                    decoded.append((char) (encodedChars[i] ^ 0xDCAB6FD6));
                    break;
                default:
                    decoded.append((char) (~encodedChars[i]));
                    break;
            }
            ++i;
        }
        return decoded.toString();
    }

    // Decodes an obfuscated string literal
    private static String decodeSlot(String encoded) {
        StringBuilder decoded = new StringBuilder();
        char[] encodedChars = encoded.toCharArray();
        int i = 0;
        while (i < encodedChars.length) {
            switch (i % 4) {
                case 0:
                    decoded.append((char) (encodedChars[i] ^ 0x3D950));
                    break;
                case 1:
                    decoded.append((char) (encodedChars[i] ^ 0x5854A97F));
                    break;
                case 2:
                    decoded.append((char) (encodedChars[i] ^ 0x1D815559));
                    break;
                default:
                    decoded.append((char) (~encodedChars[i]));
                    break;
            }
            ++i;
        }
        return decoded.toString();
    }
}
