/*
 * A click handler for a BrowserView's toolbar buttons that forwards taps to the view's web event
 * proxy. For each tap while a proxy is set, it disables the tapped view and schedules
 * EnableViewRunnable to re-enable it. It then calls onPageStarted for the back button or
 * onPageFinished for the refresh button.
 */
package unnamed;

import android.view.View;

public class ButtonClickListener implements View.OnClickListener {
    public final BrowserView controller;

    public ButtonClickListener(BrowserView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        BrowserView.WebEventListener webEventProxy = BrowserView.getWebEventProxy(this.controller);
        // When no proxy is set, the tap does nothing and the button stays enabled.
        if (webEventProxy != null) {
            // Briefly disable the button to swallow repeated taps
            view.setEnabled(false);
            // Re-enabling is posted to the main handler for 256 ms later, so taps within that
            // window are ignored.
            BrowserView.getMainHandler().postDelayed(new EnableViewRunnable(this, view), 256);
            if (view == BrowserView.getBackButton2(this.controller)) {
                webEventProxy.onPageStarted(this.controller);
            } else if (view == BrowserView.getRefreshButton2(this.controller)) {
                webEventProxy.onPageFinished(this.controller);
            }
        }
    }

    // Decodes the obfuscated string constants of this class.
    private static String decodeString(String encoded) {
        StringBuilder builder = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x326a4));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5810103d));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xea7f2de0));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
