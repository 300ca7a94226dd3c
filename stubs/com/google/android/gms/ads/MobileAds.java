// Stand-in for Google Mobile Ads' MobileAds: initialization completes at once (reported on the main
// looper, as the SDK does asynchronously); no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    static volatile RequestConfiguration configuration;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitializationComplete(new InitializationStatus() {
                }));
    }

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        // The configuration is only stored; no request reads it, since no ad is ever served.
        configuration = requestConfiguration;
    }
}
