/*
 * Handles a tap on a card's add button. It reads the card's record id, loads that row through
 * DefaultDatabaseHelper and copies it into the store kept by AdDbUtils, after LicenseGuard has
 * checked the row's package name. On success the button is recoloured, relabelled and disarmed, a
 * Snackbar is shown, the optional refresh callback runs, and a ToastRunnable carrying the id is
 * started on a new thread. The binder's adapter supplies the Context and callback throughout.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

/**
 * 点击添加记录，添加后更新按钮并提示
 */
public class AddAppClickListener implements View.OnClickListener {
    public final CursorViewBinder binder;

    public AddAppClickListener(CursorViewBinder binder) { this.binder = binder; }

    @Override
    public void onClick(View v) {
        // The id label is found two parents above the button, so this depends on the card layout
        // keeping R.id.app_add_ID inside that ancestor.
        TextView ID = ((View) v.getParent().getParent()).findViewById(R.id.app_add_ID);
        String idString = ID.getText().toString();

        DefaultDatabaseHelper helper = new DefaultDatabaseHelper(PackageCursorAdapter.getContext(binder.adapter));
        String[] selectionArgs = { idString };
        // Precondition: the id must match a stored row, since every column below is read from the
        // first row.
        Cursor cursor = helper.queryWhere(decode("").intern(), decode("").intern(), selectionArgs);
        cursor.moveToFirst();
        String
                packName = cursor.getString(cursor.getColumnIndex(decode("").intern())),
                activity = cursor.getString(cursor.getColumnIndex(decode("").intern())),
                remarks = cursor.getString(cursor.getColumnIndex(decode("").intern())),
                words = cursor.getString(cursor.getColumnIndex(decode("").intern())),
                zyid = cursor.getString(cursor.getColumnIndex(decode("").intern())),
                md5 = cursor.getString(cursor.getColumnIndex(decode("").intern())),
                array = cursor.getString(cursor.getColumnIndex(decode("").intern()));
        int
                x = cursor.getInt(cursor.getColumnIndex(decode("").intern())),
                y = cursor.getInt(cursor.getColumnIndex(decode("").intern())),
                is_ad = cursor.getInt(cursor.getColumnIndex(decode("").intern())),
                yc_time = cursor.getInt(cursor.getColumnIndex(decode("").intern())),
                type = cursor.getInt(cursor.getColumnIndex(decode("").intern())),
                word_type = cursor.getInt(cursor.getColumnIndex(decode("").intern())),
                id_type = cursor.getInt(cursor.getColumnIndex(decode("").intern())),
                frequency = cursor.getInt(cursor.getColumnIndex(decode("").intern())),
                zb_type = cursor.getInt(cursor.getColumnIndex(decode("").intern())),
                custom_type = cursor.getInt(cursor.getColumnIndex(decode("").intern()));

        // A Resources.NotFoundException aborts the click before anything is written or the button
        // changes; other exceptions are not caught here.
        try {
            LicenseGuard.blockIfInvalidPackage(PackageCursorAdapter.getContext(binder.adapter), packName);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            return;
        }

        // custom_type 0 copies the single record from its individual columns; any other value
        // passes the package, remarks and array column to importJsonRecords instead.
        if (custom_type == 0) {
            AdDbUtils.insertRecordWithTime(
                    PackageCursorAdapter.getContext(binder.adapter),
                    packName,
                    activity,
                    x,
                    y,
                    type,
                    words,
                    zyid,
                    yc_time,
                    remarks,
                    md5,
                    is_ad,
                    word_type,
                    id_type,
                    frequency,
                    zb_type
            );
        } else {
            AdDbUtils.importJsonRecords(PackageCursorAdapter.getContext(binder.adapter), packName, remarks, array);
        }

        v.setBackgroundTintList(ColorStateList.valueOf(PackageCursorAdapter.getContext(binder.adapter).getColor(R.color.app_list_added)));
        ((TextView) v).setText(decode("").intern());
        // Removing the listener stops a second tap on this bound view from adding the record
        // again.
        v.setOnClickListener(null);
        Snackbar.make(v, decode("").intern(), Snackbar.LENGTH_LONG).show();
        if (PackageCursorAdapter.getCallback(binder.adapter) != null) {
            PackageCursorAdapter.getCallback(binder.adapter).onRefresh();
        }

        // The HttpUtil.httpGet in ToastRunnable runs off the UI thread, and the close calls below
        // do not wait for it.
        new Thread(new ToastRunnable(this, idString)).start();
        helper.close();
        cursor.close();
    }

    /**
     * Rebuilds a string char by char: indexes 0, 1 and 2 modulo 4 are XORed with the three
     * constants and every fourth char is bit-inverted. Because each result is cast to char, only
     * the low 16 bits of a constant matter; for example, index 5 uses the second constant.
     */
    private static String decode(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (chars[i] ^ 0x5ea1a));
                    continue;
                case 1:
                    sb.append((char) (chars[i] ^ 0x5a361d23));
                    continue;
                case 2:
                    sb.append((char) (chars[i] ^ 0x3c29332d));
                    continue;
                default:
                    sb.append((char) (~chars[i]));
            }
        }
        return sb.toString();
    }
}
