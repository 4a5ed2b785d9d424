package unnamed;

import com.altaza.startUp.wxapi.WXPayEntryActivity;

public class ReloadRunnable implements Runnable {

    public final ResultCallbackImpl owner;

    public ReloadRunnable(ResultCallbackImpl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Walks the owner chain from ResultCallbackImpl through ResponseHandler,
        // CodeRequestThread, CodeSubmitListener and MenuClickListener to reach the activity. Each
        // link is a final field set at construction.
        WXPayEntryActivity.refreshPayStateView(owner.owner.owner.codeListener.menuListener.activity);
    }

    // Decodes an obfuscated string literal.
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        // i % 4 cycles through 0, 1, 2 and 3, so indexes 4 and 8 use the same key as index 0.
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x3302f));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5811087e));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xec06f39b));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
