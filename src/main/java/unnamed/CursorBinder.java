/*
 * Fills a row's views from cursor columns for CursorRowAdapter, choosing the display for each view
 * id. Returning true means the view was filled here, and false leaves it to the adapter's default
 * binding. Several cases read other columns of the same row and use AppCursorAdapter for the
 * Context, icons and package checks.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.database.Cursor;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表项数据绑定
 */
public class CursorBinder implements CursorRowAdapter.ViewBinder {
    public final AppCursorAdapter adapter;

    public CursorBinder(AppCursorAdapter adapter) { this.adapter = adapter; }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int index) {
        // Only TextViews whose column holds a non-null string are handled; everything else falls
        // back by returning false.
        if ((view instanceof TextView) && (cursor.getString(index) != null)) {
            String string = cursor.getString(index);
            switch (view.getId()) {
                // This label acts as the add button. If a record exists for this value together
                // with columns 4 and 5, the label is shown as added and disarmed; otherwise it
                // takes the theme colour and an AddAppClickListener. Columns 4 and 5 are fixed
                // positions, so they depend on the order of the cursor's projection.
                case R.id.app_card_mainSubTitle:
                    view.setFocusable(false);
                    if (RecordStore.hasPackRecord(AppCursorAdapter.contextOf(adapter), cursor.getString(index), cursor.getString(4), cursor.getString(5))) {
                        view.setBackgroundTintList(ColorStateList.valueOf(AppCursorAdapter.contextOf(adapter).getColor(R.color.app_list_added)));
                        ((TextView) view).setText(decode("").intern());
                        view.setOnClickListener(null);
                    } else {
                        ((TextView) view).setText(decode("").intern());
                        view.setBackgroundTintList(ColorStateList.valueOf(AppUtils.getThemeValue(AppCursorAdapter.contextOf(adapter))));
                        view.setOnClickListener(new AddAppClickListener(this));
                    }
                    return true;
                case R.id.app_card_mainCount:
                    // The value must parse as an int, or parseInt throws; 0 and 1 get fixed labels
                    // and any other number gets an HTML label.
                    int type = Integer.parseInt(string);
                    if (type == 0) {
                        ((TextView) view).setText(decode("").intern());
                    } else if (type == 1) {
                        ((TextView) view).setText(decode("").intern());
                    } else {
                        ((TextView) view).setText(Html.fromHtml(decode("").intern()));
                    }
                    return true;
                case R.id.app_card_mainStartStatus:
                    ((TextView) view).setText(decode("").intern() + string);
                    return true;
                case R.id.list_title:
                    ((TextView) view).setText(Html.fromHtml(string));
                    return true;
                case R.id.app_card_mainPackageName:
                    // The icon view is five parents up, so this depends on the card's nesting
                    // depth. If the package check fails, the text is cleared and this app's own
                    // icon is shown.
                    ImageView icon = (ImageView) ((View) view.getParent().getParent().getParent().getParent().getParent()).findViewById(R.id.list_image);
                    if (AppCursorAdapter.checkPackage(adapter, AppCursorAdapter.contextOf(adapter), string)) {
                        ((TextView) view).setText(decode("").intern());
                        icon.setImageDrawable(AppUtils.getAppIcon(AppCursorAdapter.contextOf(adapter), string));
                    } else {
                        ((TextView) view).setText("");
                        icon.setImageDrawable(AppUtils.getAppIcon(AppCursorAdapter.contextOf(adapter), AppCursorAdapter.contextOf(adapter).getPackageName()));
                    }
                    return true;
                case R.id.app_card_mainSubTitle2:
                    // The flag column is read by name, and any nonzero value appends an extra HTML
                    // suffix to whichever text is chosen.
                    int isOther = cursor.getInt(cursor.getColumnIndex(decode("").intern()));
                    ((TextView) view).setText(Html.fromHtml(
                            decode("").intern() + string +
                                    (isOther == 0 ? "" : decode("").intern())));
                    // Two specific values replace the prefixed text with a fixed one and keep the
                    // same suffix rule.
                    if (string.equals(decode("").intern()) || string.equals(decode("").intern())) {
                        ((TextView) view).setText(Html.fromHtml(decode("").intern() +
                                (isOther == 0 ? "" : decode("").intern())));
                    }
                    return true;
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    private static String decode(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x3bc8c));
                    continue;
                case 1:
                    sb.append((char) (chars[i] ^ 0x584791a5));
                    continue;
                case 2:
                    sb.append((char) (chars[i] ^ 0xe5efb07));
                    continue;
                default:
                    sb.append((char) (~chars[i]));
            }
        }
        return sb.toString();
    }
}
