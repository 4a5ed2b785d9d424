/*
 * Turns Base64 text into a Drawable. The bytes are decoded into a stream, decoded by BitmapFactory
 * with density scaling, and wrapped in a BitmapDrawable. The stream is closed in every case, and
 * any thrown error yields null.
 */
package unnamed;

import android.util.Base64;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.Closeable;

public class ImageDecoder {
    public static Drawable decodeDrawable(final String encoded, final Context context) {
        // Treats the image as drawn for 480 dpi.
        return decodeDrawable(encoded, context, 480);
    }

    public static Drawable decodeDrawable(final String encoded, final Context context, final int density) {
        ByteArrayInputStream bais = null;
        try {
            // Malformed Base64 or null input throws here and ends in the null return below.
            bais = new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP));

            BitmapFactory.Options options = new BitmapFactory.Options();
            // A non-positive density becomes 240. The bitmap is scaled by target over source: a
            // 200x200 image at 480 on a 240 dpi screen decodes to 100x100.
            options.inDensity = density <= 0 ? 240 : density;
            options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;

            // Bytes that are not an image make decodeStream return null rather than throw, and
            // that null bitmap is still wrapped.
            Bitmap bitmap = BitmapFactory.decodeStream(bais, null, options);
            return new BitmapDrawable(context.getResources(), bitmap);
        }
        catch (Throwable e) {
            return null;
        }
        finally {
            closeQuietly(bais);
        }
    }

    /**
     * Accepts null and swallows any error from close, so it can sit in a finally block without
     * masking the result.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        }
        catch (Throwable e) {
        }
    }

    // Undoes the per-position character mask applied to string literals.
    private static String decodeString(String s){
        StringBuilder sb=new StringBuilder();
        char[] cs=s.toCharArray();
        for(int i=0;i<cs.length;i++) {
            // Output char is input XOR mask for positions 0 to 2 of each group of four, and the
            // complement at position 3.
            switch (i % 4) {
                case 0:
                    sb.append((char) (cs[i] ^ 0x43b19));
                    break;
                case 1:
                    sb.append((char) (cs[i] ^ 0x58731ebc));
                    break;
                case 2:
                    sb.append((char) (cs[i] ^ 0x87427239));
                    break;
                default:
                    sb.append((char) ~cs[i]);
                    break;
            }
        }
        return sb.toString();
    }
}
