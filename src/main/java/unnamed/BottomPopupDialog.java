/*
 * Popup dialog anchored to the bottom of the screen. It inflates its layout in onCreate, and each
 * show call then reconfigures the window to full width at the bottom with a slide animation. It
 * also looks up its two views there and attaches listeners, both of which cancel this dialog.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

public class BottomPopupDialog extends AlertDialog2 {

    public Button button1;
    public ImageView close;

    public BottomPopupDialog(Context context) {
        super(context, R.style.blackStyleDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_dinlog);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, which triggers onCreate on the first display, so the layout is
        // already set when the views are looked up below; each later show repeats the lookup and
        // replaces the listeners.
        setupWindow();
    }

    public final void setupWindow() {
        //设置布局的具体位置
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        //底部
        layoutParams.gravity = Gravity.BOTTOM;
        //设置布局的宽度
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        //设置布局的高度
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //设置布局显示时的动画效果
        getWindow().setWindowAnimations(R.style.dialog_animation_bottom);
        // Clears the decor view's padding so the MATCH_PARENT width can reach the screen edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        //设置布局参数
        getWindow().setAttributes(layoutParams);
        //设置dialog的gravity
        getWindow().setGravity(Gravity.BOTTOM);
        button1 = getWindow().findViewById(R.id.button6);
        close = getWindow().findViewById(R.id.close);
        close.setColorFilter(getContext().getColor(R.color.vip_color));
        // Clearing FLAG_ALT_FOCUSABLE_IM lets a focusable window interact with the soft keyboard.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        close.setOnClickListener(new DialogCloseListener(this));
        button1.setOnClickListener(new DialogCancelListener(this));
        setCanceledOnTouchOutside(true);
    }
}
