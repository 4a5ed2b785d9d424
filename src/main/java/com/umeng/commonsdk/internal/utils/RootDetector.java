/*
 * Reports whether the device looks rooted, using four separate checks: a substring of Build.TAGS,
 * the existence of two fixed files, a non-null result from e, and one file name looked up under a
 * list of directories. isRooted returns true on the first check that passes, so later checks are
 * skipped. It returns false only when all four fail. Every path and marker is produced at runtime
 * by decodeString.
 */
package com.umeng.commonsdk.internal.utils;

import android.os.Build;

import java.io.File;

public class RootDetector
{
    public static boolean isRooted() {
        if (hasTestKeys()) {
            return true;
        }
        if (hasSuFile()) {
            return true;
        }
        if (hasRootBinary()) {
            return true;
        }
        if (hasRootPaths()) {
            return true;
        }
        return false;
    }
    
    public static boolean hasTestKeys() {
        final String tags = Build.TAGS;
        // A null Build.TAGS counts as no match instead of throwing.
        return tags != null && tags.contains(decodeString("").intern());
    }
    
    public static boolean hasSuFile() {
        // Each lookup has its own try, so a SecurityException on the first path still lets the
        // second path be checked.
        try {
            if (new File(decodeString("").intern()).exists()) {
                return true;
            }
        }
        catch (Exception ex) {}
        try {
            if (new File(decodeString("").intern()).exists()) {
                return true;
            }
        }
        catch (Exception ex) {}
        return false;
    }
    
    public static boolean hasRootBinary() {
        // True whenever this call returns any non-null value. The returned content is not
        // examined.
        return new e().a(e.a.a) != null;
    }
    
    public static boolean hasRootPaths() {
        final String[] paths = { decodeString("").intern(), decodeString("").intern(), decodeString("").intern(), decodeString("").intern(), decodeString("").intern(), decodeString("").intern(), decodeString("").intern(), decodeString("").intern(), decodeString("").intern(), decodeString("").intern(), decodeString("").intern(), decodeString("").intern() };
        for (int length = paths.length, i = 0; i < length; ++i) {
            // Each of the twelve directory prefixes is joined with the same decoded suffix. These
            // File checks have no try block, unlike hasSuFile, so an exception here propagates out
            // of isRooted.
            if (new File(paths[i] + decodeString("").intern()).exists()) {
                return true;
            }
        }
        return false;
    }
    
    // Decodes an obfuscated string literal with a rotating per-character XOR/complement.
    private static String decodeString(final String s) {
        // Uses the same per-position scheme as PreferenceStore.decodeString but with different XOR
        // constants. As a result, the two decoders give different output for the same input at the
        // first three positions of every group of four.
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s.toCharArray();
        for (int i = 0; i < charArray.length; ++i) {
            switch (i % 4) {
                case 0: {
                    sb.append((char)(charArray[i] ^ 0x2D8C9));
                    break;
                }
                case 1: {
                    sb.append((char)(charArray[i] ^ 0x56CBF469));
                    break;
                }
                case 2: {
                    sb.append((char)(charArray[i] ^ 0xE2341CE3));
                    break;
                }
                default: {
                    sb.append((char)~charArray[i]);
                    break;
                }
            }
        }
        return sb.toString();
    }
}
