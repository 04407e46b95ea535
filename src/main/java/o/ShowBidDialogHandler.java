package o;

public final class ShowBidDialogHandler implements androidx.lifecycle.Observer<Object>
{
    private BoardListFragment host;
    
    public ShowBidDialogHandler(final BoardListFragment host) {
        this.host = host;
    }
    
    @Override
    public final void onChanged(final Object o) {
        final BoardListFragment host = this.host;
        final BoardRecord entry = (BoardRecord)o;
        // Nothing is shown once the fragment has no activity; the item must be a BoardRecord.
        if (host.getActivity() != null) {
            BoardDeleteDialog.newInstance(host.getParentFragmentManager(), new jp.lorvavan.a2chMate.client.BBSUrlInfo.BoardID(entry.bid));
        }
    }
}
