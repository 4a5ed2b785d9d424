/*
 * Compresses and decompresses byte arrays and strings in zlib format with java.util.zip Deflater
 * and Inflater. Null or empty input returns null rather than an empty array. The string helpers
 * convert with a charset the caller names and then call the byte methods. compress also records
 * its total output size in a shared static counter.
 */
package com.umeng.commonsdk.statistics.common;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class DeflateUtil {
    /**
     * Total bytes the most recent non-empty compress call produced. It is reset to 0 at the start
     * of each such call and is one plain static value shared by every caller.
     */
    public static int lastDeflatedSize = 0;

    /**
     * A null or empty string yields null before the charset is used. Otherwise an unknown charset
     * name raises UnsupportedEncodingException, which is a subclass of IOException.
     */
    public static byte[] compressString(String str, String charset) throws IOException {
        return TextUtils.isEmpty(str) ? null : compress(str.getBytes(charset));
    }

    public static byte[] compress(byte[] data) throws IOException {
        if (data != null && data.length > 0) {
            Deflater compresser = new Deflater();
            compresser.setInput(data);
            compresser.finish();
            // Output is drained at most 8192 bytes per deflate call until the deflater reports
            // finished. For example, a 20000-byte result could arrive as 8192, 8192 and 3616
            // bytes.
            byte[] buf = new byte[8192];
            ByteArrayOutputStream bos = null;
            lastDeflatedSize = 0;

            byte[] output;
            try {
                bos = new ByteArrayOutputStream();

                while(!compresser.finished()) {
                    int i = compresser.deflate(buf);
                    lastDeflatedSize += i;
                    bos.write(buf, 0, i);
                }

                // end releases the deflater's native zlib memory once all output has been drained.
                compresser.end();
                output = bos.toByteArray();
            } finally {
                if (bos != null) {
                    bos.close();
                }

            }

            return output;
        } else {
            return null;
        }
    }

    /**
     * Returns null whenever decompress does, which happens for null or empty input.
     */
    public static String decompressToString(byte[] data, String charset) throws UnsupportedEncodingException, DataFormatException {
        byte[] bytes = decompress(data);
        return bytes != null ? new String(bytes, charset) : null;
    }

    /**
     * Inflates through a 1024-byte buffer until needsInput reports that all supplied input has
     * been consumed. Malformed data raises DataFormatException from inflate.
     */
    public static byte[] decompress(byte[] data) throws DataFormatException {
        if (data != null && data.length != 0) {
            Inflater decompresser = new Inflater();
            decompresser.setInput(data, 0, data.length);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int offset = 0;
            byte[] buf = new byte[1024];

            while(!decompresser.needsInput()) {
                int i = decompresser.inflate(buf);
                bos.write(buf, 0, i);
                offset += i;
            }

            decompresser.end();
            return bos.toByteArray();
        } else {
            return null;
        }
    }

    private static String decode(String enc) {
        StringBuilder sb = new StringBuilder();
        char[] chars = enc.toCharArray();

        for(int i = 0; i < chars.length; ++i) {
            char c = chars[i];
            switch(i % 4) {
                case 0:
                    c ^= 0x303df;
                    break;
                case 1:
                    c ^= 0x56da80a6;
                    break;
                case 2:
                    c ^= 0x15b73bd0;
                    break;
                default:
                    c = (char)(~c);
            }

            sb.append(c);
        }

        return sb.toString();
    }
}
