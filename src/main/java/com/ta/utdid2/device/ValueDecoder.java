/*
 * Turns stored settings or backup values back into utdid text. decodeBase64 handles values that
 * encrypt Base64 text: it decrypts them and then Base64-decodes the result. decodeRaw only
 * decrypts. UtdidManager tries these decoders in turn and keeps only results that pass
 * isValidUtdid.
 */
package com.ta.utdid2.device;

import com.ta.utdid2.core.util.AesHexCipher;
import android.util.Base64;
import com.ta.utdid2.core.util.StringUtils;

public class ValueDecoder
{
    private static String decodeString(String paramString)
    {
        StringBuilder localStringBuilder = new StringBuilder();
        char[] arrayOfChar = paramString.toCharArray();
        int i = 0;
        while (i < arrayOfChar.length)
        {
            switch (i % 4)
            {
                case 0:
                    localStringBuilder.append((char)(arrayOfChar[i] ^ 0x34375));
                    break;
                case 1:
                    localStringBuilder.append((char)(arrayOfChar[i] ^ 0x581CD6C4));
                    break;
                case 2:
                    localStringBuilder.append((char)(arrayOfChar[i] ^ 0x1C32C0EC));
                    break;
                default:
                    localStringBuilder.append((char)~arrayOfChar[i]);
                    break;
            }
            i++;
        }
        return localStringBuilder.toString();
    }

    /**
     * Returns null when decryption gives empty text or when that text is not valid Base64.
     */
    public String decodeBase64(String value)
    {
        String decrypted = AesHexCipher.decrypt(value);
        if (!StringUtils.isEmpty(decrypted))
        {
            try
            {
                // DEFAULT accepts line breaks and also reads NO_WRAP output; malformed input
                // throws IllegalArgumentException, which becomes null.
                byte[] bytes = Base64.decode(decrypted, Base64.DEFAULT);
                // The decoded bytes are turned into text with the platform default charset.
                return new String(bytes);
            }
            catch (IllegalArgumentException e)
            {
                return null;
            }
        }
        return null;
    }

    /**
     * Returns AesHexCipher.decrypt's result unchanged, with no Base64 step.
     */
    public String decodeRaw(String value)
    {
        return AesHexCipher.decrypt(value);
    }
}
