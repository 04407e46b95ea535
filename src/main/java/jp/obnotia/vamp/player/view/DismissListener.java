/*
 * Bridges the close button to the landing view. When the CloseButton reports a dismissal, the call
 * is passed on as onClose to the LandingView listener given at construction.
 */
package jp.obnotia.vamp.player.view;

final class DismissListener implements CloseButton.Listener
{
    /***********************************************************************************************
     * Properties
     **********************************************************************************************/

    final LandingView.Listener callback;

    /***********************************************************************************************
     * Implements CloseButton.Listener
     **********************************************************************************************/

    @Override
    public final void onDismiss()
    {
        // The class holds no other state, so each dismissal produces one onClose call on the same
        // callback.
        callback.onClose();
    }

    /***********************************************************************************************
     * Initialization
     **********************************************************************************************/

    DismissListener(final LandingView.Listener callback)
    {
        this.callback = callback;
    }
}
