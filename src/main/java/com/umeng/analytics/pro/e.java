/*
 * Shares one writable database among callers by counting uses. a(Context) stores the application
 * context once and gets the helper from d. a() opens the database on the first of any number of
 * nested uses, and b() closes it when the last use is released. Calls to a() and b() must be
 * paired, and a(Context) with a non-null context must run before a(), which reads the static
 * helper b.
 */
package com.umeng.analytics.pro;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库连接管理 功能：按引用计数打开和关闭共享的数据库
 */
public class e {

    /**
     * Set only once, from the first non-null context passed to a(Context).
     */
    public static Context d_4;

    public static SQLiteOpenHelper b;
    /**
     * Count of open uses; a() and b() change it only while holding the instance lock.
     */
    public AtomicInteger a_3 = new AtomicInteger();
    /**
     * Handle shared by all callers between the first a() and the matching last b().
     */
    public SQLiteDatabase c;

    private static class a {

        public static final e a = new e();

        public a() {
        }

        public static e a() {
            return a;
        }

        private static String decode(String encodedString) {
            StringBuilder sb = new StringBuilder();
            char[] charArray = encodedString.toCharArray();
            for (int i = 0; i < charArray.length; i++) {
                switch (i % 4) {
                    case 0:
                        sb.append((char) (charArray[i] ^ 0x28faa));
                        break;
                    case 1:
                        sb.append((char) (charArray[i] ^ 0x56b044e1));
                        break;
                    case 2:
                        sb.append((char) (charArray[i] ^ 0x7a9971ec));
                        break;
                    default:
                        sb.append((char) ~charArray[i]);
                        break;
                }
            }
            return sb.toString();
        }
    }

    public static e a(Context context) {
        if (d_4 == null && context != null) {
            d_4 = context.getApplicationContext();
            b = d.a(d_4);
        }
        return a.a();
    }

    private e() {
    }

    public synchronized SQLiteDatabase a() {
        // Only the step from 0 to 1 opens the database; nested calls get the same handle, so two
        // a() calls then one b() leave the count at 1 and the database open.
        if (a_3.incrementAndGet() == 1) {
            c = b.getWritableDatabase();
        }
        return c;
    }

    public synchronized void b() {
        try {
            // Closes only when the count returns to 0; any Throwable from this is swallowed.
            if (a_3.decrementAndGet() == 0) {
                c.close();
            }
        } catch (Throwable e) {
        }
    }

    private static String decode(String encodedString) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = encodedString.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (charArray[i] ^ 0x3b0f2));
                    break;
                case 1:
                    sb.append((char) (charArray[i] ^ 0x58463770));
                    break;
                case 2:
                    sb.append((char) (charArray[i] ^ 0xe8e2f7fa));
                    break;
                default:
                    sb.append((char) ~charArray[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
