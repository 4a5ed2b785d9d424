package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.altaza.startUp.activity.SecondActivity;

import java.io.InputStream;
import java.net.URL;

/** Loads the official account's QR code picture into the follow-account preview (SecondActivity type 6). */
public class PreviewLoader extends Thread {

    /** The picture's address on the app's server; the server addresses are hidden, so it is empty here. */
    public static String imageUrl = "";

    public final SecondActivity activity;

    public PreviewLoader(SecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try (InputStream in = new URL(imageUrl).openStream()) {
            final Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.previewImage.setImageBitmap(bitmap);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
