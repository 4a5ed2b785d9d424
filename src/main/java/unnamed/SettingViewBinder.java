/*
 * Tells a SimpleAdapter how to fill three kinds of row views. Drawables go into ImageViews, empty
 * text shrinks a TextView to zero text size, and SwitchCompat views take their checked state from
 * an integer value and get a click listener. Returning true marks the view as handled; false
 * leaves SimpleAdapter's default binding in place.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.altaza.startUp.activity.AppSettingActivity;

public class SettingViewBinder implements SimpleAdapter.ViewBinder {
    public final AppSettingActivity activity;


    public SettingViewBinder(AppSettingActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {

        if ((view instanceof ImageView) && (data instanceof Drawable)) {
            ImageView iv = (ImageView) view;
            iv.setImageDrawable((Drawable) data);
            return true;
        }
        // SwitchCompat is itself a TextView subclass, so a switch whose data renders as an empty
        // string is handled here and never reaches the switch branch below.
        if ((view instanceof TextView) && textRepresentation.length() == 0) {
            TextView tv = (TextView) view;
            tv.setTextSize(0.0F);
            return true;
        }

        if (view instanceof androidx.appcompat.widget.SwitchCompat) {
            // 如果是Switch组件
            androidx.appcompat.widget.SwitchCompat switchButton = (androidx.appcompat.widget.SwitchCompat) view;
            // Stored 0 means checked and any other integer means unchecked, so "1" gives an
            // unchecked switch. Non-numeric data throws NumberFormatException.
            switchButton.setChecked(Integer.parseInt(data.toString()) == 0);

            view.setFocusable(false);
            // 然后给Switch组件添加事件监听器
            switchButton.setOnClickListener(new SwitchClickListener(this));
            return true;
        }
        return false;
    }

    // XOR-decodes an obfuscated string literal
    private static String decode(String s){
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();

        for(int i = 0; i < chars.length; ++i) {
            switch(i % 4) {
                case 0:
                    builder.append((char)(chars[i]  ^ 0x4621f));
                    break;
                case 1:
                    builder.append((char)(chars[i]  ^ 0x5881361e));
                    break;
                case 2:
                    builder.append((char)(chars[i]  ^ 0xba9b4e40));
                    break;
                default:
                    builder.append((char)(~chars[i]));
            }
        }

        return builder.toString();
    }

}
