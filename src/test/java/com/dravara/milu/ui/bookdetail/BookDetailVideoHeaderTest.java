/*
 * Opens book 103, whose detail has a video header, and checks how the player follows the page. It
 * plays on open, pauses when a drag scrolls the header away, and plays again when scrolled back.
 * It pauses while another detail covers the page and resumes on return. The second test drives the
 * controller through full screen and back, then lets the video complete, replays it and uses
 * read-now.
 */
package com.dravara.milu.ui.bookdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravara.AppHost;
import com.dravara.milu.R;
import com.dravara.milu.ui.reader.XReaderProxyActivity;
import com.qb.mango.ijkplayer.custom.XVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BookDetailVideoHeaderTest {

    private final AppHost host = new AppHost();
    private BookDetailActivity detail;
    private XVideoPlayer video;

    @Before
    public void openABookWithAVideo() throws InterruptedException {
        host.open("mango://book.detail.page?bookId=103");
        detail = (BookDetailActivity) host.current();
        video = detail.findViewById(R.id.detail_video);
        // Waits through host.land until the video reports it is playing.
        host.land(() -> video.isPlaying());
        // the header's scrolling is set up 50 ms after the book arrives
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Drags the introduction page up (dy > 0) or down, as a finger would. */
    private void drag(int dy) {
        // Climbs from the introduction text to its nearest NestedScrollView ancestor, the page
        // that scrolls; the loop needs one to exist above it.
        ViewParent parent = detail.findViewById(R.id.tv_introduction).getParent();
        while (!(parent instanceof NestedScrollView)) {
            parent = parent.getParent();
        }
        View page = (View) parent;
        // The finger goes down at the page centre, then moves in ten steps 10 ms apart and lifts
        // at 120 ms. Moving the finger up by a positive dy scrolls the content up.
        float x = page.getWidth() / 2f;
        float y = page.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Each step moves dy/10 further, so for dy 300 the finger passes y-30, y-60 and so on
            // up to y-300.
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y - dy * step / 10f, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - dy, 0));
        host.settle();
    }

    @Test
    public void playsPausesWhenScrolledAwayAndOnStopAndResumes() throws InterruptedException {
        assertTrue(video.isPlaying());

        // A drag of one video height moves the header container up by more than half that height,
        // and the player is then paused.
        drag(video.getHeight());
        assertTrue(detail.findViewById(R.id.detail_header_container).getTranslationY() < -video.getHeight() / 2f);
        assertTrue("paused once scrolled away", video.isPaused());
        // Dragging down twice the height brings the header fully back into view.
        drag(-video.getHeight() * 2);
        assertTrue("plays again when scrolled back", video.isPlaying());

        RecyclerView others = detail.findViewById(R.id.rv_reader_other_books);
        // Opening another book from the list covers this detail, which stops it and pauses its
        // video.
        others.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.settle();
        Activity other = host.current();
        assertTrue(other != detail);
        assertTrue("paused on stop", video.isPaused());
        // Lets the other detail load its title and run its delayed setup before going back.
        host.land(() -> ((TextView) other.findViewById(R.id.tv_detail_title)).length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        host.back();
        assertTrue(host.current() == detail);
        assertTrue("resumed on return", video.isPlaying());
    }

    @Test
    public void controllerReplaysReadsNowAndGoesFullScreen() {
        ((View) detail.findViewById(R.id.iv_default).getParent().getParent()).performClick();
        host.click("iv_fullscreen");
        assertTrue(video.isFullScreen());
        // Full screen asks for landscape, and back returns the player to normal and the activity
        // to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
        host.click("iv_back");
        assertTrue(video.isNormal());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());

        // Eleven seconds of looper time run the video past its end, so the completed layout shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.VISIBLE, host.find("ll_completed_layout").getVisibility());
        host.click("tv_replay");
        assertTrue(video.isPlaying());
        // A position under 1000 ms shows the replay started from the beginning.
        assertTrue("replays from the start", video.getCurrentPosition() < 1000);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        host.click("tv_read_now");
        XReaderProxyActivity reader = (XReaderProxyActivity) host.current();
        // Read-now opens the reader at chapter position 0.
        assertEquals(0, reader.getIntent().getIntExtra("extra_supply_chapter_pos", -1));
    }
}
