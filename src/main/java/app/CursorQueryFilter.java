package app;

import android.database.Cursor;
import android.widget.Filter;

public final class CursorQueryFilter extends Filter {

    // Hosts this filter loads data for.
    public interface Host {

        // Returns a new Cursor for the search query.
        Cursor runQuery(CharSequence constraint);

        // Returns the current Cursor for the hosting instance.
        Cursor currentCursor();

        // Publishes the Cursor to the hosting instance.
        void publishCursor(Cursor cursor);

        CharSequence cursorToString(Cursor cursor);
    }

    // The host to load data for.
    private Host owner;

    public CursorQueryFilter(Host _owner) {
        owner = _owner;
    }

    @Override
    public final CharSequence convertResultToString(Object result) {
        return owner.cursorToString((Cursor) result);
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        // Filter runs this off the UI thread. A null cursor gives a count of 0.
        Cursor cursor = owner.runQuery(constraint);

        FilterResults filterResults = new FilterResults();
        if (cursor != null) {
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = owner.currentCursor();

        // A null result or the current cursor is not republished, so the host keeps its cursor.
        if (results.values != null && results.values != oldCursor) {
            owner.publishCursor((Cursor) results.values);
        }
    }
}
