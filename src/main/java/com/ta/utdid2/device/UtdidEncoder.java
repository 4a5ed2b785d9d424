/*
 * Wraps AesUtil so the storage layer can encrypt identifier text and decrypt it again, with
 * encodeBytes turning raw bytes into Base64 text before encrypting.
 */
package com.ta.utdid2.device;

import com.ta.utdid2.crypto.AesUtil;
import com.ta.utdid2.crypto.Base64Codec;

public class UtdidEncoder {
    public String encodeBytes(byte[] bytes) {
        // Base64 first, then encryption; UtdidDecoder.decodeBase64Text reverses this by decrypting
        // and then Base64-decoding.
        return AesUtil.encrypt(Base64Codec.encodeToString(bytes, 2));
    }

    public String encode(String str) {
        return AesUtil.encrypt(str);
    }

    public String decode(String str) {
        return AesUtil.decrypt(str);
    }

    /**
     * Same four-way XOR by index modulo 4 as the other classes, with its own constants; each
     * result is cut to 16 bits by the char cast.
     */
    private static String decodeString(String s) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    stringBuilder.append((char) (cs[i] ^ 347904));
                    break;
                case 1:
                    stringBuilder.append((char) (cs[i] ^ 0x59fdca47));
                    break;
                case 2:
                    stringBuilder.append((char) (cs[i] ^ 0x18017c8b));
                    break;
                default:
                    stringBuilder.append((char) (cs[i] ^ -1));
                    break;
            }
        }
        return stringBuilder.toString();
    }
}
