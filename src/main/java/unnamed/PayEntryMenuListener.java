/*
 * Handles popup menu choices on the pay entry screen. Item id 1 shows a MessageDialog with an
 * icon, title and input hint, then wires a custom click listener and a positive button, each built
 * with this listener and the dialog. Item id 2 sends a WeChat authorization request through the
 * activity's stored IWXAPI, creating it on first use. The activity and anchor view are kept so
 * both branches can reach a context.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;

import com.altaza.startUp.wxapi.WXEntryActivity;
import com.altaza.startUp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayEntryMenuListener implements MenuItemHost.OnMenuItemClickListener {
    public final WXPayEntryActivity payActivity;
    public final View view;

    public PayEntryMenuListener(WXPayEntryActivity payActivity, View view) {
        this.payActivity = payActivity;
        this.view = view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                // The dialog is built from the anchor view's context and shown before it is
                // configured, so every setter below acts on a dialog that is already showing.
                MessageDialog myDialog = new MessageDialog(view.getContext());
                myDialog.show();
                myDialog.setIcon(payActivity.getDrawable(2131230893));
                myDialog.setTitle(decodeString("").intern());
                myDialog.setInputHint(decodeString("").intern(), 30);
                myDialog.setCustomClickListener(new DialogCancelListener2(this, myDialog));
                DialogConfirmListener confirmListener = new DialogConfirmListener(this, myDialog);
                myDialog.setPositiveButton(decodeString("").intern(), confirmListener);
                break;
            case 2:
                // Sets the static WXEntryActivity.type to 1 before the request is sent. Every user
                // of that class shares this value.
                WXEntryActivity.type = 1;
                SendAuth.Req req = new SendAuth.Req();
                req.scope = decodeString("").intern();
                // The IWXAPI is created lazily and stored back on the activity, so later clicks
                // reuse the same instance instead of calling WXAPIFactory again.
                if (WXPayEntryActivity.getWxApi(payActivity) == null) {
                    WXPayEntryActivity.setWxApi(payActivity, WXAPIFactory.createWXAPI(payActivity, decodeString("").intern()));
                }
                WXPayEntryActivity.getWxApi(payActivity).sendReq(req);
                break;
        }
        // False is returned whichever item id arrived. Ids other than 1 and 2 fall through the
        // switch and do nothing.
        return false;
    }

    /**
     * Rebuilds a string char by char: XOR with one of three constants at indices 0, 1 and 2 of
     * each group of four, bitwise complement at index 3, then the char cast keeps 16 bits.
     */
    private static String decodeString(String encoded) {
        StringBuilder decoded = new StringBuilder();
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char decodedChar;
            switch (i % 0x4) {
                case 0x0:
                    decodedChar = (char) (chars[i] ^ 0x236c7);
                    break;
                case 0x1:
                    decodedChar = (char) (chars[i] ^ 0x56930f9a);
                    break;
                case 0x2:
                    decodedChar = (char) (chars[i] ^ 0x126857fa);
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
