/*
 * Checks that SyncedPreferences, built with the flags the utdid stores use, keeps a value
 * committed while external storage was unmounted after the storage becomes mounted and commit runs
 * again with nothing new put.
 */
package com.ta.utdid2.storage.prefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncedPreferencesTest {

    // in the reverse mode the utdid stores use, an external store mounted after start does not wipe what was committed
    @Test
    public void externalStoreMountedLaterKeepsCommittedValues() {
        Context context = RuntimeEnvironment.getApplication();
        // Starting unmounted means the store is built without external storage, so the only copy
        // of "id" is the one the assertion later reads from the private "device" preferences.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        SyncedPreferences prefs = new SyncedPreferences(context, "utdid", "device", false, true);
        prefs.putString("id", "first");
        prefs.commit();

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // This second commit, made right after the mount, is the step under test: it must not
        // overwrite or drop "id".
        prefs.commit();

        assertEquals("first", context.getSharedPreferences("device", Context.MODE_PRIVATE).getString("id", null));
    }
}
