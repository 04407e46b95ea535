// Stand-in for com.socdm.d.adgeneration.ADGListener (Ad Generation SDK): the callbacks of an ADG
// banner's loads.
package com.socdm.d.adgeneration;

public abstract class ADGListener {
    public abstract void onReceiveAd();

    public void onFailedToReceiveAd(ADGConsts.ADGErrorCode code) {
    }

    public void onOpenUrl() {
    }
}
