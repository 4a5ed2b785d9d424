/*
 * Content provider whose call() lets other processes read and change state held by skipAdHelper,
 * and edit a skip list kept in a private preferences file. The method name selects the action.
 * Reads put their answer under a single fixed bundle key, and writes take a value key plus the
 * value under that same key. The skip list is one string of delimiter-joined entries, and two
 * methods remove entries from it: one by package only, the other by package, class and ad flag.
 * The cursor-based methods do nothing.
 */
package com.altaza.startUp.SharedPref;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.altaza.startUp.service.skipAdHelper;

public class SharedPrefProvider extends ContentProvider {

    /**
     * Opened in onCreate; call() reads and writes the skip list through it.
     */
    public SharedPreferences prefs;

    @Override
    public boolean onCreate() {
        prefs = getContext().getSharedPreferences(decryptString("").intern(), Context.MODE_PRIVATE);
        return false;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Every method needs a non-null extras bundle, even the read-only ones; a null bundle
        // yields null instead of a result.
        if (extras == null)
            return null;
        Bundle bundle = new Bundle();
        // The same key holds the result for reads and the incoming value for the set methods.
        String key = decryptString("").intern();
        if (method.equals(decryptString("").intern())) {
            bundle.putBoolean(key, skipAdHelper.getInstance().isStart);
        } else if (method.equals(decryptString("").intern())) {
            bundle.putLong(key, skipAdHelper.getInstance().getNowTime());
        } else if (method.equals(decryptString("").intern())) {
            String valueKey = extras.getString(decryptString("").intern());
            boolean boolValue = extras.getBoolean(key);
            skipAdHelper.getInstance().setValue(valueKey, boolValue);
        } else if (method.equals(decryptString("").intern())) {
            String valueKey = extras.getString(decryptString("").intern());
            String stringValue = extras.getString(key);
            skipAdHelper.getInstance().setValue(valueKey, stringValue);
        } else if (method.equals(decryptString("").intern())) {
            String packageName = extras.getString(decryptString("").intern());
            String skipKey = decryptString("").intern();
            // Removes every occurrence of the prefix followed by packageName; when none is present
            // the preferences are not rewritten.
            String skipStr = prefs.getString(skipKey, "");
            String checkStr = decryptString("").intern() + packageName;
            if (skipStr.contains(checkStr)) {
                skipStr = skipStr.replace(checkStr, "");
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(skipKey, skipStr).apply();
                // This clear() is not followed by another apply or commit, so it does not change
                // stored data.
                editor.clear();
            }
        } else if (method.equals(decryptString("").intern())) {
            String packageName = extras.getString(decryptString("").intern(), null);
            String className = extras.getString(decryptString("").intern(), null);
            String s = extras.getString(decryptString("").intern(), null);
            int isAd = extras.getInt(decryptString("").intern());
            String skipKey = decryptString("").intern();
            String skipString = prefs.getString(skipKey, "");
            String adFlag = decryptString("").intern();
            String skipFlag = decryptString("").intern();
            // Mode 1 matches on the package alone and is used when package or class is missing, in
            // which case a null package is appended as the text "null". Mode 0 matches package,
            // class and the ad flag followed by isAd.
            int skipOption = 1;
            if (packageName == null || className == null) {
                skipFlag += packageName;
            } else {
                // With packageName "p", className "C" and isAd 1, skipFlag becomes the prefix,
                // then "p", the separator, "C", adFlag and "1".
                skipFlag += packageName + decryptString("").intern() + className + adFlag + isAd;
                skipOption = 0;
            }
            if (skipString.contains(skipFlag)) {
                String spaceSplit = decryptString("").intern();
                // Entries of 5 characters or fewer are dropped in both modes, which also discards
                // the empty pieces left by the split.
                int strLen = 5;
                String[] split = skipString.split(spaceSplit);
                StringBuilder stringBuffer = new StringBuilder();
                for (String info : split) {
                    switch (skipOption) {
                        case 0:
                            // Mode 0 drops every entry that contains the full flag.
                            if (info.contains(skipFlag) || info.length() <= strLen)
                                continue;
                            // Each kept entry is preceded by the delimiter, so the rebuilt string
                            // starts with it.
                            stringBuffer.append(spaceSplit);
                            stringBuffer.append(info);
                            break;
                        case 1:
                            // Mode 1 drops entries for the package that carry the ad flag with
                            // isAd, but keeps those that also contain the marker followed by s.
                            if (info.contains(skipFlag) && info.contains(adFlag + isAd) && !info.contains(decryptString("").intern() + s)) {
                                continue;
                            }
                            if (info.length() > strLen) {
                                stringBuffer.append(spaceSplit);
                                stringBuffer.append(info);
                            }
                            break;
                    }
                }
                // The list is rewritten only when skipFlag was found; otherwise stored data is
                // left untouched.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(skipKey, stringBuffer.toString()).apply();
                editor.clear();
            }
        }
        // Set methods and unknown method names return an empty bundle.
        return bundle;
    }

    /**
     * The cursor-based methods are inert: query and getType return null, insert returns null, and
     * delete and update return 0.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Same per-index XOR and inversion mapping, with this class's constants.
     */
    private static String decryptString(String str) {
        StringBuilder sb = new StringBuilder();
        char c[] = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (c[i] ^ 0x3b145));
                    break;
                case 1:
                    sb.append((char) (c[i] ^ 0x5846386b));
                    break;
                case 2:
                    sb.append((char) (c[i] ^ 0xe8e30018));
                    break;
                default:
                    sb.append((char) ~c[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
