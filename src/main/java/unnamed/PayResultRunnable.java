package unnamed;

import com.altaza.startUp.wxapi.WXPayEntryActivity;

public class PayResultRunnable implements Runnable {
    public final LoginCheckCallback callback;

    public PayResultRunnable(LoginCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        WXPayEntryActivity.refreshStatus(callback.activity);
    }

    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x67615));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x5b949020));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xaa729b87));
                        break;
                    }
                default:
                    {
                        builder.append((char) ~cs[i]);
                        break;
                    }
            }
        }
        return builder.toString();
    }
}
