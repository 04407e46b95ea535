/*
 * Feeds page titles from the landing WebView back to its LandingView. Each received title is
 * stored in the owner's page info after the default handling runs. This pairs with
 * LandingWebViewClient, which clears the title when navigation starts.
 */
package jp.obnotia.vamp.player.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class TitleChromeClient extends WebChromeClient
{
    /***********************************************************************************************
     * Properties
     **********************************************************************************************/

    final LandingView owner;

    /***********************************************************************************************
     * Overrides WebChromeClient
     **********************************************************************************************/

    @Override
    public final void onReceivedTitle(final WebView view, final String title)
    {
        // Super runs first, so the base WebChromeClient behaviour still happens before the title
        // is recorded.
        super.onReceivedTitle(view, title);

        owner.pageInfo.setTitle(title);
    }

    /***********************************************************************************************
     * Initialization
     **********************************************************************************************/

    TitleChromeClient(final LandingView owner)
    {
        super();

        this.owner = owner;
    }
}
