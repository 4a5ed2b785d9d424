/*
 * Produces device identifier strings through a chain of fallbacks. a(Context) tries the telephony
 * device id, but only when c.a() is false. It then tries b(), the Android ID from b(Context), and
 * finally a random id from a(), moving on whenever g.a returns true for the current value. a()
 * packs the time in seconds, the nanosecond clock and two random ints into 16 bytes via d.getBytes
 * and passes them to b.encodeToString. Service names, settings keys, lookup names and reflected
 * class and method names all come from ve.
 */
package com.ta.utdid2.crypto;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Random;

public class e {

    public static String a() {
        int rand_parts[] = new int[4];
        // Layout: bytes 0 to 3 hold the seconds, 4 to 7 the low 32 bits of nanoTime, and 8 to 15
        // the two random ints, each big-endian.
        rand_parts[0] = (int) (System.currentTimeMillis() / 1000);
        rand_parts[1] = (int) System.nanoTime();
        rand_parts[2] = new Random().nextInt();
        rand_parts[3] = new Random().nextInt();
        byte[] bytes_parts0 = d.getBytes(rand_parts[0]);
        byte[] bytes_parts1 = d.getBytes(rand_parts[1]);
        byte[] bytes_parts2 = d.getBytes(rand_parts[2]);
        byte[] bytes_parts3 = d.getBytes(rand_parts[3]);
        byte[] bytes = new byte[16];
        System.arraycopy(bytes_parts0, 0, bytes, 0, bytes_parts0.length);
        System.arraycopy(bytes_parts1, 0, bytes, bytes_parts0.length,
                bytes_parts1.length);
        System.arraycopy(bytes_parts2, 0, bytes, bytes_parts0.length
                        + bytes_parts1.length,
                bytes_parts2.length);
        System.arraycopy(bytes_parts3, 0, bytes, bytes_parts0.length
                        + bytes_parts1.length + bytes_parts2.length,
                bytes_parts3.length);

        String randomid = b
                .encodeToString(bytes, 2);

        return randomid;
    }

    public static String a(Context ctx) {
        String imei = null;
        // When c.a() is true the telephony lookup is skipped entirely, leaving imei null for the
        // fallbacks.
        if (!c.a()) {
            try {
                if (ctx != null) {
                    TelephonyManager tm = (TelephonyManager) ctx
                            .getSystemService((ve("")).intern());
                    if (tm != null)
                        imei = tm.getDeviceId();
                }
            } catch (Exception e) {
                // Any exception from the service lookup or from getDeviceId, such as a
                // SecurityException without the permission, leaves imei null so the fallbacks take
                // over.
                imei = null;
            }
        }
        String id = imei;
        if (g.a(id))
            id = b();
        if (g.a(id))
            id = b(ctx);
        // a() never reads the context, so this last step still runs when ctx is null.
        if (g.a(id))
            id = a();
        return id;
    }

    public static String b(Context ctx) {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(ctx.getContentResolver(), (ve("")).intern());
            // The id is kept only if it is non-empty and differs, ignoring case, from each of
            // three fixed values from ve; otherwise it becomes empty.
            if (!TextUtils.isEmpty(androidId)
                    && !androidId.equalsIgnoreCase((ve("")).intern())
                    && !androidId.equalsIgnoreCase((ve("")).intern())
                    && !androidId.equalsIgnoreCase((ve("")).intern())) {
            } else {
                androidId = "";
            }
        } catch (Throwable e) {
            // Catches Throwable, so a null ctx, which throws on getContentResolver, also yields an
            // empty string.
            androidId = "";
        }
        return androidId;
    }

    public static String b() {
        String utdid = h.get((ve("")).intern(), "");
        // The second lookup runs only when the first is empty, and c() runs only when both are.
        if (TextUtils.isEmpty(utdid))
            utdid = h.get((ve("")).intern(), "");
        if (TextUtils.isEmpty(utdid)) {
            utdid = c();
        }
        return utdid;
    }

    public static String c() {
        String utdid = "";
        try {
            Class<?> class_ = Class.forName((ve("")).intern());
            Method method = class_
                    .getMethod((ve("")).intern());
            // The null receiver means the reflected method must be static and take no arguments; a
            // missing class or method, or a non-String result, is caught and leaves the result
            // empty.
            utdid = (String) method.invoke(null);
        } catch (Exception e) {
        }
        return utdid;
    }

    public static String c(Context ctx) {
        String subscriberId = null;
        try {
            if (ctx != null) {
                TelephonyManager tm = (TelephonyManager) ctx
                        .getSystemService((ve("")).intern());
                if (tm != null)
                    subscriberId = tm.getSubscriberId();
            }
        } catch (Exception e) {
            subscriberId = null;
        }

        // Same fallback rule as a(Context): when g.a returns true for the subscriber id, a random
        // id from a() is returned instead.
        if (g.a(subscriberId))
            subscriberId = a();
        return subscriberId;
    }

    // 解码混淆后的字面量
    private static String ve(String input) {
        // Per-position transform by index modulo 4: the first three slots XOR with a constant cut
        // to 16 bits by the char cast, and the fourth is complemented.
        StringBuilder sBuilder = new StringBuilder();
        char[] cArray = input.toCharArray();
        for (int i = 0; i < cArray.length; i++) {
            switch (i % 4) {
                case 0:
                    sBuilder.append((char) (cArray[i] ^ 0x37e82));
                    break;
                case 1:
                    sBuilder.append((char) (cArray[i] ^ 0x582d381c));
                    break;
                case 2:
                    sBuilder.append((char) (cArray[i] ^ 0x52a54cfc));
                    break;
                default:
                    sBuilder.append((char) (~cArray[i]));
                    break;
            }
        }
        return sBuilder.toString();
    }
}
