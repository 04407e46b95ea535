/*
 * Builds the content shown over a landing page. The setters record an optional title, landing page
 * and listener. build then tries to create a LandingView from them, and falls back to a
 * FallbackView made from the stored title when that yields nothing. The returned Maybe is always
 * filled with one or the other.
 */
package jp.obnotia.vamp.player.view;

import android.view.ViewGroup;

import jp.obnotia.vamp.core.utils.Maybe;
import jp.obnotia.vamp.player.LandingPage;
import jp.obnotia.vamp.player.VAMPPlayerActivity;

import common.FallbackView;
import o.NoOpWriter;
import common.OverlayContent;

final class AdViewBuilder
{
    private Maybe<String> titleCache;
    private Maybe<LandingPage> landingPage;
    private Maybe<LandingView.Listener> listener;

    final AdViewBuilder setLandingPage(final Maybe<LandingPage> landingPage,
                                             final LandingEventHandler listener)
    {
        this.landingPage = landingPage;
        // Wrapping the handler lets build tell whether one was supplied. The constructor starts
        // the listener out empty.
        this.listener = Maybe.of(listener);

        return this;
    }

    final AdViewBuilder setTitle(final Maybe<String> titleCache)
    {
        this.titleCache = titleCache;

        return this;
    }

    final Maybe<OverlayContent> build(final ViewGroup superView, final VAMPPlayerActivity activity)
    {
        // When no listener was set, a NoOpWriter instance is passed instead, so LandingView.create
        // always receives one.
        Maybe<LandingView> landingView = LandingView.create(superView, activity, landingPage, listener.orElse(new NoOpWriter()));
        return Maybe.of((OverlayContent) (landingView.isPresent() ? landingView.get() : FallbackView.create(superView, activity, titleCache).toContent()));
    }

    AdViewBuilder()
    {
        this.titleCache = Maybe.empty();
        this.landingPage = Maybe.empty();
        this.listener = Maybe.empty();
    }
}
