/*
 * Closes the confirmation dialog that ConfirmSwitchListener opens when its close button is
 * pressed. It reaches the dialog through SettingsActivity's static pending-dialog slot.
 */
package unnamed;

import android.view.View;

import com.altaza.startUp.activity.SettingsActivity;

public class CancelDialogClickListener implements View.OnClickListener {
    public final ConfirmSwitchListener owner;

    public CancelDialogClickListener(ConfirmSwitchListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Cancels the dialog first and then clears the slot. Clearing it lets
        // ConfirmSwitchListener react to the next toggle, and the switch keeps the state it was
        // reverted to. The slot is assumed to hold a dialog, because a null here would throw.
        SettingsActivity.getPendingDialog(owner.activity).cancel();
        SettingsActivity.setPendingDialog(owner.activity, null);
    }

 private static String decodeString(String encodedString) {
   StringBuilder decodedString = new StringBuilder();
   char[] charArray = encodedString.toCharArray();
   for (int i = 0; i < charArray.length; i++) {
       switch (i % 4) {
       case 0:
         decodedString.append((char) (charArray[i] ^ 0x3e1f9));
         break;
       case 1:
         decodedString.append((char) (charArray[i] ^ 0x585599e5));
         break;
       case 2:
         decodedString.append((char) (charArray[i] ^ 0x42d41ca1));
         break;
       default:
         decodedString.append((char) ~charArray[i]);
       }
   }
   return decodedString.toString();
 }
}
