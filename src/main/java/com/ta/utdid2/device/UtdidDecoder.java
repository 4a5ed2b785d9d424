/*
 * Unwraps stored identifier strings through AesUtil.decrypt, either returning the decrypted text
 * as is or treating it as Base64 and returning the decoded bytes as a String. It undoes
 * UtdidEncoder.encodeBytes, which Base64-encodes and then encrypts, so decryption has to come
 * first here.
 */
package com.ta.utdid2.device;

import com.ta.utdid2.crypto.AesUtil;
import com.ta.utdid2.crypto.Base64Codec;
import com.ta.utdid2.crypto.StringUtils;

public class UtdidDecoder {
    public String decodeRaw(String str) {
        return AesUtil.decrypt(str);
    }

    /**
     * Gives null both when decryption yields text that StringUtils.isEmpty rejects and when that
     * text is not valid Base64, so callers only need to test the result.
     */
    public String decodeBase64Text(String str) {
        String decrypt = AesUtil.decrypt(str);
        if (!StringUtils.isEmpty(decrypt)) {
            try {
                // The decoded bytes become a String in the platform default charset.
                return new String(Base64Codec.decode(decrypt, 0));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Each char is XORed with one of four constants picked by its index modulo 4; the cast to char
     * keeps only the low 16 bits, and the last case, XOR with -1, inverts every bit.
     */
    private static String decodeString(String s) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    stringBuilder.append((char) (cs[i] ^ 0x5d350));
                    break;
                case 1:
                    stringBuilder.append((char) (cs[i] ^ 0x5a33676a));
                    break;
                case 2:
                    stringBuilder.append((char) (cs[i] ^ 0x3a04e539));
                    break;
                default:
                    stringBuilder.append((char) (cs[i] ^ -1));
                    break;
            }
        }
        return stringBuilder.toString();
    }
}
