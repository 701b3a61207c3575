/*
 * Robolectric tests of app launch. The first builds the splash from the package's launcher intent,
 * lets four seconds of posted main-thread work run, and checks that MehndiStartActivity was
 * started and the splash is finishing. The second presses back during the splash, destroys it,
 * runs the same four seconds and checks that nothing was started, so a delayed start must not fire
 * after back.
 */
package life.mehndidesign.photoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsSplashThenStartScreen() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("life.mehndidesign.photoframes");
        Activity splash = Robolectric.buildActivity(MehndiSplashActivity.class, launch).setup().get();
        // Robolectric's main looper is paused, so delayed posts run only when its clock is
        // advanced; the splash's delay must fit in these four seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("On screen after the splash: " + next.getComponent().getShortClassName());
        assertEquals(MehndiStartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void backDuringSplashOpensNothing() {
        ActivityController<MehndiSplashActivity> splash = Robolectric.buildActivity(MehndiSplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
