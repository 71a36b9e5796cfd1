package com.lorreZa;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.HashMap;

/**
 * Base activity that loads the banner and one interstitial per action name. Subclasses place the
 * banner in onBannerLoaded and react to a closed interstitial in onInterstitialClosed.
 */
public class AdsActivity extends Activity {

    /**
     * At most one loaded interstitial per action name; a later load for the same action replaces
     * the earlier ad.
     */
    private final HashMap<String, InterstitialAd> interstitials = new HashMap<>();

    public void initBanner() {
        final AdView banner = new AdView(this);
        banner.setAdSize(AdSize.BANNER);
        banner.setAdUnitId(getString(R.string.banner_ad_unit_id));
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Runs only when a banner arrives, so a failed load never reaches onBannerLoaded.
                onBannerLoaded(banner);
            }
        });
        banner.loadAd(new AdRequest.Builder().build());
    }

    public void initInterstitial(final String action) {
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitials.put(action, ad);
                    }
                });
    }

    /**
     * Shows the interstitial loaded for the action, if any; once it is closed the next one is
     * loaded.
     */
    public void showInterstitialForAction(final String action) {
        // Taken out of the map before it is shown, so it is never shown twice. Until the reload
        // after dismissal finishes, this action shows nothing.
        InterstitialAd ad = interstitials.remove(action);
        if (ad == null) {
            return;
        }
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                onInterstitialClosed(action);
                // The reload starts only after the close has been handled.
                initInterstitial(action);
            }
        });
        ad.show(this);
    }

    public void onBannerLoaded(AdView banner) {
    }

    public void onInterstitialClosed(String interstitialName) {
    }
}
