package o;

import jp.lorvavan.a2chMate.ng.NGWord;

/**
 * An NG item replaced or added (oldItem null) in one NG list, posted on AppEvents.NG_CHANGED.
 */
public final class NgChange {
    public final NgType type;
    public final NGWord.Item oldItem;
    public final NGWord.Item newItem;

    public NgChange(NgType type, NGWord.Item oldItem, NGWord.Item newItem) {
        this.type = type;
        this.oldItem = oldItem;
        this.newItem = newItem;
    }
}
