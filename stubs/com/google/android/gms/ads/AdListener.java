// Stand-in for the ads SDK's banner AdListener (the ad network is not rebuilt here).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
