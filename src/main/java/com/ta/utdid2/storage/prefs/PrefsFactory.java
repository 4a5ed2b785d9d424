package com.ta.utdid2.storage.prefs;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the preference files kept in one directory on external storage (SyncedPreferences' external copy).
 */
public class PrefsFactory {
    private final File dir;
    private final Map<String, PrefsStore> opened = new HashMap<>();

    public PrefsFactory(String dir) {
        this.dir = new File(dir);
    }

    public synchronized PrefsStore openPrefs(String name, int mode) {
        PrefsStore store = opened.get(name);
        if (store == null || !store.isUpToDate()) {
            store = new PrefsStore(new File(dir, name + ".prefs"));
            opened.put(name, store);
        }
        return store;
    }
}
