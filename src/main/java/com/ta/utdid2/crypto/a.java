/*
 * Encrypts and decrypts strings with a Cipher. a(String) encrypts the string's bytes and writes
 * each result byte as two table characters. b(String) reverses both steps: it parses hex pairs and
 * then decrypts. Both use the key from a(), which is the embedded secret passed through f.a, and
 * the IV from b(), which is a decoded seed passed through f.a. The cipher and key algorithm names
 * come from tA. Failures in either direction return null instead of throwing.
 */
package com.ta.utdid2.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class a {

    /**
     * getBytes here and new String in b(String) both use the platform default charset, so a round
     * trip relies on that charset matching on both sides.
     */
    public static String a(String data) {
        byte[] encrypt = null;
        try {
            encrypt = a(a(), data.getBytes());
        } catch (Exception e) {
            encrypt = null;
        }
        if (encrypt != null) {
            return a(encrypt);
        } else {
            return null;
        }
    }

    public static String b(String data) {
        String ret = null;
        try {
            // A non-hex pair makes a_4 throw NumberFormatException; that exception, like a
            // decryption failure, is caught and gives null.
            byte[] decrypt = b(a(), a_4(data));
            return new String(decrypt);
        } catch (Exception e) {
        }
        return ret;
    }

    public static byte[] a() {
        byte[] secret = {};
        return f.a(secret);
    }

    public static byte[] a(byte[] secret, byte[] data)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(secret, tA("").intern());
        Cipher cipher = Cipher.getInstance(tA("").intern());
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec,
                new IvParameterSpec(b()));
        return cipher.doFinal(data);
    }

    public static byte[] b(byte[] secret, byte[] data)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec secretKeySpec = new SecretKeySpec(secret, tA("").intern());
        Cipher cipher = Cipher.getInstance(tA("").intern());
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec,
                new IvParameterSpec(b()));
        return cipher.doFinal(data);
    }

    public static byte[] a_4(String hex) {
        // Odd-length input drops the last char, so "abc" gives one byte from "ab"; "a1ff" gives
        // 0xA1 and 0xFF, stored as -95 and -1 after byteValue.
        int len = hex.length() / 2;
        byte bytes[] = new byte[len];
        for (int i = 0; i < bytes.length; ++i) {
            bytes[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return bytes;
    }

    public static String a(byte[] data) {
        if (data == null) {
            // A null array gives an empty string rather than null.
            return "";
        }
        StringBuffer sb = new StringBuffer(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            a(sb, data[i]);
        }
        return sb.toString();
    }

    public static void a(StringBuffer sb, byte b) {
        String hextable = (tA("")).intern();
        // The mask removes sign extension: byte 0xAB (-85) gives (-85 >> 4) & 0xf = 10 and -85 &
        // 0xf = 11, so table chars 10 and 11 are appended.
        sb.append(hextable.charAt((b >> 4) & 0xf));
        sb.append(hextable.charAt(b & 0xf));
    }

    public static byte[] b() {
        // This 16-byte array is the fallback IV when decoding the seed throws or yields null;
        // otherwise the IV is whatever f.a returns for the seed.
        byte[] iv = new byte[16];
        try {
            byte[] seed = b.decode((tA("")).intern().getBytes((tA("")).intern()), 2);
            if (seed != null) {
                return f.a(seed);
            }
        } catch (Exception e) {
        }
        return iv;
    }

    // 解码混淆后的字面量
    private static String tA(String input) {
        // Transforms each char by its position modulo 4: positions 0 to 2 are XORed with a
        // constant whose bits above 16 are dropped by the char cast, and position 3 is
        // complemented; the output has the input's length.
        StringBuilder sBuilder = new StringBuilder();
        char[] cArray = input.toCharArray();
        for (int i = 0; i < cArray.length; i++) {
            switch (i % 4) {
                case 0:
                    sBuilder.append((char) (cArray[i] ^ 0x550f2));
                    break;
                case 1:
                    sBuilder.append((char) (cArray[i] ^ 0x59fe2bdf));
                    break;
                case 2:
                    sBuilder.append((char) (cArray[i] ^ 0x181feea3));
                    break;
                default:
                    sBuilder.append((char) (~cArray[i]));
                    break;
            }
        }
        return sBuilder.toString();
    }
}
