package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's start, under the shrunk name SplashActivity calls. Ad services are
 * not rebuilt here: it starts nothing.
 */
public class q {
    public static void a(Context context) {
    }
}
