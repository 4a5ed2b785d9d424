package com.umeng.commonsdk.proguard;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.commonsdk.statistics.common.ULog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ExtensionLoader {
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
        Class cls = null;
        Object obj = null;
        Method declaredMethod;
        try {
            // instantiate the class by reflection and read its value
            cls = Class.forName(decodeName("").intern());
            if (cls != null) {
                Constructor constructor = cls.getConstructor(parameterTypes);
                if (constructor != null) {
                    obj = constructor.newInstance(new Object[]{context});
                    if (obj != null) {
                        declaredMethod = cls.getDeclaredMethod(decodeName("").intern(), new Class[0]);
                        if (declaredMethod != null) {
                            declaredMethod.setAccessible(true);
                            declaredMethod.invoke(obj, new Object[0]);
                        }
                        declaredMethod = cls.getDeclaredMethod(decodeName("").intern(), new Class[0]);
                        if (declaredMethod != null) {
                            declaredMethod.setAccessible(true);
                            String str = (String) declaredMethod.invoke(obj, new Object[0]);
                            if (!TextUtils.isEmpty(str)) {
                                synchronized (lock) {
                                    extensionValue = str;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            return;
        }
    }

    public static String getExtensionValue(Context context) {
        String str;
        synchronized (lock) {
            str = extensionValue;
        }
        return str;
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
