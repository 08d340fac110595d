/*
 * Shows the finished image and lets the user send it to one chosen app, share a store link, open
 * the app's store page, or go back or home. onCreate first compares the running package name with
 * expectedPackageName and finishes at once if they differ. Otherwise it inflates the layout, wires
 * all eight buttons to onClick, shows or hides the ad area per AppConfig.shouldShowAds, installs a
 * crash handler, and lastly calls loadImage, which fills imageUri from the "uriImage" extra.
 * onClick routes each view id to shareToApp, shareAppLink, openPlayStore or navigation, and the
 * share paths all read the imageUri field that loadImage set.
 */
package com.DalbeNia.Photo_Editor_Neon.effect.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.DalbeNia.Photo_Editor_Neon.R;
import com.DalbeNia.Photo_Editor_Neon.effect.ads.AdHelper;
import com.DalbeNia.Photo_Editor_Neon.effect.ads.AdsHelper;
import com.DalbeNia.Photo_Editor_Neon.effect.config.AppConfig;
import com.DalbeNia.Photo_Editor_Neon.effect.custom.BounceInterpolator;
import com.DalbeNia.Photo_Editor_Neon.effect.utils.CrashHandler;
import com.DalbeNia.Photo_Editor_Neon.effect.utils.ScreenUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;

public class ShareActivity extends BaseActivity implements View.OnClickListener {

    ImageView createImage;
    ImageView backButton;
    ConstraintLayout adsLayout;

    ImageView homeButton;
    /**
     * Set by loadImage from the launching intent and read by shareAppLink and every shareToApp
     * call from onClick, so it stays null until loadImage has run.
     */
    Uri imageUri;
    TextView facebookButton;
    TextView instagramButton;
    TextView whatsappButton;
    TextView messengerButton;
    TextView otherButton;
    LottieAnimationView likeAnimation;

    String encodedPackageName = "Y29tLlNtYXJ0X1N0dWRpb19TbWQuUGhvdG9fRWRpdG9yX05lb24=";
    /**
     * Decoded once per instance as a field initializer, so it is ready before onCreate compares it
     * with getPackageName(); flag 0 is Base64.DEFAULT.
     */
    String expectedPackageName = new String(Base64.decode(encodedPackageName, 0));

    /**
     * Returns false only when the package manager throws NameNotFoundException. The PackageInfo
     * is discarded because only existence matters.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void shareAppLink() {

        // Built from the running package, so the link follows whatever package the app is
        // installed under.
        String storeLink = "https://play.google.com/store/apps/details?id=" + getPackageName();

        // The link is appended directly to the localized message with no separator added here, and
        // the image URI is passed along with the text.
        ScreenUtils.share(this, getString(R.string.txt_app_share_info) + storeLink, imageUri);
    }

    public void loadImage() {
        createImage = findViewById(R.id.iv_create);
        // Needs the launching activity to have put a URI string under the "uriImage" key.
        imageUri = Uri.parse(getIntent().getStringExtra("uriImage"));
        // Glide loads the bitmap asynchronously and sets it into iv_create when ready, so the
        // bounce below can start before the image appears.
        Glide.with(this).asBitmap().load(this.imageUri).into(this.createImage);
        Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        BounceInterpolator interpolator = new BounceInterpolator(0.2, 20.0);
        myAnim.setInterpolator(interpolator);
        createImage.startAnimation(myAnim);
    }

    /**
     * Tries the market scheme first and falls back to the https page when no app handles market
     * links, else shows a toast.
     */
    public void openPlayStore() {
        String appPackageName = getPackageName();

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, getString(R.string.couldnt_find_play_store), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * There are three outcomes: the app is installed and a URI exists, so it shares; the app is
     * installed but there is no URI, so it shows a toast; the app is missing, so it shows a toast
     * and opens its store page when a store app is there.
     */
    public void shareToApp(String packageName, Uri imageUri) {
        if (isAppInstalled(this, packageName)) {
            if (imageUri != null) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // Lets the receiving app read the content URI without holding its own permission
                // to it.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The MIME type comes from the content resolver, for example image/png for a PNG
                // content URI, and can be null when the resolver does not know the URI.
                intent.setDataAndType(imageUri, getContentResolver().getType(imageUri));
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                // Limits the send to this one package, so no app chooser is shown.
                intent.setPackage(packageName);
                startActivity(intent);
                return;
            }
            Toast.makeText(this, "Fail to sharing", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(this, getString(R.string.cant_find_this_app), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app either; the toast above has told the user.
        }
    }

    /**
     * Must run after setContentView, because each findViewById searches the inflated layout; all
     * eight clickable views share this activity as their listener.
     */
    void initViews() {
        homeButton = this.findViewById(R.id.iv_home);
        backButton = findViewById(R.id.iv_back);
        likeAnimation = findViewById(R.id.like);
        facebookButton = findViewById(R.id.facebbok);
        whatsappButton = findViewById(R.id.whatsapp);
        instagramButton = findViewById(R.id.instagram);
        messengerButton = findViewById(R.id.messanger);
        otherButton = findViewById(R.id.other);
        adsLayout = findViewById(R.id.ads);


        this.backButton.setOnClickListener(this);
        this.homeButton.setOnClickListener(this);
        this.likeAnimation.setOnClickListener(this);
        this.facebookButton.setOnClickListener(this);
        this.whatsappButton.setOnClickListener(this);
        this.instagramButton.setOnClickListener(this);
        this.messengerButton.setOnClickListener(this);
        this.otherButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        this.finish();
        // Called after finish so this slide transition replaces the default exit animation.
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void onClick(View v) {
        // Each of the eight ids registered in initViews maps to exactly one branch below.
        int id = v.getId();
        if (id == R.id.facebbok) {
            shareToApp("com.facebook.katana", imageUri);
        } else if (id == R.id.whatsapp) {
            shareToApp("com.whatsapp", imageUri);
        } else if (id == R.id.instagram) {
            shareToApp("com.instagram.android", imageUri);
        } else if (id == R.id.messanger) {
            shareToApp("com.facebook.orca", imageUri);
        } else if (id == R.id.other) {
            shareAppLink();
        } else if (id == R.id.like) {
            openPlayStore();
        } else if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_home){
            Intent intent = new Intent(this, FirstActivity.class);
            // CLEAR_TOP removes the activities above an existing FirstActivity in the task instead
            // of stacking a new copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.enter, R.anim.exit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        // Only runs when installed under the expected package name
        if (expectedPackageName.equals(getPackageName())) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_pix_share);
            initViews();
            // The like animation, which opens the store page, is shown and hidden together with
            // the ad container, so with ads off the rate button is hidden too.
            if(AppConfig.shouldShowAds(this)) {
                adsLayout.setVisibility(View.VISIBLE);
                likeAnimation.setVisibility(View.VISIBLE);

                AdHelper.loadAd(this);
                AdsHelper.showAd(this,null);
            }
            else {
                adsLayout.setVisibility(View.GONE);
                likeAnimation.setVisibility(View.GONE);
            }
            // Replaces the process-wide default handler, so from here on uncaught exceptions on
            // any thread go to CrashHandler.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
            // Runs last, once the views exist.
            loadImage();
        }
        else finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Still defers to the superclass after handling home, so the return value is whatever
        // super returns.
        return super.onOptionsItemSelected(item);
    }
}
