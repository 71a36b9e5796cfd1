package com.lorreZa.helpers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.lorreZa.R;

/**
 * Keeps one app-open ad loaded and shows it whenever the app comes to the foreground, over the
 * activity the user sees. AppOpenManager_LifecycleAdapter calls onStart at each ON_START.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private final Application application;
    private AppOpenAd appOpenAd;
    private Activity currentActivity;

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    public AppOpenManager(Application application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        // Observes the whole process, not one activity, so switching between screens gives no
        // ON_START.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Loading begins at construction, so an ad can be ready by the first foreground.
        fetchAd();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // While the loading overlay shows, AdsHelper shows the ad itself when the overlay ends.
        if (!AdsHelper.isLoaderLoading) {
            showAdIfAvailable(() -> {
            });
        }
    }

    private void fetchAd() {
        AppOpenAd.load(application, application.getString(R.string.app_open_ad_unit_id), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        // Replaces any ad that was not shown. A failed load leaves the field as it
                        // was.
                        appOpenAd = ad;
                    }
                });
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    /**
     * Shows the loaded ad and runs the listener once it is dismissed; with no ad, or no activity
     * to show it over, the listener runs at once. Either way the next ad is loaded.
     */
    public void showAdIfAvailable(final OnShowAdCompleteListener listener) {
        if (!isAdAvailable() || currentActivity == null) {
            listener.onShowAdComplete();
            // A reload is started even when an ad is held but there is no activity to show it
            // over.
            fetchAd();
            return;
        }
        AppOpenAd ad = appOpenAd;
        // Cleared before showing, so a second call made during the show finds no ad.
        appOpenAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                listener.onShowAdComplete();
                fetchAd();
            }
        });
        ad.show(currentActivity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Set at both start and resume, so the ad opens over the activity in front.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity clears the field; a newer activity that is already tracked
        // stays.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
