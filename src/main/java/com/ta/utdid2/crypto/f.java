package com.ta.utdid2.crypto;

public class f {

    public static byte[] a(byte[] key) {
        if (key == null) {
            return null;
        }
        String rc4_key = (decodeString("")).intern();
        a sbox = a(rc4_key);
        if (sbox == null) {
            return null;
        }
        return a(key, sbox);
    }

    // RC4 密钥调度
    public static a a(String base) {
        if (base == null)
            return null;
        a sbox = new a();
        for (int i = 0; i < 256; i++) {
            sbox.d[i] = i;
        }
        sbox.x = 0;
        sbox.y = 0;
        int index = 0;
        int rc4_temp3 = 0;
        for (int rc4_temp2 = 0; rc4_temp2 < 256; rc4_temp2++) {
            try {
                index = (base.charAt(rc4_temp3) + sbox.d[rc4_temp2] + index) % 256;
                int rc4_temp = sbox.d[rc4_temp2];
                sbox.d[rc4_temp2] = sbox.d[index];
                sbox.d[index] = rc4_temp;
                rc4_temp3 = (rc4_temp3 + 1) % base.length();
            } catch (Exception e) {
                return null;
            }
        }

        return sbox;
    }

    // RC4 密钥流与数据原地异或
    public static byte[] a(byte[] key, a state) {
        if (key == null || state == null)
            return null;
        int i = state.x;
        int j = state.y;
        for (int r = 0; r < key.length; r++) {
            i = ++i % 0x100;
            int val_I = state.d[i];
            j = (val_I + j) % 0x100;
            int val_j = state.d[j];
            state.d[i] = val_j;
            state.d[j] = val_I;
            int t = (val_I + val_j) % 0x100;
            int k = state.d[t];
            key[r] = (byte) (key[r] ^ k);
        }
        state.x = i;
        state.y = j;
        return key;
    }

    private static class a {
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
