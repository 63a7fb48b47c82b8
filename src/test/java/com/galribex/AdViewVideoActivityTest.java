/*
 * Starts the ad screen with one 15-second creative and advances the main looper's clock to move
 * play time forward. It reads the ring and the skip hint by child position in the first content
 * child, and the skip button by its id 10002.
 */
package com.galribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravara.AppHost;
import com.kuaiyou.utils.CountdownView;
import com.kuaiyou.video.vast.model.VASTCreative;
import com.kuaiyou.video.vast.model.VASTModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** The VAST video ad: the ring's seconds left follow the play time, the skip hint counts down to the skip button. */
@RunWith(RobolectricTestRunner.class)
public class AdViewVideoActivityTest {

    private final AppHost host = new AppHost();

    /**
     * Delayed callbacks run as the looper's clock passes their times, and that is how play time
     * moves forward here.
     */
    private void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void theCountdownFollowsThePlayTime() {
        ArrayList<VASTModel> ads = new ArrayList<>(Collections.singletonList(new VASTModel(
                Collections.singletonList(new VASTCreative(15, "http://app.bookhost.example/mango/media/ad.mp4")))));
        AdViewVideoActivity ad = host.start(AdViewVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdViewVideoActivity.class).putExtra("vastModel", ads));
        ViewGroup root = (ViewGroup) ad.findViewById(android.R.id.content);
        // The children at index 2 and 3 are the ring and the hint, so these casts depend on that
        // layout order.
        CountdownView ring = (CountdownView) ((ViewGroup) root.getChildAt(0)).getChildAt(2);
        TextView hint = (TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(3);
        play(3300);
        // After 3.3 s of clock, the recorded play time may trail by up to 100 ms but must not
        // reach 3300.
        assertTrue(ad.currentVideoPlayTime >= 3200 && ad.currentVideoPlayTime < 3300);
        // 15 s minus about 3.3 s leaves 11 whole seconds on the ring, and the hint still counts 2
        // seconds before a skip is allowed.
        assertEquals("11", ring.getText().toString());
        assertEquals("2秒后可跳过", hint.getText().toString());
        View skip = ad.findViewById(10002);
        assertEquals(View.GONE, skip.getVisibility());
        // At 5.2 s in total, 15 - 5.2 = 9.8 shows as 9, the hint is gone and the skip button is
        // shown. Tapping it finishes the screen.
        play(1900);
        assertEquals("9", ring.getText().toString());
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertTrue(ad.isFinishing());
    }
}
