package core;

import o.Res;

/** A row of the reader's list: its post, null for a row that is no post. */
public final class ResItem {
    public final Res res;

    public ResItem(Res res) {
        this.res = res;
    }
}
