/*
 * RecyclerView view holder for a preference row that looks up its common child views once and
 * serves later lookups from a SparseArray cache. The constructor stores the title, summary, icon,
 * icon frame and one further layout view. It also remembers the item's background and the title's
 * text colors as they were at construction.
 */
package o;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import jp.lorvavan.a2chMate.R;

public final class PreferenceViewHolder extends RecyclerView.ViewHolder {
    ColorStateList titleColors;
    public boolean summaryVisible;
    public boolean dividerVisible;

    private final SparseArray<View> viewCache = new SparseArray<>(4);
    final Drawable background;

    PreferenceViewHolder(View itemView) {
        super(itemView);

        TextView title = itemView.findViewById(android.R.id.title);
        // Entries are stored even when findViewById returned null. findViewByIdCached treats a
        // null entry as a miss and searches again.
        viewCache.put(android.R.id.title, title);
        viewCache.put(android.R.id.summary, itemView.findViewById(android.R.id.summary));
        viewCache.put(android.R.id.icon, itemView.findViewById(android.R.id.icon));
        viewCache.put(R.id.id_7f0a017b, itemView.findViewById(R.id.id_7f0a017b));
        viewCache.put(
                android.R.id.icon_frame, itemView.findViewById(android.R.id.icon_frame));

        background = itemView.getBackground();
        // titleColors stays null when the row has no title view.
        if (title != null) {
            titleColors = title.getTextColors();
        }
    }

    /**
     * Returns the view with the given id, caching lookups that found a view.
     */
    public final View findViewByIdCached(int id) {
        View v = viewCache.get(id);
        if (v != null) {
            return v;
        }

        // Only non-null results are cached, so an id that is absent is searched again on every
        // call.
        v = itemView.findViewById(id);
        if (v != null) {
            viewCache.put(id, v);
        }
        return v;
    }

}
