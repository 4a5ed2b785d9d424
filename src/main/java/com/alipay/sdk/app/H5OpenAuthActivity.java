/*
 * An H5PayActivity that never wakes a waiting AuthTask and wraps each startActivity call. A launch
 * proceeds only if a TrackingSession can be taken from the intent; otherwise the activity
 * finishes. A failed launch is logged with the intent's data URI, flagged and rethrown, and
 * onDestroy then sends the cached logs for that session.
 */
package com.alipay.sdk.app;

import android.content.Intent;
import android.net.Uri;

import unnamed.CacheLogger;
import unnamed.TrackingSession;

public class H5OpenAuthActivity extends H5PayActivity {
    // Set when starting the target activity failed
    public boolean startFailed = false;

    /**
     * Left empty, so AuthTask.waitLock is never notified from this activity.
     */
    @Override
    public void notifyWaiter() {
    }

    @Override
    public void startActivity(Intent intent) {
        TrackingSession session;
        try {
            session = TrackingSession.SessionRegistry.takeFromIntent(intent);
            // Finishing without launching covers both a missing session and a failure while
            // retrieving one.
            if (session == null) {
                this.finish();
                return;
            }
        } catch (Throwable t) {
            this.finish();
            return;
        }

        try {
            super.startActivity(intent);
        } catch (Throwable t) {
            // The URI is logged when present, and an empty string stands in when there is no
            // intent or data.
            String dataString = intent != null && intent.getData() != null ? intent.getData().toString() : "".intern();
            CacheLogger.logErrorDetails(session, "".intern(), "".intern(), t, dataString);
            this.startFailed = true;
            throw t;
        }

        Uri data = intent != null ? intent.getData() : null;
        // After a successful launch, the activity finishes itself when the data URI matches this
        // prefix.
        if (data != null && data.toString().startsWith("".intern())) {
            this.finish();
        }

    }

    @Override
    public void onDestroy() {
        // Cached logs are flushed here only when a launch failed.
        if (this.startFailed) {
            try {
                TrackingSession session = TrackingSession.SessionRegistry.takeFromIntent(this.getIntent());
                if (session != null) {
                    CacheLogger.sendCached(this, session, "", session.sessionId);
                }
            } catch (Throwable t) {
            }
        }

        super.onDestroy();
    }
}
