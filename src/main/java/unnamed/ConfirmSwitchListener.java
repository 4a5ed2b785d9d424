/*
 * Holds back a settings switch change until the user confirms it. The switch is put back to its
 * prior state and a MessageDialog is stored in SettingsActivity's pending-dialog slot and shown.
 * The requested state goes to a DialogCallback on the positive button, and the close button gets a
 * CancelDialogClickListener. While the slot holds a dialog, further toggles are ignored.
 */
package unnamed;

import android.widget.CompoundButton;

import com.altaza.startUp.activity.SettingsActivity;

public class ConfirmSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;

    public ConfirmSwitchListener(
            SettingsActivity activity
    ) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(
            CompoundButton compoundButton,
            boolean checked
    ) {
        // Any change that arrives while a dialog is stored, including a programmatic one, is
        // dropped, so a second dialog is never stacked on the first.
        if (SettingsActivity.getPendingDialog(activity) != null) {
            return;
        }

        // 防止立刻更新状态
        compoundButton.setChecked(!checked);

        // 1 for on and 0 for off; it is handed to the callback together with the requested state.
        int settingValueBackup = checked? 1: 0;
        String messageStatusStr = checked? decodeString("").intern(): decodeString("").intern();

        // The slot is filled before any setup, and every later call reads the dialog back from it,
        // so it must stay set until the dialog is closed.
        SettingsActivity.setPendingDialog(activity, new MessageDialog(compoundButton.getContext()));
        SettingsActivity.getPendingDialog(activity).show();
        SettingsActivity.getPendingDialog(activity).setTitle(decodeString("").intern());
        SettingsActivity.getPendingDialog(activity).setCancelable(false);
        SettingsActivity.getPendingDialog(activity).setIcon(activity.getDrawable(2131230860));
        SettingsActivity.getPendingDialog(activity).setMessage(messageStatusStr + decodeString("").intern());
        SettingsActivity.getPendingDialog(activity).setPositiveButton(
                decodeString("").intern(),
                new DialogCallback(
                        this,
                        compoundButton,
                        checked,
                        settingValueBackup
                )
        );
        // 关闭弹窗
        SettingsActivity.getPendingDialog(activity).getCloseButton().setOnClickListener(
                new CancelDialogClickListener(this)
        );
    }

 /**
  * XORs each character with the low 16 bits of one of three keys, chosen by index mod 4, and
  * bitwise-complements every fourth character. The result is interned, so repeated labels share
  * one instance.
  */
 private static String decodeString(String encodedString) {
   StringBuilder decodedString = new StringBuilder();
   char[] charArray = encodedString.toCharArray();
   for (int i = 0; i < charArray.length; i++) {
       switch (i % 4) {
       case 0:
         decodedString.append((char) (charArray[i] ^ 0x32d17));
         break;
       case 1:
         decodedString.append((char) (charArray[i] ^ 0x5810ea93));
         break;
       case 2:
         decodedString.append((char) (charArray[i] ^ 0xebf9d323));
         break;
       default:
         decodedString.append((char) ~charArray[i]);
       }
   }
   return decodedString.toString();
 }
}
