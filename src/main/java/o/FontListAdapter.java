/*
 * Fills the font list with a first row whose file name is empty, standing for no font, followed by
 * the files from listFontFiles. Each row gets its title, check mark and click handler bound, and
 * font-file rows are previewed in their own typeface, loaded once per file name and cached.
 */
package o;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import jp.lorvavan.a2chMate.R;
import o.FontSelectDialog.FontItem;
import androidx.databinding.DataBindingUtil;

final class FontListAdapter extends ArrayAdapter<FontItem> {
    /**
     * Compared with each item's fileName to set the row's check mark; the owning dialog sets it
     * and calls notifyDataSetChanged after changing it.
     */
    String selectedName;
    /**
     * Keyed by file name; only successful loads are stored, so a failing file is tried again on
     * every bind.
     */
    private HashMap<String, Typeface> typefaceCache;
    private FontSelectionCallback<FontItem> selectionCallback;

    public FontListAdapter(Context context, int resource, FontSelectionCallback<FontItem> selectionCallback) {
        super(context, R.layout.font_select_row2, android.R.id.text1);

        this.typefaceCache = new HashMap<String, Typeface>();
        this.selectionCallback = selectionCallback;

        reload();
    }

    /**
     * Rebuilds the rows in place; the empty-name row goes first so a preference text of "" matches
     * it.
     */
    public void reload() {
        ArrayList<FontItem> items = FontSelectDialog.listFontFiles();

        clear();
        add(new FontItem("未指定", "", "", false));
        addAll(items);
    }

    private Typeface loadTypeface(String fileName) {
        Typeface typeface = this.typefaceCache.get(fileName);

        if (typeface == null) {
            try {
                File fontDirectory = MateApplication.getCommonHolder().getFontDir();
                // Typeface.createFromFile throws when the file is not a usable font; the catch
                // turns that into a null result.
                typeface = Typeface.createFromFile(fontDirectory + "/" + fileName);
                this.typefaceCache.put(fileName, typeface);
            } catch (Exception e) {
                return null;
            }
        }

        return typeface;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FontItem item = getItem(position);

        FontItemBinding binding;

        // Rows are reused: a recycled view brings back the binding that inflate attached to it.
        if (convertView == null) {
            binding = (FontItemBinding) FontItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent);
        } else {
            binding = (FontItemBinding) DataBindingUtil.getBinding(convertView);
        }

        if (item == null) { throw new IllegalStateException("item == null"); }
        if (binding == null) { throw new IllegalStateException("binding == null"); }


        binding.setTitle(item.label);

        binding.setChecked(TextUtils.equals(item.fileName, this.selectedName));

        binding.setItem(item);

        binding.setHandler(this.selectionCallback);

        // Only font-file rows load a typeface; the placeholder keeps the default and never reaches
        // the warning branch.
        Typeface typeface = Typeface.DEFAULT;
        if (item.isFontFile) {
            typeface = loadTypeface(item.fileName);
        }

        // Null here means loadTypeface failed; the row falls back to the default typeface and its
        // title gains a second line marking the file as unusable.
        if (typeface == null) {
            binding.label.setTypeface(Typeface.DEFAULT);
            binding.setTitle(item.label + "\nこのファイルは使えません");
        } else {
            binding.label.setTypeface(typeface);
        }

        // Applies pending binding values now, so a recycled row shows this item's data before it
        // is returned.
        binding.executeBindings();


        return binding.getRoot();
    }

}
