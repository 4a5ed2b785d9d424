package com.altaza.startUp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信的发送广播到app注册
 */
public class AppRegister extends BroadcastReceiver {
    //微信的发送广播到app注册
    @Override
    public void onReceive(Context context, Intent intent) {
        WXAPIFactory.createWXAPI(context, null).registerApp(decodeAppId("").intern());
    }

    //解密字符串
    private static String decodeAppId(String param) {
        StringBuilder builder = new StringBuilder();char[] chars  = param.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    char char0 = chars[i];
                    char0    = (char) (char0 ^ 0x38536);
                    builder.append(char0);
                    break;
                case 1:
                    char char1 = chars[i];
                    char1    = (char) (char1 ^ 0x5837a427);
                    builder.append(char1);
                    break;
                case 2:
                    char char2 = chars[i];
                    char2    = (char) (char2 ^ 0xd93e9763);
                    builder.append(char2);
                    break;
                default:
                    char char3 = chars[i];
                    builder.append((char) ~char3);
                    break;
            }
        }
        return builder.toString();
    }
}
