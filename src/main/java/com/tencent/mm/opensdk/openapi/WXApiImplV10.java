/*
 * Passes the context, app id and signature-check flag straight to BaseWXApiImplV10. Also holds a
 * private helper that maps a string one char at a time through a four-step cycle of XOR and
 * bitwise-NOT operations.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public final class WXApiImplV10 extends BaseWXApiImplV10 {

    public WXApiImplV10(Context context, String appId, boolean checkSignature) {
        super(context, appId, checkSignature);
    }

    // Decodes a string by XOR-ing each char with a key chosen by its position modulo 4.
    private static String xorDecodeString(String paramString)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        char[] arrayOfChar = paramString.toCharArray();
        int i = 0;
        while (i < arrayOfChar.length)
        {
            // Position 3 falls to default, where NOT equals XOR with 0xFFFF. Each (char) cast
            // keeps only the low 16 bits of the int, so case 0 acts as XOR 0x74FA.
            switch (i % 4)
            {
                default:
                    localStringBuilder.append((char) ~arrayOfChar[i]);
                    break;
                case 2:
                    localStringBuilder.append((char)(arrayOfChar[i] ^ 0x5127130f));
                    break;
                case 0:
                    localStringBuilder.append((char)(arrayOfChar[i] ^ 0x374fa));
                    break;
                case 1:
                    localStringBuilder.append((char)(arrayOfChar[i] ^ 0x582c3fde));
            }
            i++;
        }
        return localStringBuilder.toString();
    }

}
