/*
 * Edits one stored child record. onCreate binds the form views, reads a source name and a numeric
 * record id from the launching intent, picks which form sections to show from a stored integer
 * setting, fills the mode spinner and posts a runnable to load saved values shortly afterwards.
 * The toolbar menu leads to save, which checks the form and writes eight columns to the row
 * matching recordId, or to delete, which opens a confirmation dialog. Coordinates can also come
 * from a chosen file: takeCoordinates opens a chooser, onActivityResult turns the returned URI
 * into a path, passes it to TakeCoordinates and copies the returned x and y into the form.
 */
package com.altaza.startUp.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.altaza.startUp.Application.ShotApplication;
import com.altaza.startUp.R;
import com.altaza.startUp.view.LineWrapRadioGroup;

import unnamed.AppUtils2;
import unnamed.BaseActivity;
import unnamed.ChildDeleteClickListener;
import unnamed.FirstSchemaHelper;
import unnamed.LoadSettingsRunnable;
import unnamed.MessageDialog;
import unnamed.RadioModeListener;

public class CustomArrayChildSettingActivity extends BaseActivity {

    public TextView titleView;
    public Spinner wordTypeSpinner;
    public TextView subtitleView;
    public TextView descriptionView;
    public LineWrapRadioGroup adTypeGroup;
    public AppCompatEditText timeEdit;
    public AppCompatEditText xEdit;
    public AppCompatEditText yEdit;
    public AppCompatEditText remarkEdit;

    /**
     * Source name taken from the launching intent; it is set once in onCreate and not read again
     * in this class.
     */
    public String sourceName;
    /**
     * Id of the record being edited. It is parsed from an intent extra in onCreate and used as the
     * only argument of the update's where clause in save.
     */
    public int recordId;

    /**
     * Returns the id as decimal text, so a recordId of 42 gives "42". This is the form a
     * where-clause argument needs, as in save.
     */
    public static String getRecordId(CustomArrayChildSettingActivity activity) {
        return activity.recordId + "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((ShotApplication) getApplication()).applyTheme(this);

        setContentView(R.layout.activity_child_setting);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        titleView = findViewById(R.id.text_view_title);
        subtitleView = findViewById(R.id.text_view_source_title);
        xEdit = findViewById(R.id.edit_text_x);
        yEdit = findViewById(R.id.edit_text_y);
        descriptionView = findViewById(R.id.view_description);
        wordTypeSpinner = findViewById(R.id.text_view_target_application);
        adTypeGroup = findViewById(R.id.radio_group_ad_mode);
        remarkEdit = findViewById(R.id.edit_text_remark);
        timeEdit = findViewById(R.id.edit_text_time);

        sourceName = getIntent().getStringExtra(decodeString("").intern());
        // The extra must hold decimal integer text. Otherwise Integer.parseInt throws and the
        // activity fails to start.
        recordId = Integer.parseInt(getIntent().getStringExtra(decodeString("").intern()));

        // With the stored value at its default of 0, the click-area, remark, ad-type, coordinate
        // and word-type views are removed from the layout (GONE). Any other value leaves them
        // visible and only hides one area with INVISIBLE, which keeps its space in the layout.
        if (AppUtils2.getInt(decodeString("").intern(), 0) == 0) {
            findViewById(R.id.click_area).setVisibility(View.GONE);
            findViewById(R.id.remark).setVisibility(View.GONE);
            findViewById(R.id.ad_type_container).setVisibility(View.GONE);
            findViewById(R.id.ad_type_group).setVisibility(View.GONE);
            findViewById(R.id.coordinate).setVisibility(View.GONE);
            findViewById(R.id.word_type_title).setVisibility(View.GONE);
            findViewById(R.id.word_type_spinner).setVisibility(View.GONE);
        } else {
            findViewById(R.id.invisible_area).setVisibility(View.INVISIBLE);
        }

        // The spinner's positions follow the order of the auto_click_mode array, so the index that
        // save stores as wordType is an index into that array.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item);
        String[] names = getResources().getStringArray(R.array.auto_click_mode);
        for (String name : names) {
            adapter.add(name);
        }
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        wordTypeSpinner.setAdapter(adapter);
        adTypeGroup.setOnCheckedChangeListener(new RadioModeListener(this));

        // The Handler is created on the thread running onCreate, so the runnable runs on that
        // thread about 50 ms later, after the views above are bound and the adapter is set.
        new Handler().postDelayed(new LoadSettingsRunnable(this), 50);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.child_setting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_delete:
                delete();
                break;
            case R.id.action_save:
                save();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 10086 is the chooser started by takeCoordinates. Both branches start
        // TakeCoordinates with request code 2, so its answer comes back through the branch below.
        // One URI scheme passes its raw path; every other scheme is resolved through
        // getPathFromUri, which can return null.
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK){
            Uri uri = data.getData();
            String scheme = uri.getScheme();
            if (decodeString("").intern().equalsIgnoreCase(scheme)) {
                String path = uri.getPath();
                startActivityForResult(new Intent().setClass(this, TakeCoordinates.class).putExtra(decodeString("").intern(), path), 2);
            } else {
                String path = getPathFromUri(this,uri);
                startActivityForResult(new Intent().setClass(this, TakeCoordinates.class).putExtra(decodeString("").intern(), path), 2);
            }
        } else if (requestCode == 2 && resultCode == 0x111) {
            int x = data.getIntExtra(decodeString("").intern(), 0);
            int y = data.getIntExtra(decodeString("").intern(), 0);
            if (x != 0 || y != 0) {
                xEdit.setText(x + "");
                yEdit.setText(y + "");
            }
        }
    }

    /**
     * Builds an HTML string from a shared prefix plus a suffix chosen by type 0 to 3. Any other
     * type shows only the prefix. Html.fromHtml renders the tags in the description view.
     */
    public final void setDescriptionForType(int type) {

        String result = decodeString("").intern();

        switch (type) {
            case 0:
                result += decodeString("").intern();
                break;
            case 1:
                result += decodeString("").intern();
                break;
            case 2:
                result += decodeString("").intern();
                break;
            case 3:
                result += decodeString("").intern();
                break;
            default:
                break;
        }

        descriptionView.setText(Html.fromHtml(result));
    }

    /**
     * Only builds and shows the confirmation dialog. The positive button's listener gets both this
     * activity and the dialog, so the action on confirm happens there and not here.
     */
    public final void delete() {
        MessageDialog myDialog = new MessageDialog(this);
        myDialog.show();
        myDialog.setIcon(getDrawable(R.drawable.icon_feedback_dialog));
        myDialog.setTitle(decodeString("").intern());
        myDialog.setMessage(decodeString("").intern());

        myDialog.setPositiveButton(decodeString("").intern(), new ChildDeleteClickListener(this, myDialog));
    }

    public final void save() {
        // Time, x and y are required, while the remark may be empty. The check only tests for
        // empty text, so the parse calls below rely on the fields holding integers.
        if (timeEdit.getText().length() == 0 || xEdit.getText().length() == 0 || yEdit.getText().length() == 0) {
            Snackbar.make(timeEdit, decodeString("").intern(), Snackbar.LENGTH_LONG).show();
        } else {
            int time = Integer.parseInt(timeEdit.getText().toString());
            int x = Integer.parseInt(xEdit.getText().toString());
            int y = Integer.parseInt(yEdit.getText().toString());
            String remark = remarkEdit.getText().toString();
            // The spinner position is zero-based and matches the array order used to fill the
            // adapter in onCreate.
            int wordType = wordTypeSpinner.getSelectedItemPosition();
            int adTypeId = adTypeGroup.getCheckedRadioButtonId();
            int adType;

            // Maps the checked radio button to a stored code. For example, radio_close gives 2.
            // When no button is checked, getCheckedRadioButtonId returns -1 and the default case
            // stores 0.
            switch (adTypeId) {
                case R.id.radio_none:
                    adType = 1;
                    break;
                case R.id.radio_close:
                    adType = 2;
                    break;
                case R.id.radio_completed:
                    adType = 3;
                    break;
                default:
                    adType = 0;
            }

            FirstSchemaHelper dbSchemaHelper = new FirstSchemaHelper(this);
            // The capacity of 8 matches the eight columns put below.
            ContentValues values = new ContentValues(8);
            values.put(decodeString("").intern(), remark);
            values.put(decodeString("").intern(), titleView.getText().toString());
            values.put(decodeString("").intern(), subtitleView.getText().toString());
            values.put(decodeString("").intern(), time);
            values.put(decodeString("").intern(), x);
            values.put(decodeString("").intern(), y);
            values.put(decodeString("").intern(), wordType);
            values.put(decodeString("").intern(), adType);

            // Only the row whose key equals recordId is updated. The helper is closed straight
            // after this single write.
            dbSchemaHelper.update(decodeString("").intern(), values, decodeString("").intern(), new String[]{recordId + ""});
            dbSchemaHelper.close();

            Snackbar.make(titleView, decodeString("").intern(), Snackbar.LENGTH_LONG).show();

        }
    }

    /**
     * The view passed in only anchors the error Snackbar. Code 10086 sends the chosen content back
     * to onActivityResult.
     */
    public void takeCoordinates(View view) {
        Intent intent = new Intent(decodeString("").intern());
        intent.setType(decodeString("").intern());
        intent.addCategory(decodeString("").intern());
        try {
            startActivityForResult(Intent.createChooser(intent, decodeString("").intern()), 10086);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            Snackbar.make(view, decodeString("").intern(), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Resolves a URI to a path in three ways: by building it from the document id, by querying a
     * content provider, or by taking the URI's own path. Every case that matches none of the
     * branches, including an external-storage document of another type, ends at the final return
     * null.
     */
    public final String getPathFromUri(final Context context, final Uri uri) {

        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {

            final String separator = decodeString("").intern();
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // The document id must split into at least two parts, a type and a relative path.
                // The path is then appended under the external storage directory.
                final String[] split = docId.split(separator);
                final String type = split[0];
                if (decodeString("").intern().equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + decodeString("").intern() + split[1];
                }
            }
            else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // For downloads, the document id must be a numeric row id. It is appended to a
                // base content URI and looked up through getDataColumn.
                final Uri contentUri = ContentUris
                        .withAppendedId(
                                Uri.parse(decodeString("").intern()),
                                Long.parseLong(id));

                return getDataColumn(context, contentUri, null, null);
            }
            else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(separator);
                final String type = split[0];

                // A type other than the three media kinds leaves contentUri null, and that null is
                // passed on to the query.
                Uri contentUri = null;
                if (decodeString("").intern().equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (decodeString("").intern().equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (decodeString("").intern().equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                final String[] selectionArgs = new String[] {
                        split[1]
                };
                final String selection = decodeString("").intern();
                return getDataColumn(context, contentUri, selection, selectionArgs);
            }
        }

        else if (decodeString("").intern().equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }

        else if (decodeString("").intern().equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        return null;
    }

    /**
     * Queries the URI for a single column and returns its value from the first row. It returns
     * null when the provider gives no cursor or no rows. The finally block closes the cursor on
     * every path, including when getColumnIndexOrThrow throws because the column is missing.
     */
    public final String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        Cursor cursor = null;
        final String column = decodeString("").intern();
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * These three checks compare the URI's authority with a fixed string, and they choose the
     * branch taken in getPathFromUri.
     */
    public final boolean isExternalStorageDocument(Uri uri) {
        return decodeString("").intern().equals(uri.getAuthority());
    }

    public final boolean isDownloadsDocument(Uri uri) {
        return decodeString("").intern().equals(uri.getAuthority());
    }

    public final boolean isMediaDocument(Uri uri) {
        return decodeString("").intern().equals(uri.getAuthority());
    }

    // Reverses the per-position character masking applied to the string constants.
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The transform cycles by index modulo 4. Positions 0 to 2 XOR the character with
            // their own constant, and position 3 takes the bitwise complement. The cast to char
            // keeps only the low 16 bits of each result, so the upper bits of the wider constants
            // have no effect.
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x2ee26));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x56d8274b));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x13b093a3));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }
}
