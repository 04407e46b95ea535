/*
 * Passes board ID values to the thread list, which closes its datfall dialog on each one.
 */
package o;

import jp.lorvavan.a2chMate.client.BBSUrlInfo;

public final class ActionConsumer implements ValueConsumer {
    private ThreadListFragment callback;

    public ActionConsumer(ThreadListFragment callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object obj) {
        ThreadListFragment callback = this.callback;
        // The board ID is cast but never read.
        BBSUrlInfo.BoardID boardID = (BBSUrlInfo.BoardID) obj;
        callback.dismissDatfallDialog();
    }
}
