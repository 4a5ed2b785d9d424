/*
 * Acts as a click handler that cancels the dialog held by CustomLibraryActivity and then calls
 * invokeStartTask with 3. It reads the dialog through getDialog at click time, so the dialog the
 * activity holds at that moment is the one closed.
 */
package unnamed;

import android.view.View;

import com.altaza.startUp.activity.CustomLibraryActivity;

public class LibraryCancelListener implements View.OnClickListener {
    public final CustomLibraryActivity activity;

    public LibraryCancelListener(CustomLibraryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CustomLibraryActivity.getDialog(activity).cancel();
        // The 3 is the only difference from LibraryCancelListener2, which passes 4 to the same
        // call.
        CustomLibraryActivity.invokeStartTask(activity, 3);
    }

    // Decodes an obfuscated string literal.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x2ceb6));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x56caa6a4));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xe0991dd1));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
