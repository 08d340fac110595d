package com.DalbeNia.Photo_Editor_Neon.effect.ads;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the app's door to the interstitial ad network. Ad services are not rebuilt here:
 * no ad is ever loaded or shown.
 */
public class AdHelper {
    public static void initialize(Context context) {
    }

    public static void loadAd(Activity activity) {
    }

    /**
     * Returns whether an ad was shown, which would call back when it closes; none ever is.
     */
    public static boolean showInterstitial(AdsHelper.Callback callback) {
        return false;
    }
}
