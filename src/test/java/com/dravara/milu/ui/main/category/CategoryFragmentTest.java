/*
 * Robolectric tests that drive the main screen's category tab through AppHost. They open the tab,
 * tap tag, status, sort, length and gender choices by view id, and read back the book names laid
 * out in the list. Each tap is followed by a wait until the list has finished layout and shows
 * rows, so every assertion reads a settled list. One test checks that the filters stack, and that
 * the choices are kept per gender and across a new MainActivity. The other checks that tapping the
 * title scrolls back to the top and that a row starts the detail screen.
 */
package com.dravara.milu.ui.main.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravara.AppHost;
import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.milu.ui.bookdetail.BookDetailActivity;
import com.dravara.milu.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    private final AppHost host = new AppHost();

    /**
     * Starts MainActivity afresh and switches to the category tab. Waiting on both a finished
     * layout and a non-empty list means the first books have arrived and been laid out, not just
     * that the view exists.
     */
    private void openCategories() {
        host.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.click("rb_category");
        host.waitUntil(() -> !list().isLayoutRequested() && !books().isEmpty());
    }

    /**
     * Uses the same wait as openCategories. A tap starts a reload, and without the wait books()
     * could read the rows left over from the previous choice.
     */
    private void choose(String id) {
        host.click(id);
        host.waitUntil(() -> !list().isLayoutRequested() && !books().isEmpty());
    }

    private RecyclerView list() {
        return ((PullLoadRecyclerView) host.find("category_rv")).getRecyclerView();
    }

    /** The books listed, in order (the screen is tall enough to show them all). */
    private List<String> books() {
        List<String> names = new ArrayList<>();
        RecyclerView rv = list();
        // Reads the attached child views rather than the adapter, so the result is what is laid
        // out, in screen order. A child without a book_name view is skipped instead of failing.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(com.dravara.milu.R.id.book_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private boolean checked(String id) {
        return ((RadioButton) host.find(id)).isChecked();
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void filtersBooksAndKeepsTheChoiceOfEachGender() {
        // In the starting state the all-tags choice is checked and the unfiltered list holds six
        // books.
        openCategories();
        assertTrue(checked("category_tag_all"));
        assertEquals("现代都市", host.text("category_tag_4"));
        assertEquals(6, books().size());
        assertEquals("万古剑尊", books().get(0));

        // Picking one tag narrows the list to a single book, and the title view takes that tag's
        // label.
        choose("category_tag_4");
        assertEquals("[都市之最强医圣]", books().toString());
        assertEquals("现代都市", host.text("category_title_tv"));

        // The choices combine. With the tag back to all, the finished status leaves three books,
        // the rank sort reorders those same three, and the length filter below 20 keeps only one.
        choose("category_tag_all");
        choose("category_status_finished_yes");
        assertEquals("[大唐风华录, 铁血边关, 深海回声]", books().toString());
        choose("category_rank_sort");
        assertEquals("[大唐风华录, 深海回声, 铁血边关]", books().toString());
        choose("category_length_below_20");
        assertEquals("[深海回声]", books().toString());

        // Switching gender shows the other gender's tags, with tag and status reset to all, and
        // that gender's own six books.
        choose("category_gender_switch");
        assertTrue(checked("category_tag_all"));
        assertTrue(checked("category_status_all"));
        assertEquals("古代言情", host.text("category_tag_1"));
        assertEquals(6, books().size());
        assertEquals("凤鸣九霄", books().get(0));
        choose("category_tag_9");
        assertEquals("[雾城疑案录]", books().toString());

        // Switching back restores the first gender's status, sort and length choices and its
        // one-book list, so each gender keeps its own selection.
        choose("category_gender_switch");
        assertEquals("[深海回声]", books().toString());
        assertTrue(checked("category_status_finished_yes") && checked("category_rank_sort") && checked("category_length_below_20"));

        // A new MainActivity still shows the length choice and the filtered list, so the choice
        // outlives the activity instance.
        openCategories();
        assertTrue(checked("category_length_below_20"));
        assertEquals("[深海回声]", books().toString());
    }

    @Test
    public void theTitleScrollsBackToTheTopAndARowOpensItsBook() {
        openCategories();
        // Moves the first visible row past 0, so the title tap has a scroll to undo.
        list().scrollToPosition(6);
        LinearLayoutManager rows = (LinearLayoutManager) list().getLayoutManager();
        host.waitUntil(() -> rows.findFirstVisibleItemPosition() > 0);
        host.click("category_title_tv");
        host.waitUntil(() -> rows.findFirstVisibleItemPosition() == 0);

        // The row at adapter position 1 is clicked. settle lets the started activity come to the
        // front before host.current() is checked, and the row's book arrives as the "bookId"
        // extra, here 201.
        list().findViewHolderForAdapterPosition(1).itemView.performClick();
        host.settle();
        assertTrue(host.current() instanceof BookDetailActivity);
        assertEquals(201, host.current().getIntent().getIntExtra("bookId", 0));
    }
}
