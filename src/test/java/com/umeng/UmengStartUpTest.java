/*
 * Runs the app's Robolectric startup and checks the Umeng calls it makes, plus three SDK pieces in
 * isolation. A class-wide ProxySelector records every URI that a connection looks up. The first
 * test drains c.e's looper and then expects that list to stay empty. The other tests send an event
 * through UMWorkDispatch and expect it to arrive on c.d, end a PageTimer page twice, and run a
 * shell command with a long output.
 */
package com.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;

import com.altaza.startUp.Application.ShotApplication;
import com.umeng.analytics.CoreProtocol;
import com.umeng.analytics.pro.PageTimer;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.framework.UMLogDataProtocol;
import com.umeng.commonsdk.framework.UMModuleRegister;
import com.umeng.commonsdk.framework.UMWorkDispatch;
import com.umeng.commonsdk.framework.c;
import com.umeng.commonsdk.internal.utils.ShellRunner;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UmengStartUpTest {

    // every HTTP(S) connection opened without an explicit proxy asks the default selector first;
    // set before Robolectric creates the app for the first test
    private static final List<URI> connections = Collections.synchronizedList(new ArrayList<URI>());
    /**
     * Saved so restore() can put it back and later test classes in the same JVM see the normal
     * selector.
     */
    private static ProxySelector previous;

    @BeforeClass
    public static void recordConnections() {
        previous = ProxySelector.getDefault();
        // The selector returns NO_PROXY, so lookups are recorded but connections still go direct
        // instead of failing here.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                connections.add(uri);
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            // Left empty because only the lookup matters, not whether the connection then failed.
            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    @AfterClass
    public static void restore() {
        ProxySelector.setDefault(previous);
    }

    @Test
    public void appStartRunsUmengWithoutNetwork() throws Exception {
        // Robolectric starts the manifest's application: ShotApplication.onCreate makes the Umeng calls
        assertTrue(RuntimeEnvironment.getApplication() instanceof ShotApplication);
        // Waits for work that startup queued on c.e to run, so the assertions below see its
        // effects.
        drainDispatcher();

        // the analytics module sits on the first-commit dispatcher thread
        assertNotNull(c.e);
        assertTrue(UMModuleRegister.getCallbackFromModuleName(UMModuleRegister.ANALYTICS) instanceof CoreProtocol);
        // with the hidden (empty) app key the SDK stays uninitialised and sends nothing
        assertFalse(UMConfigure.getInitStatus());
        // Gives network attempts from other threads half a second to show up; the assertion
        // message lists any recorded URIs if one does.
        Thread.sleep(500);
        assertTrue(connections.toString(), connections.isEmpty());
    }

    @Test
    public void dispatcherHandsEventToItsModuleOnItsThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<Object> got = new ArrayList<Object>();
        // The callback runs on another thread, and the await gives a happens-before edge, so
        // reading the plain ArrayList afterwards sees all three adds.
        final CountDownLatch done = new CountDownLatch(1);
        UMLogDataProtocol push = new UMLogDataProtocol() {
            @Override
            public void workEvent(Object arg, int type) {
                got.add(arg);
                got.add(type);
                got.add(Thread.currentThread() == c.d);
                done.countDown();
            }

            @Override
            public void removeCacheData(Object o) {
            }

            @Override
            public JSONObject setupReportData(long maxSize) {
                return null;
            }
        };
        // 16385 is in the push module's range; the app ships no push SDK, so the slot is free
        UMWorkDispatch.sendEvent(app, 16385, push, "ev");
        // Bounded wait: if the event is never delivered, the test fails after 5 s instead of
        // hanging.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("ev", got.get(0));
        assertEquals(16385, got.get(1));
        assertEquals(true, got.get(2));
    }

    @Test
    public void pageEndedTwiceIsRecordedOnce() {
        PageTimer timer = new PageTimer();
        // pageCache is static and shared across tests, so the check counts from its current length
        // rather than from zero. One start plus two ends must add exactly one entry.
        int cached = PageTimer.pageCache.length();
        timer.startPage("main");
        timer.endPage("main");
        timer.endPage("main");
        assertEquals(cached + 1, PageTimer.pageCache.length());
    }

    @Test
    public void commandWithALongOutputEnds() throws Exception {
        final String[] out = new String[1];
        Thread run = new Thread(() -> out[0] = ShellRunner.execCommand("seq", "1", "100000"));
        run.start();
        // After a join of at most 10 s, isAlive() false means execCommand returned and out[0] is
        // set.
        run.join(10000);
        assertFalse(run.isAlive());
        assertTrue(out[0].contains("99999"));
    }

    private static void drainDispatcher() throws InterruptedException {
        // If c.e is null, nothing can be drained, and the caller's own assertions report it.
        if (c.e == null) {
            return;
        }
        final CountDownLatch idle = new CountDownLatch(1);
        // A looper runs its messages in order, so when this posted countDown runs, everything
        // queued on c.e before it has finished.
        new Handler(c.e.getLooper()).post(idle::countDown);
        assertTrue(idle.await(5, TimeUnit.SECONDS));
    }
}
