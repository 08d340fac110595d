/*
 * Checks two things about SplashActivity. First, that the manifest's launcher entry is this class
 * and that its create is refused. Second, that the splash's own steps still work when driven by
 * hand. The second test waits for the Lottie composition, tints every layer, and plays it with a
 * listener that opens FirstActivity at the end. It then checks one drawn pixel for the tint.
 */
package com.DalbeNia.Photo_Editor_Neon.effect.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.DalbeNia.Photo_Editor_Neon.R;
import com.airbnb.lottie.LottieAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {

    /** The README's start: what Android's launcher would start, and what became of it. */
    @Test
    public void launcherStartsSplashWhichThePackageCheckRefuses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Asks the package manager for this package's MAIN/LAUNCHER activity, as a launcher would,
        // and takes the first match.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> launcher =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        assertEquals(SplashActivity.class, launcher);

        // Passing the launch intent gives the activity what a launcher start would give it.
        Activity activity = Robolectric.buildActivity(launcher, launch).create().get();
        // This line is only printed to the test log; the assert below is what decides the test.
        System.out.println("Launched " + info.activityInfo.name + ": "
                + (activity.isFinishing() ? "finishing, refused by the package check" : "running"));
        assertTrue(activity.isFinishing());
    }

    /** After the refused create, the splash's own steps: tint, play, then FirstActivity. */
    @Test
    public void spinnerPlaysTintedThenOpensFirstActivity() throws Exception {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).create().get();
        activity.setContentView(R.layout.activity_splash_screen);
        FirstActivityTest.showWindow(activity);
        // Stores the view in the activity's spinKit field and in a local that the lambdas use.
        LottieAnimationView spinKit = activity.spinKit = activity.findViewById(R.id.spin_kit);
        // Waits for the animation file to load, so its size and layers exist before tinting and
        // drawing.
        FirstActivityTest.idleUntil(() -> spinKit.getComposition() != null);
        // "**" is Lottie's key path for every layer at any depth, so the whole animation takes the
        // colour.
        activity.setSpinnerColor(Color.parseColor("#50e3c2"), "round_spalsh", "**");
        spinKit.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                activity.goToFirstActivity();
            }
        });
        spinKit.playAnimation();
        // One idle runs the callbacks posted by playAnimation without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap bitmap = Bitmap.createBitmap(spinKit.getWidth(), spinKit.getHeight(), Bitmap.Config.ARGB_8888);
        spinKit.draw(new Canvas(bitmap));
        // The centre pixel must be the tint, fully opaque: 0xff50e3c2 is #50e3c2 with alpha ff.
        assertEquals(0xff50e3c2, bitmap.getPixel(spinKit.getWidth() / 2, spinKit.getHeight() / 2));

        // Advancing the looper two seconds lets the animation end, which fires the listener that
        // starts FirstActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(FirstActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
