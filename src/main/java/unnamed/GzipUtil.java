/*
 * Compresses and decompresses whole byte arrays in GZIP format, entirely in memory. Each method
 * copies between streams through a 4096-byte buffer and returns the collected bytes. Each method
 * closes its streams in a finally block that swallows close failures, so only an exception from
 * the copy itself reaches the caller.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Compress 및 Decompress
 */
public class GzipUtil {

    /**
     * 압축
     *
     * @param strBytes 압축할 대상
     * @return 압축된 데이터
     * @throws IOException 예외throws
     */
    public static byte[] compress(byte[] strBytes) throws IOException {
        // Declared outside the try so the finally block can reach them; if construction fails
        // early, closing a null stream throws, but that exception is swallowed.
        ByteArrayInputStream is            = null;
        ByteArrayOutputStream baos         = null;
        GZIPOutputStream zos               = null;

        try {
            is = new ByteArrayInputStream(strBytes);
            baos = new ByteArrayOutputStream();
            zos = new GZIPOutputStream(baos);

            byte[] buf = new byte[4096];
            int read;
            while ((read = is.read(buf)) != -1) {
                zos.write(buf, 0, read);
            }
            zos.flush();
            // finish writes the remaining compressed data and the GZIP trailer into baos; without
            // it toByteArray would return a truncated stream. The close in finally runs after the
            // bytes have already been taken.
            zos.finish();
            return baos.toByteArray();
        } finally {
            try { is.close(); } catch(Exception ignored) {}
            try { baos.close(); } catch(Exception ignored) {}
            try { zos.close(); } catch(Exception ignored) {}
        }
    }

    public static byte[] decompress(byte[] compressedBytes) throws IOException {
        ByteArrayInputStream is = null;
        GZIPInputStream zipStream = null;
        ByteArrayOutputStream output = null;

        try {
            is = new ByteArrayInputStream(compressedBytes);
            // The GZIPInputStream constructor reads the GZIP header immediately, so input without
            // a valid header fails here with a ZipException, which is an IOException.
            zipStream = new GZIPInputStream(is);
            byte[] tempBytes = new byte[4096];
            int read;
            output = new ByteArrayOutputStream();
            // read returns -1 only once the compressed stream is fully consumed; each decompressed
            // chunk is appended to output.
            while ((read = zipStream.read(tempBytes, 0, tempBytes.length)) != -1) {
                output.write(tempBytes, 0, read);
            }
            output.flush();
            return output.toByteArray();
        } finally {
            try { output.close(); } catch (Exception ignored) {}
            try { zipStream.close(); } catch (Exception ignored) {}
            try { is.close(); } catch (Exception ignored) {}
        }
    }

    /**
     * Decodes with the same position-keyed scheme: XOR with one of three keys by index modulo 4,
     * or inversion at every fourth char.
     */
    private static String decodeString(String _str) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] input = _str.toCharArray();
        for (int i = 0; i < input.length; i++) {
            switch (i % 4) {
                case 0: stringBuilder.append((char) (input[i] ^ 0x49b9e)); break;
                case 1: stringBuilder.append((char) (input[i] ^ 0x59c2b2ff)); break;
                case 2: stringBuilder.append((char) (input[i] ^ 0x4646af9f)); break;
                default: stringBuilder.append((char) ~input[i]); break;
            }
        }
        return stringBuilder.toString();
    }
}
