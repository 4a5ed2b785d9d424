/*
 * Builds one text diagnostic report. The constructor gathers a session id, the app version with
 * signing-certificate hashes, a counter value, SDK identifiers and device details once. Callers
 * then append error and info entries to errorLog and infoLog over the object's life, each entry
 * built under the instance lock. buildReport parses a parameter string and formats it together
 * with the stored fields and both logs. Format patterns, separators, keys and default texts all
 * come from decode calls.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

public class DiagnosticLogger {
    public String errorLog = "";
    public String infoLog = "";
    public String sessionId;
    public String reportBody;
    public String appVersionInfo;
    public String uptimeInfo;
    public String sdkInfo;
    public String deviceInfo;
    public String placeholderValue;
    public String blankValue;

    /**
     * Fields are filled in a fixed order, and each helper handles its own failures, so
     * construction yields a value for every field. When zeroUptime is true the counter is not
     * touched and 0 is formatted instead.
     */
    public DiagnosticLogger(Context context, boolean zeroUptime) {
        if (context != null) {
            // A null context stays null and is passed on as is. getAppVersionInfo falls back to
            // default text for null.
            context = context.getApplicationContext();
        }
        sessionId = createSessionId();
        appVersionInfo = getAppVersionInfo(context);
        long uptimeMillis = zeroUptime ? 0L : CacheLogger.Counter.incrementCounter(context);
        uptimeInfo = formatUptime(uptimeMillis);
        sdkInfo = getSdkInfo();
        deviceInfo = getDeviceInfo(context);
        // Both fields hold the same decoded value; buildReport places it in slots 6 and 9.
        placeholderValue = blankValue = decode("").intern();
    }

    /**
     * The cause becomes at most six frames of text. A null cause gives an empty string, which
     * appendErrorLog replaces with its decoded default.
     */
    public void logErrorWithCause(String tag, String message, Throwable cause) {
        appendErrorLog(tag, message, stackTraceToString(cause));
    }

    public void logErrorWithCauseAndTag(String tag, String message, Throwable cause, String extraData) {
        String stackTrace = stackTraceToString(cause);
        // The extra data goes before the trace, so with a null cause the combined text is still
        // non-empty and the default is not used. A null extraData becomes the text "null".
        stackTrace = extraData + decode("").intern() + stackTrace;
        appendErrorLog(tag, message, stackTrace);
    }

    /**
     * Synchronized because errorLog is updated by read, concatenate and reassign, and two
     * unsynchronized appends could drop an entry. Tag and message are inserted as given; only the
     * stack trace and the timestamp pass through escapeLogText.
     */
    public final synchronized void appendErrorLog(String tag, String message, String stackTrace) {
        Logger.logDebug(decode("").intern(), String.format(decode("").intern(), tag, message, stackTrace));
        // Entries after the first are preceded by a separator
        String separator = !TextUtils.isEmpty(errorLog) ? decode("").intern() : "";
        String formatString = decode("").intern();
        Object[] args = new Object[4];
        args[0] = tag;
        args[1] = message;
        // Null or empty traces are replaced by a decoded default so the slot is never blank.
        args[2] = TextUtils.isEmpty(stackTrace) ? decode("").intern() : escapeLogText(stackTrace);
        args[3] = escapeLogText(currentTimestamp());
        // For example, the first entry is stored without a separator and the second is appended as
        // separator plus entry, so the log never starts with a separator.
        String newEntry = separator + String.format(formatString, args);
        errorLog = errorLog + newEntry;
    }

    public void logError(String tag, String message, String stackTrace) {
        appendErrorLog(tag, message, stackTrace);
    }

    /**
     * An empty first argument is passed, so appendInfoLog substitutes its default in that slot.
     * The tag goes into the second slot, and message, separator and extraData are joined into the
     * third.
     */
    public void logInfoWithTag(String tag, String message, String extraData) {
        String combinedData = message + decode("").intern() + extraData;
        String fullTag = "";
        appendInfoLog(fullTag, tag, combinedData);
    }

    public void logInfo(String tag, String message) {
        String fullTag = "";
        appendInfoLog(fullTag, tag, message);
    }

    /**
     * Both callers pass an empty first argument, so from them args[0] is always the decoded
     * default. The real time of the entry goes in args[3]. The lock guards the same
     * read-modify-write pattern as appendErrorLog.
     */
    public final synchronized void appendInfoLog(String timestamp, String tag, String message) {
        Logger.logWarn(decode("").intern(), String.format(decode("").intern(), timestamp, tag, message));
        // Entries after the first are preceded by a separator
        String separator = !TextUtils.isEmpty(infoLog) ? decode("").intern() : "";
        String formatString = decode("").intern();
        Object[] args = new Object[4];
        args[0] = TextUtils.isEmpty(timestamp) ? decode("").intern() : escapeLogText(timestamp);
        args[1] = escapeLogText(tag);
        args[2] = escapeLogText(message);
        args[3] = escapeLogText(currentTimestamp());
        String newEntry = separator + String.format(formatString, args);
        infoLog = infoLog + newEntry;
    }

    /**
     * A new formatter is made on each call, so no SimpleDateFormat instance is shared between
     * threads. Output follows the device's default locale.
     */
    public static String currentTimestamp() {
        Locale locale = Locale.getDefault();
        String pattern = decode("").intern();
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
        return sdf.format(new Date());
    }

    /**
     * Null and empty input both return an empty string, which keeps the formatted slots free of
     * the text "null".
     */
    public static String escapeLogText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String result = text;
        // The replacements run one after another, and each sees the output of the previous one, so
        // their order decides the result.
        result = result.replace(decode("").intern(), decode("").intern());
        result = result.replace(decode("").intern(), decode("").intern());
        result = result.replace(decode("").intern(), decode("").intern());
        result = result.replace(decode("").intern(), decode("").intern());
        result = result.replace(decode("").intern(), decode("").intern());
        result = result.replace(decode("").intern(), decode("").intern());
        result = result.replace(decode("").intern(), decode("").intern());
        return result;
    }

    /**
     * Used by buildReport so an empty log still fills its slot with visible text.
     */
    public static String orDefault(String value) {
        return TextUtils.isEmpty(value) ? decode("").intern() : value;
    }

    /**
     * The result is the class name, a separator, the message (a null message appends "null"), then
     * up to six frames, each followed by entrySeparator. Null gives an empty string.
     */
    public static String stackTraceToString(Throwable throwable) {
        String entrySeparator = decode("").intern();
        if (throwable == null) {
            return "";
        }

        StringBuffer traceBuffer = new StringBuffer();
        try {
            traceBuffer.append(throwable.getClass().getName());
            String nameSeparator = decode("").intern();
            traceBuffer.append(nameSeparator);
            traceBuffer.append(throwable.getMessage());
            traceBuffer.append(entrySeparator);

            // Only the first six frames are recorded
            StackTraceElement[] elements = throwable.getStackTrace();
            if (elements != null) {
                int count = 0;
                for (StackTraceElement element : elements) {
                    traceBuffer.append(element.toString());
                    traceBuffer.append(entrySeparator);
                    count++;
                    // count is checked after the frame is appended, so the loop stops once it
                    // reaches 6, after frames 0 through 5.
                    if (count > 5) {
                        break;
                    }
                }
            }
        } catch (Throwable t) {
            // ignore
        }

        // If anything above throws, the text built so far is still returned.
        return traceBuffer.toString();
    }

    /**
     * reportBody is overwritten on each call. The logs are never cleared here, so a second call
     * includes every entry added since construction.
     */
    public String buildReport(String deviceParams) {
        reportBody = parseParams(deviceParams);
        String formatString = decode("").intern();
        Object[] args = new Object[10];
        args[0] = sessionId;
        args[1] = reportBody;
        args[2] = appVersionInfo;
        args[3] = uptimeInfo;
        args[4] = sdkInfo;
        args[5] = deviceInfo;
        args[6] = blankValue;
        args[7] = orDefault(infoLog);
        args[8] = orDefault(errorLog);
        args[9] = placeholderValue;
        return String.format(formatString, args);
    }

    /**
     * Combines a random UUID with the current time in the decoded pattern. This formatter is
     * created without a locale, so it uses the default one.
     */
    @SuppressLint("SimpleDateFormat")
    public static String createSessionId() {
        String pattern = decode("").intern();
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        String timestamp = sdf.format(new Date());

        String formatString = decode("").intern();
        Object[] args = new Object[2];
        args[0] = randomUuid();
        args[1] = timestamp;
        return String.format(formatString, args);
    }

    public static String randomUuid() {
        try {
            return UUID.randomUUID().toString();
        } catch (Throwable t) {
            // A decoded constant is returned if UUID generation throws, so callers always get a
            // string.
            return decode("").intern();
        }
    }

    /**
     * The input is split into pieces by one delimiter and each piece into key and value by
     * another. Keys match case-insensitively. The result lists the third, second and first values
     * in that order, escaped, so missing values become empty.
     */
    public static String parseParams(String params) {
        String inputVal = params == null ? "" : params;
        String pairDelimiter = decode("").intern();
        String firstParam = null;
        String secondParam = null;
        String thirdParam = null;
        // String.split treats the delimiter as a regular expression. A null input is parsed as an
        // empty string.
        String[] params_arr = inputVal.split(pairDelimiter);
        if (params_arr != null) {
            for (String keyvalue : params_arr) {
                String[] keyvalue_arr = keyvalue.split(decode("").intern());
                // Pieces are skipped unless they split into exactly two parts. A piece ending in
                // the separator also splits to one part, because split drops trailing empty
                // strings.
                if (keyvalue_arr != null && keyvalue_arr.length == 2) {
                    String key1 = decode("").intern();
                    boolean isKey1 = keyvalue_arr[0].equalsIgnoreCase(key1);
                    String removedText = decode("").intern();
                    if (isKey1) {
                        // key1 always overwrites firstParam, while key5 below sets it only if
                        // empty, so key1 wins in any order. The same holds between key2 and the
                        // JSON route.
                        firstParam = keyvalue_arr[1].replace(removedText, "");
                    } else {
                        String key2 = decode("").intern();
                        if (keyvalue_arr[0].equalsIgnoreCase(key2)) {
                            secondParam = keyvalue_arr[1].replace(removedText, "");
                        } else if (keyvalue_arr[0].equalsIgnoreCase(decode("").intern())) {
                            // For keys 1 to 3 the later occurrence replaces the earlier one, and
                            // removedText is stripped. Values taken through key4 and key5 are not
                            // stripped.
                            thirdParam = keyvalue_arr[1].replace(removedText, "");
                        } else {
                            String key4 = decode("").intern();
                            if (keyvalue_arr[0].equalsIgnoreCase(key4)) {
                                // Encoded JSON value; its entry under key2 fills secondParam if not yet set
                                try {
                                    // A decode or JSON error, or a missing key2 entry (getString
                                    // throws), is swallowed and leaves secondParam unchanged.
                                    String decoded = AppUtils.urlDecode(null, keyvalue_arr[1]);
                                    JSONObject j = new JSONObject(decoded);
                                    if (TextUtils.isEmpty(secondParam)) {
                                        secondParam = j.getString(key2);
                                    }
                                } catch (Throwable t) {
                                }
                            } else {
                                String key5 = decode("").intern();
                                if (keyvalue_arr[0].equalsIgnoreCase(key5)) {
                                    try {
                                        if (TextUtils.isEmpty(firstParam)) {
                                            firstParam = keyvalue_arr[1];
                                        }
                                    } catch (Throwable t) {
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        String formatString = decode("").intern();
        Object[] args = new Object[3];
        args[0] = escapeLogText(thirdParam);
        args[1] = escapeLogText(secondParam);
        args[2] = escapeLogText(firstParam);
        return String.format(formatString, args);
    }

    /**
     * Returns the package name and an info line, both escaped. With a null context, or if the
     * package name cannot be read, both slots hold the decoded default. If only the package lookup
     * fails, the real name is paired with the default info line.
     */
    public static String getAppVersionInfo(Context context) {
        String infoLine = decode("").intern();
        String packageName;
        if (context != null) {
            Context appContext;
            try {
                appContext = context.getApplicationContext();
                packageName = appContext.getPackageName();
            } catch (Throwable t) {
                packageName = infoLine;
                Object[] args = new Object[2];
                args[0] = escapeLogText(packageName);
                args[1] = escapeLogText(infoLine);
                return String.format(decode("").intern(), args);
            }
            try {
                PackageManager pm = appContext.getPackageManager();
                int flags = PackageManager.GET_SIGNATURES;
                PackageInfo pi = pm.getPackageInfo(packageName, flags);
                String version = pi.versionName;
                String signature = getSignatureHashes(pi);
                String delimiter = decode("").intern();
                // A null versionName is concatenated as "null".
                infoLine = version + delimiter + signature;
            } catch (Throwable t) {
            }
        } else {
            packageName = infoLine;
        }
        String format = decode("").intern();
        Object[] args = new Object[2];
        args[0] = escapeLogText(packageName);
        args[1] = escapeLogText(infoLine);
        return String.format(format, args);
    }

    /**
     * The result is the signature count followed by a separator and an 8-character digest prefix
     * for each signature. For two signatures that is "2", separator, h1, separator, h2. A
     * signature whose modulus is empty, or whose digest fails or is shorter than 8 characters,
     * contributes the fallback instead.
     */
    public static String getSignatureHashes(PackageInfo packageInfo) {
        String fallback = decode("").intern();
        if (packageInfo == null) {
            // A null package or an empty signature list returns a decoded constant rather than a
            // count of 0.
            return decode("").intern();
        }
        Signature[] signatures = packageInfo.signatures;
        if (signatures == null || signatures.length == 0) {
            return decode("").intern();
        }
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(packageInfo.signatures.length);
            for (Signature sig : packageInfo.signatures) {
                String hash = fallback;
                try {
                    byte[] sigBytes = sig.toByteArray();
                    String modulusHex = AppUtils.getRsaModulus(null, sigBytes);
                    if (!TextUtils.isEmpty(modulusHex)) {
                        String digest = AppUtils.digestHex(modulusHex);
                        hash = digest.substring(0, 8);
                    }
                } catch (Throwable t1) {
                }
                String separator = decode("").intern();
                sb.append(separator);
                sb.append(hash);
            }
            return sb.toString();
        } catch (Throwable t2) {
            return fallback;
        }
    }

    public static String formatUptime(long uptimeMillis) {
        Object[] args = new Object[3];
        args[0] = escapeLogText(decode("").intern());
        args[1] = escapeLogText(decode("").intern());
        // The value is joined as text after a decoded prefix, so 0 gives the prefix followed by
        // "0".
        args[2] = decode("").intern() + uptimeMillis;
        return String.format(decode("").intern(), args);
    }

    /**
     * The context comes from the DeviceContext singleton rather than a parameter, so the token and
     * utdid reflect whatever context that singleton holds.
     */
    public static String getSdkInfo() {
        String placeholder = decode("").intern();
        DeviceContext deviceHelper = DeviceContext.getInstance();
        Context context = deviceHelper.getContext();
        SessionCache id = SessionCache.getInstance(context);
        String identifier = id.getToken();
        DeviceContext instance2 = DeviceContext.getInstance();
        String utdid = instance2.getUtdid();
        Object[] args = new Object[2];
        args[0] = escapeLogText(identifier);
        args[1] = escapeLogText(utdid);
        return String.format(placeholder, args);
    }

    /**
     * Six device values are escaped, so null values become empty. Decoded constants are
     * interleaved at positions 1, 4 and 7, giving nine format arguments.
     */
    public static String getDeviceInfo(Context context) {
        String language = DeviceIdentity.getLocale(context);
        String escapedLanguage = escapeLogText(language);

        String androidVersion = Build.VERSION.RELEASE;
        String escapedVersion = escapeLogText(androidVersion);

        String model = Build.MODEL;
        String escapedModel = escapeLogText(model);

        String wid = DeviceIdentity.getInstance(context).getFallbackId();
        String escapedWid = escapeLogText(wid);

        String swNetType = DeviceIdentity.getNetworkType(context).getName();
        String escapedSwNetType = escapeLogText(swNetType);

        String hwId = DeviceIdentity.getInstance(context).getFallbackName();
        String escapedHwId = escapeLogText(hwId);

        Object[] args = new Object[9];
        args[0] = escapedLanguage;
        args[1] = decode("").intern();
        args[2] = escapedVersion;
        args[3] = escapedModel;
        args[4] = decode("").intern();
        args[5] = escapedWid;
        args[6] = escapedSwNetType;
        args[7] = decode("").intern();
        args[8] = escapedHwId;

        return String.format(decode("").intern(), args);
    }

    // Decodes an obfuscated string constant.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // Each character is transformed by its position modulo 4: positions 0 to 2 are XORed
            // with a key, and position 3 is bitwise complemented. The char cast keeps only the low
            // 16 bits of each int result, and the output has the same length as the input.
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x34853));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x581da49c));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x1da275dc));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
