/*
 * Click listener that passes a fixed string and flag to the fragment's insertText, with false as
 * the third argument, and always reports the click as consumed.
 */
package jp.lorvavan.a2chMate.ui.resedit;

import android.view.MenuItem;

final class ResEditFragment$19 implements MenuItem.OnMenuItemClickListener {
    private ResEditFragment fragment;
    private String text;
    private boolean flag;

    ResEditFragment$19(ResEditFragment fragment, String text, boolean flag) {
        super();
        this.fragment = fragment;
        this.text = text;
        // The flag is forwarded unchanged as insertText's second argument on every click.
        this.flag = flag;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        this.fragment.insertText(this.text, this.flag, false);
        return true;
    }
}
