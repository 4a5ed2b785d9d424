/*
 * Handles the dialog button by ending the owner's flow. It calls cancel on the owner's handler,
 * logs a message with the container's host info, and sets the device id from the pay info. It
 * finishes the owner's activity last, once the owner's fields have been used.
 */
package unnamed;

import android.content.DialogInterface;

public class ExitDialogClickListener implements DialogInterface.OnClickListener {
    public final SslErrorDialogTask owner;

    public ExitDialogClickListener(SslErrorDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.handler.cancel();
        CacheLogger.logMessage(BrowserPage.getHostInfo(owner.container), decodeString("").intern(),
                decodeString("").intern(), decodeString("").intern());
        ClientInfo.setDeviceId(ClientInfo.getPayInfo());
        owner.activity.finish();
    }

    /**
     * Builds a string char by char, XOR-ing each char with a constant picked by index mod 4, or
     * inverting its bits at every fourth index.
     */
    private static String decodeString(String argstr){
        StringBuilder res = new StringBuilder();
        char[] arg = argstr.toCharArray();
        for (int i = 0;i < arg.length; i++){
            switch (i%4){
                case 0:
                    res.append((char)(arg[i]^0x0446e6));
                    break;
                case 1:
                    res.append((char)(arg[i]^0x587e07e3));
                    break;
                case 2:
                    res.append((char)(arg[i]^0x0b7240d5c));
                    break;
                default:
                    res.append((char)(~arg[i]));
                    break;
            }
        }
        return res.toString();
    }
}
