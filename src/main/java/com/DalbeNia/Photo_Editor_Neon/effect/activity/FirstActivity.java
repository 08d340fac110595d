/*
 * Runs the app's start screen. It checks the package name and a slice of a stored key, lays out
 * the buttons, chooses between the banner and native ad areas, and routes each tap by view id to
 * an action: policy page, menu, home screen, saved photos, share or store pages. The My_Photo tap
 * stores an effect in selectedEffect and checks camera and storage permissions. Once they are
 * granted, directly or through onRequestPermissionsResult, openSelectedEffect opens a screen or a
 * photo source dialog. That dialog's camera and gallery choices start activities for result under
 * codes 2 and 3.
 */
package com.DalbeNia.Photo_Editor_Neon.effect.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.DalbeNia.Photo_Editor_Neon.Menu_Activity;
import com.DalbeNia.Photo_Editor_Neon.R;
import com.DalbeNia.Photo_Editor_Neon.effect.ads.AdHelper;
import com.DalbeNia.Photo_Editor_Neon.effect.ads.AdsHelper;
import com.DalbeNia.Photo_Editor_Neon.effect.blur_tool.BlurActivity;
import com.DalbeNia.Photo_Editor_Neon.effect.color_splash_tool.ColorSplashActivity;
import com.DalbeNia.Photo_Editor_Neon.effect.config.AppConfig;
import com.DalbeNia.Photo_Editor_Neon.effect.utils.ScreenUtils;

import java.io.File;
import java.io.IOException;

public class FirstActivity extends BaseActivity implements View.OnClickListener {


    static String policyUrl  ="https://privacy-policy.example/";
    ImageView policyButton;
    ImageView menuButton;
    ImageView  shareButton;
    ImageView  rateButton;
    ImageView  moreButton;
    RelativeLayout bannerLayout;
    RelativeLayout nativeAdsLayout;
    CardView editCard;
    CardView myPhotoCard;
    /**
     * Read by openSelectedEffect to choose the next screen. It starts as PIX_LAB_EFFECT, and the
     * My_Photo tap sets it to MY_PHOTOS before the permission check, so it still holds that value
     * when a permission result arrives later.
     */
    HomeActivity.EffectType selectedEffect = HomeActivity.EffectType.PIX_LAB_EFFECT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Check the package name against the expected one
        if (expectedPackage.equals(getPackageName())) {
            // If package matches, proceed with the normal onCreate() process
            super.onCreate(savedInstanceState);
            // requestWindowFeature must run before setContentView, or the platform throws. The
            // fullscreen flag hides the status bar for this screen.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.first_activity);
            // initViews fills the view fields, so it must come before the ad branch below, which
            // reads bannerLayout and nativeAdsLayout.
            initViews();
            // checkSignature may call finish, but finish only schedules the close, so the ad setup
            // below still runs in that case.
            checkSignature();

            // When ads are on, the native area shows and the banner hides. When ads are off it is
            // the reverse, and no ad helper is called.
            if (AppConfig.shouldShowAds(this)) {
                bannerLayout.setVisibility(View.GONE);
                nativeAdsLayout.setVisibility(View.VISIBLE);
                AdHelper.loadAd(this);
                AdsHelper.showAd(this, null);
            } else {
                bannerLayout.setVisibility(View.VISIBLE);
                nativeAdsLayout.setVisibility(View.GONE);
            }
        } else {
            // Exit the app if the package does not match
            finish();
        }
    }


    // Closes the activity when the stored signature does not contain the expected part
    private void checkSignature() {
        String signature = AppConfig.integrityKey;
        // Takes the eight characters at indexes 19 to 26 of the stored key. The key must hold at
        // least 27 characters, or substring throws StringIndexOutOfBoundsException.
        String signStart = signature.substring(19, 27);
        String signDev = "88048531";
        // compareTo returns 0 only for identical strings, so any differing character closes the
        // activity.
        if (signDev.compareTo(signStart) != 0) {
            finish();
        }
    }



    @Override
    public void onBackPressed() {
                finish();
        super.onBackPressed();
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Every view found here gets this activity as its click listener, so onClick tells them apart
     * only by view id.
     */
    void initViews() {
        bannerLayout =findViewById(R.id.banner);
        nativeAdsLayout =findViewById(R.id.native_ads);
        policyButton=findViewById(R.id.policy);
        menuButton =findViewById(R.id.menu);
        editCard =findViewById(R.id.Edit);
        myPhotoCard =findViewById(R.id.My_Photo);
        shareButton=findViewById(R.id.share_btn);
        rateButton=findViewById(R.id.rate_btn);
        moreButton=findViewById(R.id.more_btn);

        policyButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        editCard.setOnClickListener(this);
        myPhotoCard.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

    }



    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.policy) {

            // Every exception from starting the viewer is swallowed, so a tap with no app able to
            // open the page does nothing visible.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(policyUrl));
                startActivity(intent);
            }
            catch (Exception e){}
        }

        else if(view.getId()==R.id.menu){


            startActivity(new Intent(this, Menu_Activity.class));

        }
        else if(view.getId()==R.id.Edit){

            // HomeActivity opens here only when showInterstitial returns false and shouldContinue
            // returns true. In every other case this method opens nothing itself and leaves the
            // listener with the helpers.
            AdsHelper.Callback listener = () -> openHome();
            if (!AdHelper.showInterstitial(listener)){
                if(AdsHelper.shouldContinue(listener)){
                        listener.onComplete();
                }
            }

        } else if(view.getId()==R.id.My_Photo) {
            // The effect is set before the permission check, so a later grant in
            // onRequestPermissionsResult still leads to the saved photos screen.
            selectedEffect = HomeActivity.EffectType.MY_PHOTOS;
            if (checkPermissions()) {
                openSelectedEffect();
            }
        }
        else if (view.getId() == R.id.share_btn){

            shareApp();

        } else if (view.getId() == R.id.rate_btn) {

            try {
                // Opens the store page for this app's own package id. If no app handles the link,
                // a toast replaces it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(FirstActivity.this, getString(R.string.couldnt_find_play_store), Toast.LENGTH_SHORT).show();
            }

        } else if (view.getId() == R.id.more_btn) {

            try {

                // Tries the store app's scheme first and falls back to the web page, else a toast.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getString(R.string.store_name))));
            } catch (ActivityNotFoundException e) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + getString(R.string.store_name))));
                } catch (ActivityNotFoundException e2) {
                    Toast.makeText(FirstActivity.this, getString(R.string.couldnt_find_play_store), Toast.LENGTH_SHORT).show();
                }
            }

        }

    }

    void openHome()
    {

        startActivity(new Intent(this, HomeActivity.class));
    }
    protected void openMyPhotos() {
        startActivity(new Intent(this, MyCreatePhotosActivity.class));
        // overridePendingTransition must follow startActivity so the enter and exit animations
        // apply to this transition.
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }
    public void showSourceDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_select_photo);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Dividing first keeps the math in whole numbers. For a 1080-pixel screen, 1080 / 100 =
        // 10, then 10 * 90 = 900. A 1079-pixel screen also gives 900.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) / 100 * 90, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        LinearLayout cameraBtn = dialog.findViewById(R.id.camera_item);
        LinearLayout galleryBtn = dialog.findViewById(R.id.gallery_item);
        ImageView cancelBtn = dialog.findViewById(R.id.cancel);
        galleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The chooser's result comes back under request code 3. The dialog closes only if
                // it is still shown and the activity is not finishing, which avoids dismissing a
                // dialog whose window is going away.
                FirstActivity.this.startActivityForResult(Intent.createChooser(intent, FirstActivity.this.getString(R.string.txt_select_picture)), 3);
                if (dialog.isShowing() && !FirstActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        cameraBtn.setOnClickListener(v -> {
            startCamera(dialog, v);
        });
        cancelBtn.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }
    private void startCamera(final Dialog dialog, View v) {
        Intent dispatchTakePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT is where the capture app writes the full image. The authority must
        // match the FileProvider declared for this app, or getUriForFile throws.
        dispatchTakePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), "com.DalbeNia.Photo_Editor_Neon.provider", createCaptureFile()));
        dispatchTakePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // When no camera app resolves, nothing starts, but the dialog below is still dismissed. A
        // successful capture returns under request code 2.
        if (dispatchTakePictureIntent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            startActivityForResult(dispatchTakePictureIntent, 2);
        }
        if (dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }
    }

    private File createCaptureFile() {
        // mkdirs is not checked. If the folder already exists or cannot be made, the code simply
        // goes on to the file step.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.DalbeNia.Photo_Editor_Neon/CamPic/");
        mediaStorageDir.mkdirs();
        File imageFile = null;
        try {
            // The file name comes from a string resource, so every capture reuses one fixed file.
            // If createNewFile throws, the File object is still returned, though no file may exist
            // on disk.
            imageFile = new File(mediaStorageDir, getString(R.string.app_folder));
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageFile;
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    private void shareApp() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            // The recommendation text is joined to the store link with no separator, so the string
            // resource must supply any trailing space.
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.let_me_recommend) + "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(shareIntent, "Choose one"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the one checkPermissions uses. Only a result that grants all that was asked
        // re-runs the check: a denial, or the empty answer to a request made while another is
        // pending, asks no more.
        if (requestCode == 1 && grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            if (checkPermissions()) {
                openSelectedEffect();
            }
        }
    }

    String encodedPackage = "Y29tLlNtYXJ0X1N0dWRpb19TbWQuUGhvdG9fRWRpdG9yX05lb24=";

    /**
     * Decoded once, when the activity object is built, so it is ready before onCreate compares it.
     * It must stay declared after encodedPackage, because instance initializers run in textual
     * order.
     */
    String expectedPackage = new String(Base64.decode(encodedPackage, Base64.DEFAULT));
    /**
     * Returns true only when both CAMERA and WRITE_EXTERNAL_STORAGE are granted. Otherwise it
     * requests only the missing ones under code 1 and returns false.
     */
    public boolean checkPermissions() {
        // When both permissions are missing, both are requested in one call. For example, if only
        // CAMERA is granted, the first two branches fail, WRITE_EXTERNAL_STORAGE is not granted,
        // and only it is requested.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            return false;
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
    }

    /**
     * Branches on the effect with two separate if chains. An enum value matches at most one
     * branch, and a value with no branch does nothing. PIX_LAB_EFFECT and the picture effects show
     * the source dialog, B_W_EFFECT and BLUR_EFFECT open their tool screens, and MY_PHOTOS opens
     * the saved photos list.
     */
    public void openSelectedEffect()

    {

        if (this.selectedEffect == HomeActivity.EffectType.PIX_LAB_EFFECT) {


            showSourceDialog();
        } else if (this.selectedEffect == HomeActivity.EffectType.B_W_EFFECT) {

            startActivity(new Intent(this, ColorSplashActivity.class));
            overridePendingTransition(R.anim.enter, R.anim.exit);
        } else if (this.selectedEffect == HomeActivity.EffectType.BLUR_EFFECT) {

            startActivity(new Intent(this, BlurActivity.class));
            overridePendingTransition(R.anim.enter, R.anim.exit);
        }
        // This chain is checked even after the first chain has run. MY_PHOTOS passes through the
        // first chain unmatched and is handled here.
        if (this.selectedEffect == HomeActivity.EffectType.NEON_EFFECT) {

            showSourceDialog();
        } else if (this.selectedEffect == HomeActivity.EffectType.WINGS_EFFECT) {

            showSourceDialog();
        } else if (this.selectedEffect == HomeActivity.EffectType.FRAME_EFFECT) {

            showSourceDialog();
        } else if (this.selectedEffect == HomeActivity.EffectType.DRIP_EFFECT) {

            showSourceDialog();
        } else if (this.selectedEffect == HomeActivity.EffectType.MY_PHOTOS) {
            openMyPhotos();
        } else if (this.selectedEffect == HomeActivity.EffectType.MOTION_EFFECT) {
            showSourceDialog();
        }
    }

}
