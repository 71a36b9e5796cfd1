/*
 * Shows a full-screen loading overlay with a splash image and a bottom progress bar over the
 * activity's content, and starts the Google Mobile Ads SDK. The first constructor call registers
 * the instance, builds the overlay through startLoading and showLoading, and runs a ten-second
 * CountDownTimer that advances the bar. When the timer ends, the overlay is hidden. That happens
 * at once, or after Application.appOpenManager has shown an app-open ad if one is available.
 * stopLoader ends the overlay early, and release clears the registered instance so a later
 * construction runs again.
 */
package com.lorreZa.helpers;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.lorreZa.Application;
import com.lorreZa.R;

public class AdsHelper {


    /**
     * Set by the first constructor call and cleared by release; getInstance returns null before
     * the first construction and after release.
     */
    private static AdsHelper instance;

    public static AdsHelper getInstance() {
        return instance;
    }

    /**
     * Log tag made of the runtime class's simple name plus "TAG", for example "AdsHelperTAG".
     */
    private String TAG = this.getClass().getSimpleName() + "TAG";

    public static AdRequest adRequest;
    private ProgressBar progressBar;
    private RelativeLayout relativeLayout;
    private int loaderProgress;
    private CountDownTimer countDownTimer;
    /**
     * True from startLoading until the timer's onFinish or the post-ad callback clears it; it is
     * public and static, so it can be read without an instance.
     */
    public static Boolean isLoaderLoading = false;


    /**
     * Only the first construction does any work: while an instance is registered, a new AdsHelper
     * returns at once without showing the overlay or initializing the SDK, and the tag argument is
     * never used.
     */
    public AdsHelper(Activity activity, String tag) {
        if (instance != null) {
            return;
        }
        instance = this;

        startLoading(activity);

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(activity);
    }

    public void release() {
        instance = null;
    }

    /**
     * Builds the overlay views in code; setOnClickListener(null) still marks each view clickable,
     * so the overlay consumes taps instead of passing them to the views beneath it.
     */
    private void showLoading(Activity activity) {
        ImageView splashImage = null;
        Drawable drawable;
        relativeLayout = new RelativeLayout(activity);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        relativeLayout.setOnClickListener(null);
        relativeLayout.setOnTouchListener(null);

        splashImage = new ImageView(activity);
        splashImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splashImage.setScaleType(ImageView.ScaleType.FIT_XY);
        splashImage.setOnClickListener(null);
        splashImage.setOnTouchListener(null);


        // Determinate horizontal bar running from 0 to 100, pinned to the bottom with a 50 px
        // bottom margin and 30 px side padding, drawn with the loading_style_horizontal drawable.
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.setMargins(0, 0, 0, 50);
        progressBar.setLayoutParams(params);
        progressBar.setPadding(30, 0, 30, 0);
        progressBar.setIndeterminate(false);
        progressBar.setMax(100);
        progressBar.setProgress(0);

        drawable = activity.getResources().getDrawable(R.drawable.loading_style_horizontal);
        progressBar.setProgressDrawable(drawable);

        progressBar.setOnClickListener(null);
        progressBar.setOnTouchListener(null);

        relativeLayout.addView(splashImage);
        relativeLayout.addView(progressBar);

        // The overlay is added to the first child of the window's content view, so it sits on top
        // of the activity's own layout; this requires that child to be a ViewGroup.
        ViewGroup layout = activity.getWindow().findViewById(android.R.id.content);
        ((ViewGroup) layout.getChildAt(0)).addView(relativeLayout);


        // getIdentifier returns 0 when no drawable named loading_splash exists, and then the
        // splash view is filled with loader_screen_color instead; Context.getColor is used from
        // API 23 (M) and Resources.getColor below it.
        int resIdSplash = activity.getResources().getIdentifier("loading_splash", "drawable", activity.getPackageName());
        if (activity != null && resIdSplash != 0) {
            splashImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.loading_splash));


        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                splashImage.setBackgroundColor(activity.getColor(R.color.loader_screen_color));
            } else {
                splashImage.setBackgroundColor(activity.getResources().getColor(R.color.loader_screen_color));

            }
        }

    }

    /**
     * Errors while building the overlay are only logged, and the progress reset and timer start
     * still run afterwards.
     */
    public void startLoading(Activity activity) {
        Log.i(TAG, "startLoading");
        try {
            showLoading(activity);
        } catch (Exception e) {
            Log.i(TAG, "Error loader: " + e.getMessage());
        }
        loaderProgress = 0;
        isLoaderLoading = true;
        // 10000 ms with 100 ms ticks gives about 100 ticks, so loaderProgress climbs towards the
        // progress maximum of 100.
        countDownTimer = new CountDownTimer(10000, 100) {

            // Post-increment means the first tick sets 0, the next sets 1, and so on, one step per
            // 100 ms.
            public void onTick(long millisUntilFinished) {
                progressBar.setProgress(loaderProgress++);
            }

            // Acts only when the overlay was built; the bar is forced to 100 in case the ticks
            // stopped short of it.
            public void onFinish() {
                if (relativeLayout != null) {
                    progressBar.setProgress(100);
                    isLoaderLoading = false;
                    // When an app-open ad is ready, the overlay stays up behind the ad and is
                    // hidden in the callback passed to showAdIfAvailable; otherwise it is hidden
                    // here at once.
                    if (Application.appOpenManager.isAdAvailable()) {
                        Application.appOpenManager.showAdIfAvailable(() -> {
                            relativeLayout.setOnClickListener(null);
                            relativeLayout.setOnTouchListener(null);
                            relativeLayout.setVisibility(View.GONE);
                            loaderProgress = 0;
                            isLoaderLoading = false;
                        });
                    } else {
                        relativeLayout.setOnClickListener(null);
                        relativeLayout.setOnTouchListener(null);
                        relativeLayout.setVisibility(View.GONE);
                        loaderProgress = 0;
                        isLoaderLoading = false;
                    }

                }
            }
        }.start();
    }

    /**
     * Cancels the timer so onFinish never runs, fills the bar and hides the overlay; unlike
     * onFinish, it leaves isLoaderLoading and loaderProgress as they are and offers no app-open
     * ad.
     */
    public void stopLoader() {
        if (relativeLayout != null) {
            countDownTimer.cancel();
            progressBar.setProgress(100);
            relativeLayout.setOnClickListener(null);
            relativeLayout.setOnTouchListener(null);
            relativeLayout.setVisibility(View.GONE);
        }
    }

}
