/*
 * Times how long each activity is shown and buffers the results as JSON records until they are
 * handed on for upload. Activity lifecycle callbacks drive it only when page mode is AUTO. A
 * resume stores a start time under a key built from the package name, a separator and the local
 * class name. A pause turns that start time into a duration record that is appended to the static
 * pageRecords. currentPage, pageRecords and lock are static and shared by every instance, while
 * start times are kept per instance. uploadPageRecords empties the buffer and passes its contents
 * to g.
 */
package com.umeng.analytics.pro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import com.umeng.analytics.pro.g.a;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.debug.UMLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 页面时长统计
 */
public class PageTracker {
    /**
     * Key of the page last started, shared by all instances; endPage closes this page rather than
     * the paused activity's own key.
     */
    public static String currentPage = null;
    /**
     * Finished records waiting for uploadPageRecords; the array is replaced on each upload, so it
     * is only read or swapped while holding lock.
     */
    public static JSONArray pageRecords = new JSONArray();
    public static Object lock = new Object();
    /**
     * Start time in milliseconds for each page key, guarded by synchronizing on the map itself; an
     * entry is removed once its duration is recorded.
     */
    public final Map<String, Long> pageStartTimes = new HashMap<>();
    public Application application = null;
    public boolean registered = false;
    /**
     * When true, the next resume takes the special branch in onActivityResumed; every pause clears
     * it.
     */
    public boolean firstResume = false;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStopped(Activity activity) {
            // Each callback does nothing unless page mode is AUTO; this one only writes a debug
            // log.
            if (AnalyticsConfig.AUTO_ACTIVITY_PAGE_COLLECTION != MobclickAgent.PageMode.AUTO) {
                return;
            }
            try {
                if (UMConfigure.isDebugLog()) {
                    String aname = activity.getClass().getName();
                    if (!aname.equals(com.umeng.analytics.b.a().g())) {
                        String key = decodeText("\u172e").intern();
                        UMLog.aq(h.s, 0, decodeText("\u1732\u42f4").intern(), new String[]{key}, new String[]{aname}, null, null);
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (AnalyticsConfig.AUTO_ACTIVITY_PAGE_COLLECTION != MobclickAgent.PageMode.AUTO) {
                return;
            }
            if (null == activity) {
                return;
            }
            // While firstResume is set, resuming the page already in currentPage starts no new
            // timing, and an empty currentPage is only filled in. In neither case is a start time
            // stored here, so a following pause with no earlier entry records a duration of 0.
            if (firstResume) {
                firstResume = false;
                if (!TextUtils.isEmpty(currentPage)) {
                    if (!currentPage.equals(activity.getPackageName() + decodeText("\u1740").intern() + activity.getLocalClassName())) {
                        recordPageStart(PageTracker.this, activity);
                        com.umeng.analytics.b.a().h();
                    }
                } else {
                    currentPage = activity.getPackageName() + decodeText("\u1740").intern() + activity.getLocalClassName();
                }
            } else {
                // Normal path: every resume restarts timing for this activity and then calls
                // b.a().h().
                recordPageStart(PageTracker.this, activity);
                com.umeng.analytics.b.a().h();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (AnalyticsConfig.AUTO_ACTIVITY_PAGE_COLLECTION != MobclickAgent.PageMode.AUTO) {
                return;
            }
            // Closes the page currentPage names and then calls b.a().i(). Clearing firstResume
            // here means the special resume branch can apply only until the first pause.
            recordPageEnd(PageTracker.this, activity);
            com.umeng.analytics.b.a().i();
            firstResume = false;
            try {
                if (UMConfigure.isDebugLog()) {
                    String aname = activity.getClass().getName();
                    if (!aname.equals(com.umeng.analytics.b.a().f())) {
                        String key = decodeText("\u172e").intern();
                        UMLog.aq(h.r, 0, decodeText("\u1732\u42f4").intern(), new String[]{key}, new String[]{aname}, null, null);
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        // Same position-based decoding as the outer decodeText, with constants of its own.
        private String decodeText(String encodeText) {
            StringBuilder decodeBuilder = new StringBuilder();
            String decodeString = encodeText;
            char[] decodeChar = decodeString.toCharArray();
            for (int i = 0; i < decodeChar.length; i++) {
                switch (i % 4) {
                    case 0:
                        decodeBuilder.append((char) (decodeChar[i] ^ 202606));
                        break;
                    case 1:
                        decodeBuilder.append((char) (decodeChar[i] ^ 1477329544));
                        break;
                    case 2:
                        decodeBuilder.append((char) (decodeChar[i] ^ 3903784830L));
                        break;
                    default:
                        decodeBuilder.append((char) ~decodeChar[i]);
                        break;
                }
            }
            return decodeBuilder.toString();
        }
    };

    public static void recordPageStart(PageTracker pageTracker, Activity activity) {
        pageTracker.startPage(activity);
    }

    public static void recordPageEnd(PageTracker pageTracker, Activity activity) {
        pageTracker.endPage(activity);
    }

    public PageTracker(Context context) {
        synchronized (this) {
            // Only an Activity, through its application, or an Application yields an application;
            // any other context, or null, leaves the tracker unregistered.
            if (application == null && context != null) {
                if (context instanceof Activity) {
                    application = ((Activity) context).getApplication();
                } else if (context instanceof Application) {
                    application = (Application) context;
                }

                if (application != null) {
                    register(context);
                }
            }
        }
    }

    public boolean isRegistered() {
        return registered;
    }

    @SuppressWarnings("NewApi")
    private void register(Context context) {
        if (registered) {
            return;
        }

        // The flag is set even below API 14, where no callbacks are registered, so isRegistered
        // can be true without any callbacks in place.
        registered = true;
        if (application != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    @SuppressWarnings("NewApi")
    public void unregister() {
        registered = false;
        if (application != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            }
            // Dropping the application means this instance cannot register again, since register
            // is reached only from the constructor.
            application = null;
        }
    }

    public void reset() {
        // Closes the current page before unregistering, so a page still open at reset is written
        // to the buffer.
        endPage(null);
        unregister();
    }

    public static void uploadPageRecords(Context context) {
        try {
            if (context == null) {
                return;
            }

            JSONObject result = new JSONObject();
            String logs = null;
            // The buffer is swapped for a new one under lock, so records appended during the
            // upload go into the new buffer.
            synchronized (lock) {
                logs = pageRecords.toString();
                pageRecords = new JSONArray();
            }

            if (logs.length() > 0) {
                // Parsing the saved text gives an independent copy of the records. If this step or
                // the hand-off throws, the records already swapped out are dropped.
                JSONArray logsArray = new JSONArray(logs);
                result.put(decodeText("\u209e\ufa8e\u0e22").intern(), logsArray);
                // The array goes under a decoded key and is passed to g.a(context).a along with
                // q.a().c() and the value a.a from g's nested a type.
                g.a(context).a(q.a().c(), result, a.a);
            }
        } catch (Throwable ignored) {
        }
    }

    private void startPage(Activity activity) {
        // Overwrites currentPage and any earlier start time for the same key, so a second resume
        // without a pause restarts the timer.
        currentPage = activity.getPackageName() + decodeText("\u20ef").intern() + activity.getLocalClassName();
        synchronized (pageStartTimes) {
            pageStartTimes.put(currentPage, System.currentTimeMillis());
        }
    }

    private void endPage(Activity activity) {
        try {
            long pageIntervel = 0;
            long startTime = 0;
            synchronized (pageStartTimes) {
                // With no current page the paused activity's key is used; with a null activity, as
                // from reset, and no current page there is no key to look up.
                if (currentPage == null && activity != null) {
                    currentPage = activity.getPackageName() + decodeText("\u20ef").intern() + activity.getLocalClassName();
                }


                if (!TextUtils.isEmpty(currentPage) && pageStartTimes.containsKey(currentPage)) {
                    startTime = pageStartTimes.get(currentPage).longValue();
                    // Example: a page started at 1000 ms and ended at 4500 ms gives 3500. The
                    // entry is then removed, so ending the same page again gives 0.
                    pageIntervel = System.currentTimeMillis() - startTime;
                    pageStartTimes.remove(currentPage);
                }
            }
            // A record is appended even when no start time was found, holding 0 for both duration
            // and start time; its fourth field is always 0.
            synchronized (lock) {
                try {
                    JSONObject record = new JSONObject();
                    record.put(decodeText("\u20b1\ufab0\u0e27\uff9a\u209e\ufabf\u0e21\uff92\u20a4").intern(), currentPage);
                    record.put(decodeText("\u20a5\ufaa4\u0e32\uff9e\u20b5\ufab8\u0e2f\uff91").intern(), pageIntervel);
                    record.put(decodeText("\u20b1\ufab0\u0e27\uff9a\u209e\ufaa2\u0e34\uff9e\u20b3\ufaa5").intern(), startTime);
                    record.put(decodeText("\u20b5\ufaa8\u0e30\uff9a").intern(), 0);
                    pageRecords.put(record);
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Decodes this class's stored strings with the same position-based scheme as the other
     * decodeText helpers, using constants of its own.
     */
    private static String decodeText(String encodeText) {
        StringBuilder decodeBuilder = new StringBuilder();
        String decodeString = encodeText;
        char[] decodeChar = decodeString.toCharArray();
        for (int i = 0; i < decodeChar.length; i++) {
            switch (i % 4) {
                case 0:
                    decodeBuilder.append((char) (decodeChar[i] ^ 270529));
                    break;
                case 1:
                    decodeBuilder.append((char) (decodeChar[i] ^ 1483733713));
                    break;
                case 2:
                    decodeBuilder.append((char) (decodeChar[i] ^ 2211843648L));
                    break;
                default:
                    decodeBuilder.append((char) ~decodeChar[i]);
                    break;
            }
        }
        return decodeBuilder.toString();
    }
}
