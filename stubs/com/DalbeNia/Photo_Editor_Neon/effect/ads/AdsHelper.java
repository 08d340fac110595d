package com.DalbeNia.Photo_Editor_Neon.effect.ads;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the app's door to the native ad network. Ad services are not rebuilt here: no ad
 * is ever available, so a caller always goes on by itself.
 */
public class AdsHelper {

    public interface Callback {
        void onComplete();
    }

    public static void initialize(Context context) {
    }

    public static void loadAds() {
    }

    public static void showAd(Activity activity, Callback callback) {
    }

    /**
     * Returns whether the caller may go on by itself: with no ad showing, always.
     */
    public static boolean shouldContinue(Callback callback) {
        return true;
    }
}
