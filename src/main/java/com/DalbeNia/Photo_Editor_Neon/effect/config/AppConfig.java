/*
 * Static app-wide settings: an integrity key string, and whether ads are shown, taken from the
 * show_ads boolean resource.
 */
package com.DalbeNia.Photo_Editor_Neon.effect.config;

import android.content.Context;

import com.DalbeNia.Photo_Editor_Neon.R;

public class AppConfig {

    /**
     * A placeholder: the real key is not known here, so the integrity checks that read
     * characters 19 to 26 of it refuse.
     */
    public static String integrityKey = "placeholder-integrity-key-0000";

    public static boolean shouldShowAds(Context context) {
        return context.getResources().getBoolean(R.bool.show_ads);
    }
}
