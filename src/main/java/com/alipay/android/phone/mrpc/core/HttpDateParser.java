package com.alipay.android.phone.mrpc.core;

import android.text.format.Time;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HttpDateParser {

    public static final Pattern primaryPattern = Pattern.compile(decode("").intern());
    public static final Pattern secondaryPattern = Pattern.compile(decode("").intern());

    private static final class TimeOfDay {
        public int hour, minute, second;

        public TimeOfDay(int hour, int minute, int second) {
            this.hour = hour;
            this.minute = minute;
            this.second = second;
        }

        // Reverses the per-character XOR/complement encoding of a string.
        private static String decode(String s) {
            StringBuilder builder = new StringBuilder();
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (cs[i] ^ 0x35f3c));
                        break;
                    case 1:
                        builder.append((char) (cs[i] ^ 0x58299509));
                        break;
                    case 2:
                        builder.append((char) (cs[i] ^ 0x4f0da64b));
                        break;
                    default:
                        builder.append((char) ~cs[i]);
                        break;
                }
            }
            return builder.toString();
        }
    }

    /**
     * Parses a date string into milliseconds.
     */
    public static long parseDate(String text) {
        int dayOfMonth, month, year;
        TimeOfDay timeOfDay;

        Matcher m = primaryPattern.matcher(text);
        if (m.find()) {
            dayOfMonth = parseDayOfMonth(m.group(1));
            month = parseMonth(m.group(2));
            year = parseYear(m.group(3));
            timeOfDay = parseTimeOfDay(m.group(4));
        } else {
            m = secondaryPattern.matcher(text);
            if (m.find()) {
                month = parseMonth(m.group(1));
                dayOfMonth = parseDayOfMonth(m.group(2));
                timeOfDay = parseTimeOfDay(m.group(3));
                year = parseYear(m.group(4));
            } else {
                throw new IllegalArgumentException();
            }
        }

        if (year >= 2038) {
            // Dates from 2038 on are clamped to 1 January 2038.
            dayOfMonth = 1;
            month = 0;
            year = 2038;
        }

        Time time = new Time(decode("").intern());
        time.set(timeOfDay.second, timeOfDay.minute, timeOfDay.hour, dayOfMonth, month, year);
        return time.toMillis(false);
    }

    /**
     * Parses a one- or two-digit day of month.
     */
    public static int parseDayOfMonth(String text) {
        if (text.length() == 2) {
            return (text.charAt(0) - '0') * 10 + (text.charAt(1) - '0');
        } else {
            return text.charAt(0) - '0';
        }
    }

    /**
     * parse in Jan to Dec and returns as 0 to 11.
     */
    public static int parseMonth(String text) {
        int m = Character.toLowerCase(text.charAt(0)) + Character.toLowerCase(text.charAt(1)) + Character.toLowerCase(text.charAt(2)) - (int) 'j' - (int) 'a' - (int)
                'n';
        switch (m) {
            case (int) 'j' + (int) 'a' + (int) 'n' - (int) 'a' - (int) 'j' - (int) 'n':
                return 0;
            case (int) 'f' + (int) 'e' + (int) 'b' - (int) 'a' - (int) 'j' - (int) 'n':
                return 1;
            case (int) 'm' + (int) 'a' + (int) 'r' - (int) 'a' - (int) 'j' - (int) 'n':
                return 2;
            case (int) 'a' + (int) 'p' + (int) 'r' - (int) 'a' - (int) 'j' - (int) 'n':
                return 3;
            case (int) 'm' + (int) 'a' + (int) 'y' - (int) 'a' - (int) 'j' - (int) 'n':
                return 4;
            case (int) 'j' + (int) 'u' + (int) 'n' - (int) 'a' - (int) 'j' - (int) 'n':
                return 5;
            case (int) 'j' + (int) 'u' + (int) 'l' - (int) 'a' - (int) 'j' - (int) 'n':
                return 6;
            case (int) 'a' + (int) 'u' + (int) 'g' - (int) 'a' - (int) 'j' - (int) 'n':
                return 7;
            case (int) 's' + (int) 'e' + (int) 'p' - (int) 'a' - (int) 'j' - (int) 'n':
                return 8;
            case (int) 'o' + (int) 'c' + (int) 't' - (int) 'a' - (int) 'j' - (int) 'n':
                return 9;
            case (int) 'n' + (int) 'o' + (int) 'v' - (int) 'a' - (int) 'j' - (int) 'n':
                return 10;
            case (int) 'd' + (int) 'e' + (int) 'c' - (int) 'a' - (int) 'j' - (int) 'n':
                return 11;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Parses a two-, three- or four-digit year; any other length yields 1970.
     */
    public static int parseYear(String text) {
        int year;
        if (text.length() == 2) {
            year = (text.charAt(0) - '0') * 10 + (text.charAt(1) - '0');
            if (year >= 70) {
                // 1970 - 1999
                year += 1900;
            } else {
                // 2000 - 2069
                year += 2000;
            }
        } else if (text.length() == 3) {
            year = (text.charAt(0) - '0') * 100 + (text.charAt(1) - '0') * 10 + (text.charAt(2) - '0');
            year += 1900;
        } else if (text.length() == 4) {
            year = (text.charAt(0) - '0') * 1000 + (text.charAt(1) - '0') * 100 + (text.charAt(2) - '0') * 10 + (text.charAt(3) - '0');
        } else {
            year = 1970;
        }
        return year;
    }

    // Parses "h:mm:ss" or "hh:mm:ss".
    public static TimeOfDay parseTimeOfDay(String time) {
        int hour = time.charAt(0) - '0';

        int index = 1;
        if (time.charAt(index) != ':') {
            hour = 10 * hour + (time.charAt(index) - '0');
            index++;
        }

        int minute = (time.charAt(++index) - '0') * 10 + (time.charAt(++index) - '0');

        // skip the second ':'
        index++;

        int second = (time.charAt(++index) - '0') * 10 + (time.charAt(++index) - '0');

        return new TimeOfDay(hour, minute, second);
    }

    // Reverses the per-character XOR/complement encoding of a string.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x2b764));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x56beb25c));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0xaf2dc7fa));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
