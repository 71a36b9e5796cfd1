/*
 * Robolectric tests of the ad flow on a freshly started HomeActivity: the loading overlay and
 * app-open ad at start, the banner, interstitials tied to actions, and the app-open ad when the
 * app returns to the foreground. Each test instance begins with AppHost.startHome, and time only
 * passes through AppHost.idle, which runs the main looper's queued work for a simulated span.
 */
package com.lorreZa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.lorreZa.helpers.AdsHelper;
import com.lorreZa.helpers.AppOpenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private final ActivityController<HomeActivity> controller = AppHost.startHome();
    private final HomeActivity home = controller.get();
    private final AppOpenManager appOpen = Application.appOpenManager;

    /**
     * Takes the last child of the root layout, which these tests expect to be the loading overlay.
     */
    private View overlay() {
        ViewGroup root = home.findViewById(R.id.root);
        return root.getChildAt(root.getChildCount() - 1);
    }

    @Test
    public void loadingOverlayShowsTheSplashAndProgressThenHidesAfterTheAppOpenAd() {
        RelativeLayout overlay = (RelativeLayout) overlay();
        assertNotNull(((ImageView) overlay.getChildAt(0)).getDrawable());
        ProgressBar progress = (ProgressBar) overlay.getChildAt(1);
        assertTrue(((RelativeLayout.LayoutParams) progress.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM) != 0);

        // At 9 seconds the overlay is still up, progress is past 80 and the app-open ad is loaded
        // but unshown; 600 ms later the overlay is gone, the loader flag is cleared and the ad has
        // been used.
        AppHost.idle(Duration.ofSeconds(9));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertTrue(progress.getProgress() > 80);
        assertTrue(appOpen.isAdAvailable());

        AppHost.idle(Duration.ofMillis(600));
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(AdsHelper.isLoaderLoading);
        assertFalse("the ad was shown", appOpen.isAdAvailable());
    }

    @Test
    public void withNoAppOpenAdLoadedTheOverlayHidesAtOnceAtTheEnd() {
        AppHost.idle(Duration.ofSeconds(9));
        // Showing the ad by hand uses it up before the overlay ends, so the overlay must hide with
        // no ad left to show.
        appOpen.showAdIfAvailable(() -> {
        });
        assertFalse(appOpen.isAdAvailable());

        AppHost.idle(Duration.ofMillis(600));
        assertEquals(View.GONE, overlay().getVisibility());
    }

    @Test
    public void bannerIsAddedToItsHolder() {
        RelativeLayout holder = home.findViewById(R.id.adView);
        AppHost.idle(Duration.ofSeconds(1));
        assertTrue(holder.getChildAt(0) instanceof AdView);
    }

    @Test
    public void closingAnInterstitialRecalculatesTheCardSize() {
        // Eleven seconds gives the interstitials time to load; textOption6 shows one, and once it
        // closes the card height must shrink and the list's height must match it.
        AppHost.idle(Duration.ofSeconds(11));
        int before = HomeActivity.height;
        home.findViewById(R.id.textOption6).performClick();
        AppHost.idle(Duration.ofMillis(300));
        assertTrue(HomeActivity.height < before);
        assertEquals(HomeActivity.height, home.findViewById(R.id.list).getLayoutParams().height);
    }

    @Test
    public void actionWithNoInterstitialLoadedShowsNothing() {
        AppHost.idle(Duration.ofSeconds(11));
        int before = HomeActivity.height;
        // No interstitial is stored under this name, so the call returns at once and the card size
        // stays as it was.
        home.showInterstitialForAction("nothing loaded");
        assertEquals(before, HomeActivity.height);
    }

    @Test
    public void appOpenAdShowsWhenTheAppComesBackToTheForeground() {
        AppHost.idle(Duration.ofSeconds(12));
        assertTrue(appOpen.isAdAvailable());
        // Stopping and restarting sends the process through ON_STOP and ON_START, and
        // AppOpenManager.onStart then shows the stored ad.
        controller.pause().stop();
        AppHost.idle(Duration.ofSeconds(1));
        controller.restart();
        assertFalse("the ad was shown", appOpen.isAdAvailable());
    }

    @Test
    public void appOpenAdWaitsWhileTheOverlayLoads() {
        // Two seconds in, the loading overlay is still running, so onStart skips showing and the
        // ad stays available.
        AppHost.idle(Duration.ofSeconds(2));
        controller.pause().stop();
        AppHost.idle(Duration.ofSeconds(1));
        controller.restart();
        assertTrue(appOpen.isAdAvailable());
    }
}
