/*
 * Stand-in for the Google Mobile Ads SDK (see MobileAds): the base of its full-screen ads. A load
 * succeeds as MobileAds says; showing it reports it dismissed at once, as if the user closed it.
 */
package com.google.android.gms.ads;

import android.app.Activity;

public abstract class FullScreenAd {

    private FullScreenContentCallback callback;

    protected static void deliver(Runnable onLoaded) {
        MobileAds.MAIN.postDelayed(onLoaded, MobileAds.LOAD_MILLIS);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
