/*
 * Builds and stores analytics report envelopes. buildDeviceInfo assembles a header of app, device,
 * locale and network properties. The fixed part is built once and cached as a string; counters,
 * channel, app key and imprint values are added on every call, and the result is wrapped under one
 * key. buildReport merges caller app info into that header and copies event fields on top. It then
 * derives a storage label, attaches the serialized id-tracking cache, checks two size limits,
 * wraps the bytes in a plain or encrypted Envelope and saves it to a file. Failures come back as
 * JSON carrying a numeric status code, not as exceptions.
 */
package com.umeng.commonsdk.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.umeng.commonsdk.framework.UMEnvelopeBuild;
import com.umeng.commonsdk.framework.UMFrUtils;
import com.umeng.commonsdk.internal.crash.UMCrashManager;
import com.umeng.commonsdk.proguard.ExtensionLoader;
import com.umeng.commonsdk.proguard.s;
import com.umeng.commonsdk.statistics.common.DataHelper;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.commonsdk.statistics.common.ULog;
import com.umeng.commonsdk.statistics.idtracking.Envelope;
import com.umeng.commonsdk.statistics.idtracking.IdTrackingManager;
import com.umeng.commonsdk.statistics.idtracking.ImprintHandler;
import com.umeng.commonsdk.statistics.internal.PreferenceWrapper;
import com.umeng.commonsdk.utils.UMUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static fields are shared by every instance and every call. The instance field sequenceNumber
 * is written only by mergeInto during buildReport.
 */
public class ReportBuilder {

    // 无内容
    public static final String EMPTY            = "";

    // 用于存储第一次收集到的不会变的参数信息
    public static String        cachedHeader     = null;

    /**
     * Written only during a fresh header build, and only when a non-empty MCC/MNC is read.
     * Otherwise it keeps its earlier value.
     */
    public static String        mccMnc           = EMPTY;

    // 是否加密发送
    public static boolean       useEncrypt       = false;

    // 加tag
    public static String       extraTag = null;

    public ReportBuilder() {
    }

    /***
     * 功能描述: 计算出可用空间长度。可用空间是 总空间减去header中无关的包长度；
     * @return 可用的buffer空间
     */
    public static long getRemainingEnvelopeLength(Context context) {
        // Starts from the raw entity limit minus the fixed extra length, then subtracts the
        // serialized header size. For example, if the first difference were 10000 and the header
        // came to 1200 bytes, 8800 would be returned.
        long remaining = DataHelper.ENVELOPE_ENTITY_RAW_LENGTH_MAX - DataHelper.ENVELOPE_EXTRA_LENGTH;
        // As a side effect this can build and cache the header. When it returns null, nothing is
        // subtracted and the full difference is returned.
        JSONObject header = ReportBuilder.buildDeviceInfo(context);
        String tag = unscramble("").intern();
        // minus header length
        if (header != null && header.toString() != null && header.toString().getBytes() != null) {
            // getBytes() uses the platform default charset, UTF-8 on Android, so non-ASCII
            // characters count by their encoded bytes, not by chars.
            long len = header.toString().getBytes().length;
            // The log lines here run only with ULog.DEBUG set and do not change the returned
            // value.
            if (ULog.DEBUG) {
                Log.i(tag, unscramble("").intern() + len);
            }
            remaining -= len;
        }
        if (ULog.DEBUG) {
            Log.i(tag, unscramble("").intern() + remaining);
        }
        return remaining;
    }

    /**
     * Writes code under a fixed key and returns the same object it was given, now changed, or a
     * new one when json is null. Failures from put are swallowed, so the result is never null.
     */
    private JSONObject putStatusCode(int code, JSONObject json) {
        String key = unscramble("").intern();
        if (json != null) {
            try {
                json.put(key, code);
            } catch (Exception e) {
            }
        } else {
            json = new JSONObject();
            try {
                json.put(key, code);
            } catch (Exception e) {
            }
        }
        return json;
    }

    /**
     * 功能描述: 构建一条信封数据并存储
     */
    public JSONObject buildReport(Context context, JSONObject appInfo,
            JSONObject eventInfo) {

        // key
        String keySequeue = unscramble("").intern();
        String keyUuid = unscramble("").intern();
        // Names the nested object inside the merged report. Label values, the version name and the
        // id-tracking blob are all read from it or written to it.
        String keyJson = unscramble("").intern();

        boolean isDebug = ULog.DEBUG;
        String tag = unscramble("").intern();
        // Size logging runs only when both inputs are non-null, so a null input cannot break the
        // debug path.
        if (isDebug && appInfo != null && eventInfo != null) {
            Log.i(tag, unscramble("").intern() + appInfo.toString().getBytes().length);
            Log.i(tag, unscramble("").intern() + eventInfo.toString().getBytes().length);
        }

        // appInfo may be null, but a missing context or eventInfo stops at once with code 110 and
        // no header is built.
        if (context == null || eventInfo == null)
            return putStatusCode(110, null);

        Throwable ex;
        try {
            // 取出本地收集的device信息
            JSONObject mergedJson = ReportBuilder.buildDeviceInfo(context);
            // 合并
            if (mergedJson != null && appInfo != null) {
                // appInfo keys go into a nested object of the header, not the top level. This step
                // can also update sequenceNumber.
                mergedJson = mergeInto(mergedJson, appInfo);
            }
            if (mergedJson != null && eventInfo != null) {
                // Event fields are copied to the top level and overwrite header keys of the same
                // name. Keys whose opt() value is null are skipped.
                Iterator<String> appInfoIt = eventInfo.keys();
                while (appInfoIt.hasNext()) {
                    String key = appInfoIt.next();
                    if (key != null && key instanceof String) {
                        if ((key != null) && (eventInfo.opt(key) != null)) {
                            try {
                                mergedJson.put(key, eventInfo.opt(key));
                            } catch (Exception ce) {
                            }
                        }
                    }
                }
            }
            // If the header could not be built, mergedJson is null and label stays null. Such a
            // report later fails in saveEnvelope with 101.
            String label = null;
            if (mergedJson != null) {
                // The label is a series of key, assign, value, separator segments. Each segment is
                // added only when both its key and its value are non-empty.
                StringBuilder stringBuilder = new StringBuilder();
                int appKeyCount = mergedJson.length();
                String separator = unscramble("").intern();
                // An empty merged object adds no segments, so it ends in the empty-label return
                // with code 101.
                if (appKeyCount > 0) {
                    String assign = unscramble("").intern();
                    // Presence is tested on the top-level object, but the value is read from the
                    // nested keyJson object.
                    if (mergedJson.has(unscramble("").intern())) {
                        String key = unscramble("").intern();
                        String val = mergedJson.optJSONObject(keyJson)
                                .optString(unscramble("").intern());
                        if (!TextUtils.isEmpty(key)
                                && !TextUtils.isEmpty(val)) {
                            stringBuilder.append(key).append(assign)
                                    .append(val).append(separator);
                        }
                    }
                    if (mergedJson.has(unscramble("").intern())) {
                        String key = unscramble("").intern();
                        String val = mergedJson.optJSONObject(keyJson)
                                .optString(unscramble("").intern());
                        if (!TextUtils.isEmpty(key)
                                && !TextUtils.isEmpty(val)) {
                            stringBuilder.append(key).append(assign)
                                    .append(val).append(separator);
                        }
                    }

                    // The segment name depends on what else is present. If key2 is at the top
                    // level, key3 is used. Otherwise the choice depends on whether the nested
                    // object holds a certain field. The value is always nested key1.
                    boolean hasUuid = mergedJson.has(keyUuid);
                    String key1 = unscramble("").intern();
                    String key2 = unscramble("").intern();
                    String key3 = unscramble("").intern();
                    if (hasUuid) {
                        String key;
                        if (mergedJson.has(key2)) {
                            key = key3;
                        } else {
                            if (mergedJson.optJSONObject(keyJson)
                                    .has(unscramble("").intern())) {
                                key = unscramble("").intern();
                            } else {
                                key = unscramble("").intern();
                            }
                        }
                        String val = mergedJson.optJSONObject(keyJson)
                                .optString(key1);
                        if (!TextUtils.isEmpty(key)
                                && !TextUtils.isEmpty(val)) {
                            stringBuilder.append(key).append(assign)
                                    .append(val).append(separator);
                        }
                    }

                    // When keyUuid is also present, the block above may already have added a key3
                    // segment. The contains() check prevents a duplicate, though it matches key3
                    // anywhere in the label text. Without keyUuid, a different segment name is
                    // used.
                    if (mergedJson.has(key2)) {
                        String val = mergedJson.optJSONObject(keyJson).optString(
                                key1);
                        if (mergedJson.has(keyUuid)) {
                            if (!stringBuilder.toString().contains(key3)) {
                                if (!TextUtils.isEmpty(key3)
                                        && !TextUtils.isEmpty(val)) {
                                    stringBuilder.append(key3)
                                            .append(assign)
                                            .append(val).append(separator);
                                }
                            }
                        } else {
                            String key = unscramble("").intern();
                            if (!TextUtils.isEmpty(key)
                                    && !TextUtils.isEmpty(val)) {
                                stringBuilder.append(key)
                                        .append(assign).append(val)
                                        .append(separator);
                            }
                        }
                    }

                    // Last optional segment, added under the same rule as the first two.
                    if (mergedJson.has(unscramble("").intern())) {
                        String key = unscramble("").intern();
                        String val = mergedJson.optJSONObject(keyJson)
                                .optString(unscramble("").intern());
                        if (!TextUtils.isEmpty(key)
                                && !TextUtils.isEmpty(val)) {
                            stringBuilder.append(key).append(assign)
                                    .append(val).append(separator);
                        }
                    }
                }

                label = stringBuilder.toString();
                // An empty label means there is nowhere to store the envelope. The merged data is
                // returned with code 101 so the caller still has it.
                if (TextUtils.isEmpty(label)) {
                    return putStatusCode(101, mergedJson);
                }

                // Two characters are cut from the end only when the label ends with the separator.
                // Separators between segments stay in place.
                if (label.endsWith(separator)) {
                    label = label.substring(0, label.length() - 2);
                }
            }
            // The single-pass do/while is left only by a return or a thrown exception. The code
            // after it runs only from the catch.
            do {
                if (mergedJson != null) {
                    try {
                        // flushIfDue runs before getCache, so the serialized cache reflects any
                        // flush that was due.
                        IdTrackingManager idTrackingManager = IdTrackingManager
                                .getInstance(context);
                        if (idTrackingManager != null) {
                            idTrackingManager.flushIfDue();
                            com.umeng.commonsdk.statistics.proto.c cache = idTrackingManager
                                    .getCache();
                            s protoSerializer = new s();
                            byte[] bytes = protoSerializer.a(cache);
                            // Base64.DEFAULT adds line breaks, and those are kept in the stored
                            // value.
                            String base64 = Base64.encodeToString(bytes, Base64.DEFAULT);
                            if (!TextUtils.isEmpty(base64)) {
                                // getJSONObject throws when keyJson is missing. That exception,
                                // like any failure in this block, is swallowed, and the report
                                // goes on without the id-tracking field.
                                JSONObject tempJson = mergedJson
                                        .getJSONObject(keyJson);
                                tempJson.put(unscramble("").intern(), base64);
                                mergedJson.put(keyJson, tempJson);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // The size of the whole merged JSON is checked against the raw entity limit before
                // any envelope is made.
                if (mergedJson != null && DataHelper.largeThanMaxSize(
                        mergedJson.toString().getBytes().length,
                        DataHelper.ENVELOPE_ENTITY_RAW_LENGTH_MAX)) {
                    SharedPreferences defaultSP = PreferenceWrapper
                            .getDefault(context);
                    if (defaultSP != null) {
                        // Counts oversized reports in the default preferences. With no stored
                        // value, 1 is read and 2 is written. commit() writes synchronously before
                        // the 113 return.
                        int m = defaultSP.getInt(keySequeue, 1);
                        defaultSP.edit().putInt(keySequeue, m + 1).commit();
                    }
                    return putStatusCode(113, mergedJson);
                }
                Envelope env;
                if (mergedJson != null) {
                    // A null envelope from createEnvelope ends the report with code 111.
                    env = createEnvelope(context, mergedJson.toString()
                            .getBytes());
                    if (env == null) {
                        return putStatusCode(111, mergedJson);
                    }
                } else {
                    // Reached only when mergedJson is null. Passing a null envelope makes
                    // saveEnvelope return 101, so the caller gets a new object carrying code 101.
                    env = null;
                }
                // This second limit applies to the serialized envelope, the bytes that are written
                // to the file.
                if ((env != null)
                        && DataHelper.largeThanMaxSize(
                                env.toBinary().length,
                                DataHelper.ENVELOPE_LENGTH_MAX)) {
                    return putStatusCode(114, mergedJson);
                }

                // The version name comes from the nested object when the report exists.
                // saveEnvelope falls back to DeviceConfig when it is empty.
                int saveCode = saveEnvelope(
                        context,
                        env,
                        label,
                        mergedJson != null ? mergedJson.optJSONObject(keyJson)
                                .optString(unscramble("").intern()) : null);

                // A non-zero code from the save is returned on the merged data. Zero means the
                // file was written.
                if (saveCode != 0) {
                    return putStatusCode(saveCode, mergedJson);
                }
                if (ULog.DEBUG) {
                    // mergedJson is non-null here, because a null one already returned 101 from
                    // saveEnvelope.
                    Log.i(tag, unscramble("").intern() + mergedJson.toString().getBytes().length);
                }
                // On success the merged report is returned without any status key.
                return mergedJson;
            } while (false);
        } catch (Throwable tx) {
            // Catches Throwable, so Errors as well as exceptions lead to the fallback below.
            ex = tx;
        }
        // The fallback rebuilds a report from the raw inputs without the device header. appInfo
        // goes under keyJson and event fields go at the top level. The result always carries code
        // 110.
        UMCrashManager.reportCrash(context, ex);
        JSONObject jsonObject = null;
        try {
            if (appInfo != null) {
                jsonObject = new JSONObject();
                try {
                    jsonObject.put(keyJson, appInfo);
                } catch (JSONException e) {
                }
            }
            if (eventInfo != null) {
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }
                if (eventInfo != null) {
                    Iterator<String> appInfoIt = eventInfo.keys();
                    while (appInfoIt.hasNext()) {
                        String key = appInfoIt.next();
                        if (key != null && key instanceof String) {
                            if ((key != null)
                                    && (eventInfo.opt(key) != null)) {
                                try {
                                    jsonObject.put(key, eventInfo.opt(key));
                                } catch (Exception ce) {
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception jex) {
            UMCrashManager.reportCrash(context, jex);
        }
        return putStatusCode(110, jsonObject);

    }

    /**
     * Works in two phases. If cachedHeader is empty, fixed app and device values are gathered and
     * cached as a string; otherwise the cached string is parsed. Preference counters, channel, app
     * key, token and imprint-based values are then added on every call. The header is returned
     * wrapped under one key in a new object. The method returns null when the header is missing or
     * empty, or when anything escapes to the outer catch, which reports the crash first.
     */
    @SuppressWarnings("deprecation")
    public static JSONObject buildDeviceInfo(Context context) {

        // 无
        String none = unscramble("").intern();
        // 未知
        String unknow = unscramble("").intern();
        // 签名
        String keySign = unscramble("").intern();
        // The same string serves as the preferences key and as the header field name.
        String keyCs = unscramble("").intern();

        JSONObject header = null;
        Throwable ex;
        try {
            // If defaultSP is null, the reads in the single-pass block throw. The inner try
            // catches that, and the three counters are simply left out.
            SharedPreferences defaultSP = PreferenceWrapper
                    .getDefault(context);
            // A null or empty cache means a fresh build.
            if (TextUtils.isEmpty(cachedHeader)) {
                header = new JSONObject();
                header.put(unscramble("").intern(),
                        DeviceConfig.getAppMD5Signature(context));
                header.put(unscramble("").intern(),
                        DeviceConfig.getAppSHA1Key(context));
                header.put(unscramble("").intern(),
                        DeviceConfig.getAppHashKey(context));
                header.put(unscramble("").intern(),
                        DeviceConfig.getAppVersionName(context));
                // A non-numeric version code throws here. The outer catch then returns null
                // without setting cachedHeader, so the next call tries again.
                header.put(unscramble("").intern(), Integer
                        .parseInt(DeviceConfig.getAppVersionCode(context)));
                header.put(unscramble("").intern(),
                        DeviceConfig.getDeviceIdUmengMD5(context));
                header.put(unscramble("").intern(), DeviceConfig.getCPU());

                // Besides the header field, a non-empty value is kept in the static mccMnc.
                String mcc_mnc = DeviceConfig.getMCCMNC(context);
                if (!TextUtils.isEmpty(mcc_mnc)) {
                    String key = unscramble("").intern();
                    header.put(key, mcc_mnc);
                    mccMnc = mcc_mnc;
                } else {
                    String key = unscramble("").intern();
                    header.put(key, EMPTY);
                }
                // sub os name and version
                String sub_os_name = DeviceConfig.getSubOSName(context);
                // Optional fields are added only when non-empty, so the header's key set can
                // differ between devices.
                if (!TextUtils.isEmpty(sub_os_name)) {
                    header.put(unscramble("").intern(), sub_os_name);
                }
                String sub_os_version = DeviceConfig.getSubOSVersion(context);
                if (!TextUtils.isEmpty(sub_os_version)) {
                    header.put(unscramble("").intern(), sub_os_version);
                }

                // device type
                String deviceType = DeviceConfig.getDeviceType(context);
                if (!TextUtils.isEmpty(deviceType)) {
                    header.put(unscramble("").intern(), deviceType);
                }
                header.put(unscramble("").intern(),
                        DeviceConfig.getPackageName(context));
                // unknow is written as a placeholder value here and for the second field below.
                header.put(unscramble("").intern(), unknow);
                header.put(unscramble("").intern(),
                        DeviceConfig.getDeviceId(context));
                header.put(unscramble("").intern(), Build.MODEL);
                header.put(unscramble("").intern(), Build.BOARD);
                header.put(unscramble("").intern(), Build.BRAND);
                header.put(unscramble("").intern(), Build.TIME);
                header.put(unscramble("").intern(), Build.MANUFACTURER);
                header.put(unscramble("").intern(), Build.ID);
                header.put(unscramble("").intern(), Build.DEVICE);
                header.put(unscramble("").intern(), unknow);
                header.put(unscramble("").intern(), Build.VERSION.RELEASE);
                // The two entries are joined in reverse order, index 1 before index 0, with a
                // fixed string between them.
                int resolution[] = DeviceConfig.getResolutionArray(context);
                if (resolution != null) {
                    String key = unscramble("").intern();
                    String vals = resolution[1] + unscramble("").intern()
                            + resolution[0];
                    header.put(key, vals);
                }
                header.put(unscramble("").intern(),
                        DeviceConfig.getMac(context));
                header.put(unscramble("").intern(),
                        DeviceConfig.getTimeZone(context));
                // The first two locale entries are stored as two separate fields.
                String[] lan_cty = DeviceConfig.getLocaleInfo(context);
                header.put(unscramble("").intern(), lan_cty[0]);
                header.put(unscramble("").intern(), lan_cty[1]);
                header.put(unscramble("").intern(),
                        DeviceConfig.getNetworkOperatorName(context));
                header.put(unscramble("").intern(),
                        DeviceConfig.getAppName(context));
                // The first network entry is mapped onto a fixed value. A match with key1 gives
                // one constant and a match with none is copied as none; anything else gives
                // another constant.
                String network[] = DeviceConfig.getNetworkAccessMode(context);
                String key1 = unscramble("").intern();
                String key = unscramble("").intern();
                if (key1.equals(network[0])) {
                    header.put(key, unscramble("").intern());
                } else if (none.equals(network[0])) {
                    header.put(key, none);
                } else {
                    header.put(key, unscramble("").intern());
                }
                // The second network entry is added unless it equals EMPTY.
                if (!EMPTY.equals(network[1])) {
                    header.put(unscramble("").intern(), network[1]);
                }
                header.put(unscramble("").intern(), unscramble("").intern());
                header.put(unscramble("").intern(), SdkVersion.SDK_TYPE);
                // 增加extra字段
                if (!TextUtils.isEmpty(ReportBuilder.extraTag)) {
                    header.put(unscramble("").intern(), ReportBuilder.extraTag);
                }
                // 只是将新获取到的物理信息进行保存
                cachedHeader = header.toString();
            } else {
                // If parsing the cached string fails, header stays null and the method returns
                // null.
                header = null;
                try {
                    header = new JSONObject(cachedHeader);
                } catch (Exception eex) {
                }
            }

            if (header == null)
                return null;

            // Single pass, used only to group the per-call fields that are never cached.
            do {
                try {
                    // Counters are read from the default preferences with a default of 0. All
                    // three are lost together if any read fails.
                    header.put(
                            unscramble("").intern(),
                            defaultSP.getInt(
                                    unscramble("").intern(), 0));
                    header.put(keyCs, defaultSP.getInt(keyCs, 0));
                    header.put(unscramble("").intern(),
                            defaultSP.getInt(
                                    unscramble("").intern(), 0));
                } catch (Exception e) {
                }
                // Channel and app key are read on every call, so a change shows up in the next
                // report.
                header.put(unscramble("").intern(), UMUtils.getChannel(context));
                header.put(unscramble("").intern(), UMUtils.getAppkey(context));

                // 推送
                try {
                    // The token is optional and added only when non-empty. A failure is reported
                    // but does not stop the header.
                    String dt = UMUtils.getDeviceToken(context);
                    if (!TextUtils.isEmpty(dt)) {
                        header.put(unscramble("").intern(), dt);
                    }
                } catch (Exception e) {
                    UMCrashManager.reportCrash(context, e);
                }

                try {
                    // Skipped when SDK_TYPE is 1. Otherwise a class is loaded by name and a static
                    // Context method is invoked on it; the receiver argument is ignored for static
                    // methods. Any failure, including a non-String result, is swallowed, and the
                    // field is added only for a non-empty string.
                    if (SdkVersion.SDK_TYPE != 1) {
                        String className = unscramble("")
                                .intern();
                        String sA = null;
                        Class<?> classType = null;
                        try {
                            classType = Class.forName(className);
                            if (classType != null) {
                                sA = (String) classType.getMethod(
                                        unscramble("").intern(),
                                        Context.class).invoke(classType, context);
                            }
                        } catch (ClassNotFoundException cnfe) {
                        } catch (Throwable t) {
                        }
                        if (!TextUtils.isEmpty(sA)) {
                            header.put(unscramble("").intern(), sA);
                        }
                    }
                } catch (Exception e) {
                    UMCrashManager.reportCrash(context, e);
                }

                try {
                    // Copies an imprint property into the header under the same key, only when it
                    // is present and non-empty.
                    String mark = UMEnvelopeBuild
                            .imprintProperty(context, keySign, null);
                    if (!TextUtils.isEmpty(mark)) {
                        header.put(keySign, mark);
                    }
                } catch (Exception ie) {
                    UMCrashManager.reportCrash(context, ie);
                }

                try {
                    // getExtensionValue is called twice: once for the null test and once for the
                    // value.
                    if (SdkVersion.SDK_TYPE != 1
                            && ExtensionLoader.getExtensionValue(context) != null) {
                        header.put(unscramble("").intern(),
                                ExtensionLoader
                                        .getExtensionValue(context));
                    }
                } catch (Exception eex) {
                }

                try {
                    // 是否使用aid和 是否使用旧的aid
                    header.put(unscramble("").intern(), a.a);
                    header.put(unscramble("").intern(), a.b);
                } catch (Exception eex) {
                }

                // Unlike the steps above, this call has no try of its own. A failure here reaches
                // the outer catch, and the method returns null. The bytes are added Base64-encoded
                // only when non-empty.
                byte[] idStatusMC = ImprintHandler.getImprintService(context)
                        .a();
                if (idStatusMC != null && idStatusMC.length > 0) {
                    try {
                        String key = unscramble("").intern();
                        String sv = Base64.encodeToString(idStatusMC, Base64.DEFAULT);
                        header.put(key, sv);
                    } catch (JSONException e) {
                        UMCrashManager.reportCrash(context, e);
                    }
                }
            } while (false);

            // The header is wrapped in a new object each call, so callers may change the result
            // without touching cachedHeader.
            if (header != null && header.length() > 0) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(unscramble("").intern(), header);
                return jsonObject;
            }
            return null;

        } catch (Throwable tex) {
            ex = tex;
        }

        UMCrashManager.reportCrash(context, ex);
        return null;
    }

    /**
     * Copies every non-null newOverride value into the object that src holds under a fixed key.
     * The copy happens only when that nested value exists and is a JSONObject; otherwise src is
     * returned unchanged. src is changed in place and returned, not copied.
     */
    private JSONObject mergeInto(JSONObject src, JSONObject newOverride) {
        if (src != null && newOverride != null) {
            String key = unscramble("").intern();
            if (src.opt(key) != null
                    && src.opt(key) instanceof JSONObject) {
                JSONObject mergedInfo = (JSONObject) src.opt(key);
                // 可能新数据更新旧数据
                Iterator<String> appInfoIt = newOverride.keys();
                while (appInfoIt.hasNext()) {
                    String key1 = appInfoIt.next();
                    if (key1 != null && key1 instanceof String) {
                        if ((key1 != null) && (newOverride.opt(key1) != null)) {
                            try {
                                mergedInfo.put(key1, newOverride.opt(key1));
                                // Only an Integer value updates sequenceNumber, so a Long or
                                // String under that key is stored in the JSON but does not change
                                // the field.
                                if (key1.equals(unscramble("").intern())
                                        && newOverride.opt(key1) instanceof Integer) {
                                    int sn = (Integer) newOverride.opt(key1);
                                    sequenceNumber = sn;
                                }
                            } catch (Exception ce) {
                            }
                        }
                    }
                }
            }
        }
        return src;
    }

    /**
     * The imprint property overrides the local setting. With "1" the envelope is encrypted
     * whatever useEncrypt holds, and with "0" it is plain. With no value or an unparsable one such
     * as "abc", the number stays -1 and useEncrypt decides; a parse failure is also reported as a
     * crash.
     */
    private Envelope createEnvelope(Context context, byte[] eventInfo) {
        Envelope envelope = null;
        String key = unscramble("").intern();
        String imprintVal = UMEnvelopeBuild.imprintProperty(context, key,
                null);
        int idTrackingPolicy = -1;
        try {
            if (!TextUtils.isEmpty(imprintVal)) {
                idTrackingPolicy = Integer.valueOf(imprintVal);
            }
        } catch (NumberFormatException e) {
            UMCrashManager.reportCrash(context, e);
        }

        if (idTrackingPolicy == 0) {
            // 本来就是plain
            envelope = Envelope.genEnvelope(context,
                    UMUtils.getAppkey(context), eventInfo);
        } else if (idTrackingPolicy == 1) {
            // 强制加密
            envelope = Envelope.genEncryptEnvelope(context,
                    UMUtils.getAppkey(context), eventInfo);
        } else {
            if (useEncrypt) {
                envelope = Envelope.genEncryptEnvelope(context,
                        UMUtils.getAppkey(context), eventInfo);
            } else {
                // 默认还是plain
                envelope = Envelope.genEnvelope(context,
                        UMUtils.getAppkey(context), eventInfo);
            }
        }
        return envelope;
    }

    /**
     * 存储信封
     * @return 返回存储状态码
     */
    private int saveEnvelope(Context context, Envelope envelope,
            String eventStoreLabel, String versionName) {
        // A missing context or envelope, or an empty label, returns 101 without writing anything.
        if (context == null || envelope == null
                || TextUtils.isEmpty(eventStoreLabel))
            return 101;
        if (TextUtils.isEmpty(versionName)) {
            versionName = DeviceConfig.getAppVersionName(context);
        }
        String sp = unscramble("").intern();
        String ss = unscramble("").intern();
        long tsst = System.currentTimeMillis();
        String op = unscramble("").intern();
        // The file name joins the label, version name and current time in milliseconds with fixed
        // strings. Reports with the same label and version therefore get different names in
        // different milliseconds. The code returned by UMFrUtils is passed back, and buildReport
        // treats 0 as success.
        int code = UMFrUtils.saveEnvelopeFile(context, eventStoreLabel + sp
                + versionName + ss + tsst + op, envelope.toBinary());
        return code;
    }

    /**
     * Static, so it affects every instance. It applies only when the imprint policy is neither 0
     * nor 1.
     */
    public static void setUseEncrypt(boolean allowed) {
        useEncrypt = allowed;
    }

    /**
     * XORs each character with one of three constants, chosen by its index mod 4; every fourth
     * character is bitwise complemented instead. The char cast keeps only the low 16 bits of each
     * result, and the output has the same length as the input.
     */
    private static String unscramble(String s) {
        StringBuilder sb = new StringBuilder();
        char[] ic = s.toCharArray();
        for (int i = 0; i < ic.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (ic[i] ^ 0x2e56c));
                    continue;
                case 1:
                    sb.append((char) (ic[i] ^ 0x56cd5c0a));
                    continue;
                case 2:
                    sb.append((char) (ic[i] ^ 0xe2b42b49));
                    continue;
                default:
                    sb.append((char) (~ic[i]));
                    continue;
            }
        }
        return sb.toString();
    }

    /**
     * Starts at 0 and is set by mergeInto. It keeps its last value across buildReport calls on the
     * same instance.
     */
    public int sequenceNumber = 0;

}
