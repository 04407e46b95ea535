/*
 * Lists NGWord items, each row showing the word, a checkbox and a summary line built from the
 * item's flag bits, regex status and board. Checked items live in one set, which the adapter's
 * methods read and each row's ItemHolder updates on tap before reporting through ChangeListener.
 * saveState and restoreState carry that set through a Bundle. Board titles come from a
 * RemoteSource that is fetched from DatabaseProvider the first time a row has a board id, then
 * reused.
 */
package o;

import jp.lorvavan.a2chMate.R;

import android.content.Context;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;
import jp.lorvavan.a2chMate.ng.NGWord;

public final class NGWordItemAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Null until setItems; while null, getCount reports 0 and getItem returns null.
     */
    public ArrayList<NGWord.Item> items;
    private boolean showCheckboxes;
    /**
     * Membership follows NGWord.Item's equals and hashCode, as with any HashSet.
     */
    public final HashSet<NGWord.Item> checkedItems;
    private ChangeListener listener;
    private ThemeStyle settings;
    private RemoteSource boardCache;
    /**
     * A single builder is shared by every row and reset at the start of each bind.
     */
    private SpanBuilder spanBuilder;
    
    public NGWordItemAdapter(final Context context, final boolean showCheckboxes, final ChangeListener listener) {
        this.checkedItems = new HashSet<NGWord.Item>();
        this.spanBuilder = new SpanBuilder();
        this.context = context;
        this.showCheckboxes = showCheckboxes;
        this.listener = listener;
        this.settings = ThemeStyle.from(context);
    }
    
    public final int getCount() {
        List<NGWord.Item> items;
        if ((items = this.items) != null) {
            return items.size();
        }
        return 0;
    }
    
    public final Object getItem(final int n) {
        final List<NGWord.Item> items = this.items;
        if (items != null) {
            return items.get(n);
        }
        return null;
    }
    
    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public final long getItemId(final int n) {
        return 0L;
    }
    
    public final View getView(final int position, View view, final ViewGroup viewGroup) {
        final ItemHolder tag;
        // A new row gets a holder plus fresh copies of the theme's check drawable and ripple
        // background; a recycled row reuses the holder from its tag.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ng_word, viewGroup, false);
            tag = new ItemHolder(view, this.listener);
            view.setTag(tag);
            tag.checkBox.setImageDrawable(this.settings.buttonFactory.get().getConstantState().newDrawable());
            tag.checkBox.setBackgroundDrawable(this.settings.getCheckedRipple());
        }
        else {
            tag = (ItemHolder)view.getTag();
        }
        List items;
        Object o;
        // Reached only for positions below getCount, which is 0 while items is null.
        if ((items = this.items) != null) {
            o = items.get(position);
        }
        else {
            o = null;
        }
        // The holder keeps the item and position so its click handler acts on the row currently
        // shown, not the one first bound to this view.
        tag.item = (NGWord.Item)o;
        tag.position = position;
        final NGWord.Item item = (NGWord.Item)o;
        // Line breaks in the word are replaced by spaces before display.
        tag.titleText.setText((CharSequence)item.getWord().replace("\n", " "));
        tag.checkBox.setChecked(this.checkedItems.contains((Object)item));
        final SpanBuilder spanBuilder = this.spanBuilder;
        spanBuilder.reset();
        // Bit 0x4 chooses between two string resources. Each further set bit below appends ", "
        // and a fixed label, in this fixed order. Example: flags 0x0C gives the ng_word_hide text,
        // then ", " and the 0x8 label.
        spanBuilder.text.append(this.context.getString(((item.flags & 0x4) == 0x0) ? R.string.ng_word_hidden : R.string.ng_word_hide));
        if ((item.flags & 0x40) != 0x0) {
            spanBuilder.text.append((CharSequence)", ");
            spanBuilder.text.append((CharSequence)"\u30a2\u30f3\u30ab\u6570");
        }
        if ((item.flags & 0x1) != 0x0) {
            spanBuilder.text.append((CharSequence)", ");
            spanBuilder.text.append((CharSequence)"\u975e\u8868\u793a");
        }
        if ((item.flags & 0x8) != 0x0) {
            spanBuilder.text.append((CharSequence)", ");
            spanBuilder.text.append((CharSequence)"\u9023\u9396");
        }
        if ((item.flags & 0x2) != 0x0) {
            spanBuilder.text.append((CharSequence)", ");
            spanBuilder.text.append((CharSequence)"\u5171\u6709NGID\u304b\u3089");
        }
        if (item.isRegex()) {
            spanBuilder.text.append((CharSequence)", ");
            spanBuilder.text.append((CharSequence)"\u6b63\u898f\u8868\u73fe");
        }
        if ((item.flags & 0x80) != 0x0) {
            spanBuilder.text.append((CharSequence)", ");
            spanBuilder.text.append((CharSequence)"\u5f37\u8abf");
        }
        if ((item.flags & 0x200) != 0x0) {
            spanBuilder.text.append((CharSequence)", ");
            spanBuilder.text.append((CharSequence)"NGThread\u306b\u3082\u9069\u7528");
        }
        if ((item.flags & 0x400) != 0x0) {
            spanBuilder.text.append((CharSequence)", ");
            // Records where this label starts so the color span covers only the label, up to the
            // text's current length.
            spanBuilder.counter = spanBuilder.text.length();
            spanBuilder.text.append((CharSequence)"\u30a8\u30e9\u30fc\u306b\u3088\u308a\u7121\u52b9\u5316\u3055\u308c\u307e\u3057\u305f");
            spanBuilder.addSpan(new ForegroundColorSpan(this.settings.textEmphasisColor), spanBuilder.counter, spanBuilder.text.length());
        }
        // Appends the board in brackets. It uses the cached record's title when the BoardID string
        // is found in scales, and the raw boardId otherwise.
        if (item.boardId != null) {
            if (this.boardCache == null) {
                this.boardCache = DatabaseProvider.getStore().getRemoteSource();
            }
            final RemoteSource boardCache = this.boardCache;
            final BBSUrlInfo.BoardID boardID = new BBSUrlInfo.BoardID(item.boardId);
            final BoardRecord a = boardCache.scales.get(boardID.toString());
            spanBuilder.text.append((CharSequence)" [");
            String s;
            if (a != null) {
                s = a.title;
            }
            else {
                s = item.boardId;
            }
            spanBuilder.text.append((CharSequence)s);
            spanBuilder.text.append(']');
        }
        tag.summaryText.setText(spanBuilder.build());
        return view;
    }
    
    /**
     * Takes the list reference without copying and refreshes; checked items are kept, even ones
     * absent from the new list.
     */
    public final void setItems(final ArrayList<NGWord.Item> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public final NGWord.Item getNgItem(final int position) {
        return (NGWord.Item) this.getItem(position);
    }

    public final boolean isChecked(final NGWord.Item item) {
        return this.checkedItems.contains(item);
    }

    /**
     * Changes only the set; unlike clearChecked, it neither refreshes views nor calls the
     * listener.
     */
    public final void setChecked(final NGWord.Item item, final boolean checked) {
        if (checked) {
            this.checkedItems.add(item);
        } else {
            this.checkedItems.remove(item);
        }
    }

    public final void clearChecked() {
        this.checkedItems.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Returns the live set, not a copy, so changes by the caller affect the rows.
     */
    public final HashSet<NGWord.Item> getCheckedItems() {
        return this.checkedItems;
    }

    /** Keeps the checked items across a recreation of the screen. */
    public final void saveState(final Bundle outState) {
        outState.putParcelableArrayList("checkedNgItems", new ArrayList<NGWord.Item>(this.checkedItems));
    }

    /**
     * Adds to whatever is already checked rather than replacing it; a missing key leaves the set
     * unchanged.
     */
    public final void restoreState(final Bundle savedState) {
        final ArrayList<NGWord.Item> checked = savedState.getParcelableArrayList("checkedNgItems");
        if (checked != null) {
            this.checkedItems.addAll(checked);
        }
    }

    public interface ChangeListener
    {
        void onChanged();
    }
    
    /**
     * Handles clicks on the row's checkbox only. The checkbox is made non-focusable so that the
     * list row itself can still receive item clicks.
     */
    public final class ItemHolder implements View.OnClickListener
    {
        private View rootView;
        public NGWord.Item item;
        public int position;
        public TextView titleText;
        private NGWordItemAdapter owner;
        public CheckableImageButton checkBox;
        public TextView summaryText;
        private ChangeListener listener;
        
        public ItemHolder(final View rootView, final ChangeListener listener) {
            this.owner = NGWordItemAdapter.this;
            this.rootView = rootView;
            this.titleText = (TextView)rootView.findViewById(R.id.title);
            this.summaryText = (TextView)rootView.findViewById(R.id.text);
            final CheckableImageButton checkBox = (CheckableImageButton)rootView.findViewById(R.id.select);
            this.checkBox = checkBox;
            this.listener = listener;
            checkBox.setOnClickListener((View.OnClickListener)this);
            this.checkBox.setFocusable(false);
        }
        
        /**
         * Toggles first, then mirrors the checkbox's new state into the owner's set and notifies
         * the listener.
         */
        public final void onClick(final View view) {
            this.checkBox.toggle();
            final NGWordItemAdapter owner = this.owner;
            final NGWord.Item item = this.item;
            if (this.checkBox.isChecked()) {
                owner.checkedItems.add(item);
            }
            else {
                owner.checkedItems.remove(item);
            }
            this.listener.onChanged();
        }
    }
}
