/*
 * Opens a ranking board from a link and checks that the matching tab is selected and the rows show
 * board-specific values. It also checks that switching tabs reloads the list and that the search
 * menu and a book row each open their screen. Rows are reached through helpers that scroll a
 * position into view and settle before reading it.
 */
package com.dravara.milu.ui.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dravara.AppHost;
import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.milu.R;
import com.dravara.milu.ui.bookdetail.BookDetailActivity;
import com.dravara.milu.ui.search.SearchActivity;
import com.dravara.milu.widget.tab.VerticalTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankingInfoActivityTest {

    private final AppHost host = new AppHost();

    private View row(int position) {
        RecyclerView rv = ((PullLoadRecyclerView) host.find("rv_rank_book")).getRecyclerView();
        rv.scrollToPosition(position);
        host.settle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    /** Boards 人气榜 6, 好评榜 7, 畅销榜 8, 在读榜 9, 完结榜 10; the link names 在读榜. */
    @Test
    public void theLinkedBoardShowsAndAnotherTabLoadsItsBooks() {
        host.open("mango://book.ranking.detail?rankId=9");
        host.waitFor(500);
        assertTrue(host.current() instanceof RankingInfoActivity);
        assertEquals("在读榜", host.text("tv_title"));
        VerticalTabLayout tabs = (VerticalTabLayout) host.find("ranking_tab_layout");
        // With the boards in the order listed above, board 9 is the fourth tab, index 3.
        assertTrue(tabs.getTabAt(3).isChecked());
        assertEquals("万古剑尊", text(0, R.id.tv_book_name));
        // The in-reading board shows a reader count in this view, while the rating board below
        // shows a score in the same view.
        assertEquals("9600在读", text(0, R.id.tv_hotness));
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.iv_ranking_flag).getVisibility());
        // The flag marks only the top three; from position 3 it is INVISIBLE, so it keeps its
        // space in the row.
        assertEquals(View.INVISIBLE, row(3).findViewById(R.id.iv_ranking_flag).getVisibility());

        // Tab 1 is board 7, and picking it retitles the page and replaces the rows.
        tabs.getTabAt(1).performClick();
        host.waitFor(500);
        assertEquals("好评榜", host.text("tv_title"));
        assertEquals("凤鸣九霄", text(0, R.id.tv_book_name));
        assertEquals("9.2分", text(0, R.id.tv_hotness));

        ((Toolbar) host.find("toolbar")).getMenu().performIdentifierAction(R.id.ac_ranking_search, 0);
        // Lets the search menu item, fired as if tapped, start its screen.
        host.settle();
        assertTrue(host.current() instanceof SearchActivity);
        host.back();
        assertTrue(host.current() instanceof RankingInfoActivity);

        row(0).performClick();
        host.settle();
        assertTrue(host.current() instanceof BookDetailActivity);
        // The row opened is the first of the rating board, since the tab switch replaced the
        // linked board's rows.
        assertEquals(103, host.current().getIntent().getIntExtra("bookId", 0));
    }
}
