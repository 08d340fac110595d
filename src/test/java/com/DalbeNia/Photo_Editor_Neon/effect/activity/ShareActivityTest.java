/*
 * Tests ShareActivity fed with the intent that My Photos starts when its single photo is tapped,
 * so both screens are covered. tapMyPhoto writes a 1×1 red PNG and a text file into the app's
 * Pictures folder and checks that only the image is listed. open() builds ShareActivity from that
 * intent and repeats the setup that the refused create skips. Native graphics mode lets the PNG be
 * encoded and Glide decode it. The share tests install or withhold target packages, and turn on
 * checkActivities to reach each fallback.
 */
package com.DalbeNia.Photo_Editor_Neon.effect.activity;

import static com.DalbeNia.Photo_Editor_Neon.effect.activity.FirstActivityTest.checkActivities;
import static com.DalbeNia.Photo_Editor_Neon.effect.activity.FirstActivityTest.clicked;
import static com.DalbeNia.Photo_Editor_Neon.effect.activity.FirstActivityTest.idleUntil;
import static com.DalbeNia.Photo_Editor_Neon.effect.activity.FirstActivityTest.resolvable;
import static com.DalbeNia.Photo_Editor_Neon.effect.activity.FirstActivityTest.showWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import com.DalbeNia.Photo_Editor_Neon.R;
import com.DalbeNia.Photo_Editor_Neon.effect.custom.BounceInterpolator;
import com.bumptech.glide.Glide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {
    /**
     * The store page of this package. It is expected both as the web fallback and inside shared
     * text.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.DalbeNia.Photo_Editor_Neon";

    @Before
    public void deviceStorage() throws Exception {
        // Uses the same fixed storage folder as FirstActivityTest, so the provider roots found
        // first stay valid for both classes.
        FirstActivityTest.deviceStorage();
    }

    /** A photo in the app's folder, and what My Photos starts when it is tapped. */
    static Intent tapMyPhoto() throws Exception {
        // The folder name must equal the app_folder string, or the grid count below would be 0.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Photo Editor Neon");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "photo.png"))) {
            // compress needs real graphics, hence NATIVE mode on the class. The file holds a valid
            // one-pixel PNG that Glide can decode later.
            Bitmap.createBitmap(new int[]{Color.RED}, 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // notes.txt exercises the extension filter: the grid must still count exactly one item.
        new File(folder, "notes.txt").createNewFile();
        // setup() runs create through resume, and this screen's onCreate lists the folder and
        // fills the grid.
        MyCreatePhotosActivity photos = Robolectric.buildActivity(MyCreatePhotosActivity.class).setup().get();
        GridView grid = photos.findViewById(R.id.grid);
        assertEquals(1, grid.getAdapter().getCount());
        // A null view is enough, since the listener uses only the position.
        grid.performItemClick(null, 0, 0);
        return shadowOf(photos).getNextStartedActivity();
    }

    /** The package check refuses create(); then what onCreate does after it. */
    static ShareActivity open() throws Exception {
        // The activity receives the intent from tapMyPhoto, so it carries a real uriImage content
        // URI.
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, tapMyPhoto()).create().get();
        shadowOf(activity).resetIsFinishing();
        activity.setContentView(R.layout.activity_pix_share);
        activity.initViews();
        // loadImage is also called by hand, and the animation and image-load checks below depend
        // on it.
        activity.loadImage();
        return activity;
    }

    @Test
    public void myPhotosOpensShareWithTheFilesContentUri() throws Exception {
        Intent intent = tapMyPhoto();
        assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
        // The space in the folder name is escaped as %20. "external" names the storage root, and
        // the file's path below it follows.
        assertEquals("content://com.DalbeNia.Photo_Editor_Neon.provider/external/Pictures/Photo%20Editor%20Neon/photo.png",
                intent.getStringExtra("uriImage"));
    }

    @Test
    public void myPhotosShowsAnEmptyGridWithoutTheFolder() throws Exception {
        // A fresh temp directory as the public root has no Pictures folder for the app, so
        // listFiles returns null and the list falls back to empty.
        ShadowEnvironment.setExternalStoragePublicDirectory(Files.createTempDirectory("no-photos"));
        MyCreatePhotosActivity photos = Robolectric.buildActivity(MyCreatePhotosActivity.class).setup().get();
        assertEquals(0, ((GridView) photos.findViewById(R.id.grid)).getAdapter().getCount());
    }

    @Test
    public void showsTheImageWithABounce() throws Exception {
        ShareActivity activity = open();
        // Attaching the window gives the image view a size, so Glide can finish its request.
        showWindow(activity);
        // Glide runs requests for a started activity, and the refused create starts none.
        Glide.with(activity).resumeRequests();
        ImageView image = activity.findViewById(R.id.iv_create);
        // The bounce animation is already set when open returns; only the image load needs waiting
        // for.
        assertTrue(image.getAnimation().getInterpolator() instanceof BounceInterpolator);
        // Waits up to five seconds for Glide to post the decoded drawable. Since idleUntil returns
        // silently on timeout, the assert follows.
        idleUntil(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
    }

    @Test
    public void shareButtonsSendToTheirAppOrToastAndOpenItsStorePage() throws Exception {
        ShareActivity activity = open();
        // These are parallel arrays: index i pairs a button with the package it targets.
        int[] buttons = {R.id.facebbok, R.id.whatsapp, R.id.instagram, R.id.messanger};
        String[] apps = {"com.facebook.katana", "com.whatsapp", "com.instagram.android", "com.facebook.orca"};
        for (int i = 0; i < buttons.length; i++) {
            // With none of the apps installed, each click toasts cant_find_this_app and opens that
            // app's market page instead.
            assertEquals("market://details?id=" + apps[i], clicked(activity, buttons[i]).getDataString());
            assertEquals(activity.getString(R.string.cant_find_this_app), ShadowToast.getTextOfLatestToast());
        }

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Installing a package with only its name set is enough for the WhatsApp click to take the
        // send path.
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        Intent send = clicked(activity, R.id.whatsapp);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("image/png", send.getType());
        assertEquals(activity.imageUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // A null URI makes shareToApp toast "Fail to sharing" and start nothing, even with the app
        // installed.
        activity.shareToApp("com.whatsapp", null);
        assertEquals("Fail to sharing", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // With checks on, the missing app's market page has no answering app. The start fails and
        // nothing is recorded, yet the toast still shows.
        checkActivities();
        assertEquals(null, clicked(activity, R.id.facebbok));
        assertEquals(activity.getString(R.string.cant_find_this_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherSharesTheStoreLinkWithTheImage() throws Exception {
        ShareActivity activity = open();
        // The other-apps button starts a chooser, so the SEND intent is read from its
        // EXTRA_INTENT.
        Intent send = clicked(activity, R.id.other).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is txt_app_share_info followed directly by the store URL.
        assertEquals(activity.getString(R.string.txt_app_share_info) + STORE, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(activity.imageUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void likeOpensTheStoreAppElseTheWebPage() throws Exception {
        ShareActivity activity = open();
        // The like button tries the market: page first. With checks on it falls back to the web
        // store page only once that page is resolvable.
        assertEquals("market://details?id=com.DalbeNia.Photo_Editor_Neon", clicked(activity, R.id.like).getDataString());

        checkActivities();
        assertEquals(null, clicked(activity, R.id.like));
        assertEquals(activity.getString(R.string.couldnt_find_play_store), ShadowToast.getTextOfLatestToast());
        resolvable(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)));
        assertEquals(STORE, clicked(activity, R.id.like).getDataString());
    }

    @Test
    public void backFinishesWithItsTransitionAndHomeClearsBackToFirst() throws Exception {
        ShareActivity activity = open();
        Intent home = clicked(activity, R.id.iv_home);
        assertEquals(FirstActivity.class.getName(), home.getComponent().getClassName());
        // The flags must be exactly CLEAR_TOP and NEW_TASK, so a FirstActivity below is brought
        // back and the screens above it close.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags());

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        // Robolectric records the overridePendingTransition pair: left_to_right enters and
        // right_to_left leaves.
        assertEquals(R.anim.left_to_right, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.right_to_left, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }
}
