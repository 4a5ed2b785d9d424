/*
 * Builds a small parameter map from the app's package name, its version name from AppInfo, two
 * fixed decoded pairs and one value read from the caller's configuration map. The method is static
 * synchronized and returns a new HashMap on each call, leaving the input map unchanged.
 */
package com.alipay.apmobilesecuritysdk.d;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppInfo;
import unnamed.StringUtils;

public final class a {

    /**
     * 组装参数
     *
     * @param context        上下文环境
     * @param configProvider 外部传入参数
     * @return 参数Map
     */
    public static synchronized Map<String, String> a(Context context,
                                                     Map<String, String> configProvider) {
        // Read before the map is filled; when the decoded key is absent, StringUtils.getOrDefault
        // is given "" as its fallback.
        final String inputValue = StringUtils.getOrDefault(configProvider, decode("").intern(), "");

        final Map<String, String> out = new HashMap<String, String>();
        out.put(decode("").intern(), context.getPackageName());
        final String versionKey = decode("").intern();
        // getInstance is called only for its effect, its result is discarded, and the version name
        // then comes from a static call.
        AppInfo.getInstance();
        out.put(versionKey, AppInfo.getVersionName(context));
        // These two entries take both key and value from decode, so they do not depend on the
        // context or the input map.
        out.put(decode("").intern(), decode("").intern());
        out.put(decode("").intern(), decode("").intern());
        out.put(decode("").intern(), inputValue);
        return out;
    }

    /**
     * 按字符位置异或还原字符串
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x3202a));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x580f3340));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xe90dfa4b));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }
}
