/*
 * Flings the target fragment's list view with the negated Integer it is given, reversing its sign.
 */
package o;

public final class FlingConsumer implements ValueConsumer {
    private ListFragmentBase target;

    public FlingConsumer(ListFragmentBase target) {
        this.target = target;
    }

    public final void accept(Object obj) {
        ListAdapterFragment fragment = this.target;
        Integer num = (Integer) obj;

        // A null or zero value, or a fragment without a list view, leaves the list untouched.
        if (num != null && fragment.listView != null && num.intValue() != 0) {
            fragment.listView.fling(-num.intValue());
        }
    }
}
