/*
 * Robolectric tests of the library's video row. openLibraryAtTheVideoRow starts MainActivity and
 * walks the page list position by position until a VideoViewHolder is bound, then scrolls that row
 * to the top and waits until it plays. A create listener on ShadowMediaPlayer collects each media
 * player's shadow, so a test can read the volume of the newest player. The tests check that the
 * row plays muted, swaps its video, pauses on leaving the tab or scrolling away and resumes on
 * return. They also check which screens the row's parts open and the values those screens receive.
 */
package com.dravara.milu.ui.main.library.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravara.AppHost;
import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.milu.R;
import com.dravara.milu.ui.bookdetail.BookDetailActivity;
import com.dravara.milu.ui.main.MainActivity;
import com.dravara.milu.ui.reader.XReaderProxyActivity;
import com.dravara.milu.ui.video.VideoPlayerActivity;
import com.dravara.milu.ui.videolist.VideoListActivity;
import com.qb.mango.ijkplayer.custom.XVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoViewHolderTest {

    private final AppHost host = new AppHost();
    /**
     * Filled by the create listener in creation order, so the last element belongs to the most
     * recently created player.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    private static boolean idle(RecyclerView rv) {
        return rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
    }

    /** Scrolls the library to its video row, its video there and playing. */
    private View openLibraryAtTheVideoRow() {
        // The listener is set before start, so players created while the library loads are
        // recorded too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        host.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        RecyclerView rv = ((PullLoadRecyclerView) host.find("refresh_recycler_view")).getRecyclerView();
        // Waits for more than one row, because the scan below starts at position 1.
        host.waitUntil(() -> rv.getAdapter().getItemCount() > 1);
        for (int position = 1; position < rv.getAdapter().getItemCount(); position++) {
            // smoothScrollToPosition brings the row into layout so
            // findViewHolderForAdapterPosition can return it. The 20 ms pause lets the scroll
            // begin; otherwise the idle check could pass before it starts.
            rv.smoothScrollToPosition(position);
            host.waitFor(20);
            host.waitUntil(() -> idle(rv));
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
            if (holder instanceof VideoViewHolder) {
                TextView bookName = holder.itemView.findViewById(R.id.book_name);
                // The name is filled only once the row's data is bound, so an empty name means the
                // row is not ready yet.
                host.waitUntil(() -> bookName.length() > 0);
                // Scrolling by the row's top offset brings the row to the top of the list. The
                // wait then needs both an idle list and a playing row.
                rv.smoothScrollBy(0, holder.itemView.getTop());
                host.waitUntil(() -> idle(rv) && ((VideoViewHolder) holder).isPlaying());
                return holder.itemView;
            }
        }
        throw new AssertionError("no video row in the library");
    }

    @Test
    public void playsMutedWhileVisibleSwapsAndPausesOnScrollAndOnLeaving() throws Exception {
        View row = openLibraryAtTheVideoRow();
        XVideoPlayer player = row.findViewById(R.id.x_video_player);
        TextView bookName = row.findViewById(R.id.book_name);
        assertTrue(player.isPlaying());
        // A left volume of 0 on the newest player shows that playback is muted.
        assertEquals("muted", 0f, players.get(players.size() - 1).getLeftVolume(), 0f);
        String first = bookName.getText().toString();

        // The refresh button swaps in another video. The name changes, the player keeps playing,
        // and the newest player is muted too.
        host.click("video_component_refresh");
        host.land(() -> !first.equals(bookName.getText().toString()));
        assertNotEquals(first, bookName.getText().toString());
        assertTrue("the new video starts at once", player.isPlaying());
        assertEquals(0f, players.get(players.size() - 1).getLeftVolume(), 0f);

        // Selecting another sub-tab pauses the video, and table_choose brings the library back and
        // resumes it.
        host.click("table_girl");
        assertFalse("paused on leaving the library", player.isPlaying());
        host.click("table_choose");
        assertTrue("resumed on coming back", player.isPlaying());

        // The row's parent is the page's RecyclerView. Scrolling to position 0 moves the row off
        // screen, which pauses it.
        RecyclerView rv = (RecyclerView) row.getParent();
        rv.smoothScrollToPosition(0);
        host.waitFor(20);
        host.waitUntil(() -> idle(rv));
        assertFalse("paused once scrolled away", player.isPlaying());
    }

    @Test
    public void rowOpensTheDetailFromWhereItPlayedTheReaderTheListAndThePlayer() throws Exception {
        View row = openLibraryAtTheVideoRow();
        XVideoPlayer player = row.findViewById(R.id.x_video_player);
        // Advancing the main looper by 3 s lets playback reach at least 3000 ms before the
        // position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        long playedTo = player.getCurrentPosition();
        assertTrue(playedTo >= 3000);

        // book_box opens the detail of book 201. Its header video must resume from at least the
        // row's position rather than from the start.
        host.click("book_box");
        BookDetailActivity detail = (BookDetailActivity) host.current();
        assertEquals(201, detail.getIntent().getIntExtra("bookId", 0));
        XVideoPlayer header = detail.findViewById(R.id.detail_video);
        host.land(header::isPlaying);
        assertTrue("the detail's video goes on from there", header.getCurrentPosition() >= playedTo);
        // the detail's header is set up 50 ms after its book arrives
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        host.back();

        // The reader is closed with finish plus settle, not back, before the next entry is tapped.
        host.click("book_to_read");
        assertTrue(host.current() instanceof XReaderProxyActivity);
        assertEquals(201, host.current().getIntent().getIntExtra("bookId", 0));
        host.current().finish();
        host.settle();

        // video_component_more opens the video list screen.
        host.click("video_component_more");
        assertTrue(host.current() instanceof VideoListActivity);
        host.back();

        ((View) player.findViewById(R.id.iv_main_video_cover).getParent().getParent()).performClick();
        // Clicking two parents up from the cover image opens the player screen, with videoId 1.
        host.settle();
        assertTrue(host.current() instanceof VideoPlayerActivity);
        assertEquals(1, host.current().getIntent().getIntExtra("videoId", 0));
    }
}
