/*
 * Helpers for a payment client: they parse query strings and callback URLs, look up installed
 * packages and check their signing certificates against an expected RSA modulus, build device
 * description strings, and turn scheme URLs into launched activities or stored result text.
 * Package checks run from findMatchingPackage through matchPackage, hasSignatures and buildMatch
 * into a PackageMatch, whose checkSignatures and isOutdated decide whether a candidate is
 * accepted. handleSchemeUrl uses that chain before starting an external activity and writes its
 * outcome through ClientInfo.setDeviceId. Most constants come from the private decode routine, and
 * several lookups take a different package name when EnvConfig.isSandbox() is true.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AppUtils {
    /**
     * Two accepted version names, compared by isVersionNameKnown against PackageInfo.versionName.
     */
    public static final String[] versionNames = {decode("").intern(), decode("").intern()};

    /**
     * In sandbox mode returns a fixed name; otherwise returns the name of the first entry in
     * PayConfig.activeConfigs, and falls back to a fixed name if that list is empty, null or
     * throws.
     */
    public static String getCachedValue() {
        if (EnvConfig.isSandbox()) {
            return decode("").intern();
        }
        try {
            return PayConfig.activeConfigs.get(0).name;
        } catch (Throwable th) {
            return decode("").intern();
        }
    }

    /**
     * Only in sandbox mode, and only when the argument equals one specific constant, is the first
     * value returned; every other input gets the second constant.
     */
    public static String resolveLabel(String str) {
        if (EnvConfig.isSandbox() && TextUtils.equals(str, decode("").intern())) {
            return decode("").intern();
        }
        return decode("").intern();
    }

    /**
     * Splits the query into pairs and decodes each value. The separator search starts at index 1,
     * so the key is never empty, and a pair with no separator past its first character is skipped.
     * Later duplicate keys overwrite earlier ones in the map.
     */
    public static Map<String, String> parseQuery(String query) {
        HashMap hashMap = new HashMap();
        for (String pair : query.split(decode("").intern())) {
            int indexOf = pair.indexOf(decode("").intern(), 1);
            if (-1 != indexOf) {
                hashMap.put(pair.substring(0, indexOf), URLDecoder.decode(pair.substring(indexOf + 1)));
            }
        }
        return hashMap;
    }

    /**
     * Character 63 is the question mark; only the text after it is parsed, and nothing is parsed
     * when it is missing or is the last character.
     */
    public static Map<String, String> parseUrlParams(TrackingSession configCallback, String url) {
        HashMap hashMap = new HashMap(4);
        int indexOf = url.indexOf(63);
        if (indexOf != -1 && indexOf < url.length() - 1) {
            String[] split = url.substring(indexOf + 1).split(decode("").intern());
            int length = split.length;
            for (int i = 0; i < length; i++) {
                String pair = split[i];
                // Character 61 is the equals sign. Searching from index 1 keeps keys non-empty,
                // and the length check drops pairs with an empty value, so "a=" is skipped while
                // "a=1" maps a to 1.
                int indexOf2 = pair.indexOf(61, 1);
                if (indexOf2 != -1 && indexOf2 < pair.length() - 1) {
                    hashMap.put(pair.substring(0, indexOf2), urlDecode(configCallback, pair.substring(indexOf2 + 1)));
                }
            }
        }
        return hashMap;
    }

    /**
     * Never returns null: text that fails to parse gives an empty JSONObject instead of throwing.
     */
    public static JSONObject toJsonObject(String json) {
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject(json);
        } catch (Throwable th) {
            jSONObject = new JSONObject();
        }
        return jSONObject;
    }

    /**
     * If the decoder rejects the charset name, the error is logged to the session and an empty
     * string is returned.
     */
    public static String urlDecode(TrackingSession configCallback, String value) {
        try {
            return URLDecoder.decode(value, decode("").intern());
        } catch (UnsupportedEncodingException e) {
            CacheLogger.logError(configCallback, decode("").intern(), decode("").intern(), e);
            return "";
        }
    }

    /**
     * Returns the part of str3 after the first occurrence of str, up to the next occurrence of
     * str2. For str "b=", str2 "&" and str3 "a&b=12&c", the start is 2+2=4, the end is 6, and the
     * result is "12".
     */
    public static String substringBetween(String str, String str2, String str3) {
        String substring;
        try {
            int indexOf = str3.indexOf(str) + str.length();
            // The start index is at most str.length() when str is missing (-1 plus its length) or
            // sits at index 0, so in both cases the result is empty.
            if (indexOf <= str.length()) {
                return "";
            }
            int i = 0;
            if (!TextUtils.isEmpty(str2)) {
                i = str3.indexOf(str2, indexOf);
            }
            // An empty str2 leaves i at 0, and a missing str2 gives -1; either way the rest of
            // str3 after the start is returned.
            if (i < 1) {
                substring = str3.substring(indexOf);
            } else {
                substring = str3.substring(indexOf, i);
            }
            return substring;
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Parses the bytes as an X.509 certificate and returns its RSA modulus as lowercase hex. A
     * non-RSA key gives null, and a parse failure is logged and also gives null.
     */
    public static String getRsaModulus(TrackingSession configCallback, byte[] bArr) {
        try {
            PublicKey publicKey = ((X509Certificate) CertificateFactory.getInstance(decode("").intern()).generateCertificate(new ByteArrayInputStream(bArr))).getPublicKey();
            if (publicKey instanceof RSAPublicKey) {
                BigInteger modulus = ((RSAPublicKey) publicKey).getModulus();
                if (modulus != null) {
                    return modulus.toString(16);
                }
                return null;
            }
            return null;
        } catch (Exception e) {
            CacheLogger.logError(configCallback, decode("").intern(), decode("").intern(), e);
            return null;
        }
    }

    /**
     * Tries the rules in list order and returns the first installed package whose signatures all
     * match and whose version code meets the rule's minimum; null when the list is null or nothing
     * qualifies. Null rules are skipped.
     */
    public static PackageMatch findMatchingPackage(TrackingSession configCallback, Context context, List<ConfigManager.Rule> list) {
        if (list == null) {
            return null;
        }
        for (ConfigManager.Rule rule : list) {
            if (rule != null) {
                PackageMatch matchPackage = matchPackage(configCallback, context, rule.name, rule.priority, rule.value);
                if (matchPackage != null && !matchPackage.checkSignatures(configCallback) && !matchPackage.isOutdated()) {
                    return matchPackage;
                }
            }
        }
        return null;
    }

    /**
     * Resolves the package by name, swapping in another name in sandbox mode. A lookup failure is
     * logged and leaves packageInfo null, which hasSignatures rejects, so the result is either a
     * full PackageMatch or null.
     */
    public static PackageMatch matchPackage(TrackingSession configCallback, Context context, String str, int i, String str2) {
        String str3 = str;
        if (EnvConfig.isSandbox() && decode("").intern().equals(str3)) {
            str3 = decode("").intern();
        }
        PackageInfo packageInfo = null;
        try {
            PackageInfo packageInfo2 = getPackageInfo2(context, str3);
            packageInfo = packageInfo2;
        } catch (Throwable th) {
            String message = th.getMessage();
            CacheLogger.logErrorMessage(configCallback, decode("").intern(), decode("").intern(), message);
        }
        if (hasSignatures(configCallback, packageInfo)) {
            return buildMatch(packageInfo, i, str2);
        }
        return null;
    }

    /**
     * Logs one message naming the reason when packageInfo is null or has a null or empty signature
     * array; true only when at least one signature is present.
     */
    public static boolean hasSignatures(TrackingSession configCallback, PackageInfo packageInfo) {
        boolean z;
        String decode = "";
        if (packageInfo == null) {
            decode = decode + decode("").intern();
            z = false;
        } else if (packageInfo.signatures == null) {
            decode = decode + decode("").intern();
            z = false;
        } else if (packageInfo.signatures.length <= 0) {
            decode = decode + decode("").intern();
            z = false;
        } else {
            z = true;
        }
        if (!z) {
            CacheLogger.logErrorMessage(configCallback, decode("").intern(), decode("").intern(), decode);
        }
        return z;
    }

    /**
     * Flag 192 is GET_SIGNATURES (64) plus GET_META_DATA (128), so the returned info carries the
     * signatures that matchPackage and checkSignatures read. A missing package throws
     * NameNotFoundException to the caller.
     */
    public static PackageInfo getPackageInfo2(Context context, String str) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(str, 192);
    }

    public static PackageMatch buildMatch(PackageInfo packageInfo, int i, String str) {
        if (packageInfo == null) {
            return null;
        }
        return new PackageMatch(packageInfo, i, str);
    }

    /**
     * A missing package shows up as NameNotFoundException, which is turned into false.
     */
    public static boolean isAppInstalled(Context context) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(decode("").intern(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    /**
     * Returns true as soon as any rule names an installed package, with the same sandbox name swap
     * as matchPackage. Unlike findMatchingPackage it does not check signatures or versions. A null
     * list or any other failure is logged and gives false.
     */
    public static boolean isAnyInstalled(TrackingSession configCallback, Context context, List<ConfigManager.Rule> list) {
        PackageInfo packageInfo;
        try {
            Iterator<ConfigManager.Rule> it = list.iterator();
            while (it.hasNext()) {
                ConfigManager.Rule next = it.next();
                if (next != null) {
                    String str = next.name;
                    if (EnvConfig.isSandbox() && decode("").intern().equals(str)) {
                        str = decode("").intern();
                    }
                    PackageManager packageManager = context.getPackageManager();
                    try {
                        packageInfo = packageManager.getPackageInfo(str, PackageManager.GET_META_DATA);
                    } catch (PackageManager.NameNotFoundException e) {
                        packageInfo = null;
                    }
                    if (packageInfo != null) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Throwable th) {
            CacheLogger.logError(configCallback, decode("").intern(), decode("").intern(), th);
            return false;
        }
    }

    /**
     * Null info, or any failure reading the name, gives false.
     */
    public static boolean isVersionNameKnown(PackageInfo packageInfo) {
        if (packageInfo == null) {
            return false;
        }
        try {
            String str = packageInfo.versionName;
            return TextUtils.equals(str, versionNames[0]) || TextUtils.equals(str, versionNames[1]);
        } catch (Throwable th) {
            return false;
        }
    }

    /**
     * Looks up the package named by getCachedValue and reports true when its version code is below
     * 99; a missing package or any other failure is logged and gives false.
     */
    public static boolean isOutdatedVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(getCachedValue(), PackageManager.GET_META_DATA);
            if (packageInfo == null) {
                return false;
            }
            return packageInfo.versionCode < 99;
        } catch (Throwable th) {
            Logger.logException(th);
            return false;
        }
    }

    /**
     * Joins the OS version, CPU model, locale and screen size, each set off by fixed separators,
     * into one description string.
     */
    public static String buildDeviceInfo(Context context) {
        String osVersion = getOsVersion();
        String cpuModel = getCpuModel();
        return decode("").intern() + osVersion + decode("").intern() + cpuModel + decode("").intern() + getLocale(context) + decode("").intern() + decode("").intern() + getScreenSize(context) + decode("").intern() + decode("").intern();
    }

    public static String getOsVersion() {
        return decode("").intern() + Build.VERSION.RELEASE;
    }

    /**
     * Cuts the text from readCpuInfo at the first occurrence of each of two markers in turn, then
     * adds a fixed prefix.
     */
    public static String getCpuModel() {
        String readCpuInfo = readCpuInfo();
        String str = readCpuInfo;
        int indexOf = readCpuInfo.indexOf(decode("").intern());
        if (indexOf != -1) {
            str = str.substring(0, indexOf);
        }
        int indexOf2 = str.indexOf(decode("").intern());
        if (indexOf2 != -1) {
            str = str.substring(0, indexOf2);
        }
        return decode("").intern() + str;
    }

    /**
     * Reads only the first line of a file and rebuilds it from four regex groups joined by
     * separators. If the line does not match or the file cannot be opened, the fixed fallback text
     * is returned.
     */
    public static String readCpuInfo() {
        String intern = decode("").intern();
        String intern2 = decode("").intern();
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(decode("").intern()), 256);
            try {
                String readLine = bufferedReader.readLine();
                // The reader is closed before matching, and the inner catch closes it again before
                // rethrowing, so the file is released on both paths.
                bufferedReader.close();
                Matcher matcher = Pattern.compile(decode("").intern()).matcher(readLine);
                if (matcher.matches() && matcher.groupCount() >= 4) {
                    return new StringBuilder(matcher.group(1)).append(intern).append(matcher.group(2)).append(decode("").intern()).append(matcher.group(3)).append(intern).append(matcher.group(4)).toString();
                }
                return intern2;
            } catch (Throwable th) {
                bufferedReader.close();
                throw th;
            }
        } catch (IOException e) {
            return intern2;
        }
    }

    /**
     * Uses the configuration's locale, whose toString form is language, then country and variant
     * joined by underscores.
     */
    public static String getLocale(Context context) {
        return context.getResources().getConfiguration().locale.toString();
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        // Width and height are in pixels of the default display.
        return displayMetrics.widthPixels + decode("").intern() + displayMetrics.heightPixels;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getApplicationContext().getSystemService(decode("").intern())).getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Returns the channel text before the first separator; the channel must contain that
     * separator, otherwise substring gets -1 and throws.
     */
    public static String getBaseName(Context context) {
        String channel = ChannelResolver.getChannel(context);
        return channel.substring(0, channel.indexOf(decode("").intern()));
    }

    /**
     * The context is not used; the result is always the same constant.
     */
    public static String getDefaultValue(Context context) {
        return decode("").intern();
    }

    /**
     * Each position independently picks one of three kinds of character: an uppercase letter
     * (codes 65 to 90), a lowercase letter (97 to 122) or a digit. For example, Math.random() of
     * 0.5 gives 0.5*25+65 = 77.5, which rounds to 78, the letter N. A length of zero or less gives
     * an empty string.
     */
    public static String randomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < length; index++) {
            switch (random.nextInt(3)) {
                case 0:
                    sb.append(String.valueOf((char) Math.round(Math.random() * 25.0d + 65.0d)));
                    break;
                case 1:
                    sb.append(String.valueOf((char) Math.round(Math.random() * 25.0d + 97.0d)));
                    break;
                case 2:
                    sb.append(String.valueOf(new Random().nextInt(10)));
                    break;
            }
        }
        return sb.toString();
    }

    public static boolean matchesPattern(String value) {
        return Pattern.compile(decode("").intern()).matcher(value).matches();
    }

    /**
     * Goes through the running processes and collects one piece for the process named exactly
     * packageName and one per process whose name starts with packageName plus a separator, where
     * the piece holds the part after that prefix. The first character of the joined text is
     * removed, and an empty result becomes a fixed default.
     */
    public static String getProcessSuffixes(Context context, String packageName) {
        String intern = decode("").intern();
        String joined = "";
        try {
            String suffixes = "";
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ((ActivityManager) context.getApplicationContext().getSystemService(decode("").intern())).getRunningAppProcesses()) {
                if (runningAppProcessInfo.processName.equals(packageName)) {
                    suffixes = suffixes + decode("").intern();
                } else if (runningAppProcessInfo.processName.startsWith(packageName + intern)) {
                    suffixes = suffixes + decode("").intern() + runningAppProcessInfo.processName.replace(packageName + intern, "");
                }
            }
            joined = suffixes;
        } catch (Throwable th) {
            // an unreadable process list leaves the result empty
        }
        if (joined.length() > 0) {
            joined = joined.substring(1);
        }
        if (joined.length() == 0) {
            joined = decode("").intern();
        }
        return joined;
    }

    /**
     * Returns true when the URL was handled or needs nothing, and false only for a null activity
     * or a URL none of the three branches recognises. Prefix checks on the first branch ignore
     * case; the other branches compare exactly.
     */
    public static boolean handleSchemeUrl(TrackingSession configCallback, String str, Activity activity) {
        String decode = decode("").intern();
        String decode2 = decode("").intern();
        String decode3 = decode("").intern();
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        if (activity == null) {
            return false;
        }
        String lowerCase = str.toLowerCase();
        String schemePrefix = decode("").intern();
        if (lowerCase.startsWith(schemePrefix.toLowerCase()) || str.toLowerCase().startsWith(decode("").intern().toLowerCase())) {
            try {
                // The external activity starts only when a matching package passes the signature
                // and version checks; otherwise the URL is still reported as handled.
                PackageMatch findMatchingPackage = findMatchingPackage(configCallback, activity, PayConfig.activeConfigs);
                if (findMatchingPackage == null || findMatchingPackage.isOutdated() || findMatchingPackage.checkSignatures(configCallback)) {
                    return true;
                }
                String str2 = str;
                // One prefix form is rewritten to schemePrefix before the URI is parsed.
                if (str2.startsWith(decode("").intern())) {
                    str2 = str2.replaceFirst(decode("").intern(), schemePrefix);
                }
                activity.startActivity(new Intent(decode("").intern(), Uri.parse(str2)));
            } catch (Throwable th) {
                // failures to open the link are ignored
            }
            return true;
        } else if (TextUtils.equals(str, decode("").intern()) || TextUtils.equals(str, decode("").intern())) {
            ClientInfo.setDeviceId(ClientInfo.getLoginInfo());
            activity.finish();
            return true;
        } else {
            String decode4 = decode("").intern();
            if (!str.startsWith(decode4)) {
                return false;
            }
            try {
                // The result code is the text after the last decode3 marker; with "...42" there it
                // parses to 42. A non-numeric tail throws and ends in the catch below.
                String substring = str.substring(str.indexOf(decode4) + decode4.length());
                int parseInt = Integer.parseInt(substring.substring(substring.lastIndexOf(decode3) + decode3.length()));
                if (parseInt != PayStatus.SUCCEEDED.getCode() && parseInt != PayStatus.PROCESSING.getCode()) {
                    // unknown result codes are reported as the default result
                    PayStatus fallback = PayStatus.fromCode(PayStatus.CANCELED.getCode());
                    ClientInfo.setDeviceId(ClientInfo.formatInfo(fallback.getCode(), fallback.getMessage(), ""));
                } else {
                    String str3;
                    // When Config.initialized is set, the stored payload is built from both a
                    // once-decoded and a twice-decoded copy of the URL: the twice-decoded text up
                    // to the first decode2 marker, then decode2, then the once-decoded text after
                    // that marker. Otherwise it is the once-decoded text between the prefix and
                    // the last decode3 marker.
                    if (Config.initialized) {
                        String decode5 = URLDecoder.decode(str);
                        String decodedTwice = URLDecoder.decode(decode5);
                        String head = decodedTwice.substring(decodedTwice.indexOf(decode4) + decode4.length(), decodedTwice.lastIndexOf(decode3)).split(decode2)[0];
                        int start = decode5.indexOf(decode2) + decode2.length();
                        str3 = head + decode2 + decode5.substring(start, decode5.indexOf(decode, start)) + decode5.substring(decode5.indexOf(decode, start));
                    } else {
                        String decode6 = URLDecoder.decode(str);
                        str3 = decode6.substring(decode6.indexOf(decode4) + decode4.length(), decode6.lastIndexOf(decode3));
                    }
                    PayStatus connectionInfo = PayStatus.fromCode(parseInt);
                    ClientInfo.setDeviceId(ClientInfo.formatInfo(connectionInfo.getCode(), connectionInfo.getMessage(), str3));
                }
            } catch (Exception e) {
                // Any parse or index failure in this branch stores the trade info instead of a
                // result.
                ClientInfo.setDeviceId(ClientInfo.getTradeInfo());
            }
            // The activity is closed through the UI thread after a result has been stored.
            activity.runOnUiThread(new ActivityFinisher(activity));
            return true;
        }
    }

    /**
     * Formats the URI's authority and path into one string; a failure is logged and gives a fixed
     * fallback.
     */
    public static String describeUri(String url) {
        try {
            Uri uri = Uri.parse(url);
            return String.format(decode("").intern(), uri.getAuthority(), uri.getPath());
        } catch (Throwable th) {
            Logger.logException(th);
            return decode("").intern();
        }
    }

    /**
     * Hashes the string's bytes in the platform default charset and returns the digest as hex. If
     * the algorithm is not available, the result is an empty string.
     */
    public static String digestHex(String text) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(decode("").intern());
            messageDigest.update(text.getBytes());
            return toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Writes two lowercase hex digits per byte, high nibble first. The masks stop sign extension,
     * so byte -91 (0xA5) gives (0xA5 & 240) >> 4 = 10 and 0xA5 & 15 = 5, which is "a5".
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(2 * bytes.length);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b & 240) >> 4, 16));
            sb.append(Character.forDigit(b & 15, 16));
        }
        return sb.toString();
    }

    /**
     * Returns -200 when reading the uid throws.
     */
    public static int getUid() {
        try {
            return android.os.Process.myUid();
        } catch (Throwable th) {
            Logger.logException(th);
            return -200;
        }
    }

    /**
     * Finds the manifest entry whose name equals the runtime class of the given activity. A
     * context that is not an Activity, a missing entry, or any failure gives null.
     */
    public static ActivityInfo getActivityInfo(Context context) {
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                for (ActivityInfo activityInfo : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                    if (TextUtils.equals(activityInfo.name, activity.getClass().getName())) {
                        return activityInfo;
                    }
                }
                return null;
            }
            return null;
        } catch (Throwable th) {
            Logger.logException(th);
            return null;
        }
    }

    /**
     * Integer division drops the last five digits: 1234567 gives 12.
     */
    public static int getMajorVersion(int i) {
        return i / 100000;
    }

    /**
     * Returns true when Build.MODEL equals one of the separated entries in the config extra text.
     * An empty model gives false, and a null extra throws inside the try and also gives false.
     */
    public static boolean isModelListed() {
        try {
            String extra = ConfigManager.getInstance().getExtra();
            String model = Build.MODEL;
            if (TextUtils.isEmpty(model)) {
                return false;
            }
            for (String listed : extra.split(decode("").intern())) {
                if (TextUtils.equals(model, listed)) {
                    return true;
                }
            }
            return false;
        } catch (Throwable th) {
            Logger.logException(th);
            return false;
        }
    }

    public static String getSystemProperty(TrackingSession configCallback) {
        return invokeStaticString(configCallback, decode("").intern());
    }

    /**
     * Looks up a class and a static one-String-argument method by name, then invokes it with str.
     * Any reflection failure logs the exception's simple class name and returns null.
     */
    public static String invokeStaticString(TrackingSession configCallback, String str) {
        try {
            return (String) Class.forName(decode("").intern()).getMethod(decode("").intern(), String.class).invoke(null, str);
        } catch (Exception e) {
            String simpleName = e.getClass().getSimpleName();
            CacheLogger.logErrorMessage(configCallback, decode("").intern(), decode("").intern(), simpleName);
            return null;
        }
    }

    /**
     * Pairs a package's info with the minimum version code and the expected hex modulus taken from
     * the rule that found it.
     */
    public static final class PackageMatch {
        public final PackageInfo packageInfo;
        public final int requiredVersionCode;
        public final String expectedHash;

        public PackageMatch(PackageInfo packageInfo, int i, String str) {
            this.packageInfo = packageInfo;
            this.requiredVersionCode = i;
            this.expectedHash = str;
        }

        // true when a signature's RSA modulus differs from the expected one
        public final boolean checkSignatures(TrackingSession configCallback) {
            // A package with no signatures counts as having no mismatch here; hasSignatures has
            // already rejected that case on the matchPackage path.
            Signature[] signatureArr = this.packageInfo.signatures;
            if (signatureArr == null || signatureArr.length == 0) {
                return false;
            }
            int length = signatureArr.length;
            for (int i = 0; i < length; i++) {
                String rsaModulus = getRsaModulus(configCallback, signatureArr[i].toByteArray());
                // Signatures whose modulus cannot be read (null) are skipped. The first readable
                // one that differs is logged with both values and ends the check.
                if (rsaModulus != null && !TextUtils.equals(rsaModulus, this.expectedHash)) {
                    CacheLogger.logErrorMessage(configCallback, decode("").intern(), decode("").intern(), String.format(decode("").intern(), rsaModulus, this.expectedHash));
                    return true;
                }
            }
            return false;
        }

        /**
         * True when the installed version code is below the rule's required code; equal codes
         * pass.
         */
        public final boolean isOutdated() {
            return this.packageInfo.versionCode < this.requiredVersionCode;
        }


        /**
         * Maps each character by its index modulo 4: positions 0 to 2 are XORed with three
         * constants, and position 3 is bitwise inverted. Since the cast to char keeps only the low
         * 16 bits, only those bits of each constant change the output. Empty input gives an empty
         * string.
         */
        private static String decode(String str) {
            StringBuilder sb = new StringBuilder();
            char[] cs = str.toCharArray();

            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        sb.append((char) (cs[i] ^ 0x3E590));
                        break;

                    case 1:
                        sb.append((char) (cs[i] ^ 0x58560AC0));
                        break;

                    case 2:
                        sb.append((char) (cs[i] ^ 0x42FDEAE6));
                        break;

                    default:
                        sb.append((char) (~cs[i]));
                }
            }
            return sb.toString();
        }
    }

    /**
     * Uses the same position-by-position scheme as the nested class's routine but with different
     * constants; every constant in the outer class goes through this one.
     */
    private static String decode(String str) {
        StringBuilder sb = new StringBuilder();
        char[] cs = str.toCharArray();

        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (cs[i] ^ 0x42815));
                    break;

                case 1:
                    sb.append((char) (cs[i] ^ 0x5870DF8C));
                    break;

                case 2:
                    sb.append((char) (cs[i] ^ 0x842A14C2));
                    break;

                default:
                    sb.append((char) (~cs[i]));
            }
        }

        return sb.toString();
    }

}
