/*
 * A cursor-backed list adapter that inflates or recycles row views itself and hands each one, with
 * its position and the held cursor, to a registered callback for binding. It keeps its own
 * reference to the current cursor so that swapping can close the old one.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

public class CursorListAdapter extends SimpleCursorAdapter {
    public OnGetViewListener listener;
    public final int layout;
    public Cursor cursor;
    public final LayoutInflater inflater;

    public interface OnGetViewListener {
        void onGetView(Cursor cursor, int position, View view);
    }

    public CursorListAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int flags) {
        super(context, layout, cursor, from, to, flags);
        this.layout = layout;
        this.cursor = cursor;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(layout, parent, false);
        } else {
            view = convertView;
        }
        // The listener is called without a null check, so setOnGetViewListener must be called
        // before the list asks for any views.
        listener.onGetView(cursor, position, view);
        return view;
    }

    public void setOnGetViewListener(OnGetViewListener listener) {
        this.listener = listener;
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        // The held cursor is closed before delegating, so the field must be non-null here and the
        // old cursor cannot be used afterward.
        cursor.close();
        cursor = newCursor;
        return super.swapCursor(newCursor);
    }
}
