// Stand-in for the Amazon APS SDK's ad event listener (renamed into the tree's ads package; the SDK
// is not served by any registry): the events an APS ad reports to the adapter that loaded it.
package ads;

public interface AdEventListener {
    void onAdLoaded(AdHandle ad);

    void onAdFailedToLoad(AdHandle ad);

    void onAdClicked(AdHandle ad);

    void onAdError(AdHandle ad);

    void onAdOpen(AdHandle ad);

    void onAdClosed(AdHandle ad);

    void onVideoCompleted(AdHandle ad);

    void onImpressionFired(AdHandle ad);
}
