/*
 * Opens the girls' finished list, applies a category filter from the filter panel, and then resets
 * it. Each confirm reloads the list from page one, and the filter label turns orange while a
 * filter is set. Every count below includes the footer row.
 */
package com.dravara.milu.ui.finished;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dravara.AppHost;
import com.dravara.milu.R;
import com.dravara.milu.ui.bookdetail.BookDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinishedActivityTest {

    private final AppHost host = new AppHost();

    /**
     * Scrolls and settles first so that the holder at this position exists.
     */
    private String name(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        host.settle();
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.book_name)).getText().toString();
    }

    /** The girls' finished books: 长安月下, 凤鸣九霄 and 雾城疑案录 (category 9, under 200k words), with the footer row. */
    @Test
    public void theFilterReloadsPageOneAndResetClearsIt() {
        host.open("mango://book.finished?gender=2");
        host.waitFor(500);
        assertEquals("女生完结", host.text("tv_title"));
        RecyclerView rv = (RecyclerView) host.find("activity_finished_rv");
        // Three books plus the footer.
        assertEquals(4, rv.getAdapter().getItemCount());

        host.click("finished_filter");
        // The short wait lets the filter panel appear before its options are tapped.
        host.waitFor(100);
        host.click("filter_option_1");
        CheckBox mystery = (CheckBox) host.find("item_filter_type_name_cb#8");
        // Checking the label before ticking ties the #8 suffix to 悬疑灵异, so a changed order fails
        // here rather than at the counts.
        assertEquals("悬疑灵异", mystery.getText().toString());
        host.click("item_filter_type_name_cb#8");
        assertTrue(mystery.isChecked());
        host.click("filter_option_confirm");
        host.waitFor(500);
        // One book, 雾城疑案录, plus the footer.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("雾城疑案录", name(rv, 0));
        TextView filter = (TextView) host.find("finished_filter");
        // The label colour is compared with primaryOrange resolved from the label's own context.
        assertEquals(ContextCompat.getColor(filter.getContext(), R.color.primaryOrange), filter.getCurrentTextColor());

        host.click("finished_filter");
        host.waitFor(100);
        host.click("filter_option_reset");
        // Reset unticks the box before confirm; confirm then reloads all three books plus the
        // footer.
        assertFalse(((CheckBox) host.find("item_filter_type_name_cb#8")).isChecked());
        host.click("filter_option_confirm");
        host.waitFor(500);
        assertEquals(4, rv.getAdapter().getItemCount());

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.settle();
        assertTrue(host.current() instanceof BookDetailActivity);
    }
}
