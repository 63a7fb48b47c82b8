/*
 * Drives the short-video player. A route opens it on a given video id. Helpers find each page's
 * view through the pager's layout manager and then its player view. The analytics records and the
 * host's report log show what playing emits. The tests cover looping, tap to pause and resume,
 * seeking by a drag on the progress box, swiping to the next video and releasing the old player,
 * the guide shown once, sharing, and opening the linked book. The guide overlay is dismissed
 * before the page is touched; once dismissed, it does not show again.
 */
package com.dravara.milu.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravara.AppHost;
import com.dravara.milu.R;
import com.qb.mango.ijkplayer.IjkVideoView;
import com.selrelio.x.reader.XReaderActivity;
import com.selrelio.x.reader.model.bean.CollBookBean;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    private final AppHost host = new AppHost();

    /**
     * A page that is not laid out yields null, which counts as not playing rather than throwing.
     */
    private boolean playing(VideoPlayerActivity activity, int position) {
        View page = page(activity, position);
        return page != null && player(page).isPlaying();
    }

    /**
     * Returns only once the first page's player reports playing, so later steps start from a
     * running video.
     */
    private VideoPlayerActivity openPlayer(int videoId) {
        host.open("mango://video.player?videoId=" + videoId);
        VideoPlayerActivity activity = (VideoPlayerActivity) host.current();
        host.waitUntil(() -> playing(activity, 0));
        return activity;
    }

    /**
     * Goes through the layout manager, so only pages currently attached are found.
     */
    private static View page(VideoPlayerActivity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.activity_video_player_rv);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static IjkVideoView player(View page) {
        return page.findViewById(R.id.video_player);
    }

    /**
     * The newest record from the analytics agent; an empty list throws.
     */
    private static String lastRecord() {
        List<String> records = MobclickAgent.getRecords();
        return records.get(records.size() - 1);
    }

    @Test
    public void playsLoopingPausesOnTapAndSeeks() {
        VideoPlayerActivity activity = openPlayer(2);
        host.click("guide_center_got_it");
        View page = page(activity, 0);
        assertEquals("凤鸣九霄", ((TextView) page.findViewById(R.id.activity_video_title_1)).getText().toString());
        IjkVideoView video = player(page);
        assertTrue(video.isPlaying());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.video_player_cover).getVisibility());

        // Twelve seconds runs past the ten-second clip, so still playing means it restarted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertTrue("it loops past its ten seconds", video.isPlaying());

        // A tap pauses the video, shows the play icon and logs a play-time event.
        page.performClick();
        host.settle();
        assertFalse(video.isPlaying());
        assertEquals(View.VISIBLE, page.findViewById(R.id.video_player_controller_icon).getVisibility());
        assertTrue(lastRecord().startsWith("event video_playtime"));

        SeekBar bar = page.findViewById(R.id.video_player_progress);
        View box = page.findViewById(R.id.video_player_progress_box);
        int before = bar.getProgress();
        // Maps progress to an x position. For example, with width 1000, padding 20 on each side
        // and max 10000, the track is 960, and progress 2500 sits at 20 + 960 * 2500 / 10000 =
        // 260.
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float thumb = bar.getPaddingLeft() + track * before / (float) bar.getMax();
        float y = box.getHeight() / 2f;
        // The target lies on the other side of the midpoint from the current progress, so the drag
        // always moves a clear distance.
        int target = before < 5000 ? 7500 : 2500;
        float to = bar.getPaddingLeft() + track * target / (float) bar.getMax();
        long t = SystemClock.uptimeMillis();
        // Sends down on the thumb, then move and up at the target, 50 ms apart, to the box that
        // holds the seek bar.
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, thumb, y, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
        host.settle();
        int position = video.myGetcurrentpos();
        // The player's position must land within 100 ms of the target. After another second, while
        // still paused, the bar shows that same position.
        assertEquals("dragged from " + before, target, position, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(position, bar.getProgress());

        // A second tap resumes playback and hides the icon.
        page.performClick();
        host.settle();
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, page.findViewById(R.id.video_player_controller_icon).getVisibility());
    }

    @Test
    public void swipingPlaysTheNextVideoAndTheGuideShowsOnce() {
        // The first open shows the guide, which is dismissed; reopening the same video must not
        // show it again.
        openPlayer(1);
        host.click("guide_center_got_it");
        host.back();
        VideoPlayerActivity activity = openPlayer(1);
        assertFalse(host.shows("guide_center_got_it"));

        View first = page(activity, 0);
        RecyclerView rv = activity.findViewById(R.id.activity_video_player_rv);
        // Counts the reports before swiping, so the wait below needs a new one to arrive.
        int reports = host.server.reports().size();
        rv.smoothScrollToPosition(1);
        host.waitUntil(() -> playing(activity, 1) && host.server.reports().size() > reports);

        // Scrolling off the first page releases its player, leaving its media player null.
        assertNull("the first page's player is released", player(first).getMediaPlayer());
        // The play-time event for the video just left carries a value of 1, and the newest report
        // has an actType field.
        assertTrue(lastRecord().startsWith("event video_playtime") && lastRecord().contains("=1}"));
        assertTrue(host.server.reports().get(host.server.reports().size() - 1).toString().contains("actType"));
    }

    @Test
    public void readsTheBookAndSharesTheVideoPage() {
        VideoPlayerActivity activity = openPlayer(3);
        host.click("guide_center_got_it");

        host.click("activity_video_share");
        // Opening the share panel pauses the video.
        assertFalse(player(page(activity, 0)).isPlaying());
        host.find("share_wechat").performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The share goes through a chooser. Its wrapped send intent must carry the video's share
        // link with id 3.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://app.share.example/#/video?id=3"));
        assertTrue(lastRecord().startsWith("event video_share"));
        host.settle();

        host.click("activity_video_read");
        assertTrue(host.current() instanceof XReaderActivity);
        // Video 3 links to book 106, which is handed to the reader as a parcelable book with that
        // id.
        CollBookBean book = host.current().getIntent().getParcelableExtra("extra_coll_book");
        assertEquals("106", book.get_id());
    }
}
