/*
 * Stand-in for the Facebook Audience Network interstitial (not served by any registry): it never
 * loads and never shows an ad, so its listener is never called.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public void show() {
    }

    public void destroy() {
    }
}
