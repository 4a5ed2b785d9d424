package com.altaza.startUp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CloudSyncThread;

@RunWith(RobolectricTestRunner.class)
public class CustomCloudActivityTest {

    @Test
    public void searchReloadsFromTheFirstPageWithTheKeyword() {
        // the fetch itself stops at the hidden server address and cloud database name
        CustomCloudActivity cloud = Robolectric.buildActivity(CustomCloudActivity.class).setup().get();
        cloud.page = 3;
        cloud.searchView.setQuery("wechat", true);
        assertEquals("wechat", cloud.key);
        assertEquals(1, cloud.page);
    }

    @Test
    public void syncThreadEndsOnceItHasAnswered() throws InterruptedException {
        Thread sync = new CloudSyncThread(Robolectric.buildActivity(CustomCloudActivity.class).setup().get());
        sync.start();
        sync.join(10000);
        assertFalse(sync.isAlive());
    }
}
