/*
 * A bottom-pinned AlertDialog whose single layout holds many optional parts: title, message, up to
 * two buttons, icon, input fields, three title/content rows, a list and two progress bars.
 * onCreate sets the layout, then show() calls initViews, which fits the window to the bottom edge
 * at full width, looks up every view and hides nearly all of them. Each setter then fills one part
 * and makes it visible, so callers must use the setters only after show(), while the view fields
 * are set. Getters hand the views back so callers can read input or change them further.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class BottomAlertDialog extends AlertDialog {
    private static String decodeString(String str) {
        StringBuilder stringBuilder = new StringBuilder();
        char[] toCharArray = str.toCharArray();
        for (int i = 0; i < toCharArray.length; i++) {
            switch (i % 4) {
                case 0:
                    stringBuilder.append((char) (toCharArray[i] ^ 338790));
                    break;
                case 1:
                    stringBuilder.append((char) (toCharArray[i] ^ 1508909238));
                    break;
                case 2:
                    stringBuilder.append((char) (toCharArray[i] ^ -455978751));
                    break;
                default:
                    stringBuilder.append((char) (toCharArray[i] ^ -1));
                    break;
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Each view field stays null until initViews runs inside show(), and it is looked up again
     * from the window on every show.
     */
    public ImageView close;
    public Button button2;
    public Button button1;
    public TextView message;
    public TextView title;
    public TextInputLayout firstInputLayout;
    public TextInputLayout secondInputLayout;
    public LinearLayout optionLayout;
    public ImageView icon;
    public ProgressBar loadingBar;
    public TextView extraTextA;
    public TextView extraTextB;
    public EditText firstEditText;
    public EditText secondEditText;
    public EditText thirdEditText;
    public TextView line1Title;
    public TextView line1Content;
    public TextView line2Title;
    public TextView line2Content;
    public TextView line3Title;
    public TextView line3Content;
    public LinearLayout line1Layout;
    public LinearLayout line2Layout;
    public LinearLayout line3Layout;
    public LinearLayout buttonLayout;
    public ProgressBar progressBar;
    public ListView listView;

    /**
     * The theme resource R.style.BottomSheetDialog goes to the AlertDialog constructor, so it
     * applies before any view exists.
     */
    public BottomAlertDialog(Context context) {
        super(context, R.style.BottomSheetDialog);
    }

    /**
     * Dialog calls onCreate the first time the dialog is shown, inside super.show(), so this
     * layout is already in the window when show() goes on to initViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_bottom_dialog);
    }

    @Override
    public void show() {
        super.show();
        // initViews must come after super.show(), because the layout only exists once the dialog
        // has been created. Since it runs on every show, showing the dialog again hides all parts
        // again, and callers must repeat the setters.
        initViews();
    }

    public final void initViews() {
        // The bottom gravity, full width and wrap-content height set on these attributes take
        // effect only when they are written back with setAttributes below.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        // Clearing the decor view's default padding lets the layout span the full width set above.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        // Touches on the whole decor view go to a DragDismissListener, which is given this dialog.
        getWindow().getDecorView().setOnTouchListener(new DragDismissListener(this));
        // Every ID must exist in new_bottom_dialog. A missing ID leaves its field null, and the
        // setVisibility call below then throws.
        title = getWindow().findViewById(R.id.alert_title);
        message = getWindow().findViewById(R.id.alert_message);
        button1 = getWindow().findViewById(R.id.alert_button);
        button2 = getWindow().findViewById(R.id.alert_cancel_button);
        firstEditText = getWindow().findViewById(R.id.edit_text1);
        secondEditText = getWindow().findViewById(R.id.edit_text2);
        thirdEditText = getWindow().findViewById(R.id.edit_text3);
        firstInputLayout = getWindow().findViewById(R.id.input_layout_01);
        secondInputLayout = getWindow().findViewById(R.id.input_layout_02);
        optionLayout = getWindow().findViewById(R.id.option_layout);
        icon = getWindow().findViewById(R.id.icon);
        close = getWindow().findViewById(R.id.close);
        line1Title = getWindow().findViewById(R.id.line01_title);
        line2Title = getWindow().findViewById(R.id.line02_title);
        line3Title = getWindow().findViewById(R.id.line03_title);
        line1Content = getWindow().findViewById(R.id.line01_content);
        line2Content = getWindow().findViewById(R.id.line02_content);
        line3Content = getWindow().findViewById(R.id.line03_content);
        line1Layout = getWindow().findViewById(R.id.line01_layout);
        line2Layout = getWindow().findViewById(R.id.line02_layout);
        line3Layout = getWindow().findViewById(R.id.line03_layout);
        buttonLayout = getWindow().findViewById(R.id.buttonLayout);
        progressBar = getWindow().findViewById(R.id.alert_progress_bar);
        loadingBar = getWindow().findViewById(R.id.loading_bar);
        extraTextA = getWindow().findViewById(R.id.extra_line_a);
        extraTextB = getWindow().findViewById(R.id.extra_line_b);
        listView = getWindow().findViewById(R.id.list_view);
        // 初始状态
        loadingBar.setVisibility(View.GONE);
        extraTextA.setVisibility(View.GONE);
        extraTextB.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        message.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
        line1Content.setVisibility(View.GONE);
        line2Content.setVisibility(View.GONE);
        line3Content.setVisibility(View.GONE);
        line1Title.setVisibility(View.GONE);
        line2Title.setVisibility(View.GONE);
        line3Title.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        button1.setVisibility(View.GONE);
        firstInputLayout.setVisibility(View.GONE);
        secondInputLayout.setVisibility(View.GONE);
        optionLayout.setVisibility(View.GONE);
        icon.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.GONE);
        line1Layout.setVisibility(View.GONE);
        line2Layout.setVisibility(View.GONE);
        line3Layout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        // Of the views looked up, only close and the three edit texts are left as the layout
        // defines them. Close is tinted dark gray, and a click on it goes to a
        // BottomAlertCloseListener that holds this dialog.
        close.setColorFilter(getContext().getColor(R.color.dark_gray));
        // AlertDialog windows can carry FLAG_ALT_FOCUSABLE_IM, which keeps the soft keyboard away
        // from their edit texts. Clearing it lets the input fields receive typed text.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        close.setOnClickListener(new BottomAlertCloseListener(this));
        // A touch outside the sheet cancels the dialog.
        setCanceledOnTouchOutside(true);
    }

    public void setTitle(String content) {
        title.setText(content);
        title.setVisibility(View.VISIBLE);
    }

    public void setMessage(String content) {
        message.setText(content);
        message.setVisibility(View.VISIBLE);
    }

    /**
     * The button row starts GONE and would hide the button, so either button setter also shows
     * buttonLayout. Calling just one of them is enough to show the row.
     */
    public void setFirstButton(String bt, View.OnClickListener listener) {
        button1.setText(bt);
        button1.setOnClickListener(listener);
        button1.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
    }

    public void setSecondButton(String bt, View.OnClickListener listener) {
        button2.setText(bt);
        button2.setOnClickListener(listener);
        button2.setVisibility(View.VISIBLE);
        buttonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The drawable is tinted with the color that AppUtils2.getThemeColor returns for this dialog's
     * context.
     */
    public void setIcon(Drawable something) {
        icon.setImageDrawable(something);
        icon.setColorFilter(AppUtils2.getThemeColor(getContext()));
        icon.setVisibility(View.VISIBLE);
    }

    /**
     * The same number sets the edit text's maximum lines and the layout's counter maximum; for
     * example, 3 gives at most three lines and a counter limit of 3. Only the first input layout
     * is shown here.
     */
    public void setInputHintAndMaxLines(String hint, int maxLine) {
        firstInputLayout.setHint(hint);
        firstEditText.setMaxLines(maxLine);
        firstInputLayout.setCounterMaxLength(maxLine);
        firstInputLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The listener goes on the option layout's child at index 1, so the layout needs at least two
     * children or getChildAt returns null and the call throws.
     */
    public void setOptionClickListener(View.OnClickListener listener) {
        optionLayout.setVisibility(View.VISIBLE);
        optionLayout.getChildAt(1).setOnClickListener(listener);
    }

    public void setLine1Text(String title, String content) {
        line1Title.setText(title);
        line1Content.setText(content);
        line1Title.setVisibility(View.VISIBLE);
        line1Content.setVisibility(View.VISIBLE);
        line1Layout.setVisibility(View.VISIBLE);
    }

    public void setLine2Text(String title, String content) {
        line2Title.setText(title);
        line2Content.setText(content);
        line2Title.setVisibility(View.VISIBLE);
        line2Content.setVisibility(View.VISIBLE);
        line2Layout.setVisibility(View.VISIBLE);
    }

    public void setLine3Text(String title, String content) {
        line3Title.setText(title);
        line3Content.setText(content);
        line3Title.setVisibility(View.VISIBLE);
        line3Content.setVisibility(View.VISIBLE);
        line3Layout.setVisibility(View.VISIBLE);
    }

    /**
     * The list stays hidden until this setter or setSimpleListAdapter is called. The two differ
     * only in the adapter type they accept.
     */
    public void setListAdapter(ArrayAdapter<String> adapter, AdapterView.OnItemClickListener listener) {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        listView.setVisibility(View.VISIBLE);
    }

    public void setSimpleListAdapter(SimpleAdapter adapter, AdapterView.OnItemClickListener listener) {
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) as is. It applies to
     * progressBar only, not loadingBar.
     */
    public void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }


    /**
     * Reads the field's current text, which is an empty string if nothing has been typed.
     */
    public String getFirstInputText() {
        return firstEditText.getText().toString();
    }

    public String getThirdInputText() {
        return thirdEditText.getText().toString();
    }

    public Button getFirstButton() {
        return button1;
    }

    public Button getSecondButton() {
        return button2;
    }

    public EditText getFirstEditText() {
        return firstEditText;
    }

    public TextView getMessageView() {
        return message;
    }

    public ImageView getCloseView() {
        return close;
    }

    /**
     * Overrides AlertDialog.getListView, so callers get this layout's list rather than the
     * dialog's own.
     */
    @Override
    public ListView getListView() {
        return listView;
    }
}
