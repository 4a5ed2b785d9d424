/*
 * Builds analytics events as JSON objects and hands each one to UMWorkDispatch.sendEvent with
 * CoreProtocol as the handler. recordEvent takes a single label, recordMapEvent takes a checked
 * map, and recordLightEvent takes a loosely filtered map. Each of them adds a timestamp, a type
 * code (2049 or 2050), a session id, an optional nested object parsed from jsonStr, and the
 * process name. State is shared through the static appContext, stored from the first non-null
 * context passed to getInstance, and through imprintCache, a JSON map from ids to booleans kept in
 * default preferences. The first two paths use that map to flag the first event per id. Errors are
 * swallowed, so a failing event is dropped without a report to the caller.
 */
package com.umeng.analytics.pro;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.CoreProtocol;
import com.umeng.commonsdk.debug.UMLog;
import com.umeng.commonsdk.framework.UMEnvelopeBuild;
import com.umeng.commonsdk.framework.UMWorkDispatch;
import com.umeng.commonsdk.service.UMGlobalContext;
import com.umeng.commonsdk.statistics.common.HelperUtils;
import com.umeng.commonsdk.statistics.common.MLog;
import com.umeng.commonsdk.statistics.common.ULog;
import com.umeng.commonsdk.statistics.internal.PreferenceWrapper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {
    /**
     * These limits are byte counts of the trimmed string. The validators below compare against the
     * literals 128, 256 and 1024, not these fields, so editing a field alone changes no check;
     * only MAX_ARRAY_SIZE is read (by recordMapEvent).
     */
    public final int MAX_KEY_LENGTH = 128;
    public final int MAX_VALUE_LENGTH = 256;
    public final int MAX_TEXT_LENGTH = 1024;
    public final int MAX_ARRAY_SIZE = 10;
    public static final String EMPTY_STRING = "";
    public static final String EMPTY_TEXT = "";
    /**
     * Set once, by the first getInstance call that passes a non-null context, and never replaced
     * afterwards; every dispatch, preference write and session lookup uses it.
     */
    public static Context appContext = null;
    /**
     * Maps an id to a boolean that turns true once an event with that id has been flagged. It
     * stays null until a stored copy is loaded or refreshImprintCache finds a non-empty imprint
     * value.
     */
    public JSONObject imprintCache = null;

    // Lazily creates the single instance.
    private static class SingletonHolder {
        /**
         * The holder class is first touched inside getInstance after appContext is assigned, so
         * the constructor's preference load sees that context.
         */
        public static final EventTracker INSTANCE = new EventTracker();

        public SingletonHolder() {
        }

        public static EventTracker getInstance() {
            return INSTANCE;
        }

        /**
         * Maps each character by its position modulo 4: the first three positions are XORed with a
         * constant each, and the fourth is bitwise complemented.
         */
        private static String decodeXor(String input) {
            StringBuilder output = new StringBuilder();
            char[] array = input.toCharArray();

            for (int i = 0; i < array.length; i++) {
                switch (i % 4) {
                    case 0:
                        output.append((char) (array[i] ^ 0x47ef3));
                        break;
                    case 1:
                        output.append((char) (array[i] ^ 0x588dff48));
                        break;
                    case 2:
                        output.append((char) (array[i] ^ 0xed76e8e5));
                        break;
                    default:
                        output.append((char) (~array[i]));
                }
            }

            return output.toString();
        }
    }

    /**
     * Only the first non-null context is kept. If the very first call passes null, the singleton
     * is built while appContext is null and its preference load fails silently.
     */
    public static EventTracker getInstance(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }

        return SingletonHolder.getInstance();
    }

    /*
     *通用类型的事件
     */
    public void recordEvent(String eventName, String label, long dura, int flag, String jsonStr) {
        // Checks that the name is 1 to 128 trimmed bytes and that the label is null or at most 256
        // bytes, then builds and sends one event with the 2049 type code and command 4097.
        boolean validName;
        // A Throwable during name validation leaves before the log tag is prepared, so nothing is
        // logged to UMLog.
        try {
            validName = isValidKeyLength(eventName);
        } catch (Throwable e) {
            return;
        }
        String logTag = decodeXor("").intern();
        try {
            if (!validName || !isValidValueLength(label)) {
                UMLog.aq(h.l, 0, logTag);
                return;
            }
            // A name found in b.aD is refused with an error log, and nothing is dispatched.
            if (Arrays.asList(b.aD).contains(eventName)) {
                MLog.e(decodeXor("").intern() + eventName + decodeXor("").intern());
                UMLog.aq(h.m, 0, logTag);
                return;
            }
            long ts = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            json.put(decodeXor("").intern(), eventName);
            json.put(decodeXor("").intern(), ts);
            // Only a positive duration is recorded; 0 or a negative value leaves the field out
            // entirely.
            if (dura > 0) {
                json.put(decodeXor("").intern(), dura);
            }

            json.put(decodeXor("").intern(), 2049);
            // The event name itself also becomes a key, holding the label (or an empty string for
            // a null label). For example, name "buy" with label "red" adds "buy":"red".
            json.put(eventName, label == null ? "" : label);
            String sessionID;
            // The session id comes from u.a().d(...) in the main process. In other processes it
            // comes from u.a().a(...), which is handed this event's timestamp.
            if (UMGlobalContext.getInstance().isMainProcess(appContext)) {
                sessionID = u.a().d(UMGlobalContext.getAppContext(appContext));
            } else {
                sessionID = u.a().a(UMGlobalContext.getAppContext(appContext), ts);
            }

            // An empty or null session id is replaced by a fixed fallback string, so the field is
            // always present.
            json.put(decodeXor("").intern(), TextUtils.isEmpty(sessionID) ? decodeXor("").intern() : sessionID);
            // The extra JSON is attached only when it parses and has at least one field. Malformed
            // text is dropped, and the event is still sent without it.
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    JSONObject jo = new JSONObject(jsonStr);
                    if (jo.length() > 0) {
                        json.put(decodeXor("").intern(), jo);
                    }
                } catch (JSONException ignored) {
                    ;
                }
            }

            json.put(decodeXor("").intern(), 0);
            json.put(decodeXor("").intern(), UMGlobalContext.getInstance().getProcessName(appContext));
            // Refreshing first makes the check below use the current imprint id list rather than a
            // stale one.
            this.refreshImprintCache();
            // Only an id present with value false gets the extra field. The id is then set true
            // and persisted, so later events with the same name carry no flag. A non-Boolean
            // stored value throws at the cast, and the outer catch drops the event.
            if (this.imprintCache != null && this.imprintCache.has(eventName) && !(Boolean) this.imprintCache.get(eventName)) {
                json.put(decodeXor("").intern(), 1);
                this.imprintCache.put(eventName, true);
                this.saveImprintCache(appContext);
            }

            // Any exception before this point skips dispatch, so either the whole event is queued
            // or none of it is.
            UMWorkDispatch.sendEvent(appContext, 4097, CoreProtocol.getInstance(appContext), json);
        } catch (Throwable e) {
            ;
        }
    }

    /**
     * 通用事件 Map value
     */
    public void recordMapEvent(String eventId, Map<String, Object> map, long du, String jsonStr) {
        // Kept in a local so the non-main-process session lookup can read back the exact timestamp
        // written into the event.
        String timestampKey = decodeXor("").intern();
        boolean validName;
        try {
            validName = isValidKeyLength(eventId);
        } catch (Throwable e) {
            return;
        }
        String logTag = decodeXor("").intern();
        try {
            if (!validName) {
                UMLog.aq(h.f, 0, logTag);
                return;
            }

            // Rejects a null or empty map, an invalid key, a null value, or an overlong string
            // value; each case is logged inside validateEventMap.
            if (!this.validateEventMap(map)) {
                return;
            }

            // More than ten entries rejects the whole event; for example, 11 entries logs an error
            // and sends nothing, while exactly 10 passes.
            if (map.size() > this.MAX_ARRAY_SIZE) {
                MLog.e(decodeXor("").intern() + map.size() + decodeXor("").intern());
                return;
            }

            Iterator<Map.Entry<String, Object>> it;
            // A reserved id only logs; the else branch is skipped and the method ends without
            // dispatching.
            if (Arrays.asList(b.aD).contains(eventId)) {
                MLog.e(decodeXor("").intern() + eventId + decodeXor("").intern());
                UMLog.aq(h.b, 0, logTag);
            } else {
                JSONObject eventData = new JSONObject();
                eventData.put(decodeXor("").intern(), eventId);
                eventData.put(timestampKey, System.currentTimeMillis());
                if (du > 0) {
                    eventData.put(decodeXor("").intern(), du);
                }

                eventData.put(decodeXor("").intern(), 2049);
                ULog.i(decodeXor("").intern() + eventData.toString());
                it = map.entrySet().iterator();

                // Every entry must pass, or the whole event is abandoned. A map key equal to a
                // field already written replaces that field, because JSONObject.put overwrites.
                while (it.hasNext()) {
                    Map.Entry<String, Object> entry = it.next();
                    if (Arrays.asList(b.aD).contains(entry.getKey())) {
                        UMLog.aq(h.e, 0, logTag);
                        return;
                    }

                    Object value = entry.getValue();
                    // Scalars of these six types are stored unchanged. Anything else must be an
                    // array, so a Boolean or a nested Map aborts the event here.
                    if (!(value instanceof String) && !(value instanceof Integer) && !(value instanceof Long) && !(value instanceof Short) && !(value instanceof Float) && !(value instanceof Double)) {
                        if (!value.getClass().isArray()) {
                            MLog.e(decodeXor("").intern());
                            return;
                        }

                        if (value instanceof int[]) {
                            int[] tmp = (int[]) value;
                            // Arrays with up to 10 elements are accepted; 11 elements abort the
                            // event. The same cap is repeated for every array type below.
                            if (tmp.length > 10) {
                                MLog.e(decodeXor("").intern());
                                return;
                            }

                            JSONArray ja = new JSONArray();
                            for (int i = 0; i < tmp.length; ++i) {
                                ja.put(tmp[i]);
                            }

                            eventData.put(entry.getKey(), ja);
                        } else if (value instanceof double[]) {
                            double[] tmp = (double[]) value;
                            if (tmp.length > 10) {
                                MLog.e(decodeXor("").intern());
                                return;
                            }

                            JSONArray ja = new JSONArray();

                            for (int i = 0; i < tmp.length; ++i) {
                                ja.put(tmp[i]);
                            }

                            eventData.put(entry.getKey(), ja);
                        } else if (value instanceof long[]) {
                            long[] tmp = (long[]) value;
                            if (tmp.length > 10) {
                                MLog.e(decodeXor("").intern());
                                return;
                            }

                            JSONArray ja = new JSONArray();

                            for (int i = 0; i < tmp.length; ++i) {
                                ja.put(tmp[i]);
                            }

                            eventData.put(entry.getKey(), ja);
                        } else if (value instanceof float[]) {
                            float[] tmp = (float[]) value;
                            if (tmp.length > 10) {
                                MLog.e(decodeXor("").intern());
                                return;
                            }

                            JSONArray ja = new JSONArray();

                            for (int i = 0; i < tmp.length; ++i) {
                                ja.put(tmp[i]);
                            }

                            eventData.put(entry.getKey(), ja);
                        } else if (value instanceof short[]) {
                            short[] tmp = (short[]) value;
                            if (tmp.length > 10) {
                                MLog.e(decodeXor("").intern());
                                return;
                            }

                            JSONArray ja = new JSONArray();

                            for (int i = 0; i < tmp.length; ++i) {
                                ja.put(tmp[i]);
                            }

                            eventData.put(entry.getKey(), ja);
                        } else if (value instanceof String[]) {
                            String[] tmp = (String[]) value;
                            if (tmp.length > 10) {
                                MLog.e(decodeXor("").intern());
                                return;
                            }

                            JSONArray ja = new JSONArray();

                            for (int i = 0; i < tmp.length; ++i) {
                                // A null element aborts the event with a log. An element over 256
                                // bytes also aborts, with the log written by isValidValueLength.
                                if (tmp[i] == null) {
                                    MLog.e(decodeXor("").intern());
                                    return;
                                }

                                if (!this.isValidValueLength(tmp[i])) {
                                    return;
                                }

                                ja.put(tmp[i]);
                            }

                            eventData.put(entry.getKey(), ja);
                        } else {
                            MLog.e(decodeXor("").intern());
                            return;
                        }
                    } else {
                        eventData.put(entry.getKey(), value);
                    }
                }

                String sessionID;
                if (UMGlobalContext.getInstance().isMainProcess(appContext)) {
                    sessionID = u.a().d(UMGlobalContext.getAppContext(appContext));
                } else {
                    // Reads back the timestamp stored at the start, so the session lookup and the
                    // event share one time value.
                    sessionID = u.a().a(UMGlobalContext.getAppContext(appContext), eventData.getLong(timestampKey));
                }

                eventData.put(decodeXor("").intern(), TextUtils.isEmpty(sessionID) ? decodeXor("").intern() : sessionID);
                if (!TextUtils.isEmpty(jsonStr)) {
                    try {
                        JSONObject jo = new JSONObject(jsonStr);
                        if (jo.length() > 0) {
                            eventData.put(decodeXor("").intern(), jo);
                        }
                    } catch (JSONException ignored) {
                        ;
                    }
                }

                eventData.put(decodeXor("").intern(), 0);
                eventData.put(decodeXor("").intern(), UMGlobalContext.getInstance().getProcessName(appContext));
                this.refreshImprintCache();
                // Same once-per-id flag as in recordEvent: only a false entry triggers it, and it
                // is flipped to true and saved.
                if (this.imprintCache != null && this.imprintCache.has(eventId) && !(Boolean) this.imprintCache.get(eventId)) {
                    eventData.put(decodeXor("").intern(), 1);
                    this.imprintCache.put(eventId, true);
                    this.saveImprintCache(appContext);
                }

                ULog.i(decodeXor("").intern() + eventData.toString());
                UMWorkDispatch.sendEvent(appContext, 4097, CoreProtocol.getInstance(appContext), eventData);
            }
        } catch (Throwable e) {
            ;
        }
    }

    /**
     * Validates only the name, then copies at most the first ten map entries in iteration order,
     * keeping only String, Integer and Long values. Four reserved keys are skipped. The event
     * carries type 2050 and goes out as command 4098. The session id always comes from
     * u.a().d(...) whatever the process, and no imprint flag is applied. A null map throws, and
     * the catch drops the event.
     */
    public void recordLightEvent(final String eventName, final Map<String, Object> map, final String jsonStr) {
        String markerKey = decodeXor("").intern();
        String timestampKey = decodeXor("").intern();
        String nameKey = decodeXor("").intern();

        try {
            if (isValidKeyLength(eventName)) {
                JSONObject eventBody = new JSONObject();
                eventBody.put(nameKey, eventName);
                eventBody.put(timestampKey, System.currentTimeMillis());
                eventBody.put(markerKey, 0);
                eventBody.put(decodeXor("").intern(), 2050);
                ULog.i(decodeXor("").intern() + eventBody.toString());
                Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();

                // The counter advances for skipped entries too. With 12 entries, only the first 10
                // are looked at, even if some of those are discarded.
                for (int i = 0; i < 10 && it.hasNext(); i++) {
                    Map.Entry<String, Object> entry = it.next();
                    // Skipping these keys stops caller entries from overwriting the name,
                    // timestamp, marker or other fixed fields already placed in the body.
                    if (!decodeXor("").intern().equals(entry.getKey()) && !markerKey.equals(entry.getKey()) && !nameKey.equals(entry.getKey()) && !timestampKey.equals(entry.getKey())) {
                        Object val = entry.getValue();
                        if (val instanceof String || val instanceof Integer || val instanceof Long) {
                            eventBody.put(entry.getKey(), val);
                        }
                    }
                }

                String sessionID = u.a().d(UMGlobalContext.getAppContext(appContext));
                eventBody.put(decodeXor("").intern(), TextUtils.isEmpty(sessionID) ? decodeXor("").intern() : sessionID);
                if (!TextUtils.isEmpty(jsonStr)) {
                    try {
                        JSONObject jo = new JSONObject(jsonStr);
                        if (jo.length() > 0) {
                            eventBody.put(decodeXor("").intern(), jo);
                        }
                    } catch (JSONException ignored) {
                        ;
                    }
                }

                eventBody.put(decodeXor("").intern(), 0);
                eventBody.put(decodeXor("").intern(), UMGlobalContext.getInstance().getProcessName(appContext));
                ULog.i(decodeXor("").intern() + eventBody.toString());
                UMWorkDispatch.sendEvent(appContext, 4098, CoreProtocol.getInstance(appContext), eventBody);
            }
        } catch (Throwable e) {
            ;
        }
    }

    /**
     * Loads the stored JSON from default preferences, then refreshes it against the imprint. A
     * missing value leaves the cache null. A parse error jumps to the catch, so the refresh is
     * skipped as well.
     */
    private void loadImprintCache(Context context) {
        try {
            String imprintStr = PreferenceWrapper.getDefault(context).getString(decodeXor("").intern(), null);
            if (!TextUtils.isEmpty(imprintStr)) {
                this.imprintCache = new JSONObject(imprintStr);
            }

            this.refreshImprintCache();
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Does nothing when the imprint property is empty. Otherwise it rebuilds the cache from the
     * first ten listed ids (each cut to 128 characters), keeps the prior flag of any id still
     * listed, starts new ids at false, and drops ids no longer listed. For example, cache {a:true,
     * b:false} with listed ids a and c becomes {a:true, c:false}.
     */
    private void refreshImprintCache() {
        String versionKey = decodeXor("").intern();
        String version = "";

        try {
            version = UMEnvelopeBuild.imprintProperty(appContext, versionKey, "");
            if (!TextUtils.isEmpty(version)) {
                String[] item = version.split(decodeXor("").intern());
                JSONObject param = new JSONObject();
                int i;
                if (this.imprintCache != null) {
                    for (i = 0; i < item.length; ++i) {
                        String p = HelperUtils.subStr(item[i], 128);
                        if (this.imprintCache.has(p)) {
                            param.put(p, this.imprintCache.get(p));
                        }
                    }
                }

                // The cache is replaced wholesale, so entries added by updateImprintKeys that are
                // not in the imprint list disappear on the next non-empty refresh.
                this.imprintCache = new JSONObject();
                int l;
                // Caps the rebuild at ten ids; with 15 listed ids, only the first 10 are kept.
                if (item.length >= 10) {
                    for (l = 0; l < 10; ++l) {
                        this.restoreImprintEntry(item[l], param);
                    }
                } else {
                    for (l = 0; l < item.length; ++l) {
                        this.restoreImprintEntry(item[l], param);
                    }
                }

                this.saveImprintCache(appContext);
            }

        } catch (Exception e) {
            ;
        }
    }

    /**
     * Restores the previous flag when param holds the id, and uses false otherwise. A non-Boolean
     * stored value throws at the cast, which ends the refresh before the cache is saved.
     */
    private void restoreImprintEntry(String item, JSONObject param) throws JSONException {
        item = HelperUtils.subStr(item, 128);
        if (param.has(item)) {
            this.putImprintEntry(item, (Boolean) param.get(item));
        } else {
            this.putImprintEntry(item, false);
        }

    }

    /**
     * Four reserved ids are never stored, and an existing id is never overwritten, so the first
     * value written for an id wins. A null cache throws, and the exception is swallowed.
     */
    private void putImprintEntry(String id, boolean pay) {
        try {
            if (!decodeXor("").intern().equals(id) && !decodeXor("").intern().equals(id) && !decodeXor("").intern().equals(id) && !decodeXor("").intern().equals(id) && !this.imprintCache.has(id)) {
                this.imprintCache.put(id, pay);
            }
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Writes with the static appContext and ignores the context argument. commit() writes
     * synchronously, and a null cache is not written.
     */
    private void saveImprintCache(Context context) {
        try {
            if (this.imprintCache != null) {
                PreferenceWrapper.getDefault(appContext).edit().putString(decodeXor("").intern(), this.imprintCache.toString()).commit();
            }
        } catch (Throwable e) {
            ;
        }

    }

    /**
     * Adds ids with flag false after a refresh, keeping the cache at no more than five entries. A
     * null cache is created and filled with non-empty keys until it holds five. A cache already at
     * five only logs. Otherwise keys are added until the limit is reached. For example, three
     * entries plus a list of two gives five entries, then a save. Ids already present do not count
     * twice, because putImprintEntry ignores existing ids.
     */
    public void updateImprintKeys(List<String> imprintKeysList) {
        try {
            if (imprintKeysList != null && imprintKeysList.size() > 0) {
                this.refreshImprintCache();
                int size;
                if (this.imprintCache == null) {
                    this.imprintCache = new JSONObject();
                    size = imprintKeysList.size();

                    for (int i = 0; i < size; ++i) {
                        if (this.imprintCache == null) {
                            this.imprintCache = new JSONObject();
                        } else if (this.imprintCache.length() >= 5) {
                            break;
                        }

                        String key = imprintKeysList.get(i);
                        if (!TextUtils.isEmpty(key)) {
                            this.putImprintEntry(HelperUtils.subStr(key, 128), false);
                        }
                    }

                    this.saveImprintCache(appContext);
                } else if (this.imprintCache.length() >= 5) {
                    MLog.d(decodeXor("").intern());
                } else {
                    for (int i = 0; i < imprintKeysList.size(); ++i) {
                        if (this.imprintCache.length() >= 5) {
                            MLog.d(decodeXor("").intern());
                            return;
                        }

                        this.putImprintEntry(HelperUtils.subStr(imprintKeysList.get(i), 128), false);
                    }

                    this.saveImprintCache(appContext);
                }
            } else {
                // A null or empty list only logs, and the cache is left untouched.
                UMLog.aq(h.aj, 0, decodeXor("").intern());
            }

        } catch (Exception e) {
            ;
        }
    }

    /**
     * Converts a map to JSON: keys are cut to 128 characters and strings to 256. Int, double,
     * long, float and short arrays of any length become arrays. A list keeps only its scalar
     * elements and is left out if none remain. Null keys or values are skipped. Other types are
     * logged and skipped.
     */
    private JSONObject convertMapToJson(Map<String, Object> map) {
        JSONObject result = new JSONObject();
        try {
            Iterator<Map.Entry<String, Object>> it = map.entrySet().iterator();

            while (it.hasNext()) {
                try {
                    Map.Entry<String, Object> entry = it.next();
                    String key = entry.getKey();
                    if (key != null) {
                        key = HelperUtils.subStr(key, 128);
                        Object value = entry.getValue();
                        if (value != null) {
                            int i;
                            JSONArray ja;
                            // Array types not matched below, such as String[], fall through every
                            // branch and are dropped without a log.
                            if (value.getClass().isArray()) {
                                if (value instanceof int[]) {
                                    int[] tmp = (int[]) value;
                                    ja = new JSONArray();

                                    for (i = 0; i < tmp.length; ++i) {
                                        ja.put(tmp[i]);
                                    }

                                    result.put(key, ja);
                                } else if (value instanceof double[]) {
                                    double[] tmp = (double[]) value;
                                    ja = new JSONArray();

                                    for (i = 0; i < tmp.length; ++i) {
                                        ja.put(tmp[i]);
                                    }

                                    result.put(key, ja);
                                } else if (value instanceof long[]) {
                                    long[] tmp = (long[]) value;
                                    ja = new JSONArray();

                                    for (i = 0; i < tmp.length; ++i) {
                                        ja.put(tmp[i]);
                                    }

                                    result.put(key, ja);
                                } else if (value instanceof float[]) {
                                    float[] tmp = (float[]) value;
                                    ja = new JSONArray();

                                    for (i = 0; i < tmp.length; ++i) {
                                        ja.put(tmp[i]);
                                    }

                                    result.put(key, ja);
                                } else if (value instanceof short[]) {
                                    short[] tmp = (short[]) value;
                                    ja = new JSONArray();

                                    for (i = 0; i < tmp.length; ++i) {
                                        ja.put(tmp[i]);
                                    }

                                    result.put(key, ja);
                                }
                            } else if (value instanceof List) {
                                List<?> list = (List<?>) value;
                                JSONArray jsonArray = new JSONArray();

                                for (i = 0; i < list.size(); ++i) {
                                    Object o = list.get(i);
                                    if (o instanceof String || o instanceof Long || o instanceof Integer || o instanceof Float || o instanceof Double || o instanceof Short) {
                                        jsonArray.put(list.get(i));
                                    }
                                }

                                if (jsonArray.length() > 0) {
                                    result.put(key, jsonArray);
                                }
                            } else if (value instanceof String) {
                                value = HelperUtils.subStr(value.toString(), 256);
                                result.put(key, value);
                            } else if (!(value instanceof Long) && !(value instanceof Integer) && !(value instanceof Float) && !(value instanceof Double) && !(value instanceof Short)) {
                                MLog.e(decodeXor("").intern());
                            } else {
                                result.put(key, value);
                            }
                        }
                    }
                } catch (Exception e) {
                    MLog.e(e);
                }
            }
        } catch (Exception e) {
            ;
        }

        return result;
    }

    /**
     * Valid when the trimmed key encodes to 1 to 128 bytes in the default charset. "   " trims to
     * 0 bytes and fails. On Android's UTF-8, 50 three-byte characters make 150 bytes and fail.
     */
    private boolean isValidKeyLength(String key) {
        try {
            if (key != null && key.trim().getBytes().length > 0 && key.trim().getBytes().length <= 128) {
                return true;
            }
        } catch (Exception e) {
            ;
        }

        MLog.e(decodeXor("").intern() + key + decodeXor("").intern());
        return false;
    }

    /**
     * A null value counts as valid. Otherwise the trimmed value must be at most 256 bytes; for
     * example, 300 ASCII characters fail and are logged.
     */
    private boolean isValidValueLength(String value) {
        if (value == null) {
            return true;
        } else {
            try {
                if (value.trim().getBytes().length <= 256) {
                    return true;
                }
            } catch (Exception e) {
                ;
            }

            MLog.e(decodeXor("").intern() + value + decodeXor("").intern());
            return false;
        }
    }

    /**
     * Same as the value check but with a 1024-byte limit, and it writes no log on failure.
     */
    private boolean isValidTextLength(String value) {
        if (value == null) {
            return true;
        } else {
            try {
                if (value.trim().getBytes().length <= 1024) {
                    return true;
                }
            } catch (Exception e) {
                ;
            }

            return false;
        }
    }

    /**
     * Rejects a null or empty map, a key failing the key check, or a null value. String values
     * must be at most 256 bytes, except under one special key, which allows 1024 bytes. Values
     * that are not strings are not checked here.
     */
    private boolean validateEventMap(Map<String, Object> pro) {
        String id = decodeXor("").intern();

        try {
            if (pro != null && !pro.isEmpty()) {
                Iterator<Map.Entry<String, Object>> it = pro.entrySet().iterator();

                while (it.hasNext()) {
                    Map.Entry<String, Object> entry = it.next();
                    if (!this.isValidKeyLength(entry.getKey())) {
                        UMLog.aq(h.h, 0, id);
                        return false;
                    }

                    if (entry.getValue() == null) {
                        UMLog.aq(h.i, 0, id);
                        return false;
                    }

                    if (entry.getValue() instanceof String) {
                        if (decodeXor("").intern().equals(entry.getKey())) {
                            if (!this.isValidTextLength(entry.getValue().toString())) {
                                UMLog.aq(decodeXor("").intern(), 0, id);
                                return false;
                            }
                        } else if (!this.isValidValueLength(entry.getValue().toString())) {
                            UMLog.aq(h.j, 0, id);
                            return false;
                        }
                    }
                }
            } else {
                UMLog.aq(h.g, 0, id);
                return false;
            }
        } catch (Exception e) {
            ;
        }

        return true;
    }

    /**
     * Runs once, when the holder class initialises. The field is always null at that point, so a
     * preference load is always attempted.
     */
    private EventTracker() {
        try {
            if (imprintCache == null) {
                this.loadImprintCache(appContext);
            }
        } catch (Throwable e) {
            ;
        }
    }

    // Decodes an obfuscated string literal.
    private static String decodeXor(String input) {
        // The char cast keeps only the low 16 bits of each XOR result, so the high bits of the
        // wider constants do not change the output.
        StringBuilder output = new StringBuilder();
        char[] array = input.toCharArray();

        for (int i = 0; i < array.length; i++) {
            switch (i % 4) {
                case 0:
                    output.append((char) (array[i] ^ 0x39bc6));
                    break;
                case 1:
                    output.append((char) (array[i] ^ 0x583a53fd));
                    break;
                case 2:
                    output.append((char) (array[i] ^ 0xdc80bd56));
                    break;
                default:
                    output.append((char) (~array[i]));
            }
        }

        return output.toString();
    }
}
