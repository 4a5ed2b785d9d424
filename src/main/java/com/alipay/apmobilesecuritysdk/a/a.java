/*
 * Obtains and refreshes a device token. a(Map) first warms the caches for the stored token and id,
 * then decides whether an update is needed. If it is, b(Map) builds a ReportInput, the reporter
 * sends it, and on success the response fields are written to PrefStore, ClientInfoHolder,
 * InfoStore, RecordStore and PrefsStore. Reads go cache first: a(Context, String) checks
 * ClientInfoHolder, then PrefsStore, and b(Context) checks the holder's primary id, then InfoStore
 * and RecordStore. Inside the a() time window or rush time, the only triggers for a request are a
 * missing token or a missing id.
 */
package com.alipay.apmobilesecuritysdk.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.alipay.apmobilesecuritysdk.cache.ClientInfoHolder;
import com.alipay.apmobilesecuritysdk.cache.ExtraRecord;
import com.alipay.apmobilesecuritysdk.cache.InfoStore;
import com.alipay.apmobilesecuritysdk.cache.PrefStore;
import com.alipay.apmobilesecuritysdk.cache.PrefsStore;
import com.alipay.apmobilesecuritysdk.cache.RecordStore;
import com.alipay.apmobilesecuritysdk.cache.TokenRecord;
import com.alipay.apmobilesecuritysdk.d.e;
import com.alipay.apmobilesecuritysdk.otherid.UmidSdkWrapper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import unnamed.DeviceInfo2;
import unnamed.LogFileManager;
import unnamed.ReportApi;
import unnamed.ReportInput;
import unnamed.ReportResponse;
import unnamed.ReporterFactory;
import unnamed.StringUtils;

public final class a {
    /**
     * Configuration singleton. Its c() selects the reporter for both the token request and the log
     * upload, and its b() is passed to the Umid task.
     */
    public com.alipay.apmobilesecuritysdk.b.a b;
    /**
     * Result code of the last a(Map) call. It starts at 4, so if a(Map) throws before assigning it
     * on the first call, 4 is returned.
     */
    public int c;
    public Context mContext;

    public a(Context context) {
        c = 4;
        b = com.alipay.apmobilesecuritysdk.b.a.a();
        mContext = context;
    }

    /**
     * Returns the id from b(context), falling back to the PrefStore extra value when that id is
     * blank; the extra value is written from response.cert after a successful update.
     */
    public static String a(Context context) {
        String cachedUmid = b(context);
        return StringUtils.isBlank(cachedUmid) ? PrefStore.getExtraValue(context) : cachedUmid;
    }

    /**
     * Returns the token stored under key, trying the ClientInfoHolder cache first and then
     * PrefsStore. The result is "" when both are blank or any step throws.
     */
    public static String a(Context context, String key) {
        try {
            // The cleanup runs on every lookup, before any read.
            b();
            String cached = ClientInfoHolder.getCached(key);
            if (!StringUtils.isBlank(cached)) {
                return cached;
            }
            String value = PrefsStore.getValue(context, key);
            // The PrefsStore value is cached even when blank.
            ClientInfoHolder.putCache(key, value);
            if (!StringUtils.isBlank(value)) {
                return value;
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    // Checks whether the current time lies in one of the configured ranges, each end extended by a random offset.
    public static boolean a() {
        boolean inWindow;
        SimpleDateFormat dateFormat = new SimpleDateFormat(decode("").intern());
        try {
            String[] ranges = {decode("").intern(), decode("").intern(), decode("").intern()};
            Calendar instance = Calendar.getInstance();
            // Gives a whole number of seconds in [0, 86400) that is added to the parsed end bound.
            // For example, Math.random() = 0.5 gives 43200 seconds, which moves the end twelve
            // hours later.
            int random = (int) (Math.random() * 24.0d * 60.0d * 60.0d);
            int index = 0;
            while (true) {
                if (index >= ranges.length) {
                    inWindow = false;
                    break;
                }
                String[] bounds = ranges[index].split(decode("").intern());
                // Entries that do not split into exactly two parts are skipped rather than failing
                // the whole check.
                if (bounds != null && bounds.length == 2) {
                    Date date = new Date();
                    Date start = dateFormat.parse(bounds[0] + decode("").intern());
                    Date end = dateFormat.parse(bounds[1] + decode("").intern());
                    instance.setTime(end);
                    instance.add(Calendar.SECOND, random * 1);
                    Date time = instance.getTime();
                    // Both comparisons are strict, so a time equal to the start is outside the
                    // range.
                    if (date.after(start) && date.before(time)) {
                        inWindow = true;
                        break;
                    }
                }
                index++;
            }
        } catch (Exception ex) {
            // A parse failure in any entry makes the whole check false, even if a later entry
            // would match.
            inWindow = false;
        }
        return inWindow;
    }

    /**
     * Builds the request from map values and stored records and sends it with the configured
     * reporter. Any throwable is logged and yields null, which a(Map) treats as status 2.
     */
    private ReportResponse b(Map<String, String> map) {
        try {
            Context context = mContext;
            ReportInput reportInput = new ReportInput();
            String tokenKey = StringUtils.getOrDefault(map, decode("").intern(), "");
            String presetToken = StringUtils.getOrDefault(map, decode("").intern(), "");
            String extraValue = StringUtils.getOrDefault(map, decode("").intern(), "");
            String storedToken = a(context, tokenKey);
            String securityToken = UmidSdkWrapper.getSecurityToken(context);
            String auxValue = PrefStore.getAuxValue(context);
            // A token passed in the map wins over the one stored under tokenKey.
            if (StringUtils.isNotBlank(presetToken)) {
                reportInput.appToken = presetToken;
            } else {
                reportInput.appToken = storedToken;
            }
            reportInput.securityToken = securityToken;
            reportInput.auxValue = auxValue;
            reportInput.tag = decode("").intern();
            ExtraRecord contextRecord = InfoStore.loadRecord(context);
            String contextId;
            String contextExtra;
            if (contextRecord != null) {
                contextId = contextRecord.first;
                contextExtra = contextRecord.third;
            } else {
                contextExtra = "";
                contextId = "";
            }
            // The context-bound record comes from InfoStore first; RecordStore is consulted only
            // when that gave a blank id, and then both id and extra are taken from it.
            if (StringUtils.isBlank(contextId)) {
                TokenRecord contextFallback = RecordStore.loadFromContext(context);
                if (contextFallback != null) {
                    contextId = contextFallback.firstValue;
                    contextExtra = contextFallback.thirdValue;
                }
            }
            ExtraRecord defaultRecord = InfoStore.loadRecordDefault();
            String defaultId = "";
            String defaultExtra;
            if (defaultRecord != null) {
                defaultId = defaultRecord.first;
                defaultExtra = defaultRecord.third;
            } else {
                defaultExtra = "";
            }
            // The default record follows the same InfoStore-then-RecordStore fallback as the
            // context one.
            if (StringUtils.isBlank(defaultId)) {
                TokenRecord defaultFallback = RecordStore.loadDefault();
                if (defaultFallback != null) {
                    defaultId = defaultFallback.firstValue;
                    defaultExtra = defaultFallback.thirdValue;
                }
            }
            reportInput.contextRecordId = contextId;
            reportInput.defaultRecordId = defaultId;
            reportInput.extraValue = extraValue;
            // recordId and recordExtra come as a pair from one source, the context record when its
            // id is non-blank and otherwise the default record, so an id and extra from different
            // records are never mixed.
            if (StringUtils.isBlank(contextId)) {
                reportInput.recordId = defaultId;
                reportInput.recordExtra = defaultExtra;
            } else {
                reportInput.recordId = contextId;
                reportInput.recordExtra = contextExtra;
            }
            reportInput.deviceInfo = e.a(context, map);
            return ReporterFactory.createLogger(mContext, b.c()).report(reportInput);
        } catch (Throwable t) {
            t.printStackTrace();
            com.alipay.apmobilesecuritysdk.c.a.a(t);
            return null;
        }
    }

    /**
     * Each found record is pushed into ClientInfoHolder even when its id is blank, so the holder
     * is filled as a side effect. The result is "" when no source has an id or any step throws.
     */
    public static String b(Context context) {
        try {
            String primaryId = ClientInfoHolder.getPrimaryId();
            if (!StringUtils.isBlank(primaryId)) {
                return primaryId;
            }
            ExtraRecord record = InfoStore.loadRecordWithFallback(context);
            if (record != null) {
                ClientInfoHolder.setExtendedInfo(record);
                String id = record.first;
                if (StringUtils.isNotBlank(id)) {
                    return id;
                }
            }
            TokenRecord fallback = RecordStore.loadWithFallback(context);
            if (fallback != null) {
                ClientInfoHolder.setInfo(fallback);
                String id = fallback.firstValue;
                if (StringUtils.isNotBlank(id)) {
                    return id;
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    public static void b() {
        try {
            for (String name : new String[]{decode("").intern(), decode("").intern(), decode("").intern(), decode("").intern(), decode("").intern()}) {
                // Only files that exist and are writable are deleted; failures are swallowed.
                File file = new File(Environment.getExternalStorageDirectory(), decode("").intern() + name);
                if (file.exists() && file.canWrite()) {
                    file.delete();
                }
            }
        } catch (Throwable ignored) {
        }
    }

    // Decodes an obfuscated string literal.
    private static String decode(String str) {
        // Each char is XORed with a key chosen by its position mod 4, and every fourth char is
        // bitwise complemented instead. The cast keeps only the low 16 bits of each XOR key.
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (charArray[i] ^ 0x3f1de));
                    break;
                case 1:
                    sb.append((char) (charArray[i] ^ 0x58576ec4));
                    break;
                case 2:
                    sb.append((char) (charArray[i] ^ 0x44a524a0));
                    break;
                default:
                    sb.append((char) ~charArray[i]);
                    break;
            }
        }
        return sb.toString();
    }

    public final int a(Map<String, String> map) {
        boolean needsUpdate;
        int result;
        String secondaryKey = decode("").intern();
        String primaryKey = decode("").intern();
        try {
            // Passes the two map ids and the current id to c.a.a before any cache is touched.
            com.alipay.apmobilesecuritysdk.c.a.a(mContext, StringUtils.getOrDefault(map, primaryKey, ""), StringUtils.getOrDefault(map, secondaryKey, ""), a(mContext));
            String tokenKey = StringUtils.getOrDefault(map, decode("").intern(), "");
            // The cleanup and the two lookups fill ClientInfoHolder before init() and the update
            // test read it.
            b();
            b(mContext);
            a(mContext, tokenKey);
            ClientInfoHolder.init();
            if (!a() && !com.alipay.apmobilesecuritysdk.common.RushTimeUtil.isRushTime(mContext)) {
                e.a();
                // Outside the window, an update is needed when the id derived from the map differs
                // from the cached secondary id, or when a non-blank map id differs from its cached
                // counterpart. It is also needed when the token is not fresh, or when the token or
                // the id is blank.
                needsUpdate = !StringUtils.equalsNullSafe(e.b(mContext, map), ClientInfoHolder.getSecondaryId()) || (StringUtils.isNotBlank(StringUtils.getOrDefault(map, primaryKey, "")) && !StringUtils.equalsNullSafe(StringUtils.getOrDefault(map, primaryKey, ""), ClientInfoHolder.getQuaternaryId())) || ((StringUtils.isNotBlank(StringUtils.getOrDefault(map, secondaryKey, "")) && !StringUtils.equalsNullSafe(StringUtils.getOrDefault(map, secondaryKey, ""), ClientInfoHolder.getQuinaryId())) || !ClientInfoHolder.isFresh(mContext, tokenKey) || StringUtils.isBlank(a(mContext, tokenKey)) || StringUtils.isBlank(b(mContext)));
            } else {
                needsUpdate = StringUtils.isBlank(a(mContext, tokenKey)) || StringUtils.isBlank(b(mContext));
            }
            Context appContext = mContext;
            DeviceInfo2.getInstance();
            // The boot timestamp is stored on every call, whether or not an update follows.
            PrefStore.putCounter(appContext, String.valueOf(DeviceInfo2.getDeviceBootTimeStamp()));
            if (needsUpdate) {
                new com.alipay.apmobilesecuritysdk.c.b();
                UmidSdkWrapper.startUmidTaskSync(mContext, com.alipay.apmobilesecuritysdk.b.a.a().b());
                ReportResponse response = b(map);
                // A null response is mapped to 2 so that it falls into the default branch with the
                // fixed message.
                int responseStatus = response != null ? response.getStatus() : 2;
                switch (responseStatus) {
                    case 1:
                        // The response is non-null here because status 1 can only come from a
                        // response.
                        PrefStore.putFlag(mContext, response.isLevelEmpty());
                        PrefStore.putAuxValue(mContext, response.getExtra());
                        PrefStore.putMarker(mContext, response.tradeNo);
                        PrefStore.putValue(mContext, response.token);
                        PrefStore.putExtraValue(mContext, response.cert);
                        PrefStore.putNote(mContext, response.detail);
                        ClientInfoHolder.setSecondaryId(e.b(mContext, map));
                        ClientInfoHolder.putCache(tokenKey, response.nonce);
                        ClientInfoHolder.setPrimaryId(response.sign);
                        ClientInfoHolder.setQuaternaryId(response.scene);
                        String primaryValue = StringUtils.getOrDefault(map, primaryKey, "");
                        // Both branches end in setQuinaryId(primaryValue), so the quinary id
                        // becomes the map's primary value when it is non-blank, and otherwise the
                        // scene just stored as quaternary id. For example, a blank map value gives
                        // quinary = scene.
                        if (StringUtils.isNotBlank(primaryValue) && !StringUtils.equalsNullSafe(primaryValue, ClientInfoHolder.getQuaternaryId())) {
                            ClientInfoHolder.setQuinaryId(primaryValue);
                        } else {
                            primaryValue = ClientInfoHolder.getQuaternaryId();
                        }
                        ClientInfoHolder.setQuinaryId(primaryValue);
                        String secondaryValue = StringUtils.getOrDefault(map, secondaryKey, "");
                        // In the same way, the tertiary id becomes the map's secondary value when
                        // it is non-blank, and otherwise the quinary id set just above.
                        if (StringUtils.isNotBlank(secondaryValue) && !StringUtils.equalsNullSafe(secondaryValue, ClientInfoHolder.getQuinaryId())) {
                            ClientInfoHolder.setTertiaryId(secondaryValue);
                        } else {
                            secondaryValue = ClientInfoHolder.getQuinaryId();
                        }
                        ClientInfoHolder.setTertiaryId(secondaryValue);
                        // The holder is re-initialised before its snapshot is persisted to
                        // InfoStore, and the three ids are mirrored into RecordStore.
                        ClientInfoHolder.init();
                        ExtraRecord snapshot = ClientInfoHolder.snapshot();
                        InfoStore.saveRecord(mContext, snapshot);
                        InfoStore.init();
                        RecordStore.save(mContext, new TokenRecord(ClientInfoHolder.getPrimaryId(), ClientInfoHolder.getSecondaryId(), ClientInfoHolder.getTertiaryId()));
                        RecordStore.reset();
                        String cached = ClientInfoHolder.getCached(tokenKey);
                        PrefsStore.putValue(mContext, tokenKey, cached);
                        PrefsStore.init();
                        // Records when the token under tokenKey was last written.
                        PrefStore.putLong(mContext, tokenKey, System.currentTimeMillis());
                        result = 0;
                        break;
                    case 3:
                        // Status 3 returns 1 and leaves all stored values untouched.
                        result = 1;
                        break;
                    default:
                        com.alipay.apmobilesecuritysdk.c.a.a(response != null
                                ? decode("").intern() + response.message
                                : decode("").intern());
                        // A failed request still returns 0 when an older token is stored; it
                        // returns 4 only when none exists.
                        result = StringUtils.isBlank(a(mContext, tokenKey)) ? 4 : 0;
                        break;
                }
            } else {
                result = 0;
            }
            // The code is stored before the upload step, so an exception there still returns this
            // result.
            c = result;
            ReportApi createLogger = ReporterFactory.createLogger(mContext, b.c());
            NetworkInfo networkInfo = null;
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(decode("").intern());
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            // Only on an active Wi-Fi connection
            if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && PrefStore.hasFlag(mContext)) {
                // The upload also requires the PrefStore flag, which step 1 sets from
                // response.isLevelEmpty(). It runs asynchronously on a path under the app files
                // directory.
                new LogFileManager(mContext.getFilesDir().getAbsolutePath() + decode("").intern(), createLogger).startAsync();
            }
        } catch (Exception ex) {
            com.alipay.apmobilesecuritysdk.c.a.a(ex);
        }
        return c;
    }
}
