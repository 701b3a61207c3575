/*
 * Stand-in for the Google Mobile Ads listener (not served by any registry).
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }
}
