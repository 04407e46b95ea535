/*
 * Abstract click callback that receives the RecyclerView, the clicked view, its position and the
 * typed item.
 */
package o;

import android.view.View;

public abstract class OnItemClickHandler<T>
{
    public abstract void onItemClick(final androidx.recyclerview.widget.RecyclerView recyclerView, final View view, final int position, final T item);
}
