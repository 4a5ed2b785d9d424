/*
 * Performs the blocking HTTP GET on this thread. The response, which may be null or empty, is
 * wrapped in a LookupResultTask and posted to the handler the settings activity returns, where it
 * is turned into a Snackbar.
 */
package unnamed;

import com.altaza.startUp.activity.CustomSettingActivity;

public class LookupThread extends Thread {
    public final CustomSettingActivity settingActivity;
    public final String url;

    public LookupThread(CustomSettingActivity customSettingActivity, String url) {
        this.settingActivity = customSettingActivity;
        this.url = url;
    }

    @Override
    public void run() {
        // The post only happens after httpGet has returned, so the result task always gets the
        // finished response.
        CustomSettingActivity.getUiHandler(this.settingActivity).post(new LookupResultTask(this, HttpUtil.httpGet(this.url)));
        // Thread.run does nothing here, because this thread was created without a Runnable target.
        super.run();
    }

    private static String decodeString(String str) {
        StringBuilder sb = new StringBuilder();
        char[] charArray = str.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (charArray[i] ^ 0x2cdc1));
                    break;
                case 1:
                    sb.append((char) (charArray[i] ^ 0x56ca9e8c));
                    break;
                case 2:
                    sb.append((char) (charArray[i] ^ 0xe08ea5e2));
                    break;
                default:
                    sb.append((char) ((int) (~charArray[i])));
                    break;
            }
        }
        return sb.toString();
    }
}
