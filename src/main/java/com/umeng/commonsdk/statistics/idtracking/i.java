/*
 * Checks whether a SHA1-hashed identifier from the envelope imprint differs from copies kept in
 * three files, and fills any file that is empty. h() puts the hash in d, then checks the files in
 * a fixed order: an empty file gets d written to it by l(), k() or j(), and the first non-empty
 * file whose content differs is copied into c. f() returns c, so it has a value only after h() or
 * g() has returned true. i() rewrites all three files with d, so h() must have set d first.
 */
package com.umeng.commonsdk.statistics.idtracking;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.commonsdk.framework.UMEnvelopeBuild;
import com.umeng.commonsdk.statistics.common.DataHelper;
import com.umeng.commonsdk.statistics.common.HelperUtils;

import java.io.File;

public class i extends a {
    public Context b;
    public static final String a = "";
    /**
     * Set only when a stored file differs from d, and h() never clears it, so a later call that
     * finds no difference keeps the earlier value.
     */
    public String c = null;
    public String d = null;


    public i(Context context) {
        super(decode("").intern());
        this.b = context;
    }

    @Override
    public String f() {
        return this.c;
    }

    public boolean g() {
        return h();
    }

    /**
     * 读取已存的id，并判断是否与当前id不同
     */
    public boolean h() {
        // If there is no imprint value, h() returns false without reading or writing any file.
        d = UMEnvelopeBuild.imprintProperty(b, decode("").intern(), null);

        if (TextUtils.isEmpty(d)) {
            return false;
        }
        d = DataHelper.encryptBySHA1(d);

        String previousA = HelperUtils.readFile(new File(decode("").intern()));
        String previousB = HelperUtils.readFile(new File(decode("").intern()));
        String previousC = HelperUtils.readFile(new File(decode("").intern()));
        // Example: file A equals d, B is empty and C differs. A passes, B is written with d, then
        // c takes C's content and true is returned.
        if (TextUtils.isEmpty(previousA)) {
            l();
        } else if (!d.equals(previousA)) {
            c = previousA;
            return true;
        }

        if (TextUtils.isEmpty(previousB)) {
            k();
        } else if (!d.equals(previousB)) {
            c = previousB;
            return true;
        }
        if (TextUtils.isEmpty(previousC)) {
            j();
        } else if (!d.equals(previousC)) {
            c = previousC;
            return true;
        }
        return false;
    }

    /**
     * 重置id寄存文件
     */
    public void i() {
        try {
            //写入文件
            l();
            k();
            j();
        } catch (Exception e) {
        }
    }


    /**
     * Each writer first creates the directory if it is missing, then writes d to its file; any
     * failure is swallowed.
     */
    private void j() {
        try {
            b(decode("").intern());
            HelperUtils.writeFile(new File(decode("").intern()), d);
        } catch (Throwable e) {
        }
    }


    private void k() {
        try {
            b(decode("").intern());
            HelperUtils.writeFile(new File(decode("").intern()), d);
        } catch (Throwable e) {
        }
    }


    private void l() {
        try {
            b(decode("").intern());
            HelperUtils.writeFile(new File(decode("").intern()), d);
        } catch (Throwable e) {
        }
    }

    /**
     * Does nothing if the path already exists; the result of mkdirs is not checked.
     */
    private void b(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    // 解码混淆后的字符串
    private static String decode(String string){
        // Each char is XORed with a constant chosen by index mod 4, and only the low 16 bits of
        // that constant count after the cast. Indexes 3, 7, 11 and so on are bitwise-complemented
        // instead, so index 5 uses the second constant.
        StringBuilder sb = new StringBuilder();
        char[] arr = string.toCharArray();
        for (int i = 0; i < arr.length; i++) {
            switch (i % 4){
                case 0:
                    sb.append((char)(arr[i]^0x00019229));
                    break;
                case 1:
                    sb.append((char)(arr[i]^0x565975c4));
                    break;
                case 2:
                    sb.append((char)(arr[i]^0xeca63167));
                    break;
                default:
                    sb.append((char)(~ arr[i]));
            }
        }
        return sb.toString();
    }
}
