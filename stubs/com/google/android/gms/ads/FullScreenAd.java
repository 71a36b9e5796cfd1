/*
 * Stand-in for the Google Mobile Ads SDK (see MobileAds): the base of its full-screen ads. A load
 * succeeds on the main looper; showing it reports it dismissed at once, as if the user closed it.
 */
package com.google.android.gms.ads;

import android.app.Activity;

public abstract class FullScreenAd {

    private FullScreenContentCallback callback;

    protected static void deliver(Runnable onLoaded) {
        MobileAds.MAIN.post(onLoaded);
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
