package unnamed;

import android.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SymmetricCipher {

    public static String transformation = decodeString("").intern();

    /**
     * 대칭키 암호화
     *
     * @param key 암호화에 필요한 키. 원문과 같은 키.
     * @param strBytes 암호화할 대상데이터.
     * @param keySeed IV 생성 시드
     * @return 암호화된 데이터.
     */
    public static byte[] encrypt(String key, byte[] strBytes, String keySeed) {
        byte[] encrypted = null;

        try {
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), decodeString("").intern());

            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(IvGenerator.generateIv(cipher, keySeed)));
            encrypted = cipher.doFinal(strBytes);
        } catch (Exception ignored) { }
        return encrypted;
    }

    /**
     * 대칭키 복호화
     *
     * @param key 암호화에 필요한 키. 원문과 같은 키값임.
     * @param encryptedStrBytes 복호화 대상 데이터
     * @param keySeed IV 생성 시드
     * @return 평문 데이터 (복호화 가능시), 평문으로 전환될 수 없을 경우 null 반환.
     */
    public static byte[] decrypt(String key, byte[] encryptedStrBytes, String keySeed) {
        byte[] original = null;

        try {
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), decodeString("").intern());

            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(IvGenerator.generateIv(cipher, keySeed)));
            original = cipher.doFinal(encryptedStrBytes);
        } catch (Exception ignored) { }
        return original;
    }

    /**
     * 대칭키 암호화 후 Base64 encoding.
     *
     * @param key 암호화를 위한 key.
     * @param readableTxt 암호화 대상 텍스트.
     * @return 암호화된 텍스트.
     */
    public static String encryptToBase64(String key, String readableTxt, String keySeed) {
        String encryptedBase64 = null;
        try {
            byte[] encryptedBytes = encrypt(key, readableTxt.getBytes(), keySeed);
            encryptedBase64 = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
        } catch (Exception ignored) { }
        return encryptedBase64;
    }

    /**
     * Base64로부터 복호화 시행.
     *
     * @param key 복호화에 필요한 key.
     * @param encryptedBase64 복호화할 대상
     * @return 평문으로 전환된 데이터. 전환이 불가능할 때는 null 반환.
     */
    public static String decryptFromBase64(String key, String encryptedBase64, String keySeed) {
        String decryptedText = null;
        try {
            byte[] encryptedBytes = Base64.decode(encryptedBase64, Base64.NO_WRAP);
            byte[] decryptedBytes = decrypt(key, encryptedBytes, keySeed);
            decryptedText = new String(decryptedBytes);
        } catch (Exception ignored) { }
        return decryptedText;
    }

    private static String decodeString(String _str) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] input = _str.toCharArray();
        for (int i = 0; i < input.length; i++) {
            switch (i % 4) {
                case 0: stringBuilder.append((char) (input[i] ^ 198152)); break;
                case 1: stringBuilder.append((char) (input[i] ^ 0x56dae57e)); break;
                case 2: stringBuilder.append((char) (input[i] ^ 0x15d61dc4)); break;
                default: stringBuilder.append((char) ~input[i]); break;
            }
        }
        return stringBuilder.toString();
    }
}
