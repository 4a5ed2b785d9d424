/*
 * Background thread that downloads an image from the static address, decodes it and posts it to
 * the activity's preview image, so the network work stays off the UI thread while the view is
 * changed on it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.altaza.startUp.activity.SecondActivity;

import java.io.InputStream;
import java.net.URL;

/**
 * 关注公众号：读取二维码图片显示在预览中
 */
public class PreviewLoader extends Thread {
    /** The image address is not in the first commit: it stays empty, so no image arrives. */
    public static String address = "";
    public final SecondActivity activity;

    public PreviewLoader(SecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try (InputStream in = new URL(address).openStream()) {
            // decodeStream returns null for data it cannot decode, and that null is then set on
            // the preview.
            final Bitmap bitmap = BitmapFactory.decodeStream(in);
            activity.previewImage.post(new Runnable() {
                @Override
                public void run() {
                    activity.previewImage.setImageBitmap(bitmap);
                }
            });
        } catch (Exception e) {
            // Any failure, including a malformed address or a network error, is only printed and
            // the preview is left unchanged.
            e.printStackTrace();
        }
    }
}
