/*
 * Loads an optional class by reflection, constructs it with the Context, calls a no-argument
 * method on it, and then calls a getter whose non-empty String result is cached in extensionValue.
 * getExtensionValue returns that cached value, which stays null until a loadExtension call has
 * succeeded. Class and method names come from decodeName. A missing class or a reflection failure
 * ends loading quietly and leaves the cache unchanged.
 */
package com.umeng.commonsdk.proguard;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.commonsdk.statistics.common.ULog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ExtensionLoader {
    /**
     * Written only under lock and only with a non-empty string; it is public, so other code can
     * read or write it without the lock.
     */
    public static String extensionValue;
    public static Object lock = new Object();

    public static void loadExtension(Context context) {
        Class[] parameterTypes;
        try {
            parameterTypes = new Class[]{Context.class};
        } catch (Exception e) {
            ULog.e(decodeName("").intern(), new Object[]{decodeName("").intern() + e});
            return;
        }
        Class extensionClass = null;
        Object extension = null;
        Method declaredMethod;
        try {
            // instantiate the class by reflection and read its value
            extensionClass = Class.forName(decodeName("").intern());
            if (extensionClass != null) {
                // getConstructor finds only a public constructor taking exactly one Context; if
                // there is none, it throws NoSuchMethodException, which is caught below.
                Constructor constructor = extensionClass.getConstructor(parameterTypes);
                if (constructor != null) {
                    extension = constructor.newInstance(new Object[]{context});
                    if (extension != null) {
                        // getDeclaredMethod searches only this class, not its superclasses, and
                        // setAccessible lets private methods be called. This first method's return
                        // value is ignored, and the getter is invoked afterward on the same
                        // instance.
                        declaredMethod = extensionClass.getDeclaredMethod(decodeName("").intern(), new Class[0]);
                        if (declaredMethod != null) {
                            declaredMethod.setAccessible(true);
                            declaredMethod.invoke(extension, new Object[0]);
                        }
                        declaredMethod = extensionClass.getDeclaredMethod(decodeName("").intern(), new Class[0]);
                        if (declaredMethod != null) {
                            declaredMethod.setAccessible(true);
                            // If the getter returns something other than a String, the cast throws
                            // ClassCastException, which the outer catch swallows.
                            String value = (String) declaredMethod.invoke(extension, new Object[0]);
                            if (!TextUtils.isEmpty(value)) {
                                synchronized (lock) {
                                    extensionValue = value;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Only Exception is caught here, so an Error raised while loading the class or inside
            // the invoked methods still reaches the caller.
            return;
        }
    }

    /**
     * Reads under the same lock used by the write in loadExtension; it returns null if no value
     * has been stored.
     */
    public static String getExtensionValue(Context context) {
        String value;
        synchronized (lock) {
            value = extensionValue;
        }
        return value;
    }

    // Decodes an obfuscated string
    private static String decodeName(String input) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < input.toCharArray().length; ++i) {
            char c = input.toCharArray()[i];
            switch (i % 4) {
                case 0:
                    builder.append((char) (c ^ 0x35280));
                    break;
                case 1:
                    builder.append((char) (c ^ 0x581ea3e5));
                    break;
                case 2:
                    builder.append((char) (c ^ 0x1f2b1f5e));
                    break;
                default:
                    builder.append((char) (~c));
            }
        }

        return builder.toString();
    }
}
