package o;

public final class ShowBidDialogHandler implements OnBidSelectedListener
{
    private BoardListFragment host;
    
    public ShowBidDialogHandler(final BoardListFragment host) {
        this.host = host;
    }
    
    @Override
    public final void onBidSelected(final Object o) {
        final BoardListFragment host = this.host;
        final BoardEntry entry = (BoardEntry)o;
        // Nothing is shown once the fragment has no activity; the item must be a BoardEntry.
        if (host.getActivity() != null) {
            BoardDeleteDialog.newInstance(host.getParentFragmentManager(), entry.bid);
        }
    }
}
