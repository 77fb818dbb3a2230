// Stand-in for Facebook Audience Network's InterstitialAd (its SDK loads its ad code from a DEX at
// run time, which the JVM can't run). No ad server is here: a load reports an error on the main
// thread, and no ad is ever loaded.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(this, new AdError());
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Always false and shows nothing here; the SDK's show displays a loaded ad.
     */
    public boolean show() {
        return false;
    }
}
