/*
 * Checks the video list grid. It opens by route, waits for the first page, loads the second
 * through the pull layout, switches the sort with the third tab and opens the first video. The
 * asserts read the adapter directly, so they follow the loaded data rather than what is drawn.
 */
package com.dravara.milu.ui.videolist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravara.AppHost;
import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.VideoListDetailModel;
import com.dravara.milu.ui.video.VideoPlayerActivity;
import com.dravara.milu.ui.videolist.adapter.VideoListAdapter;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    private final AppHost host = new AppHost();

    @Test
    public void gridPagesSortsByTabAndOpensThePlayer() {
        host.open("mango://video.list.page");
        VideoListActivity activity = (VideoListActivity) host.current();
        PullLoadRecyclerView list = activity.findViewById(R.id.rv_video_list);
        VideoListAdapter adapter = (VideoListAdapter) list.getRecyclerView().getAdapter();
        // waitUntil polls, so each step waits for the adapter to change instead of using a fixed
        // delay.
        host.waitUntil(() -> adapter.getItemCount() > 0);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());

        list.getPullRefreshLayout().autoLoading();
        host.waitUntil(() -> adapter.getItemCount() > 10);
        // A first page of 10 plus 2 more gives 12; the wait above only needs more than 10.
        assertEquals("page 2 is appended", 12, adapter.getItemCount());

        TabLayout tabs = activity.findViewById(R.id.tabLayout_video_list);
        // The tab at index 2 reloads the list from its first page, back to ten rows, with video 3
        // first.
        tabs.getTabAt(2).view.performClick();
        host.waitUntil(() -> adapter.getItemCount() == 10);
        VideoListDetailModel newest = adapter.getDatas().get(0);
        assertEquals(3, newest.getId());
        RecyclerView.ViewHolder first = list.getRecyclerView().findViewHolderForAdapterPosition(0);
        assertEquals("总裁的契约新娘", ((TextView) first.itemView.findViewById(R.id.item_video_list_video_main_title)).getText().toString());

        // The row opens the player with its id and a flag marking the list as where it came from.
        first.itemView.performClick();
        host.settle();
        assertTrue(host.current() instanceof VideoPlayerActivity);
        Intent opened = host.current().getIntent();
        assertEquals(3, opened.getIntExtra("videoId", 0));
        assertTrue(opened.getBooleanExtra("entrance_from_video_list", false));
    }
}
