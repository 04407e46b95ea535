/*
 * Adapts a Cursor to list views: subclasses create and bind views, while the adapter moves the
 * cursor to each requested position. The cursor starts null and dataValid false until
 * publishCursor attaches one; that method moves both observers to the new cursor, reads its _id
 * column and closes the replaced cursor. ContentChangeObserver requeries on content changes, and
 * DataChangeObserver keeps dataValid in step with the cursor and forwards notifications to the
 * list. getFilter hands back a CursorQueryFilter that works through the Host methods
 * currentCursor, runQuery, cursorToString and publishCursor.
 */
package o;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.FilterQueryProvider;
import android.widget.Filterable;
import app.CursorQueryFilter;

public abstract class CursorListAdapter extends BaseAdapter implements Filterable, CursorQueryFilter.Host {
    private FilterQueryProvider filterQueryProvider;
    private CursorQueryFilter cursorFilter;
    private boolean autoRequery = true;
    public Cursor cursor = null;
    /**
     * Gates every read: while false, getCount is 0, getItem is null and getView throws.
     */
    protected boolean dataValid = false;
    public Context context;
    /**
     * Index of the _id column used by getItemId; -1 while no cursor is attached.
     */
    private int rowIdColumn;
    private ContentChangeObserver changeObserver;
    private DataSetObserver dataSetObserver;

    final class ContentChangeObserver extends ContentObserver {
        ContentChangeObserver() {
            // new Handler() binds to the looper of the thread that builds the adapter, so onChange
            // runs on that thread.
            super(new Handler());
        }

        /**
         * Changes made through this same observer also trigger a requery.
         */
        public boolean deliverSelfNotifications() {
            return true;
        }

        public void onChange(boolean selfChange) {
            CursorListAdapter.this.onContentChanged();
        }
    }

    final class DataChangeObserver extends DataSetObserver {
        DataChangeObserver() {
        }

        public void onChanged() {
            CursorListAdapter.this.dataValid = true;
            CursorListAdapter.this.notifyDataSetChanged();
        }

        public void onInvalidated() {
            CursorListAdapter.this.dataValid = false;
            CursorListAdapter.this.notifyDataSetInvalidated();
        }
    }

    public abstract void bindView(View view, Cursor cursor);

    public abstract View newView(Context context, Cursor cursor, ViewGroup viewGroup);

    public CursorListAdapter(Context context, Cursor cursor, boolean z) {
        this.context = context;
        this.rowIdColumn = -1;
        this.changeObserver = new ContentChangeObserver();
        this.dataSetObserver = new DataChangeObserver();
    }

    @Override
    public final Cursor currentCursor() {
        return this.cursor;
    }

    public int getCount() {
        if (this.dataValid && this.cursor != null) {
            return this.cursor.getCount();
        }
        return 0;
    }

    /**
     * Returns the cursor itself moved to row i, not a copy, so a later move changes what the
     * caller holds.
     */
    public Object getItem(int i) {
        if (this.dataValid && this.cursor != null) {
            this.cursor.moveToPosition(i);
            return this.cursor;
        }
        return null;
    }

    public long getItemId(int i) {
        // Example: with a valid cursor and _id at column 0, position 3 returns row 3's _id; a
        // failed move or invalid data returns 0.
        if (this.dataValid && this.cursor != null && this.cursor.moveToPosition(i)) {
            return this.cursor.getLong(this.rowIdColumn);
        }
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        if (this.dataValid) {
            if (this.cursor.moveToPosition(i)) {
                // A new view is made only when no recycled view is passed in; either way the row
                // is bound.
                if (view == null) {
                    view = newView(this.context, this.cursor, viewGroup);
                }
                bindView(view, this.cursor);
                return view;
            }
            StringBuilder stringBuilder = new StringBuilder("couldn't move cursor to position ");
            stringBuilder.append(i);
            throw new IllegalStateException(stringBuilder.toString());
        }
        throw new IllegalStateException("this should only be called when the cursor is valid");
    }

    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        if (this.dataValid) {
            this.cursor.moveToPosition(i);
            if (view == null) {
                view = newDropDownView(this.context, this.cursor, viewGroup);
            }
            bindView(view, this.cursor);
            return view;
        }
        return null;
    }

    /**
     * By default drop-down rows use the same views as list rows.
     */
    public View newDropDownView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return newView(context, cursor, viewGroup);
    }

    @Override
    public void publishCursor(Cursor cursor) {
        Cursor old = this.cursor;
        // Passing the current cursor again changes nothing; old is cleared so it is not closed.
        if (cursor != old) {
            if (old != null) {
                if (this.changeObserver != null) {
                    old.unregisterContentObserver(this.changeObserver);
                }
                if (this.dataSetObserver != null) {
                    old.unregisterDataSetObserver(this.dataSetObserver);
                }
            }
            this.cursor = cursor;
            if (cursor != null) {
                if (this.changeObserver != null) {
                    cursor.registerContentObserver(this.changeObserver);
                }
                if (this.dataSetObserver != null) {
                    cursor.registerDataSetObserver(this.dataSetObserver);
                }
                // Throws IllegalArgumentException when the cursor has no _id column.
                this.rowIdColumn = cursor.getColumnIndexOrThrow("_id");
                this.dataValid = true;
                notifyDataSetChanged();
            } else {
                this.rowIdColumn = -1;
                this.dataValid = false;
                notifyDataSetInvalidated();
            }
        } else {
            old = null;
        }
        // the replaced cursor is closed once it is detached
        if (old != null) {
            old.close();
        }
    }

    @Override
    public CharSequence cursorToString(Cursor cursor) {
        return cursor == null ? "" : cursor.toString();
    }

    @Override
    public Cursor runQuery(CharSequence charSequence) {
        // Returns the current cursor whatever the constraint, so filtering yields the same rows.
        return this.cursor;
    }

    public Filter getFilter() {
        if (this.cursorFilter == null) {
            this.cursorFilter = new CursorQueryFilter(this);
        }
        return this.cursorFilter;
    }

    protected final void onContentChanged() {
        if (this.autoRequery && this.cursor != null && !this.cursor.isClosed()) {
            // The requery result becomes the validity flag; a failed requery makes the adapter
            // report no rows.
            this.dataValid = this.cursor.requery();
        }
    }

    public boolean hasStableIds() {
        // Ids come from the _id column, which is treated as stable across data changes.
        return true;
    }
}
