/*
 * Implements the slider's loader interface with no members, and its constructor ignores the
 * context.
 */
package com.DalbeNia.Photo_Editor_Neon.effect.activity;

import android.content.Context;

import ss.com.bannerslider.Slider;

/**
 * The image loader that SplashActivity hands to the banner slider.
 */
public class SliderImageLoader implements Slider.ImageLoader {

    public SliderImageLoader(Context context) {
    }
}
