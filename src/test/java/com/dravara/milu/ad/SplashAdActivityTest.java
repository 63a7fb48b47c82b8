/*
 * Drives the app through AppHost: it starts the main screen, sends the app home and brings it
 * back, then checks that the splash ad comes up over the screen that was left and gives way to
 * that same screen.
 */
package com.dravara.milu.ad;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dravara.AppHost;
import com.dravara.milu.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The wake-up splash: back from the background, the splash ad shows over the screen the user left, then that screen again. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {

    private final AppHost host = new AppHost();

    @Test
    public void comingBackShowsTheAdThenTheScreenLeft() {
        MainActivity main = host.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.home();
        host.comeBack();
        assertTrue(host.current() instanceof SplashAdActivity);
        assertTrue(host.screen().contains("广告"));
        // Moves the main looper's clock on five seconds so the splash's delayed work runs, and
        // settle lets the screen change finish before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        host.settle();
        // assertSame, not a type check: the screen shown after the ad must be the very
        // MainActivity instance left earlier, not a new one.
        assertSame(main, host.current());
    }
}
