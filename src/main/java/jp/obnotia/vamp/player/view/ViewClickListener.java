/*
 * Forwards taps on a landing page header view to LandingView.Header.handleClick. It passes the
 * header given at construction together with the tapped view, so one static handler can serve any
 * header.
 */
package jp.obnotia.vamp.player.view;

import android.view.View;

final class ViewClickListener implements View.OnClickListener
{
    /***********************************************************************************************
     * Properties
     **********************************************************************************************/

    final LandingView.Header target;

    /***********************************************************************************************
     * Implements View.OnClickListener
     **********************************************************************************************/

    @Override
    public final void onClick(View view)
    {
        LandingView.Header.handleClick(target, view);
    }

    /***********************************************************************************************
     * Initialization
     **********************************************************************************************/

    ViewClickListener(final LandingView.Header target)
    {
        // The header is fixed here, so every click from this listener reaches the same header.
        this.target = target;
    }
}
