/*
 * Preference that joins the titles of a list of preferences into one summary. Titles of items
 * inside an already titled group are skipped. e() reports the given prefix offset by one million.
 */
package o;

import android.content.Context;
import android.text.TextUtils;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import java.util.ArrayList;
import java.util.List;

final class SummaryPreference extends Preference {
    private long order;

    SummaryPreference(Context context, List<Preference> children, long orderPrefix) {
        super(context);
        d(2131558479);
        a(2131230995);
        f(2131886503);
        g(999);
        List<PreferenceGroup> groups = new ArrayList<>();
        // This stays null until the first non-empty title arrives. Each later title is joined
        // through a format string resource, so titles A, B, C give format(format(A, B), C).
        CharSequence summary = null;
        for (Preference child : children) {
            CharSequence childSummary = child.getTitle();
            // Only groups with a non-empty title are recorded here, so an untitled group's
            // children still add their titles.
            if ((child instanceof PreferenceGroup) && !TextUtils.isEmpty(childSummary)) {
                groups.add((PreferenceGroup) child);
            }
            // children of an already listed group are skipped, nested groups are tracked too
            if (!groups.contains(child.getParent())) {
                if (!TextUtils.isEmpty(childSummary)) {
                    if (summary == null) {
                        summary = childSummary;
                    } else {
                        summary = h().getString(2131887159, summary, childSummary);
                    }
                }
            } else if (child instanceof PreferenceGroup) {
                groups.add((PreferenceGroup) child);
            }
        }
        d(summary);
        // Example: a prefix of 7 gives 1000007, the value e() returns.
        this.order = orderPrefix + 1000000;
    }

    @Override
    public final void e(PreferenceItemHolder holder) {
        super.e(holder);
        // The divider is turned off after the base binding has run.
        holder.dividerVisible = false;
    }

    @Override
    public final long e() {
        return this.order;
    }
}
