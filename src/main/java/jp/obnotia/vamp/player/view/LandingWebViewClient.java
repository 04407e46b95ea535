/*
 * Decides where links followed inside the landing page WebView go. Both shouldOverrideUrlLoading
 * overloads, the request-based one and the string-based one, take the same steps. They record the
 * new URL in the owning LandingView's page info, clear its title and parse the URL. Non-web
 * schemes are handed to LandingOpener and the WebView load is cancelled. Web URLs, and any parse
 * or open failure, fall through to the default WebView handling. TitleChromeClient fills the title
 * back in once the new page reports one.
 */
package jp.obnotia.vamp.player.view;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.obnotia.vamp.core.logging.Logger2;
import jp.obnotia.vamp.player.LandingPage;
import jp.obnotia.vamp.player.VAMPPlayerActivity;

import common.LandingOpener;

final class LandingWebViewClient extends WebViewClient
{
    /***********************************************************************************************
     * Properties
     **********************************************************************************************/

    final LandingView owner;
    final Context context;

    /***********************************************************************************************
     * Override WebViewClient
     **********************************************************************************************/

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request)
    {
        final String url = request.getUrl().toString();
        // Clearing the title here keeps the previous page's title from showing until
        // onReceivedTitle supplies the new one.
        owner.pageInfo.setTitle("");
        owner.pageInfo.setUrl(url);

        try {
            final LandingPage page = new LandingPage(url);
            // Returning true stops the WebView from loading the URL itself, because LandingOpener
            // has opened it elsewhere.
            if (page.schemeType != LandingPage.SchemeType.WEB) {
                LandingOpener.open(context, page);
                return true;
            }
        } catch (LandingPage.InvalidUrlException | LandingOpener.OpenException ex) {
            // A malformed URL or a failed open is only logged. The URL then goes to the default
            // handling, just as a web link would.
            Logger2.warn(ex.toString());
        }

        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url)
    {
        // Same steps as the request-based overload, for WebViews that call this string variant.
        owner.pageInfo.setTitle("");
        owner.pageInfo.setUrl(url);

        try {
            final LandingPage page = new LandingPage(url);
            if (page.schemeType != LandingPage.SchemeType.WEB) {
                LandingOpener.open(context, page);
                return true;
            }
        } catch (LandingPage.InvalidUrlException | LandingOpener.OpenException ex) {
            Logger2.warn(ex.toString());
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    /***********************************************************************************************
     * Initialization
     **********************************************************************************************/

    LandingWebViewClient(final LandingView owner, final VAMPPlayerActivity context)
    {
        super();

        this.owner = owner;
        this.context = context;
    }
}
