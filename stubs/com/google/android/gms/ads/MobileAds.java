// Stand-in for Google's mobile ads SDK, which is not served here: no ads are fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    /** Reports initialisation done, with no adapters, later on the main thread. */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The map is always empty here, whereas the real SDK lists its adapters.
                listener.onInitializationComplete(Collections::<String, AdapterStatus>emptyMap);
            }
        });
    }
}
