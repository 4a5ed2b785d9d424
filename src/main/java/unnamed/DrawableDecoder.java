/*
 * Turns a Base64 string into a BitmapDrawable scaled for the device. The bytes are decoded and
 * read through BitmapFactory with a source density, then scaled to the display's density. Any
 * failure yields null, and the stream is closed in every case through closeQuietly.
 */
package unnamed;

import android.util.Base64;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.Closeable;

public class DrawableDecoder {

    /**
     * The source density defaults to 480 dpi.
     */
    public static Drawable decodeDrawable(String encoded, Context context) {
        int defaultDensity = 480;
        return decodeDrawable(encoded, context, defaultDensity);
    }

    public static Drawable decodeDrawable(String encoded, Context context, int inDensity) {
        ByteArrayInputStream stream = null;
        try {
            // Invalid Base64 throws IllegalArgumentException, which the catch below turns into
            // null.
            byte[] rawBytes = Base64.decode(encoded, Base64.NO_WRAP);
            stream = new ByteArrayInputStream(rawBytes);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            int fallbackDensity = 240;
            // A zero or negative density falls back to 240. Example: with inDensity 480 and a 240
            // dpi screen, BitmapFactory scales a 96-pixel-wide image down to 48 pixels.
            opts.inDensity = (inDensity <= 0) ? fallbackDensity : inDensity;
            int targetDensity = context.getResources().getDisplayMetrics().densityDpi;
            opts.inTargetDensity = targetDensity;
            // If the bytes are not an image, decodeStream returns null and the drawable is built
            // around that null bitmap.
            Bitmap bmp = BitmapFactory.decodeStream(stream, null, opts);
            Resources res = context.getResources();
            return new BitmapDrawable(res, bmp);
        } catch (Throwable err) {
            return null;
        } finally {
            closeQuietly(stream);
        }
    }

    /**
     * Null is accepted and ignored, and close failures are swallowed so a cleanup error never
     * replaces the method's result.
     */
    public static void closeQuietly(Closeable resource) {
        if (resource != null) {
            try {
                resource.close();
            } catch (Throwable ignore) {
            }
        }
    }

    // Undoes the position-dependent XOR/complement mask on obfuscated literals.
    private static String decode(String encoded) {
        StringBuilder out = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    out.append((char) (chars[i] ^ 0x2cce7));
                    break;
                case 1:
                    out.append((char) (chars[i] ^ 0x56ca96ce));
                    break;
                case 2:
                    out.append((char) (chars[i] ^ 0xe08dbd60));
                    break;
                default:
                    out.append((char) ~chars[i]);
                    break;
            }
        }
        return out.toString();
    }

}
