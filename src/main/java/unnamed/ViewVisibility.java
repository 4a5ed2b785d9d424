package unnamed;

import android.view.View;

/** Fades a view in (to VISIBLE) or out (to INVISIBLE). */
public final class ViewVisibility {

    public static void show(View view) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(200).setListener(null);
    }

    public static void hide(View view) {
        view.animate().alpha(0f).setDuration(200).setListener(new ViewHideListener(view));
    }
}
