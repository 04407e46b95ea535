/*
 * Helpers for a TextView and a SearchToolbar used by data binding. setLinkifiedText turns HTML
 * into styled text whose link taps open the BBS settings screen for one special target, or the
 * linked address otherwise. It also sets link movement so taps reach the link handler.
 * bindTextChangeListener keeps one TextWatcher per toolbar, stored in a view tag, that calls an
 * InverseBindingListener on every edit of the search text.
 */
package o;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;

import core.TextUtil;

import jp.lorvavan.a2chMate.R;
import jp.lorvavan.a2chMate.activity.SettingActivity;

public final class LinkTextHelper {

    /**
     * Links are styled with the first color of the active backend's color list, so that list must
     * not be empty.
     */
    public static void setLinkifiedText(TextView textView, String html) {
        textView.setText(TextUtil.fromHtmlWithHandler(html, MateApplication.from(textView.getContext()).getActiveBackend().colorListFactory.get()[0], new TextUtil.OnLinkClickListener() {
            @Override
            public final void onSpanClicked(View view, String target) {
                // A span with no target does nothing.
                if (target == null) {
                    return;
                }
                target.hashCode();
                // Any target other than openBbsSetting is opened as a link: through the app's own
                // link handler when the view sits in an Activity, else through a VIEW intent.
                if (!target.equals("openBbsSetting")) {
                    if (view.getContext() instanceof Activity) {
                        MateApplication.openLink((Activity) view.getContext(), null, 0, target);
                        return;
                    }
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(target));
                    // NEW_TASK is required because the context here is not an Activity, and
                    // starting an activity from such a context needs it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app can handle the target.
                    }
                    return;
                }
                Context context = view.getContext();
                new SettingActivity.LaunchContract();
                context.startActivity(SettingActivity.LaunchContract.newIntent(view.getContext(), Integer.valueOf(2132082697)));
            }
        }));
        // LinkMovementMethod routes touch events on the text to its clickable spans; without it,
        // taps would not reach onSpanClicked.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Calling this again for the same toolbar replaces the previous watcher instead of stacking
     * another, so the callback fires once per text change.
     */
    public static void bindTextChangeListener(SearchToolbar searchToolbar, final InverseBindingListener callback) {
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public final void afterTextChanged(Editable editable) {
            }

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // With a null callback, the watcher stays installed but does nothing.
                if (callback != null) {
                    callback.onChange();
                }
            }
        };
        // Stores the new watcher on the view and hands back the one it replaces.
        TextWatcher previousWatcher = (TextWatcher) searchToolbar.getTag(R.id.search_toolbar_text_watcher);
        searchToolbar.setTag(R.id.search_toolbar_text_watcher, textWatcher);
        if (previousWatcher != null) {
            // Removing the old watcher before adding the new one keeps exactly one watcher from
            // this method on the search field.
            searchToolbar.ensureMicBar().binding.searchText.removeTextChangedListener(previousWatcher);
        }
        searchToolbar.ensureMicBar().binding.searchText.addTextChangedListener(textWatcher);
    }
}
