/*
 * Turns a view click into a skip request. SkipCountDownView attaches it to its skip button, and
 * each tap calls onSkip on the stored handler. The clicked view itself is ignored.
 */
package jp.obnotia.vamp.player.view;

import android.view.View;

final class ActionClickListener implements View.OnClickListener
{
    /***********************************************************************************************
     * Properties
     **********************************************************************************************/

    final SkipCountDownView.OnSkip listener;

    /***********************************************************************************************
     * Implements View.OnClickListener
     **********************************************************************************************/

    @Override
    public final void onClick(View view)
    {
        // The handler arrives in the constructor as a SkipClickHandler and is held through the
        // OnSkip interface. Every tap therefore reaches the same handler.
        listener.onSkip();
    }

    /***********************************************************************************************
     * Initialization
     **********************************************************************************************/

    ActionClickListener(final SkipClickHandler listener)
    {
        this.listener = listener;
    }
}
