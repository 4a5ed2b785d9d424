/*
 * Builds, but does not show, a short toast with a custom view that holds an icon and a message,
 * placed at the bottom of the screen. The caller must call show() on the returned Toast.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class ToastHelper {
    /**
     * 生成自定义Toast
     *
     * @param context 上下文
     * @param margin  Toast距离底部的距离，单位px
     * @param msg     Toast内容
     * @param icon    Toast使用的Icon图标
     * @return 创建好了的Toast
     */
    public synchronized static Toast showToast(Context context, int margin, String msg, Drawable icon) {
        // The method is synchronized on the ToastHelper class, so concurrent callers build their
        // toasts one after another; the inflater comes from a system service whose name is
        // produced by decode.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(decode("").intern());
        // Inflating with a null parent means the root element's XML layout parameters are not
        // applied.
        View layout = inflater.inflate(2131493022, null);
        TextView textView = layout.findViewById(R.id.text1);
        ImageView imageView = layout.findViewById(R.id.image);
        imageView.setImageDrawable(icon);
        textView.setText(msg);
        Toast toast = new Toast(context);
        // An x offset of 0 keeps the toast horizontally centered.
        toast.setGravity(Gravity.BOTTOM, 0, margin);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        return toast;
    }

    /**
     * Per-position transform: three XOR keys for index mod 4 values 0 to 2, and a complement for
     * 3.
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x447e9));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x587e12a9));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xb7256279));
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
