/*
 * Builds, but does not show, a short Toast with a custom layout holding a text and an icon,
 * anchored to the bottom of the screen. The caller must call show(). The class lock serialises
 * concurrent calls.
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

public class ToastUtil {

    public synchronized static Toast makeToast(Context context, int offset, String text, Drawable icon) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(decodeString("").intern());
        // Inflating with a null root drops the layout root's own layout params, so the Toast
        // window sizes the view instead.
        View v = inflater.inflate(R.layout.view_toast, null);

        TextView textView = (TextView) v.findViewById(R.id.textview_toasttext);
        ImageView imageView = (ImageView) v.findViewById(R.id.imageview_toasticon);
        imageView.setImageDrawable(icon);
        textView.setText(text);
        Toast toast = new Toast(context);
        // offset is a pixel distance up from the bottom edge; for example, 100 places the toast
        // 100 px above it.
        toast.setGravity(Gravity.BOTTOM, 0, offset);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(v);

        return toast;
    }

    /**
     * Per-char mapping by index mod 4: XOR constants or a bitwise NOT.
     */
    private static String decodeString(String argstr){
        StringBuilder res = new StringBuilder();
        char[] arg = argstr.toCharArray();
        for (int i = 0;i < arg.length; i++){
            switch (i%4){
                case 0:
                    res.append((char)(arg[i]^0x037f63));
                    break;
                case 1:
                    res.append((char)(arg[i]^0x582d9141));
                    break;
                case 2:
                    res.append((char)(arg[i]^0x52cc602e));
                    break;
                default:
                    res.append((char)(~arg[i]));
                    break;
            }
        }
        return res.toString();
    }
}
