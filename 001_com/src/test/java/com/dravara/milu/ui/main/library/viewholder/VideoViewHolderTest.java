package com.dravara.milu.ui.main.library.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravara.AppHost;
import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.milu.R;
import com.dravara.milu.ui.main.MainActivity;
import com.qb.mango.ijkplayer.custom.XVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoViewHolderTest {

    private final AppHost host = new AppHost();
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    private View openLibraryAtTheVideoRow() {
        StubServer.startForApp();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        host.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.waitFor(1000);
        RecyclerView rv = ((PullLoadRecyclerView) host.find("refresh_recycler_view")).getRecyclerView();
        for (int position = 1; position < rv.getAdapter().getItemCount(); position++) {
            rv.smoothScrollToPosition(position);
            host.waitFor(300);
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
            if (holder instanceof VideoViewHolder) {
                rv.smoothScrollBy(0, holder.itemView.getTop());
                host.waitFor(300);
                return holder.itemView;
            }
        }
        throw new AssertionError("no video row in the library");
    }

    /** Lets a network answer land with the device's clock nearly still, so a video is not played out meanwhile. */
    private void land() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            host.settle();
        }
    }

    @Test
    public void playsMutedWhileVisibleSwapsAndPausesOnScrollAndOnLeaving() throws Exception {
        View row = openLibraryAtTheVideoRow();
        XVideoPlayer player = row.findViewById(R.id.x_video_player);
        TextView bookName = row.findViewById(R.id.book_name);
        assertTrue(player.isPlaying());
        assertEquals("muted", 0f, players.get(players.size() - 1).getLeftVolume(), 0f);
        String first = bookName.getText().toString();

        host.click("video_component_refresh");
        land();
        assertNotEquals(first, bookName.getText().toString());
        assertTrue("the new video starts at once", player.isPlaying());
        assertEquals(0f, players.get(players.size() - 1).getLeftVolume(), 0f);

        host.click("table_girl");
        assertFalse("paused on leaving the library", player.isPlaying());
        host.click("table_choose");
        assertTrue("resumed on coming back", player.isPlaying());

        ((RecyclerView) row.getParent()).smoothScrollToPosition(0);
        host.waitFor(300);
        assertFalse("paused once scrolled away", player.isPlaying());
    }
}
