/*
 * Reads device details from a text file and from external commands, and no call depends on
 * another. readDeviceInfo splits each line of one file into a key and a value, copies the values
 * of the keys it recognises into a new DeviceInfo, and counts the lines that carry one key into
 * processorCount. readProcessOutput and readSecondaryProcessOutput each start a two-word command
 * and return its standard output, trimmed. readFirstLine returns the trimmed first line of a file.
 * Every failure is swallowed, so callers get an empty or partly filled result instead of an
 * exception.
 */
package com.umeng.commonsdk.internal.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

/**
 * device info reader.
 */
public class DeviceInfoReader {

    /**
     * Holds the results that readDeviceInfo fills in; a field whose key never appears stays null.
     */
    public static class DeviceInfo {

        public String hardware;

        public String model;

        public int processorCount;

        public String cpuFeatures;

        public String serial;

        public String revision;

        public String bogoMips;

        public String cpuImplementer;

        public String cpuArchitecture;

        public String cpuVariant;

        public String cpuPart;

        public String cpuRevision;

        private static String decodeInfoString(String source) {
            StringBuilder sb = new StringBuilder();
            char c[] = source.toCharArray();
            for (int i = 0; i < c.length; i++) {
                switch (i % 4) {
                    case 0: {
                        sb.append((char) (c[i] ^ 0x42dbe));
                        break;
                    }
                    case 1: {
                        sb.append((char) (c[i] ^ 0x58716389));
                        break;
                    }
                    case 2: {
                        sb.append((char) (c[i] ^ 0x857e12b4));
                        break;
                    }
                    default: {
                        sb.append((char) ~c[i]);
                        break;
                    }
                }
            }
            return sb.toString();
        }
    }

    /**
     * Changes each char according to its index modulo 4. Indexes 0, 1 and 2 are XORed with the
     * three constants, and the (char) cast keeps only the low 16 bits. Every fourth char is
     * bitwise complemented, so 'A' (0x0041) at index 3 becomes 0xFFBE. The output always has the
     * same length as the input.
     */
    private static String decodeDeviceInfoString(String source) {
        StringBuilder sb = new StringBuilder();
        char c[] = source.toCharArray();
        for (int i = 0; i < c.length; i++) {
            switch (i % 4) {
                case 0: {
                    sb.append((char) (c[i] ^ 0x50491));
                    break;
                }
                case 1: {
                    sb.append((char) (c[i] ^ 0x59e20c64));
                    break;
                }
                case 2: {
                    sb.append((char) (c[i] ^ 0xb05b7fe8));
                    break;
                }
                default: {
                    sb.append((char) ~c[i]);
                    break;
                }
            }
        }
        return sb.toString();
    }

    /**
     * Reads lines until it meets an empty or missing line, hits a parse failure or reaches the
     * line cap. The finally block closes both readers whatever happened.
     */
    public static DeviceInfo readDeviceInfo() {

        BufferedReader bufferedReader = null;
        FileReader fr = null;
        DeviceInfo info = new DeviceInfo();
        int r = 0;

        try {
            fr = new FileReader(decodeDeviceInfoString("").intern());
            bufferedReader = new BufferedReader(fr);
            String line = bufferedReader.readLine();
            boolean already = true;
            int cpuLinesCount = 0;
            int max = 30;
            // TextUtils.isEmpty is true for null as well as for "", so both the end of the file
            // and the first blank line end the scan.
            while (!TextUtils.isEmpty(line)) {
                if (++cpuLinesCount >= max) {
                    break;
                }
                // A limit of 2 splits only at the first separator, so a value that itself contains
                // the separator stays whole; a line with no separator gives one element and
                // matches nothing below.
                String[] keyValuePair = line.split(decodeDeviceInfoString("").intern(), 2);
                // Unlike the keyed fields, hardware takes the value of the first line that has a
                // separator, whatever its key, and the flag stops later lines from replacing it.
                if (already && keyValuePair != null && keyValuePair.length > 1) {
                    info.hardware = keyValuePair[1];
                    already = false;
                }
                // Each matching line adds one, so a key repeated on several lines is counted once
                // per line.
                if (keyValuePair != null && keyValuePair.length > 1
                        && keyValuePair[0].contains(decodeDeviceInfoString("").intern())) {
                    r++;
                }
                if (keyValuePair != null && keyValuePair.length > 1
                        && keyValuePair[0].contains(decodeDeviceInfoString("").intern())) {
                    // These keyed assignments run on every line, so when a key appears more than
                    // once, the last matching line within the cap wins.
                    info.cpuFeatures = keyValuePair[1];
                }

                // Decoded once per line and reused by the second serial check at the end of the
                // loop.
                String key = decodeDeviceInfoString("").intern();
                if (keyValuePair != null && keyValuePair.length > 1
                        && keyValuePair[0].contains(key)) {
                    info.serial = keyValuePair[1];
                }
                if (keyValuePair != null && keyValuePair.length > 1
                        && keyValuePair[0].contains(decodeDeviceInfoString("").intern())) {
                    info.revision = keyValuePair[1];
                }
                if (keyValuePair != null && keyValuePair.length > 1
                        && keyValuePair[0].contains(decodeDeviceInfoString("").intern())) {
                    info.bogoMips = keyValuePair[1];
                }
                if (keyValuePair != null && keyValuePair.length > 1
                        && keyValuePair[0].contains(decodeDeviceInfoString("").intern())) {
                    info.cpuImplementer = keyValuePair[1];
                }
                if (keyValuePair != null && keyValuePair.length > 1
                        && keyValuePair[0].contains(decodeDeviceInfoString("").intern())) {
                    info.cpuArchitecture = keyValuePair[1];
                }

                if (keyValuePair != null && keyValuePair.length > 1
                        && keyValuePair[0].contains(decodeDeviceInfoString("").intern())) {
                    info.cpuVariant = keyValuePair[1];
                }
                if (keyValuePair != null && keyValuePair.length > 1
                        && keyValuePair[0].contains(decodeDeviceInfoString("").intern())) {
                    info.cpuPart = keyValuePair[1];
                }
                if (keyValuePair != null && keyValuePair.length > 1
                        && keyValuePair[0].contains(decodeDeviceInfoString("").intern())) {
                    info.cpuRevision = keyValuePair[1];
                }

                if (keyValuePair != null && keyValuePair.length > 1
                        && keyValuePair[0].contains(key)) {
                    info.serial = keyValuePair[1];
                }

                line = bufferedReader.readLine();
            }
        } catch (Exception exception) {
        } finally {
            // Each reader is closed in its own try, so a failure while closing the first does not
            // skip the second.
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }

        }
        // the count read so far is kept even if reading stopped early
        info.processorCount = r;
        return info;
    }

    /**
     * Starts the command and appends its standard output in 24-byte chunks, each decoded with the
     * platform default charset, until read returns -1. If starting or reading fails, it returns
     * the trimmed text gathered so far.
     */
    public static String readProcessOutput() {
        String ver = "";
        try {
            String[] cmd = {decodeDeviceInfoString("").intern(),
                    decodeDeviceInfoString("").intern()};
            InputStream InputStream = new ProcessBuilder(cmd).start()
                    .getInputStream();
            byte[] re = new byte[24];
            int count;
            while ((count = InputStream.read(re)) != -1) {
                ver = ver + new String(re, 0, count);
            }
            InputStream.close();
        } catch (Exception ex) {
        }
        return ver.trim();
    }

    /**
     * Follows the same steps as readProcessOutput with its own pair of command words.
     */
    public static String readSecondaryProcessOutput() {
        String returnStr = "";
        try {
            String cmd[] = {decodeDeviceInfoString("").intern(),
                    decodeDeviceInfoString("").intern()};
            InputStream tmpInputStream = new ProcessBuilder(cmd).start()
                    .getInputStream();
            byte[] tmp = new byte[24];
            int count;
            while ((count = tmpInputStream.read(tmp)) != -1) {
                returnStr = returnStr + new String(tmp, 0, count);
            }
            tmpInputStream.close();
        } catch (Exception e) {
        }
        return returnStr.trim();
    }

    /**
     * 获取一行文字
     *
     * @return
     */
    public static String readFirstLine() {
        // Closing the BufferedReader in finally also closes the FileReader it wraps.
        BufferedReader bufferedReader = null;
        try {
            FileReader fr = new FileReader(decodeDeviceInfoString("").intern());
            bufferedReader = new BufferedReader(fr);
            String tmpString = bufferedReader.readLine(); // read first line
            // readLine returns null on an empty file, so trim throws here and the catch turns that
            // case into EMPTY_STRING too.
            return tmpString.trim();
        } catch (Exception e) {
            return EMPTY_STRING;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Throwable t) {
                }
            }
        }
    }

    private static final String EMPTY_STRING = "";
}
