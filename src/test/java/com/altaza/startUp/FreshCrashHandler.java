package com.altaza.startUp;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Robolectric starts a new ShotApplication for every test in one JVM, and each one's CrashHandler chains to the
 * previous default handler; on a device there is one per process. Each test starts with no default handler.
 */
public class FreshCrashHandler extends RunListener {
    @Override
    public void testStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }
}
