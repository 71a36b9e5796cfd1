/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad network is
 * reached; loads succeed on the main looper with blank ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            MAIN.post(() -> listener.onInitializationComplete(new InitializationStatus()));
        }
    }
}
