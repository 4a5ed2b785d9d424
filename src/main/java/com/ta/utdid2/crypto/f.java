/*
 * Implements an RC4-style stream cipher. a(String) builds the 256-entry permutation from a key
 * string, and a(byte[], a) XORs data with the resulting keystream. a(byte[]) ties them together
 * using a key from decodeString. Because a(byte[]) builds a fresh state on every call, running it
 * twice on the same bytes restores them; a.java passes its key and IV material through it. The
 * nested class a holds the permutation and the two stream indexes.
 */
package com.ta.utdid2.crypto;

public class f {

    public static byte[] a(byte[] data) {
        if (data == null) {
            return null;
        }
        // The data array is XORed in place and returned, so a caller holding the original array
        // sees it changed.
        String key = (decodeString("")).intern();
        a sbox = a(key);
        if (sbox == null) {
            return null;
        }
        return a(data, sbox);
    }

    // RC4 密钥调度
    public static a a(String base) {
        if (base == null)
            return null;
        a sbox = new a();
        // Starts from the identity permutation 0 to 255 before mixing in the key.
        for (int i = 0; i < 256; i++) {
            sbox.d[i] = i;
        }
        sbox.x = 0;
        sbox.y = 0;
        int index = 0;
        int keyIndex = 0;
        for (int i = 0; i < 256; i++) {
            try {
                // Key chars can exceed 255, but % 256 keeps index inside the table; keyIndex
                // cycles, so a 5-char key restarts at char 0 after char 4, and any exception makes
                // the whole schedule return null.
                index = (base.charAt(keyIndex) + sbox.d[i] + index) % 256;
                int swap = sbox.d[i];
                sbox.d[i] = sbox.d[index];
                sbox.d[index] = swap;
                keyIndex = (keyIndex + 1) % base.length();
            } catch (Exception e) {
                return null;
            }
        }

        return sbox;
    }

    // RC4 密钥流与数据原地异或
    public static byte[] a(byte[] data, a state) {
        if (data == null || state == null)
            return null;
        int i = state.x;
        int j = state.y;
        for (int r = 0; r < data.length; r++) {
            // i is advanced before use, so the first byte uses slot 1; j then adds d[i], the two
            // entries are swapped, and the keystream byte is d[(d[i] + d[j]) % 256].
            i = ++i % 0x100;
            int val_I = state.d[i];
            j = (val_I + j) % 0x100;
            int val_j = state.d[j];
            state.d[i] = val_j;
            state.d[j] = val_I;
            int t = (val_I + val_j) % 0x100;
            int k = state.d[t];
            data[r] = (byte) (data[r] ^ k);
        }
        // Saving i and j lets a later call with the same state continue the keystream instead of
        // restarting it.
        state.x = i;
        state.y = j;
        return data;
    }

    private static class a {
        /**
         * d is the 256-entry permutation; x and y keep the stream indexes i and j between calls.
         */
        public int[] d;
        public int x;
        public int y;

        public a() {
            d = new int[256];
            x = 0;
            y = 0;
        }

        // 解码混淆后的字面量
        private static String decodeString(String input) {
            // Same position-modulo-4 pattern with its own three XOR constants; the output has one
            // char per input char.
            StringBuilder sBuilder = new StringBuilder();
            char[] cArray = input.toCharArray();
            for (int i = 0; i < cArray.length; i++) {
                switch (i % 4) {
                    case 0:
                        sBuilder.append((char) (cArray[i] ^ 0x407a0));
                        break;
                    case 1:
                        sBuilder.append((char) (cArray[i] ^ 0x5863a2dd));
                        break;
                    case 2:
                        sBuilder.append((char) (cArray[i] ^ 0x524be1b8));
                        break;
                    default:
                        sBuilder.append((char) (~cArray[i]));
                        break;
                }
            }
            return sBuilder.toString();
        }
    }

    // 解码混淆后的字面量
    private static String decodeString(String input) {
        // Same position-modulo-4 transform with this class's own constants; a(byte[]) uses its
        // result as the key string.
        StringBuilder sBuilder = new StringBuilder();
        char[] cArray = input.toCharArray();
        for (int i = 0; i < cArray.length; i++) {
            switch (i % 4) {
                case 0:
                    sBuilder.append((char) (cArray[i] ^ 0x50a6c));
                    break;
                case 1:
                    sBuilder.append((char) (cArray[i] ^ 0x59ec6e27));
                    break;
                case 2:
                    sBuilder.append((char) (cArray[i] ^ 0xe0071117));
                    break;
                default:
                    sBuilder.append((char) (~cArray[i]));
                    break;
            }
        }
        return sBuilder.toString();
    }
}
