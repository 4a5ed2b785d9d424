/*
 * Times pages between startPage and endPage, using a start-time map keyed by page name. Each
 * finished page becomes a JSON entry in a static cache shared by all instances and guarded by
 * cacheManager. Once the cache holds five or more entries, endPage sends a dispatch event.
 * flushCache later swaps the cache out and hands its contents to g with the current session id. A
 * stack of page names is kept only while debug logging is on, and is used only to choose log
 * messages.
 */
package com.umeng.analytics.pro;

import android.content.Context;
import com.umeng.analytics.pro.g.a;
import android.text.TextUtils;

import com.umeng.analytics.CoreProtocol;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.debug.UMLog;
import com.umeng.commonsdk.framework.UMWorkDispatch;
import com.umeng.commonsdk.service.UMGlobalContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Records page durations between startPage and endPage calls and caches them;
 * once enough entries are cached a dispatch event is sent.
 */
public class PageTimer {
    /**
     * Maps page name to start time in milliseconds; any access that changes it locks on the map
     * itself.
     */
    public final Map<String, Long> startTimes = new HashMap<>();

    /**
     * Filled only when debug logging is on, so it can be empty even while pages are open.
     */
    public Stack<String> mStartPages = new Stack<>();
    /**
     * Static, so entries from every instance land in one cache; read and replace it only while
     * holding cacheManager.
     */
    public static JSONArray pageCache = new JSONArray();
    public static Object cacheManager = new Object();
    public static final int REFRESH_INTERVAL = 5;

    /**
     * A null context returns before the swap, so cached entries stay for a later flush; any
     * exception is swallowed.
     */
    public static void flushCache(Context context) {
        try {
            if (context == null) {
                return;
            }
            JSONObject obj = new JSONObject();
            String sJson = null;
            synchronized (cacheManager) {
                JSONArray mPageData = pageCache;
                // The text is taken and the array replaced in one locked step, so an entry added
                // by endPage goes to either this batch or the next, never both or neither.
                sJson = mPageData.toString();
                pageCache = new JSONArray();
            }
            // An empty cache still serializes to "[]", so the key is put and g is still called.
            if (sJson != null && sJson.length() > 0) {
                JSONArray tj = new JSONArray(sJson);
                obj.put(decodePageString("").intern(), tj);
            }

            if (obj.length() > 0) {
                g.a(context).a(SessionManager.getInstance().currentSessionId(),obj, a.b);
            }
        } catch (Throwable e) {}
    }

    /**
     * Written as the type field of every cached entry.
     */
    public int getType() {
        return 2;
    }

    /*
     * Begins the statistics of the duration of the page
     * @param pageName Need to statistics the name of the page, does not support empty string or null
     */
    public void startPage(String pageName) {
        // Null or empty names are ignored, matching endPage.
        if( TextUtils.isEmpty(pageName) ){ return; }
        if (UMConfigure.isDebugLog()) {
            if(mStartPages.size() != 0) {
                String preName = mStartPages.peek();
                String[] fuc =  {decodePageString("").intern()};
                String[] msgs = {preName};
                UMLog.aq(h.F, 0, decodePageString("").intern(), fuc, msgs, null, null);
            }
        }
        synchronized (startTimes) {
            // Starting a name that is already open overwrites its start time, so only the latest
            // start counts.
            startTimes.put(pageName, System.currentTimeMillis());
            if (UMConfigure.isDebugLog()) {
                mStartPages.push(pageName);
            }
        }
    }

    /*
     * End the current location of the duration statistics page
     * @param pageName Need to statistical page names can't be empty strings or null，Must be paired with startPage
     */
    public void endPage(String pageName) {
        if( TextUtils.isEmpty(pageName) ){ return; }
        // Checked without the lock, so another thread may remove the entry first; the null check
        // below covers that.
        if (startTimes.containsKey(pageName)) {
            Long startTime = 0L;
            synchronized (startTimes) {
                // a page ends once: its start is taken out so a second end finds none
                startTime = startTimes.remove(pageName);
            }
            if (startTime == null) {
                return;
            }
            if (UMConfigure.isDebugLog()) {
                if (mStartPages.size() > 0) {
                    // Pops only when this page is on top; if pages end out of order, the stack
                    // keeps the stale name.
                    if (pageName.equals(mStartPages.peek())) {
                        mStartPages.pop();
                    }
                }
            }
            // For example, a start of 1000 and a current time of 4500 give a duration of 3500 ms.
            long duration = System.currentTimeMillis() - startTime;
            synchronized (cacheManager) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put(decodePageString("").intern(), pageName);
                    obj.put(decodePageString("").intern(), duration);
                    obj.put(decodePageString("").intern(), startTime);
                    obj.put(decodePageString("").intern(), getType());
                    pageCache.put(obj);
                    // The cache is not cleared here, so each further entry while it holds five or
                    // more sends event 4099 again until flushCache empties it.
                    if (pageCache.length() >= REFRESH_INTERVAL) {
                        Context context = UMGlobalContext.getAppContext(null);
                        if (context != null) {
                            UMWorkDispatch.sendEvent(context, 4099, CoreProtocol.getInstance(context), null);
                        }
                    }
                } catch (Throwable e) { }

            }
            if (UMConfigure.isDebugLog() && mStartPages.size() != 0) {
                String[] fuc =  {decodePageString("").intern()};
                String[] msgs = {pageName};
                UMLog.aq(h.E, 0, decodePageString("").intern(), fuc, msgs, null, null);
            }

        } else {
            // Reached when the name has no recorded start; the log is written only if the debug
            // stack is also empty.
            if (UMConfigure.isDebugLog() && mStartPages.size() == 0) {
                String[] fuc =  {decodePageString("").intern()};
                String[] msgs = {pageName};
                UMLog.aq(h.G, 0, decodePageString("").intern(), fuc, msgs, null, null);
            }
        }
    }

    // Ends the page with the most recent start time
    public void endLongestPage() {
        // Despite its name, this holds the largest start timestamp found so far, not a duration.
        long duration = 0;
        String currpage = null;
        synchronized (startTimes) {
            // Picks the entry with the latest start; for A=100 and B=300 it picks B. With a tie,
            // the first entry in HashMap order wins, because the test is a strict >.
            for (Map.Entry entry : startTimes.entrySet()) {
                if ((Long) entry.getValue() > duration) {
                    duration = ((Long) entry.getValue()).longValue();
                    currpage = (String) entry.getKey();
                }
            }
        }

        // An empty map leaves currpage null, and nothing ends.
        if (currpage != null) {
            endPage(currpage);
        }
    }

    //使用延迟解密，保护 String 明文
    private static String decodePageString(String obfuscated_str) {
        // Each char is XORed with a constant or inverted by its index modulo 4; the casts keep
        // only the low 16 bits.
        StringBuilder sb = new StringBuilder();
        char[] chars = obfuscated_str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x5bfc9));
                    break;
                case 1:
                    sb.append((char) (chars[i] ^ 0x5a2795c5));
                    break;
                case 2:
                    sb.append((char) (chars[i] ^ 0x8b06b44));
                    break;
                default:
                    sb.append((char) ~chars[i]);
            }
        }
        return sb.toString();
    }
}
