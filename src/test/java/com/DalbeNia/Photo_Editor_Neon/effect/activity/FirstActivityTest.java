/*
 * Drives FirstActivity under Robolectric without its normal start. open() lets create() run and
 * finish, clears the finishing flag, and then does the layout and initViews by hand. Each test
 * clicks a view and reads the intent the shadow recorded. Failure paths turn on checkActivities,
 * so a start with no answering app throws, and the test checks that FirstActivity turns that into
 * a toast or into nothing. The static helpers here are reused by ShareActivityTest and
 * SplashActivityTest.
 */
package com.DalbeNia.Photo_Editor_Neon.effect.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.DalbeNia.Photo_Editor_Neon.Menu_Activity;
import com.DalbeNia.Photo_Editor_Neon.R;
import com.DalbeNia.Photo_Editor_Neon.effect.blur_tool.BlurActivity;
import com.DalbeNia.Photo_Editor_Neon.effect.color_splash_tool.ColorSplashActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    /**
     * Short names for the two permissions whose order in a request is asserted.
     */
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Shared storage as on a device, Pictures under it, in one folder for the whole run, since
     * FileProvider keeps the roots it first finds.
     */
    @Before
    public void setUp() throws Exception {
        deviceStorage();
    }

    static void deviceStorage() throws Exception {
        // createDirectories leaves an existing folder alone, so files written earlier in the run
        // stay, such as ShareActivityTest's photo.png.
        Path storage = Files.createDirectories(Paths.get(System.getProperty("java.io.tmpdir"), "photo-editor-neon-storage"));
        // The storage root and the public root are the same folder. Pictures therefore resolves to
        // storage/Pictures, which matches the provider's "external" path in the content URI the
        // tests expect.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
    }

    /** The package check refuses create(); then what onCreate does after it. */
    static FirstActivity open() {
        // The helper depends on create() having finished the activity, and the assertion fails if
        // it did not.
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).create().get();
        assertTrue(activity.isFinishing());
        // Clearing the shadow's finishing flag means a later isFinishing, as in backFinishes,
        // reflects only what the test does.
        shadowOf(activity).resetIsFinishing();
        // The layout comes before initViews, so the views it works on exist when it runs.
        activity.setContentView(R.layout.first_activity);
        activity.initViews();
        return activity;
    }

    /** Lets an app answer the intent, once the test asks that every started intent resolves. */
    static void resolvable(Intent intent) {
        // Robolectric resolves an intent to the activity this info names. The package and class
        // names are arbitrary but must be set.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "some.app";
        info.activityInfo.name = "some.app.Main";
        // Registers the answer for intents equal to this one, so a later start of such an intent
        // passes the checkActivities check.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    static void checkActivities() {
        // After this call, startActivity throws ActivityNotFoundException for any intent that no
        // registered activity answers, as on a device. The setting holds for the rest of the test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    static Intent clicked(Activity activity, int id) {
        // getNextStartedActivity removes and returns the oldest unread started intent, or null
        // when the click started nothing.
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Shows the window that the refused create leaves unshown; Lottie and Glide draw only then. */
    static void showWindow(Activity activity) {
        // Adding the decor view to the window manager attaches it, so its views get laid out and
        // can draw.
        activity.getWindowManager().addView(activity.getWindow().getDecorView(), activity.getWindow().getAttributes());
    }

    /** Lets the background loads of Lottie and Glide post their results, up to five seconds. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms cap the wait near five seconds. Each round idles the main looper so
        // results posted from background threads run. A timeout returns silently, so callers
        // assert the condition afterwards.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void policyOpensThePageAndSwallowsAFailure() {
        FirstActivity activity = open();
        Intent intent = clicked(activity, R.id.policy);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Reads policyUrl from the class, so the test follows any change to that value.
        assertEquals(Uri.parse(FirstActivity.policyUrl), intent.getData());

        // From here on, the policy URL has no answering app, so the click must start nothing and
        // must not throw.
        checkActivities();
        assertNull(clicked(activity, R.id.policy));
    }

    @Test
    public void menuOpensTheMenu() {
        assertEquals(Menu_Activity.class.getName(), clicked(open(), R.id.menu).getComponent().getClassName());
    }

    @Test
    public void editOpensHomeWhenNoAdIsShown() {
        // Covers the path with no ad: the click itself starts HomeActivity.
        assertEquals(HomeActivity.class.getName(), clicked(open(), R.id.Edit).getComponent().getClassName());
    }

    @Test
    public void myPhotoAsksForEachMissingPermissionThenOpensMyPhotos() {
        FirstActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.My_Photo).performClick();
        // Both missing permissions go out in one request with code 1. Robolectric records it as a
        // started REQUEST_PERMISSIONS intent, which receiveResult answers below.
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{CAMERA, WRITE}, shadow.getLastRequestedPermission().requestedPermissions);
        Intent request = shadow.getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());

        // Neither a tap while the request is pending (answered at once, empty) nor a denial asks again.
        activity.findViewById(R.id.My_Photo).performClick();
        // Each -1 is PERMISSION_DENIED. Delivering that result must start nothing, not even a new
        // request.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{CAMERA, WRITE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{-1, -1}));
        assertNull(shadow.getNextStartedActivity());

        // The shadow grant and the 0s (PERMISSION_GRANTED) in the callback agree, so the callback
        // sees both permissions held however it checks, and it opens My Photos.
        shadow.grantPermissions(CAMERA, WRITE);
        activity.onRequestPermissionsResult(1, new String[]{CAMERA, WRITE}, new int[]{0, 0});
        assertEquals(MyCreatePhotosActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    /** One activity a request: Android answers a request made while another is pending at once. */
    @Test
    public void checkPermissionsAsksOnlyForTheMissingOne() {
        // In each row, the first permission is granted and the second is the one expected in the
        // request, so both orders are covered.
        String[][] grantedThenAsked = {{CAMERA, WRITE}, {WRITE, CAMERA}};
        for (String[] permissions : grantedThenAsked) {
            FirstActivity activity = open();
            // Denying both first starts each round with no grants, whatever earlier steps left
            // behind.
            shadowOf(activity).denyPermissions(CAMERA, WRITE);
            shadowOf(activity).grantPermissions(permissions[0]);
            // The result is false while a permission is missing, and only the missing one is asked
            // for.
            assertFalse(activity.checkPermissions());
            assertArrayEquals(new String[]{permissions[1]},
                    shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        }
    }

    @Test
    public void shareOffersTheStoreLink() {
        FirstActivity activity = open();
        // The click starts a chooser, so the actual SEND intent is read from its EXTRA_INTENT.
        Intent send = clicked(activity, R.id.share_btn).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the let_me_recommend string followed directly by this package's store URL,
        // with no separator added.
        assertEquals(activity.getString(R.string.let_me_recommend)
                        + "https://play.google.com/store/apps/details?id=com.DalbeNia.Photo_Editor_Neon",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStorePageOrToasts() {
        FirstActivity activity = open();
        // With resolution checks off, the first click is simply recorded with the store page URL.
        assertEquals("https://play.google.com/store/apps/details?id=com.DalbeNia.Photo_Editor_Neon",
                clicked(activity, R.id.rate_btn).getDataString());

        checkActivities();
        // Once starts must resolve, the rate click starts nothing and shows
        // couldnt_find_play_store instead.
        assertNull(clicked(activity, R.id.rate_btn));
        assertEquals(activity.getString(R.string.couldnt_find_play_store), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreSearchesTheStoreAppElseTheWebPage() {
        FirstActivity activity = open();
        // The market: search is tried first.
        assertEquals("market://search?q=pub:DalbeNia", clicked(activity, R.id.more_btn).getDataString());

        checkActivities();
        // With checks on and nothing registered, both the market and the web targets fail and the
        // toast shows. Once the web URL is made resolvable, the same click falls back to it.
        assertNull(clicked(activity, R.id.more_btn));
        assertEquals(activity.getString(R.string.couldnt_find_play_store), ShadowToast.getTextOfLatestToast());
        String web = "https://play.google.com/store/apps/developer?id=DalbeNia";
        resolvable(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
        assertEquals(web, clicked(activity, R.id.more_btn).getDataString());
    }

    @Test
    public void backFinishes() {
        FirstActivity activity = open();
        activity.onBackPressed();
        // open() cleared the finishing flag, so this true comes from the back press.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openSelectedEffectOpensItsScreenOrTheSourceDialog() {
        FirstActivity activity = open();
        // Each row pairs an effect with the screen it opens directly, with no dialog in between.
        Object[][] screens = {
                {HomeActivity.EffectType.B_W_EFFECT, ColorSplashActivity.class},
                {HomeActivity.EffectType.BLUR_EFFECT, BlurActivity.class},
                {HomeActivity.EffectType.MY_PHOTOS, MyCreatePhotosActivity.class}};
        for (Object[] screen : screens) {
            activity.selectedEffect = (HomeActivity.EffectType) screen[0];
            activity.openSelectedEffect();
            assertEquals(((Class<?>) screen[1]).getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertNull(ShadowDialog.getLatestDialog());

        // PIX_LAB and NEON show the source dialog instead. Each dialog is dismissed before the
        // next round, and neither effect starts a screen.
        for (HomeActivity.EffectType effect : new HomeActivity.EffectType[]{
                HomeActivity.EffectType.PIX_LAB_EFFECT, HomeActivity.EffectType.NEON_EFFECT}) {
            activity.selectedEffect = effect;
            activity.openSelectedEffect();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sourceDialogTakesAPhotoPicksOneOrCloses() {
        FirstActivity activity = open();
        activity.showSourceDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The division comes first and truncates, so a 1080-pixel screen gives 10 × 90 = 900, not
        // 972.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 100 * 90,
                dialog.getWindow().getAttributes().width);
        // An answering app is registered for the camera tap only; the gallery pick below starts
        // without one.
        resolvable(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        dialog.findViewById(R.id.camera_item).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // The camera start uses request code 2 and an EXTRA_OUTPUT content URI from the app's
        // provider, where the photo is to be written.
        assertEquals(2, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.DalbeNia.Photo_Editor_Neon.provider", output.getAuthority());
        // Picking an item also closes the dialog.
        assertFalse(dialog.isShowing());

        activity.showSourceDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_item).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3, gallery.requestCode);
        // The gallery start is a chooser wrapped around an ACTION_PICK for images, with request
        // code 3.
        Intent pick = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activity.showSourceDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
