/*
 * Initializes the mobile ads SDK when the process starts, measures the screen, and creates one
 * shared AppOpenManager, keeping the results in static fields that the rest of the app reads. The
 * measurement runs once from onCreate, so scale, WIDTH, HEIGHT and screenInches hold their values
 * only after that call.
 */
package com.lorreZa;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.lorreZa.helpers.AppOpenManager;

public class Application extends MultiDexApplication {

    public static float scale;
    public static double screenInches;
    public static float HEIGHT;
    public static float WIDTH;
    public static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this, initializationStatus -> {
        });
        screenInches = getScreenSizeInInches(getApplicationContext());
        appOpenManager = new AppOpenManager(this);
    }

    /**
     * Besides returning the diagonal, sets the static scale, WIDTH and HEIGHT as side effects.
     */
    public static double getScreenSizeInInches(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        int dens = dm.densityDpi;
        // Inches per side from the window manager's default display; for example, 1080 by 1920 px
        // at 480 dpi gives 2.25 by 4.0, and the return value is sqrt(2.25² + 4.0²), about 4.59
        // inches.
        double wi = (double) w / (double) dens;
        double hi = (double) h / (double) dens;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        // width in pixels
        int width = displayMetrics.widthPixels;
        // height in pixels
        int height = displayMetrics.heightPixels;

        // density dpi
        int densityDpi = displayMetrics.densityDpi;

        // screen diagonal in inches
        double screenResolution = Math.sqrt(width * width + height * height) / densityDpi;

        float mScale = displayMetrics.density;
        scale = mScale;

        // The diagonal from the resources metrics picks the scale: above 9 inches density is
        // doubled, and above 6 inches it is multiplied by 1.5; otherwise density is kept as is. A
        // tablet with density 2.0 and a 10 inch diagonal gets a scale of 4.0.
        if (screenResolution > 9) {
            scale = mScale * 2;
        } else if (screenResolution > 6) {
            scale = (float) (mScale * 1.5);
        }

        Display display = wm.getDefaultDisplay();

        WIDTH = display.getWidth();  // deprecated
        HEIGHT = display.getHeight();  // deprecated

        return Math.sqrt(wi * wi + hi * hi);
    }
}
