/*
 * Cancels the given dialog when its close button is clicked.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

public class BottomAlertCloseListener implements View.OnClickListener {
    public final AlertDialog cancelableDialog;

    public BottomAlertCloseListener(AlertDialog cancelableDialog) {
        this.cancelableDialog = cancelableDialog;
    }

    @Override
    public void onClick(View v) {
        cancelableDialog.cancel();
    }

    /**
     * Builds the result one character at a time. Each input character is XORed with one of three
     * constants or bit-complemented, chosen by its index.
     */
    private static String decodeString(String argstr){
        StringBuilder res = new StringBuilder();
        char[] arg = argstr.toCharArray();
        for (int i = 0;i < arg.length; i++){
            // For example, index 5 gives 1 and uses the second constant, while index 3 falls to
            // default and is complemented.
            switch (i%4){
                case 0:
                    // The cast to char keeps only the low 16 bits of the XOR.
                    res.append((char)(arg[i]^0x04c45d));
                    break;
                case 1:
                    res.append((char)(arg[i]^0x59d12b42));
                    break;
                case 2:
                    res.append((char)(arg[i]^0x79bdaa2d));
                    break;
                default:
                    res.append((char)(~arg[i]));
                    break;
            }
        }
        return res.toString();
}
}
