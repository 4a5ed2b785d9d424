/*
 * Item click handler for a list in CustomArraySettingActivity. It reads the title text of the
 * tapped row and opens CustomArrayChildSettingActivity, passing that title and the package name
 * read from the activity as intent extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.altaza.startUp.activity.CustomArrayChildSettingActivity;
import com.altaza.startUp.activity.CustomArraySettingActivity;

public class ChildSettingClickListener implements AdapterView.OnItemClickListener {
    private static String decodeString(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] toCharArray = str.toCharArray();
        for (int i = 0; i < toCharArray.length; i++) {
            switch (i % 4) {
                case 0:
                    stringBuilder.append((char) (toCharArray[i] ^ 220744));
                    break;
                case 1:
                    stringBuilder.append((char) (toCharArray[i] ^ 1479118087));
                    break;
                case 2:
                    stringBuilder.append((char) (toCharArray[i] ^ 1325608604));
                    break;
                default:
                    stringBuilder.append((char) (toCharArray[i] ^ -1));
                    break;
            }
        }
        return stringBuilder.toString();
    }

    public final CustomArraySettingActivity activity;

    public ChildSettingClickListener(CustomArraySettingActivity customArraySettingActivity) {
        activity = customArraySettingActivity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row view must contain lite_title. Its text, not the position or id, picks the child
        // setting that opens.
        TextView textView = view.findViewById(R.id.lite_title);
        String receiver = textView.getText().toString();
        Intent intent = new Intent();
        // The package name comes from a static accessor on CustomArraySettingActivity, called with
        // the activity this listener holds.
        String readPackageName = CustomArraySettingActivity.readPackageName(activity);
        // Both extra keys come from decodeString, which XORs each character with one of four
        // constants chosen by its index mod 4 (index 4 wraps back to the first). The receiving
        // activity must read its extras under the same keys.
        intent.putExtra(decodeString("").intern(), readPackageName);
        intent.putExtra(decodeString("").intern(), receiver);
        // Setting the class makes the intent explicit, so it starts that activity directly.
        intent.setClass(activity, CustomArrayChildSettingActivity.class);
        activity.startActivity(intent);
    }
}
