/* Stand-in for the Google Mobile Ads SDK (see MobileAds): a banner is an empty view of its size. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the SDK, nothing is fetched: onAdLoaded simply follows LOAD_MILLIS later.
     */
    public void loadAd(AdRequest request) {
        MobileAds.MAIN.postDelayed(() -> {
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }, MobileAds.LOAD_MILLIS);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (adSize.width * density), (int) (adSize.height * density));
    }
}
