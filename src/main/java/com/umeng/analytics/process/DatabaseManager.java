/*
 * Keeps one shared, reference-counted SQLiteDatabase per database name. getInstance returns a
 * lazily created singleton, and getEntry creates an Entry the first time a name is used, building
 * its helper through DatabaseHelper.open with the application context. Callers must pair each
 * getDatabase with one closeDatabase for the same name. The first acquire opens the writable
 * database, and the release that brings the count back to zero closes it. Both public methods are
 * synchronized on the manager, so entry creation and count changes never interleave across names.
 */
package com.umeng.analytics.process;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.umeng.commonsdk.service.UMGlobalContext;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    public Context context;
    public static volatile DatabaseManager instance;
    public ConcurrentHashMap<String, Entry> entries = new ConcurrentHashMap<String, Entry>();

    /**
     * Double-checked locking on the volatile field creates a single instance. The context is
     * assigned outside the lock on every call, so the latest caller's context is the one that
     * later Entry.create calls receive.
     */
    public static DatabaseManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        instance.context = ctx;
        return instance;
    }

    /**
     * 获得可写的数据库 线程安全
     */
    public synchronized SQLiteDatabase getDatabase(String anDbName) {
        return getEntry(anDbName).acquire();
    }

    /**
     * 释放数据库 线程安全
     */
    public synchronized void closeDatabase(String anDbname) {
        getEntry(anDbname).release();
    }

    /**
     * The get-then-put pair is made atomic only by the synchronized public callers. A null name
     * makes ConcurrentHashMap throw NullPointerException.
     */
    private Entry getEntry(String anDbName) {
        if (entries.get(anDbName) == null) {
            entries.put(anDbName, Entry.create(context, anDbName));
        }
        return entries.get(anDbName);
    }

    /**
     * Applies the same position-modulo-4 char transform as the other decodeString methods in this
     * file, with its own constants.
     */
    private static String decodeString(String str) {
        StringBuilder encodeBuilder = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    encodeBuilder.append((char) (chars[i] ^ 0x4e2e0));
                    break;
                case 1:
                    encodeBuilder.append((char) (chars[i] ^ 0x59de52a3));
                    break;
                case 2:
                    encodeBuilder.append((char) (chars[i] ^ 0xacb79823));
                    break;
                default:
                    encodeBuilder.append((char) (~chars[i]));
                    break;
            }
        }
        return encodeBuilder.toString();
    }

    // 存出SQLiteOpenHelper实例
    static class Entry {
        public SQLiteOpenHelper helper;
        public SQLiteDatabase database;
        /**
         * Number of acquire calls not yet matched by a release.
         */
        public AtomicInteger refCount = new AtomicInteger();

        public Entry() {
        }

        public static Entry create(Context c, String anDbName) {
            // 使用全局的context
            Context e = UMGlobalContext.getAppContext(c);
            Entry entry = new Entry();
            entry.helper = DatabaseHelper.open(e, anDbName);
            return entry;
        }

        /**
         * For example, three acquires take the count from 0 to 1, 2 and 3. Only the first calls
         * getWritableDatabase, and the other two return that same object.
         */
        public synchronized SQLiteDatabase acquire() {
            if (refCount.incrementAndGet() == 1) {
                // Open the database on the first acquire.
                database = helper.getWritableDatabase();
            }
            return database;
        }

        /**
         * The close happens only on the step to zero; the next acquire after that reopens the
         * database. Any Throwable is swallowed, such as a null database left when
         * getWritableDatabase threw during the first acquire.
         */
        public synchronized void release() {
            try {
                if (refCount.decrementAndGet() == 0) {
                    database.close();
                }
            } catch (Throwable ex) {
            }
        }

        /**
         * Applies the same position-modulo-4 char transform as the outer class, with different
         * constants.
         */
        private static String decodeString(String str) {
            StringBuilder encodeBuilder = new StringBuilder();
            char[] chars = str.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        encodeBuilder.append((char) (chars[i] ^ 0x37c6f));
                        break;
                    case 1:
                        encodeBuilder.append((char) (chars[i] ^ 0x582d24f9));
                        break;
                    case 2:
                        encodeBuilder.append((char) (chars[i] ^ 0x52a30ae3));
                        break;
                    default:
                        encodeBuilder.append((char) (~chars[i]));
                        break;
                }
            }
            return encodeBuilder.toString();
        }
    }
}
