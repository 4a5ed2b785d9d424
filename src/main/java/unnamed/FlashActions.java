package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.altaza.startUp.R;
import com.altaza.startUp.activity.FlashToolActivity;

/** The quick actions of the flash tools: their launch intents, icons, labels and shortcut ids. */
public class FlashActions {

    /** Every quick action a flash-tool grid can hold: WeChat scan and pay, Alipay scan and pay. */
    public static int[] actionIds = {0, 1, 10, 11};

    /** The intent that runs the action; 100 opens the flash-tool panel. */
    public static Intent createIntent(int id) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        switch (id) {
            case 0:
                intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                break;
            case 1:
                intent.setClassName("com.tencent.mm", "com.tencent.mm.plugin.offline.ui.WalletOfflineCoinPurseUI");
                break;
            case 10:
                intent.setData(Uri.parse("alipayqr://platformapi/startapp?saId=10000007"));
                break;
            case 11:
                intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000056"));
                break;
            default:
                intent.setClassName(R.class.getPackage().getName(), FlashToolActivity.class.getName());
                break;
        }
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    public static int getIconResId(int id) {
        switch (id) {
            case 0:
                return R.drawable.ic_bg_launcher_wx_scan;
            case 1:
                return R.drawable.ic_bg_launcher_wx_pay;
            case 10:
                return R.drawable.ic_bg_launcher_zfb_scan;
            case 11:
                return R.drawable.ic_bg_launcher_zfb_pay;
            default:
                return R.drawable.ic_apps;
        }
    }

    /** The label shown under the icon and on the shortcut. */
    public static String getActionName(int id) {
        switch (id) {
            case 0:
                return "微信扫一扫";
            case 1:
                return "微信付款码";
            case 10:
                return "支付宝扫一扫";
            case 11:
                return "支付宝付款码";
            default:
                return "闪启工具";
        }
    }

    /** The shortcut id, one per action. */
    public static String getShortcutId(int id) {
        switch (id) {
            case 0:
                return "wx_scan";
            case 1:
                return "wx_pay";
            case 10:
                return "zfb_scan";
            case 11:
                return "zfb_pay";
            default:
                return "flash_tool";
        }
    }
}
