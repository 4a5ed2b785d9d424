/*
 * Keeps a map of typed values in memory, filled once at construction from a HashMap serialized in
 * the file and rewritten whole by each Editor commit. The read resolves only the listed class
 * names and refuses proxies, and any failure leaves the map empty. The getters and commit lock the
 * store. An Editor gathers changes in its own map until commit applies a pending clear, then each
 * change. loadedAt holds the file's modification time after the load or the last successful
 * commit, and isUpToDate compares against it.
 */
package com.ta.utdid2.storage.prefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A preference file on external storage with SharedPreferences' typed values, written whole on commit.
 */
public class PrefsStore {
    /**
     * Number is listed because the descriptors of Integer, Long and Float carry their superclass;
     * String values need no entry because serialization writes strings without a class descriptor.
     */
    private static final List<String> STORED_CLASSES = Arrays.asList(
            "java.util.HashMap", "java.lang.Number", "java.lang.Integer",
            "java.lang.Long", "java.lang.Float", "java.lang.Boolean");

    private final File file;
    private final Map<String, Object> values = new HashMap<>();
    /**
     * lastModified gives 0 when the file does not exist, so a store built on a missing file starts
     * with 0 here.
     */
    private long loadedAt;

    @SuppressWarnings("unchecked")
    public PrefsStore(File file) {
        this.file = file;
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    // Throwing here aborts readObject, and the catch below then leaves the map
                    // empty.
                    if (!STORED_CLASSES.contains(desc.getName())) {
                        throw new InvalidClassException(desc.getName());
                    }
                    return super.resolveClass(desc);
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces) throws IOException {
                    throw new InvalidClassException("proxy");
                }
            }) {
                // Entries are copied only after the whole object has been read, so a failed read
                // puts nothing into the map.
                values.putAll((Map<String, Object>) in.readObject());
            } catch (Exception e) {
                // an unreadable file counts as empty
            }
        }
        // Taken even when the file is missing or unreadable, so isUpToDate starts out true.
        loadedAt = file.lastModified();
    }

    public synchronized String getString(String key, String def) {
        Object v = values.get(key);
        // Only a stored String counts; an Integer under the same key yields def.
        return v instanceof String ? (String) v : def;
    }

    public synchronized long getLong(String key, long def) {
        Object v = values.get(key);
        // putInt stores an Integer, so a value written with putInt and read here returns def, not
        // the number.
        return v instanceof Long ? (Long) v : def;
    }

    public synchronized Map<String, ?> getAll() {
        // Returns a copy, so callers cannot change the live map.
        return new HashMap<>(values);
    }

    /** False once another store wrote the file after this one read it. */
    public boolean isUpToDate() {
        // Not synchronized; it compares only timestamps and does not reload anything.
        return file.lastModified() == loadedAt;
    }

    public Editor edit() {
        return new Editor();
    }

    /**
     * Each Editor holds its own pending changes, so two editors of one store do not see each
     * other's edits before commit.
     */
    public class Editor {
        private final Map<String, Object> changes = new HashMap<>();
        private boolean clear;

        public Editor putString(String key, String value) {
            changes.put(key, value);
            return this;
        }

        public Editor putInt(String key, int value) {
            changes.put(key, value);
            return this;
        }

        public Editor putLong(String key, long value) {
            changes.put(key, value);
            return this;
        }

        public Editor putFloat(String key, float value) {
            changes.put(key, value);
            return this;
        }

        public Editor putBoolean(String key, boolean value) {
            changes.put(key, value);
            return this;
        }

        public Editor remove(String key) {
            // Null marks the key for removal at commit; for the same reason putString(key, null)
            // also removes the key.
            changes.put(key, null);
            return this;
        }

        public Editor clear() {
            // A flag, not an immediate clear: commit applies it before the changes, so puts in the
            // same editor survive whatever the call order.
            clear = true;
            return this;
        }

        public boolean commit() {
            // Locking the store keeps getters from seeing a half-applied batch and keeps two
            // commits from interleaving.
            synchronized (PrefsStore.this) {
                if (clear) {
                    values.clear();
                    clear = false;
                }
                for (Map.Entry<String, Object> e : changes.entrySet()) {
                    if (e.getValue() == null) {
                        values.remove(e.getKey());
                    } else {
                        values.put(e.getKey(), e.getValue());
                    }
                }
                // Pending changes are dropped before the write, so when the write fails the
                // in-memory map already holds them but this editor cannot retry them.
                changes.clear();
                try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
                    // The whole map is written each time, not just the changed keys.
                    out.writeObject(new HashMap<>(values));
                } catch (Exception e) {
                    return false;
                }
                // Refreshing the time here keeps this store's own write from making isUpToDate
                // return false.
                loadedAt = file.lastModified();
                return true;
            }
        }
    }
}
