/*
 * Shows a full-screen splash with a recolored Lottie animation, starts the ad and image-slider
 * libraries, and moves on to FirstActivity when the animation ends. onCreate first checks the
 * package name and then AppConfig.integrityKey, and finishes the activity if either does not
 * match. Otherwise the listener attached to spinKit calls goToFirstActivity on the end event.
 * goToFirstActivity also finishes the splash, so pressing back does not return to it.
 */
package com.DalbeNia.Photo_Editor_Neon.effect.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.DalbeNia.Photo_Editor_Neon.R;
import com.DalbeNia.Photo_Editor_Neon.effect.ads.AdHelper;
import com.DalbeNia.Photo_Editor_Neon.effect.ads.AdsHelper;
import com.DalbeNia.Photo_Editor_Neon.effect.config.AppConfig;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.RenderMode;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import ss.com.bannerslider.Slider;

public class SplashActivity extends AppCompatActivity {
    LottieAnimationView spinKit;

    String encodedPackageName = "Y29tLlNtYXJ0X1N0dWRpb19TbWQuUGhvdG9fRWRpdG9yX05lb24=";
    String expectedPackageName = new String(Base64.decode(encodedPackageName, 0));

    private void verifyIntegrity() {
        String verificationString = AppConfig.integrityKey;
        // Compares characters 19 through 26 of the key (the substring end index 27 is exclusive)
        // with a fixed eight-character string, and any difference finishes the activity; the key
        // must be at least 27 characters long or substring throws.
        if ("88048531".compareTo(verificationString.substring(19, 27)) != 0) {
            finish();
        }
    }

    private void onCompositionReady(LottieComposition composition) {
        spinKit.setRenderMode(RenderMode.AUTOMATIC);
    }

    private void initSdks() {
        MobileAds.initialize(this);
        AdsHelper.initialize(this);
        AdsHelper.loadAds();
        AudienceNetworkAds.initialize(this);
        AdHelper.initialize(this);
        // Registers a SliderImageLoader bound to this activity as the slider library's image
        // loader.
        Slider.init(new SliderImageLoader(this));
    }

    /**
     * The KeyPath is built from the varargs: ("round_spalsh", "**") matches the round_spalsh layer
     * and everything nested under it, and each match gets a color filter that tints it to the
     * given color.
     */
    public void setSpinnerColor(int color, String... bodymovinDataFolder) {
        spinKit.addValueCallback(
                new KeyPath(bodymovinDataFolder),
                LottieProperty.COLOR_FILTER,
                new LottieValueCallback<>(
                        new SimpleColorFilter(color)));
    }

    public void goToFirstActivity() {
        Intent gotoMain = new Intent(SplashActivity.this, FirstActivity.class);
        startActivity(gotoMain);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only runs when installed under the expected package name
        if (expectedPackageName.equals(getPackageName())) {
            super.onCreate(savedInstanceState);
            // The window feature must be requested before setContentView, otherwise it
            // throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_splash_screen);

            // The SDKs are started before verifyIntegrity runs, so they are initialized even when
            // the check then finishes the activity.
            initSdks();
            verifyIntegrity();

            spinKit = findViewById(R.id.spin_kit);
            spinKit.enableMergePathsForKitKatAndAbove(true);
            spinKit.addLottieOnCompositionLoadedListener(composition -> onCompositionReady(composition));
            spinKit.playAnimation();

            // A six-digit hex string parses to an ARGB int with full alpha.
            int primaryColor = Color.parseColor("#50e3c2");
            setSpinnerColor(primaryColor, "round_spalsh", "**");

            // Only the end event does anything; the start, cancel and repeat callbacks are empty.
            spinKit.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    goToFirstActivity();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        } else {
            finish();
        }

    }
}
