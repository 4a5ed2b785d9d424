/*
 * Produces an identifier for the tracking name passed to the superclass. It first calls a static
 * Context-taking method on a reflectively loaded class. If that throws, it reads a file at the
 * root of external storage and returns the first capture group of ID_PATTERN found in the file's
 * content. The file path is used only when a permission is granted and the storage state matches
 * an expected value, and any failure on that path yields null.
 */
package com.umeng.commonsdk.statistics.idtracking;

import android.content.Context;
import android.os.Environment;

import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.commonsdk.statistics.common.HelperUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdCardIdProvider extends a {
    public static final String TRACKING_NAME = "";
    public static final String FILE_NAME = "";
    /**
     * Compiled once in the static block; extractId reads group 1 of the first match.
     */
    public static final Pattern ID_PATTERN;
    public Context context;

    static {
        String encodedPattern = "";
        ID_PATTERN = Pattern.compile(decode(encodedPattern).intern());
    }

    public SdCardIdProvider(Context context) {
        super(decode("").intern());
        this.context = context;
    }

    // Asks a helper class found by reflection first; falls back to the file on external storage.
    @Override
    public String f() {
        String encodedClassName = "";
        String encodedMethodName = "";
        String className = decode(encodedClassName).intern();
        try {
            Class<?> helperClass = Class.forName(className);
            // A null return from the reflected method is passed through unchanged; only a thrown
            // exception, such as a missing class or method, leads to the file fallback.
            return (String) helperClass.getMethod(decode(encodedMethodName).intern(), Context.class).invoke(null, this.context);
        } catch (Exception unused) {
            return updateState();
        }
    }

    private String updateState() {
        File idFile = getIdFile();
        // A missing permission, an unexpected storage state or an absent file all give null before
        // any read.
        if (idFile == null || !idFile.exists()) {
            return null;
        }
        try {
            FileInputStream fileInputStream = new FileInputStream(idFile);
            try {
                return extractId(HelperUtils.readStreamToString(fileInputStream));
            } finally {
                // Closed in finally so the stream is released whether reading or matching throws,
                // and the outer catch then maps any exception to null.
                HelperUtils.safeClose(fileInputStream);
            }
        } catch (Exception unused) {
            return null;
        }
    }

    private String extractId(String content) {
        if (content == null) {
            return null;
        }
        Matcher matcher = ID_PATTERN.matcher(content);
        // find accepts the first match anywhere in the content rather than requiring the whole
        // content to match.
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    private File getIdFile() {
        String encodedPermission = "";
        String encodedState = "";
        if (!DeviceConfig.checkPermission(this.context, decode(encodedPermission).intern())) {
            return null;
        }
        String expectedState = decode(encodedState).intern();
        // The storage state must equal the decoded expected value exactly, or no file is returned.
        if (!Environment.getExternalStorageState().equals(expectedState)) {
            return null;
        }
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        try {
            // getCanonicalPath resolves the storage directory first; if it throws, the file is
            // treated as absent.
            return new File(externalStorageDirectory.getCanonicalPath(), decode("").intern());
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Uses the same per-index XOR and inversion scheme as the other provider, with its own masks.
     */
    private static String decode(String str) {
        StringBuilder builder = new StringBuilder();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (charArray[i] ^ 0x37e67));
                    break;
                case 1:
                    builder.append((char) (charArray[i] ^ 0x582d37c2));
                    break;
                case 2:
                    builder.append((char) (charArray[i] ^ 0x52a54be5));
                    break;
                default:
                    builder.append((char) ~charArray[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
