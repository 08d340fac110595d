package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network ad SDK's start. Ad services are not rebuilt here: it starts
 * nothing.
 */
public class AudienceNetworkAds {
    /**
     * Empty here, unlike the SDK's, which initializes Audience Network.
     */
    public static void initialize(Context context) {
    }
}
