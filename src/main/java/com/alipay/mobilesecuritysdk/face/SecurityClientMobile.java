/*
 * Copies selected entries of caller-supplied info into a new map, passes that map to
 * APSecuritySdk.initToken, then returns the result of a.a(context). Because the method is static
 * synchronized, concurrent calls of it run one at a time. Each map key is produced by
 * decodeClientText before use.
 */
package com.alipay.mobilesecuritysdk.face;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.a.a;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;

import java.util.HashMap;
import java.util.Map;

import unnamed.StringUtils;

public class SecurityClientMobile {
    /**
     * Copies the needed values of infoMap into a new map, initializes the security token with it
     * and returns the apdid.
     *
     * @return String apdid
     */
    public static synchronized String GetApdid(Context context, Map<String, String> infoMap) {
        Map<String, String> securityInfoMap = new HashMap<String, String>();
        // getOrDefault substitutes an empty string for a missing key, so every put runs with a
        // non-null value even when infoMap lacks the entry.
        securityInfoMap.put(decodeClientText("").intern(),
                StringUtils.getOrDefault(infoMap, decodeClientText("").intern(), ""));
        securityInfoMap.put(decodeClientText("").intern(),
                StringUtils.getOrDefault(infoMap, decodeClientText("").intern(), ""));
        securityInfoMap.put(decodeClientText("").intern(),
                StringUtils.getOrDefault(infoMap, decodeClientText("").intern(), ""));
        APSecuritySdk.getInstance(context).initToken(0, securityInfoMap, null);
        return a.a(context);
    }

    /**
     * Decodes in a cycle of four positions: characters at index 0, 1 and 2 mod 4 are XORed with
     * their own constant and cast back to char, keeping the low 16 bits, and the fourth is bitwise
     * inverted. For example, a six-character input uses all four rules and then the first two
     * again.
     */
    private static String decodeClientText(String encodedText) {
        StringBuilder decodedText = new StringBuilder();
        char[] encodedChars = encodedText.toCharArray();
        for (int index = 0; index < encodedChars.length; index++) {
            switch (index % 4) {
                case 0:
                    decodedText.append((char) (encodedChars[index] ^ 0x24c5c));
                    break;
                case 1:
                    decodedText.append((char) (encodedChars[index] ^ 0x569ef6e8));
                    break;
                case 2:
                    decodedText.append((char) (encodedChars[index] ^ 0x43c8b6db));
                    break;
                default:
                    decodedText.append((char) (~encodedChars[index]));
            }
        }
        return decodedText.toString();
    }
}
