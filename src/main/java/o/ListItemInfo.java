package o;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

/**
 * One row of the activity picker: title holds the package name, subtitle the label, description
 * the activity class name and icon the activity's icon.
 */
public final class ListItemInfo {
    public String title;
    public String subtitle;
    public String description;
    public Drawable icon;

    /**
     * Rows are the same activity when package and class name match; their contents match when the
     * label does too. The icon is not compared.
     */
    public static final DiffUtil.ItemCallback<ListItemInfo> comparator = new DiffUtil.ItemCallback<ListItemInfo>() {
        @Override
        public boolean areItemsTheSame(ListItemInfo oldItem, ListItemInfo newItem) {
            return Objects.equals(oldItem.title, newItem.title) && Objects.equals(oldItem.description, newItem.description);
        }

        @Override
        public boolean areContentsTheSame(ListItemInfo oldItem, ListItemInfo newItem) {
            return areItemsTheSame(oldItem, newItem) && Objects.equals(oldItem.subtitle, newItem.subtitle);
        }
    };
}
