/*
 * Binds cursor columns into the views of a package-list row for a SimpleCursorAdapter.
 * setViewValue branches on the target view's id and handles only text views whose column value is
 * non-null. For those it sets the text, picks an icon or wires the install button itself, then
 * returns true so the adapter skips its own binding. It gets the context and the installed check
 * through PackageCursorAdapter's static accessors, and the install button's state also depends on
 * AdDbUtils.hasRecord.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.database.Cursor;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

public class CursorViewBinder implements SimpleCursorAdapter.ViewBinder {
	/**
	 * Owning adapter, read at bind time for its Context and its installed-package check.
	 */
	public final PackageCursorAdapter adapter;

	public CursorViewBinder(PackageCursorAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		// Non-text views, null column values and unmatched ids fall through to the false return,
		// which leaves them to SimpleCursorAdapter's own binding.
		if (view instanceof TextView && cursor.getString(columnIndex) != null) {
			String values = cursor.getString(columnIndex);

			switch (view.getId()) {

				case R.id.build: {
					((TextView) view).setText(decode("")
							.intern() + values);
					return true;
				}
				case R.id.package_name: {
					// The icon sits in the row layout five levels above this view
					ImageView icon = (ImageView) ((View) view.getParent()
							.getParent()
							.getParent()
							.getParent()
							.getParent())
							.findViewById(R.id.app_logo);
					// Both branches set the icon, so a reused row never keeps the previous row's
					// icon; a package that isn't found shows this app's own icon instead.
					if (PackageCursorAdapter.isInstalled(adapter,
							PackageCursorAdapter.getContext(adapter), values)) {
						((TextView) view).setText(decode("").intern
								());
						icon.setImageDrawable(AppUtils2
								.getAppIcon(PackageCursorAdapter.getContext(adapter), values));
					} else {
						((TextView) view).setText("");
						icon.setImageDrawable(AppUtils2
								.getAppIcon(PackageCursorAdapter.getContext(adapter),
										PackageCursorAdapter.getContext(adapter).getPackageName()));
					}
					return true;
				}
				// The category value may carry HTML markup, so it is rendered through
				// Html.fromHtml rather than set as plain text.
				case R.id.category: {
					((TextView) view).setText(Html.fromHtml(values));
					return true;
				}
				case R.id.button_install: {
					// A focusable button inside a list row takes focus from the row, so row clicks
					// would stop reaching the list.
					view.setFocusable(false);
					// Columns 4 and 5 are read by fixed index, so the cursor's projection must
					// keep those fields at those positions. With no record the button gets the
					// theme tint and a click listener; with a record it gets a fixed color and its
					// listener is cleared, so a reused row drops the old handler.
					if (!AdDbUtils.hasRecord(PackageCursorAdapter.getContext(adapter),
							cursor.getString(columnIndex),
							cursor.getString(4),
							cursor.getString(5))) {
						((TextView) view).setText(decode("").intern
								());
						view.setBackgroundTintList(ColorStateList
								.valueOf(AppUtils2
										.getThemeColor(PackageCursorAdapter.getContext(adapter))));
						view.setOnClickListener(new AddAppClickListener(this));
					} else {
						view.setBackgroundTintList(ColorStateList
								.valueOf(PackageCursorAdapter.getContext(adapter).getColor(R.color.already_installed_color)));
						((TextView) view).setText(decode("").intern
								());
						view.setOnClickListener(null);
					}
					return true;
				}
				case R.id.version_code: {
					String unit = "";
					// getColumnIndex returns -1 when the named column is absent, so the cursor
					// must contain it; a nonzero value adds the unit suffix.
					int casing = cursor.getInt(cursor.getColumnIndex(decode("")
							.intern()));
					if (casing != 0) {
						unit = decode("")
								.intern();
					}
					((TextView) view).setText(Html.fromHtml(decode("").intern() + values + unit));
					// If the value equals either of two fixed strings, the text set just above is
					// replaced by one that leaves the value out.
					if (values.equals(decode("").intern()) ||
							values.equals(decode("").intern()))
						((TextView) view).setText(Html.fromHtml(decode("").intern() + unit));
					return true;
				}
				case R.id.type: {
					// parseInt throws NumberFormatException on non-numeric text. Types 0 and 1 get
					// plain text, and any other number is rendered as HTML.
					int type = Integer.parseInt(values);

					if (type == 0) {
						((TextView) view).setText(decode("").intern
								());
					} else if (type == 1) {
						((TextView) view).setText(decode("").intern
								());
					} else {
						((TextView) view).setText(Html.fromHtml(decode("")
								.intern
										()));
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Position i mod 4 picks each char's transform: XOR with one of three constants for 0–2, or
	 * bitwise complement for 3. The (char) cast keeps the low 16 bits; for example, index 5 uses
	 * the second constant. Each step undoes itself, so decoding twice returns the input.
	 */
	private static String decode(String s) {
		StringBuilder sb = new StringBuilder();
		char[] s1 = s.toCharArray();

		for (int i = 0; i < s1.length; i++) {
			switch (i % 4) {
				case 0:
					sb.append((char) (s1[i] ^ 0x4f6d1));
					break;
				case 1:
					sb.append((char) (s1[i] ^ 0x59e09c44));
					break;
				case 2:
					sb.append((char) (s1[i] ^ 0xaeb2e2c5));
					break;
				default:
					sb.append((char) (~s1[i]));
					break;
			}
		}
		return sb.toString();
	}
}
