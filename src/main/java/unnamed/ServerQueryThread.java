/*
 * Runs a restore request off the main thread. It builds a URL from a fixed prefix plus the device
 * IMEI, fetches it with HttpUtil.httpGet and parses the JSON reply. When the success flag is true,
 * the content goes to SecondActivity.restoreBackup, whose return value becomes the message;
 * otherwise the content or a fixed text is used. The message is then posted to the anchor view,
 * where SnackbarMessageRunnable shows it and cancels the progress dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.view.View;

import com.altaza.startUp.activity.SecondActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerQueryThread extends Thread {
    public final SecondActivity activity;
    public final View anchorView;
    public final ProgressDialog progressDialog;

    public ServerQueryThread(SecondActivity activity, View anchorView, ProgressDialog progressDialog) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        String baseUrl = decodeString("").intern();
        String url = baseUrl + AppUtils2.getIMEI(activity.getApplicationContext());
        String response = HttpUtil.httpGet(url);

        String result;
        try {
            // A reply that is not a JSON object, or lacks either field, throws JSONException and
            // lands in the catch. The catch sets a fixed message, so the thread still reaches the
            // post below.
            JSONObject jsonObject = new JSONObject(response);
            String content = jsonObject.getString(decodeString("").intern());
            boolean success = jsonObject.getBoolean(decodeString("").intern());
            if (success) {
                result = activity.restoreBackup(content);
            } else if (content.equals("")) {
                result = decodeString("").intern();
            } else {
                result = content;
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            result = decodeString("").intern();
        }

        final String finalMessage = result;
        // Snackbar and ProgressDialog must be used on the UI thread, so the result goes onto the
        // view's message queue instead of being shown from this worker thread.
        anchorView.post(new SnackbarMessageRunnable(this, finalMessage));

        super.run();
    }

    /**
     * Maps each char by its index mod 4: XOR with a fixed constant for 0, 1 and 2, bitwise
     * complement for 3. The char cast truncates each result to 16 bits.
     */
    private static String decodeString(String encoded) {
        StringBuilder decoded = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char decodedChar;
            switch (i % 4) {
                case 0:
                    decodedChar = (char) (chars[i] ^ 0x4aa45);
                    break;
                case 1:
                    decodedChar = (char) (chars[i] ^ 0x59c47c5f);
                    break;
                case 2:
                    decodedChar = (char) (chars[i] ^ 0x6be296ee);
                    break;
                default:
                    decodedChar = (char) ~chars[i];
                    break;
            }
            decoded.append(decodedChar);
        }
        return decoded.toString();
    }
}
