package com.alipay.apmobilesecuritysdk.d;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.cache.h;

import java.util.HashMap;
import java.util.Map;

import unnamed.StringUtils;

public final class b {

    /**
     * 组装参数
     *
     * @param context        上下文环境
     * @param configProvider 外部传入参数
     * @return 参数Map
     */
    public static synchronized Map<String, String> a(Context context,
                                                     Map<String, String> configProvider) {
        final Map<String, String> out = new HashMap<String, String>();

        final String firstValue = StringUtils.getOrDefault(configProvider, decode("").intern(), "");
        final String secondValue = StringUtils.getOrDefault(configProvider, decode("").intern(), "");
        final String thirdValue = StringUtils.getOrDefault(configProvider, decode("").intern(), "");
        final String fourthValue = StringUtils.getOrDefault(configProvider, decode("").intern(), "");
        final String fifthValue = StringUtils.getOrDefault(configProvider, decode("").intern(), "");
        final String sixthValue = StringUtils.getOrDefault(configProvider, decode("").intern(), "");

        final String contextValue = h.f(context);
        final String optionalValue = StringUtils.getOrDefault(configProvider, decode("").intern(), "");

        out.put(decode("").intern(), firstValue);
        out.put(decode("").intern(), secondValue);
        out.put(decode("").intern(), "");
        out.put(decode("").intern(), contextValue);
        out.put(decode("").intern(), thirdValue);
        out.put(decode("").intern(), sixthValue);
        out.put(decode("").intern(), "");
        out.put(decode("").intern(), fourthValue);
        out.put(decode("").intern(), fifthValue);
        // 仅在非空时写入
        if (StringUtils.isNotBlank(optionalValue)) {
            out.put(decode("").intern(), optionalValue);
        }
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
                        builder.append((char) (cs[i] ^ 0x3f3fd));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x5857d0dd));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0x44cd7a8b));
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
