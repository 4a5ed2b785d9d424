/*
 * Turns a Serializable object into a string of lowercase letters and back, so objects can be kept
 * where only strings fit. serialize runs standard Java object serialization and passes the bytes
 * to bytesToHex, which writes each byte as two letters from 'a' to 'p'. deserialize reverses this
 * with hexToBytes and ObjectInputStream.
 */
package com.umeng.analytics.pro;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Utils for serialization
 *
 */
public class SerializationUtil {
    /**
     * A null input gives an empty string, while a serialization failure prints the stack trace and
     * returns null, so callers can get two different empty results.
     */
    public static String serialize(Serializable serializable) {
        if (serializable == null) {
            return "";
        }
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(serializable);
            // Closing flushes the object stream's buffer into the byte array; reading the bytes
            // before this could miss data.
            objectOutputStream.close();

            byte[] byteArray = byteArrayOutputStream.toByteArray();

            return bytesToHex(byteArray);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
    
    /**
     * Empty or null text, odd length, letters outside the expected range, and any stream or class
     * error all return null rather than throwing.
     */
    public static Object deserialize(String string) {
        if(TextUtils.isEmpty(string)){
            return null;
        }
        try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(hexToBytes(string));
            ObjectInputStream objectInputStream= new ObjectInputStream(byteArrayInputStream);
            return objectInputStream.readObject();
        } catch (Exception ex) {
            return null;
        }
    }
    
    public static String bytesToHex(byte[] bytes){
        
        StringBuffer outPut=new StringBuffer();
        for(int i=0;i<bytes.length;i++){
            // Each 4-bit half maps to 'a' plus its value, so byte 0x3F becomes 'd' then 'p'. For a
            // negative byte such as 0xF3, the mask cuts the sign-extended shift back to four bits,
            // giving 'p' then 'd'.
            outPut.append((char)((bytes[i]>>4 & 0x0F ) + 'a'));
            outPut.append((char)((bytes[i] & 0x0F ) + 'a'));
        }
        return outPut.toString();
    }

    public static byte[] hexToBytes(String hex){
        byte[] outPut=new byte[hex.length()/2];

        for(int i=0;i< hex.length();i+=2){
            // Rebuilds each byte from two letters. For "pd", 15<<4 cast to byte is -16, and adding
            // 3 gives -13, which is 0xF3. A string of odd length makes charAt(i + 1) throw on its
            // last character.
            outPut[i/2]=(byte) ((hex.charAt(i) - 'a' ) << 4);
            outPut[i/2]+=(byte) ( hex.charAt(i + 1) - 'a' );
        }
        return outPut;
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String encodeString) {
        StringBuilder stringBuilder = new StringBuilder();
        char ch[] = encodeString.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            // Cycles through four transforms by position, as in PreferenceHelper, using its own
            // three XOR masks.
            switch (i % 4) {
                case 0:
                    stringBuilder.append((char) (ch[i] ^ 0x2a7ce));
                    break;
                case 1:
                    stringBuilder.append((char) (ch[i] ^ 0x56bce0ff));
                    break;
                case 2:
                    stringBuilder.append((char) (ch[i] ^ 0xad5ce1c2));
                    break;
                default:
                    stringBuilder.append((char) (~ch[i]));
                    break;
            }
        }
        return stringBuilder.toString();
    }
}
