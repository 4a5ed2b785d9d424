package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.altaza.startUp.wxapi.WXEntryActivity;
import com.altaza.startUp.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MenuClickListener implements PopupMenu.OnMenuItemClickListener {
    public final WXPayEntryActivity activity;
    public final View view;

    public MenuClickListener(WXPayEntryActivity wxPayActivity, View v) {
        this.activity = wxPayActivity;
        view = v;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Ids 1 and 2 do something; any other id falls to default and does nothing.
        switch (item.getItemId()) {
            case 2: {
                WXEntryActivity.type = 1;
                SendAuth.Req req = new SendAuth.Req();
                req.scope = decode("").intern();
                // The API object is created on first use and stored in the activity, so later
                // clicks reuse it instead of creating another.
                if (WXPayEntryActivity.getWxApi(activity) == null) {
                    WXPayEntryActivity.setWxApi(activity, WXAPIFactory.createWXAPI(activity, decode("").intern()));
                }
                WXPayEntryActivity.getWxApi(activity).sendReq(req);
            }
            break;
            case 1: {
                // The dialog is built from the anchor view's context and shown before its icon,
                // title and input hint are set.
                final BottomAlertDialog myDialog = new BottomAlertDialog(view.getContext());
                myDialog.show();
                myDialog.setIcon(activity.getDrawable(R.drawable.email));
                myDialog.setTitle(decode("").intern());
                myDialog.setInputHintAndMaxLines(decode("").intern(), 30);

                // Both listeners get this same dialog, so the option click and the first button
                // read the same inputs.
                EmailSubmitListener submitListener = new EmailSubmitListener(this, myDialog);

                myDialog.setOptionClickListener(submitListener);


                CodeSubmitListener codeListener = new CodeSubmitListener(this, myDialog);
                myDialog.setFirstButton(decode("").intern(), codeListener);
            }
            break;
            default:
                break;
        }
        // Returns false for every item, including the two it handles.
        return false;
    }

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        // Each char is transformed on its own, so the output is always the same length as the
        // input.
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x383c2));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x58379569));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xd93341e2));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
