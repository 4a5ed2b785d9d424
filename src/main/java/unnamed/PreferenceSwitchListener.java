/*
 * Applies a settings switch change at once, with no confirmation. Each change is stored as an
 * integer through EventRecorder and then sent as a boolean through ProviderBridge2 with the
 * application context.
 */
package unnamed;

import android.widget.CompoundButton;

import com.altaza.startUp.activity.SettingsActivity;

public class PreferenceSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsActivity activity;

    public PreferenceSwitchListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The state is recorded as 1 for on and 0 for off before the boolean is sent.
        int settingValue = checked? 1: 0;
        Integer boxedValue = settingValue;
        EventRecorder.setInteger(decodeString("").intern(), boxedValue);

        if (checked) {
            ProviderBridge2.sendBoolean(activity.getApplicationContext(), decodeString("").intern(), true);
        } else {
            // Each branch decodes its own key literal at call time, so the on and off sends depend
            // on their separate encoded literals.
            ProviderBridge2.sendBoolean(
                    activity.getApplicationContext(), decodeString("").intern(), false
            );
        }
    }

 /**
  * Uses the same scheme as the other classes, an XOR by index mod 4 against the low 16 bits of
  * three keys with a complement at every fourth index. The keys differ per class, so an encoded
  * literal decodes correctly only with its own class's decoder.
  */
 private static String decodeString(String encodedString) {
   StringBuilder decodedString = new StringBuilder();
   char[] charArray = encodedString.toCharArray();
   for (int i = 0; i < charArray.length; i++) {
       switch (i % 4) {
       case 0:
         decodedString.append((char) (charArray[i] ^ 0x48c29));
         break;
       case 1:
         decodedString.append((char) (charArray[i] ^ 0x588fba02));
         break;
       case 2:
         decodedString.append((char) (charArray[i] ^ 0xef3b90b4));
         break;
       default:
         decodedString.append((char) ~charArray[i]);
       }
   }
   return decodedString.toString();
 }
}
