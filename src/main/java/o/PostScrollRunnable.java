/*
 * Puts the list back at the position saved in the toolbar's filterHelper when the posted task
 * runs.
 */
package o;

final class PostScrollRunnable implements Runnable
{
    private FilterCompleteListener owner;
    
    PostScrollRunnable(final FilterCompleteListener owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        this.owner.toolbar.filterHelper.restoreTo(this.owner.filterListener);
    }
}
