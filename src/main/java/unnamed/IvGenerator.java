/*
 * Builds an initialization vector one cipher block long from the characters of a seed string,
 * falling back to a random decimal string when the seed is null or empty.
 */
package unnamed;

import android.text.TextUtils;

import java.security.SecureRandom;

import javax.crypto.Cipher;

public class IvGenerator {

    public static byte[] generateIv(Cipher cipher, String seed) {
        SecureRandom random = new SecureRandom();
        int blockSize = cipher.getBlockSize();
        if (TextUtils.isEmpty(seed)) {
            seed = String.valueOf(random.nextDouble());
        }
        // buffer spans two blocks, and only its second block ends up in the returned array.
        byte[] buffer = new byte[blockSize * 2];
        byte[] iv = new byte[blockSize];
        random.nextBytes(iv);
        // 시드 문자로 버퍼를 채우고 뒤쪽 절반은 buffer[0]으로 마스킹한 뒤 IV로 복사한다.
        int length = buffer.length;
        for (int i = 1; i < length; i++) {
            // Each byte is the seed's code point at i modulo the seed length, cut to 7 bits; with
            // seed "ab" and block size 16, index 17 reads seed index 1.
            buffer[i] = (byte)(seed.codePointAt(i % seed.length()) & 127);
            if (i >= blockSize) {
                buffer[i] &= buffer[0];
            }
        }
        // Copies buffer's second block over the whole IV array.
        System.arraycopy(buffer, blockSize, iv, 0, blockSize);
        return iv;
    }

    /**
     * Decodes by XOR with one of three keys chosen by index modulo 4, or by inverting every fourth
     * char.
     */
    private static String decodeString(String _str) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] input = _str.toCharArray();
        for (int i = 0; i < input.length; i++) {
            switch (i % 4) {
                case 0: stringBuilder.append((char) (input[i] ^ 0x55a56)); break;
                case 1: stringBuilder.append((char) (input[i] ^ 0x5a08af70)); break;
                case 2: stringBuilder.append((char) (input[i] ^ 0x9ebbf399)); break;
                default: stringBuilder.append((char) ~input[i]); break;
            }
        }
        return stringBuilder.toString();
    }
}
