/*
 * A bottom dialog built on one layout that holds every possible section: title, message, icon, two
 * buttons, inputs, a custom row, three title/content groups, a list and progress views. show()
 * calls super.show() and then setupWindow. setupWindow docks the window at the bottom, looks up
 * all views, hides every section, and wires the close icon and drag-to-dismiss. Each setter then
 * fills one section and makes it visible, so the setters only work after show(); before that, the
 * view fields are still null.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

public class MessageDialog extends AlertDialog {
    /**
     * All view fields are null until setupWindow runs on the first show, and they are reassigned
     * on every later show.
     */
    public Button button1, button2;
    public TextView title;
    public TextView message;
    public ImageView close;
    public EditText input1;
    public EditText input3;
    public EditText input2;
    public TextInputLayout inputLayout2;
    public TextInputLayout inputLayout1;
    public LinearLayout customLayout;
    public ImageView icon;
    public ListView listView;
    public TextView group3Title;
    public TextView group2Title;
    public TextView group1Title;
    public TextView group3Content;
    public TextView group2Content;
    public TextView group1Content;
    public LinearLayout buttonsLayout;
    public LinearLayout group1Layout;
    public LinearLayout group2Layout;
    public LinearLayout group3Layout;
    public ProgressBar progressBar2;
    public ProgressBar progressBar1;
    public TextView progressText;
    public TextView progressLabel;

    public MessageDialog(Context context) {
        // Passes a theme resource id to AlertDialog.
        super(context, 2131821255);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces AlertDialog's own content with this layout; every id that setupWindow looks up
        // belongs to it.
        setContentView(2131492977);
    }

    @Override
    public void show() {
        // Must come before setupWindow: the first show triggers onCreate, which inflates the
        // layout being searched.
        super.show();

        setupWindow();
    }

    /**
     * Runs on each show and hides every section again, so sections must be filled after each
     * show() call, not before.
     */
    public final void setupWindow() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setWindowAnimations(2131821256);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        // Touches on the decor view go to DialogDragListener, which moves the sheet or cancels the
        // dialog.
        getWindow().getDecorView().setOnTouchListener(new DialogDragListener(this));

        // Each lookup assumes the layout holds that id; a missing one leaves the field null, and
        // the setVisibility calls below would then throw.
        title = getWindow().findViewById(R.id.title);
        message = getWindow().findViewById(R.id.message);
        button1 = getWindow().findViewById(R.id.positive_button);
        button2 = getWindow().findViewById(R.id.negative_button);
        input1 = getWindow().findViewById(R.id.input_1);
        input3 = getWindow().findViewById(R.id.input_3);
        input2 = getWindow().findViewById(R.id.input_2);
        inputLayout1 = getWindow().findViewById(R.id.input_layout_1);
        inputLayout2 = getWindow().findViewById(R.id.input_layout_2);
        customLayout = getWindow().findViewById(R.id.custom_dialog);
        icon = getWindow().findViewById(R.id.icon);
        close = getWindow().findViewById(R.id.close);

        group1Title = getWindow().findViewById(R.id.group_1_title);
        group2Title = getWindow().findViewById(R.id.group_2_title);
        group3Title = getWindow().findViewById(R.id.group_3_title);

        group1Content = getWindow().findViewById(R.id.group_1_content);
        group2Content = getWindow().findViewById(R.id.group_2_content);
        group3Content = getWindow().findViewById(R.id.group_3_content);

        group1Layout = getWindow().findViewById(R.id.group_1);
        group2Layout = getWindow().findViewById(R.id.group_2);
        group3Layout = getWindow().findViewById(R.id.group_3);

        buttonsLayout = getWindow().findViewById(R.id.buttons);

        progressBar2 = getWindow().findViewById(R.id.progress_2);

        progressBar1 = getWindow().findViewById(R.id.progress_1);
        progressText = getWindow().findViewById(R.id.progress_text);
        progressLabel = getWindow().findViewById(R.id.progress_label);

        listView = getWindow().findViewById(R.id.listview);

        // Starts from an empty dialog. Each setter turns on only its own views, and buttonsLayout
        // stays hidden until either button is set.
        progressBar1.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        progressLabel.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);

        message.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
        group1Content.setVisibility(View.GONE);
        group2Content.setVisibility(View.GONE);
        group3Content.setVisibility(View.GONE);
        group1Title.setVisibility(View.GONE);
        group2Title.setVisibility(View.GONE);
        group3Title.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        button1.setVisibility(View.GONE);
        inputLayout1.setVisibility(View.GONE);
        inputLayout2.setVisibility(View.GONE);
        customLayout.setVisibility(View.GONE);
        icon.setVisibility(View.GONE);
        buttonsLayout.setVisibility(View.GONE);
        group1Layout.setVisibility(View.GONE);
        group2Layout.setVisibility(View.GONE);
        group3Layout.setVisibility(View.GONE);
        progressBar2.setVisibility(View.GONE);

        // Context.getColor(int) resolves the color resource against the current theme.
        close.setColorFilter(getContext().getColor(2131099902));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        close.setOnClickListener(new DialogCloseListener(this));
        // An outside touch cancels the dialog, just like the close icon does.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Overloads AlertDialog's setTitle(CharSequence); only a String argument reaches this method,
     * and any other CharSequence goes to the superclass version.
     */
    public void setTitle(String message) {
        title.setText(message);
        title.setVisibility(View.VISIBLE);
    }

    /**
     * Same overload rule as setTitle: a String selects this method, while a non-String
     * CharSequence goes to AlertDialog.setMessage.
     */
    public void setMessage(String message) {
        this.message.setText(message);
        this.message.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces any earlier listener. The button does not dismiss the dialog by itself, so the
     * listener must call dismiss or cancel if it should close.
     */
    public void setPositiveButton(String message, View.OnClickListener listener) {
        button1.setText(message);
        button1.setOnClickListener(listener);
        button1.setVisibility(View.VISIBLE);
        buttonsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shares buttonsLayout with the positive button; setting either button makes the row visible.
     */
    public void setNegativeButton(String message, View.OnClickListener listener) {
        button2.setText(message);
        button2.setOnClickListener(listener);
        button2.setVisibility(View.VISIBLE);
        buttonsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Overrides AlertDialog.setIcon(Drawable) so the icon goes into this layout's ImageView,
     * tinted with the color AppUtils2.getThemeColor returns for this context.
     */
    public void setIcon(Drawable icon) {
        this.icon.setImageDrawable(icon);
        this.icon.setColorFilter(AppUtils2.getThemeColor(getContext()));
        this.icon.setVisibility(View.VISIBLE);
    }

    /**
     * numLines is used twice: as input1's maximum line count and as inputLayout1's counter
     * maximum, which counts characters. Passing 3 allows three lines and a counter limit of 3.
     */
    public void setInputHint(String inputHint, int numLines) {
        inputLayout1.setHint(inputHint);
        input1.setMaxLines(numLines);
        inputLayout1.setCounterMaxLength(numLines);
        inputLayout1.setVisibility(View.VISIBLE);
    }

    /**
     * Needs customLayout to have at least two children; the listener goes on the child at index 1,
     * and getChildAt returns null when there is none.
     */
    public void setCustomClickListener(View.OnClickListener clickListener) {
        customLayout.setVisibility(View.VISIBLE);
        customLayout.getChildAt(1).setOnClickListener(clickListener);
    }

    /**
     * Sets the title and content, then shows both along with their enclosing layout; a group whose
     * setter is never called stays hidden.
     */
    public void setGroup1(String bt, String nr) {
        group1Title.setText(bt);
        group1Content.setText(nr);
        group1Title.setVisibility(View.VISIBLE);
        group1Content.setVisibility(View.VISIBLE);
        group1Layout.setVisibility(View.VISIBLE);
    }

    public void setGroup2(String bt, String nr) {
        group2Title.setText(bt);
        group2Content.setText(nr);
        group2Title.setVisibility(View.VISIBLE);
        group2Content.setVisibility(View.VISIBLE);
        group2Layout.setVisibility(View.VISIBLE);
    }

    public void setGroup3(String bt, String nr) {
        group3Title.setText(bt);
        group3Content.setText(nr);
        group3Title.setVisibility(View.VISIBLE);
        group3Content.setVisibility(View.VISIBLE);
        group3Layout.setVisibility(View.VISIBLE);
    }

    /**
     * Both list setters share one ListView, so a later call replaces the adapter and item listener
     * set by an earlier one.
     */
    public void setListAdapter(ArrayAdapter<String> listAdapter, AdapterView.OnItemClickListener listener) {
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(listener);
        listView.setVisibility(View.VISIBLE);
    }

    public void setSimpleListAdapter(SimpleAdapter listAdapter, AdapterView.OnItemClickListener listener) {
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(listener);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Controls progressBar2 only; takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setProgressVisibility(int visibility) {
        progressBar2.setVisibility(visibility);
    }

    public String getInput1Text() {
        return input1.getText().toString();
    }

    public String getInput2Text() {
        return input2.getText().toString();
    }

    public Button getButton1() {
        return button1;
    }

    public Button getButton2() {
        return button2;
    }

    public EditText getInput1() {
        return input1;
    }

    public TextView getMessageView() {
        return message;
    }

    public ImageView getCloseButton() {
        return close;
    }

    /**
     * Overrides AlertDialog.getListView to return this layout's list instead of the one
     * AlertDialog manages.
     */
    @Override
    public ListView getListView() {
        return listView;
    }

    /**
     * Each char is XORed with one of three keys, or complemented, depending on index mod 4; for
     * example, index 3 takes the complement.
     */
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            switch (i % 4) {
                case 0:
                    {
                        builder.append((char) (cs[i] ^ 0x527be));
                        break;
                    }
                case 1:
                    {
                        builder.append((char) (cs[i] ^ 0x59efafa0));
                        break;
                    }
                case 2:
                    {
                        builder.append((char) (cs[i] ^ 0xe38a1dae));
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
