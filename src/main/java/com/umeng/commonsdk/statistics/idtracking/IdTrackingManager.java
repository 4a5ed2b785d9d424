/*
 * Keeps one process-wide set of identifier trackers, persists their states and change records to a
 * file in the app's files directory, and remembers retired tracker names in preferences.
 * getInstance builds the singleton, registers trackers, some only under conditions, and then calls
 * reload, which reads the file, hands it to each tracker and drops those failing c(). flushIfDue
 * runs at most once per interval; when any tracker reports a change, it rebuilds cache, saves
 * retired names and writes the file. Instance methods lock on this, and file access also takes the
 * static lock, after this on the shown paths.
 */
package com.umeng.commonsdk.statistics.idtracking;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.commonsdk.statistics.AnalyticsConstants;
import com.umeng.commonsdk.statistics.SdkVersion;
import com.umeng.commonsdk.statistics.common.HelperUtils;
import com.umeng.commonsdk.statistics.common.MLog;
import com.umeng.commonsdk.statistics.internal.PreferenceWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IdTrackingManager {

    public static IdTrackingManager instance;
    /**
     * Static, so file access is serialized across instances; readCache and writeCache both hold
     * it.
     */
    public static Object lock = new Object();

    public final String FILE_NAME = decode("").intern();

    public Set<a> trackers;
    public File file;

    /**
     * 如非手动干预，默认一天周期性的检查。
     */
    public static final long DEFAULT_INTERVAL = (1000 * 60 * 60 * 24);
    /**
     * Minimum milliseconds between checks in flushIfDue; it starts at DEFAULT_INTERVAL, which is
     * 86,400,000.
     */
    public long interval;

    public com.umeng.commonsdk.statistics.proto.c cache;

    /**
     * Starts at 0, so with the default interval the first flushIfDue call runs the check.
     */
    public long lastCheck;

    public IdStore store;

    public IdTrackingManager(Context context) {
        trackers = new HashSet<a>();
        this.cache = null;

        this.file = new File(context.getFilesDir(), FILE_NAME);
        this.interval = DEFAULT_INTERVAL;

        this.store = new IdStore(context);
        // Retired names must be loaded before getInstance registers trackers, since register
        // filters on them.
        this.store.load();
    }

    /**
     * 记录不再追踪的标识名，并保存在偏好设置中。
     */
    public static class IdStore {
        public Context context;

        public Set<String> seen;

        public IdStore(Context context) {
            this.seen = new HashSet<String>();
            this.context = context;
        }

        public synchronized boolean isNew(String name) {
            return !this.seen.contains(name);
        }

        public synchronized void markSeen(String name) {
            this.seen.add(name);
        }

        public void forget(String name) {
            this.seen.remove(name);
        }

        public synchronized void save() {
            // An empty set writes nothing, so a preference saved earlier keeps its old value.
            if (seen.isEmpty()) {
                return;
            }

            StringBuilder sb = new StringBuilder();

            for(String item : seen) {
                sb.append(item);
                sb.append(',');
            }
            // Drops the trailing comma: names x and y give "x,y," and then "x,y". The set is
            // non-empty here, so there is always a comma to drop.
            sb.deleteCharAt(sb.length() - 1);

            PreferenceWrapper.getDefault(context)
                    .edit()
                    .putString(decode("").intern(), sb.toString())
                    .commit();
        }

        public synchronized void load() {
            String str = PreferenceWrapper.getDefault(context).getString(decode("").intern(), null);
            if (TextUtils.isEmpty(str)) {
                return;
            }

            // split takes a regular expression; any empty pieces it returns are skipped below.
            String[] oldId = str.split(decode("").intern());
            if (oldId != null) {
                for (String id : oldId) {
                    if (!TextUtils.isEmpty(id)) {
                        this.seen.add(id);
                    }
                }
            }

        }

        // 解码混淆的字符串
        private static String decode(String s) {
            StringBuilder builder = new StringBuilder();
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (cs[i] ^ 0x515fe));
                        break;
                    case 1:
                        builder.append((char) (cs[i] ^ 0x59edcadf));
                        break;
                    case 2:
                        builder.append((char) (cs[i] ^ 0xe1adb51d));
                        break;
                    default:
                        builder.append((char) ~cs[i]);
                        break;
                }
            }
            return builder.toString();
        }
    }

    public static synchronized IdTrackingManager getInstance(Context context) {
        if (instance == null) {
            // Only the first call's context is used; later calls return the existing instance and
            // ignore theirs.
            instance = new IdTrackingManager(context);

            instance.register(new ImeiTracker(context));
            instance.register(new AndroidIdTracker(context));
            instance.register(new r(context));
            instance.register(new DeviceIdMd5Tracker(context));
            instance.register(new IdfaTracker(context));
            instance.register(new MacTracker(context));

            instance.register(new j());

            instance.register(new s(context));
            // 仅在有值时注册
            q optionalTracker = new q(context);
            // f() is called once here only to decide whether to register; the value is not kept.
            if (!TextUtils.isEmpty(optionalTracker.f())) {
                instance.register(optionalTracker);
            }
            i checkedTracker = new i(context);
            // ImprintTracker is registered only in this same branch, and i() runs after both
            // registrations.
            if(checkedTracker.g()) {
                instance.register(checkedTracker);
                instance.register(new ImprintTracker(context));
                checkedTracker.i();
            }
            if (SdkVersion.SDK_TYPE != 1) {
                instance.register(new p(context));
                instance.register(new m(context));
                instance.register(new o(context));
                instance.register(new n(context));
                instance.register(new l(context));
                instance.register(new k(context));
            }
            // Runs after all registration, so the cached file reaches every registered tracker.
            instance.reload();
        }
        return instance;
    }

    private boolean register(a item) {
        // Names already in the IdStore are skipped; otherwise add returns false only if the set
        // already holds an equal item.
        if (this.store.isNew(item.b())) {
            return this.trackers.add(item);
        }

        if (AnalyticsConstants.UM_DEBUG) {
            MLog.w(decode("").intern() + item.b());
        }

        return false;
    }

    /**
     * 更改默认检查间隔。
     */
    public void setInterval(long delay) {
        this.interval = delay;
    }

    /**
     * 如果时候了，就检查状态。
     */
    public synchronized void flushIfDue() {
        long now = System.currentTimeMillis();

        // With the default interval, a lastCheck of 1,000 and a now of 50,000 return here;
        // lastCheck moves only when the check runs.
        if (now - lastCheck < interval) {
            return;
        }

        boolean doFlush = false;

        for (a item : trackers) {
            // c() is asked again after a(); an item that passed before but fails now is recorded
            // in the store, so register skips its name on the next start.
            if (item.c() && item.a()) {
                doFlush = true;

                // 存储内部变量。
                if (!item.c()) {
                    this.store.markSeen(item.b());
                }
            }
        }

        // The cache must be rebuilt before save writes it, and both writes happen only when some
        // item reported true.
        if (doFlush) {
            rebuildCache();
            this.store.save();
            save();
        }

        // Set even when nothing changed, so the next check waits a full interval.
        lastCheck = now;
    }

    public synchronized com.umeng.commonsdk.statistics.proto.c getCache() {
        return cache;
    }

    private void rebuildCache() {
        synchronized (this) {
            com.umeng.commonsdk.statistics.proto.c newCache = new com.umeng.commonsdk.statistics.proto.c();

            Map<String, com.umeng.commonsdk.statistics.proto.b> states = new HashMap<String, com.umeng.commonsdk.statistics.proto.b>();
            List<com.umeng.commonsdk.statistics.proto.a> history = new ArrayList<com.umeng.commonsdk.statistics.proto.a>();

            // Items failing c() contribute neither state nor records; an item with a null d() is
            // simply left out of the map.
            for (a et : this.trackers) {
                if (!et.c()) {
                    continue;
                }

                if (et.d() != null) {
                    states.put(et.b(), et.d());
                }
                if (et.e() != null && !et.e().isEmpty()) {
                    history.addAll(et.e());
                }
            }

            newCache.a(history);
            newCache.a(states);

            // The lock on this is reentrant, so this nested block, the outer one and a caller's
            // own lock do not block each other.
            synchronized (this) {
                this.cache = newCache;
            }
        }
    }

    public String getTag() {
        return null;
    }

    /**
     * 清空已经存儲过的历史记录。
     */
    public synchronized void clearEmptyLists() {
        boolean dirty = false;
        for (a et : this.trackers) {
            if (et.c()) {
                if (et.e() != null && !et.e().isEmpty()) {
                    // 清空内在的放入缓存列表
                    et.a((List<com.umeng.commonsdk.statistics.proto.a>) null);
                    dirty = true;
                }
            }
        }

        if (dirty) {
            // cache is dereferenced here, so reload or a flush must have set it whenever any
            // tracker has records.
            this.cache.b(false);
            save();
        }
    }

    /**
     * 从本地文件读取缓存，并合并到各追踪项中。
     */
    public void reload() {
        synchronized (this) {
            com.umeng.commonsdk.statistics.proto.c peek = readCache();
            // A missing or unreadable file leaves cache and trackers as they were.
            if (peek == null) {
                return;
            }

            // Removal waits for a second loop, because removing from the HashSet while iterating
            // it would throw ConcurrentModificationException.
            List<a> toRemoved = new ArrayList<a>(this.trackers.size());

            synchronized (this) {
                this.cache = peek;

                for (a et : this.trackers) {
                    et.a(this.cache);
                    if (!et.c()) {
                        toRemoved.add(et);
                    }
                }

                // 移除变化过于频繁的追踪项
                for (a key : toRemoved) {
                    trackers.remove(key);
                }
            }

            // 重建缓存
            rebuildCache();
        }
    }

    /**
     * 本地存储。
     */
    public synchronized void save() {
        if (cache != null) {
            writeCache(cache);
        }
    }

    private com.umeng.commonsdk.statistics.proto.c readCache() {
        FileInputStream fis = null;

        synchronized (lock) {
            // No file yet gives null, the same result as a read or decode failure.
            if (!this.file.exists()) {
                return null;
            }

            try {
                fis = new FileInputStream(file);
                byte[] b = HelperUtils.readStreamToByteArray(fis);

                com.umeng.commonsdk.statistics.proto.c peek = new com.umeng.commonsdk.statistics.proto.c();

                com.umeng.commonsdk.proguard.m decoder = new com.umeng.commonsdk.proguard.m();
                // Fills peek in place from the raw bytes; any exception is printed and null is
                // returned, while finally still closes the stream.
                decoder.a(peek, b);

                return peek;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                HelperUtils.safeClose(fis);
            }

            return null;
        }
    }

    private void writeCache(com.umeng.commonsdk.statistics.proto.c peek) {
        synchronized (lock) {
            if (peek == null) {
                return;
            }

            try {
                byte[] b = null;
                synchronized (this) {
                    // Serialized while holding this, so this manager's synchronized methods cannot
                    // replace cache during it; save already holds this, keeping the order this,
                    // then lock.
                    b = new com.umeng.commonsdk.proguard.s().a(peek);
                }
                // A null result skips the write and leaves the old file in place.
                if (b != null)
                    HelperUtils.writeFile(this.file, b);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 解码混淆的字符串
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (cs[i] ^ 0x3e746));
                    break;
                case 1:
                    builder.append((char) (cs[i] ^ 0x58561cc9));
                    break;
                case 2:
                    builder.append((char) (cs[i] ^ 0x430021f8));
                    break;
                default:
                    builder.append((char) ~cs[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
