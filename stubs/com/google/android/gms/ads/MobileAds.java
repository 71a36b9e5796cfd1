/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad network is
 * reached; every load succeeds on the main looper, a second after it is asked for, with a blank ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final long LOAD_MILLIS = 1000;

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            MAIN.post(() -> listener.onInitializationComplete(new InitializationStatus()));
        }
    }
}
