/*
 * Ignores the result string and posts a PayStateRefreshRunnable to the activity's root view. The
 * refresh therefore runs on the UI thread even when onResult is called from a worker thread such
 * as DataFetchThread's.
 */
package unnamed;

import com.altaza.startUp.wxapi.WXPayEntryActivity;

public class WXPayCallback implements AppUtils2.Callback {
    public final WXPayEntryActivity wxPayEntryActivity;

    public WXPayCallback(WXPayEntryActivity wxPayEntryActivity) {
        this.wxPayEntryActivity = wxPayEntryActivity;
    }

    @Override
    public void onResult(final String result) {
        wxPayEntryActivity.findViewById(R.id.rootView).post(new PayStateRefreshRunnable(this));
    }

    /**
     * Per-character mapping chosen by index mod 4: three XOR constants and one bitwise NOT.
     */
    private static String decodeString(String argstr){
        StringBuilder res = new StringBuilder();
        char[] arg = argstr.toCharArray();
        for (int i = 0;i < arg.length; i++){
            switch (i%4){
                case 0:
                    res.append((char)(arg[i]^0x03361d));
                    break;
                case 1:
                    res.append((char)(arg[i]^0x581b6a7e));
                    break;
                case 2:
                    res.append((char)(arg[i]^0x1a8a9a90));
                    break;
                default:
                    res.append((char)(~arg[i]));
                    break;
            }
        }
        return res.toString();
    }
}
