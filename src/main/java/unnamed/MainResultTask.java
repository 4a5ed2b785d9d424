package unnamed;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.altaza.startUp.activity.MainActivity;

/** Shows the server's announcement (HTML) on the home screen. */
public class MainResultTask implements Runnable {
    public final MainCallback callback;
    public final String text;

    public MainResultTask(MainCallback callback, String text) {
        this.callback = callback;
        this.text = text;
    }

    @Override
    public void run() {
        TextView view = MainActivity.getFirstPageTextD(callback.mainActivity);
        view.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setVisibility(View.VISIBLE);
    }
}
