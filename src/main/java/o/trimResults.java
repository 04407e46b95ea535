/*
 * Abstract data binding for a row with a header, an icon, a title and a container, holding the
 * bound FileEntry or getDuration item for subclasses. Subclasses implement bindItem for each of
 * the two item kinds, and the constructor passes 0 as the local field count.
 */
package o;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;

public abstract class trimResults extends ViewDataBinding {
    public final LinearLayout container;
    public final TextView title;
    public final ThemedTextView header;
    public final ImageView icon;
    protected FileEntry item;
    protected getDuration details;

    public abstract void bindItem(FileEntry fileEntry);

    public abstract void bindItem(getDuration duration);

    protected trimResults(Object obj, View view, ThemedTextView themedTextView, ImageView imageView, TextView textView, LinearLayout linearLayout) {
        super(obj, view, 0);
        this.header = themedTextView;
        this.icon = imageView;
        this.title = textView;
        this.container = linearLayout;
    }
}
