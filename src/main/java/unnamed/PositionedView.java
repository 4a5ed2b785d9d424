/*
 * A bare View that carries an index and a box, and places itself in a RelativeLayout by absolute
 * margins. setBounds must run before attachTo, because attachTo reads the stored size and offsets;
 * with the field defaults the view would be 0×0 at the top-left. Clicks are routed through
 * ItemClickDelegate to a PositionedClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class PositionedView extends View {
    public int position;
    public int top;
    public int left;
    public int w;
    public int h;

    public PositionedView(Context context) {
        super(context);
    }

    public int getPosition() {
        return position;
    }

    /**
     * Example: setBounds(3, 100, 40, 200, 80) later yields a 200×80 px view placed 40 px from the
     * container's left and 100 px from its top.
     */
    public void setBounds(int position, int top, int left, int w, int h) {
        this.position = position;
        this.top = top;
        this.left = left;
        this.w = w;
        this.h = h;
    }

    public void attachTo(RelativeLayout container, PositionedClickListener clickListener) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
        layoutParams.setMargins(left, top, 0, 0);
        // addView throws IllegalStateException if this view already has a parent, so attachTo can
        // run only once per detach.
        container.addView(this, layoutParams);
        setOnClickListener(new ItemClickDelegate(this, clickListener));
    }

    /**
     * Callback that receives the clicked PositionedView itself, so getPosition and the stored box
     * can be read from it.
     */
    public interface PositionedClickListener {
        /**
         * Uses the same index-mod-4 char mapping as the class-level helper, with its own
         * constants.
         */
        private static String decodeString(String argstr){
            StringBuilder res = new StringBuilder();
            char[] arg = argstr.toCharArray();
            for (int i = 0;i < arg.length; i++){
                switch (i%4){
                    case 0:
                        res.append((char)(arg[i]^0x05167f));
                        break;
                    case 1:
                        res.append((char)(arg[i]^0x59edcee7));
                        break;
                    case 2:
                        res.append((char)(arg[i]^0xe1ae2c66));
                        break;
                    default:
                        res.append((char)(~arg[i]));
                        break;
                }
            }
            return res.toString();
        }

        void onClick(PositionedView view);
    }

    /**
     * XORs each char with one of three constants by index mod 4, or inverts it at every fourth
     * index.
     */
    private static String decodeString(String argstr){
        StringBuilder res = new StringBuilder();
        char[] arg = argstr.toCharArray();
        for (int i = 0;i < arg.length; i++){
            switch (i%4){
                case 0:
                    res.append((char)(arg[i]^0x02c337));
                    break;
                case 1:
                    res.append((char)(arg[i]^0x56c99b89));
                    break;
                case 2:
                    res.append((char)(arg[i]^0x0df0f65ae));
                    break;
                default:
                    res.append((char)(~arg[i]));
                    break;
            }
        }
        return res.toString();
}
}
