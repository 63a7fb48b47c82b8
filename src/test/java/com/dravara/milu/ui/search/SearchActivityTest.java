/*
 * Exercises the book search screen through its views. It opens the screen by route, searches with
 * the keyboard's search action, reads row text out of recycler views and checks the history list
 * kept in app preferences. One test covers an empty box falling back to its hint, the history
 * keeping its size while reordering, rerunning a past search and deleting the history. The other
 * covers live suggestions, highlighting of the typed word, the recommendations shown on an empty
 * result and rows that open the book detail. Steps wait on the host so replies and posted UI work
 * land before the asserts.
 */
package com.dravara.milu.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dravara.AppHost;
import com.dravara.common.AppPreferencesHelper;
import com.dravara.common.widget.PullLoadRecyclerView;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.LocalSearchHistoryItemBean;
import com.dravara.milu.ui.bookdetail.BookDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private final AppHost host = new AppHost();

    /**
     * Opens by route and waits half a second so the hint, the popular list and the history are
     * bound before the screen is returned.
     */
    private SearchActivity open() {
        host.open("mango://book.search.page");
        host.waitFor(500);
        return (SearchActivity) host.current();
    }

    /**
     * Fires IME_ACTION_SEARCH on the box as the keyboard would, then waits for the results to
     * arrive.
     */
    private void searchKey() {
        ((EditText) host.find("edt_search")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.waitFor(800);
    }

    /**
     * Some lists are wrapped in PullLoadRecyclerView, so this unwraps them to the inner
     * RecyclerView. Any other view is cast directly.
     */
    private static RecyclerView list(View v) {
        return v instanceof PullLoadRecyclerView ? ((PullLoadRecyclerView) v).getRecyclerView() : (RecyclerView) v;
    }

    /**
     * Scrolls and settles first, because findViewHolderForAdapterPosition returns null for a row
     * that is not laid out.
     */
    private String text(RecyclerView rv, int position, int id) {
        rv.scrollToPosition(position);
        host.settle();
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Returns the saved history names in stored order, which the asserts below treat as newest
     * first.
     */
    private static List<String> history() {
        List<String> names = new ArrayList<>();
        for (LocalSearchHistoryItemBean b : AppPreferencesHelper.getInstance().getHistorySearchNames()) {
            names.add(b.getHistoryName());
        }
        return names;
    }

    @Test
    public void anEmptyBoxSearchesTheHintAndThePastSearchesRunAgain() {
        List<LocalSearchHistoryItemBean> past = new ArrayList<>();
        // Twenty entries, 书1 to 书20, fill the history so the next search shows how the list
        // changes at that size.
        for (int i = 1; i <= 20; i++) {
            LocalSearchHistoryItemBean b = new LocalSearchHistoryItemBean();
            b.setHistoryName("书" + i);
            past.add(b);
        }
        AppPreferencesHelper.getInstance().putHistorySearchNames(past);
        SearchActivity search = open();
        EditText box = (EditText) host.find("edt_search");
        assertEquals("万古剑尊", box.getHint().toString());
        assertEquals(10, list(host.find("rv_popular_search")).getAdapter().getItemCount());
        assertEquals(20, list(host.find("rv_search_history")).getAdapter().getItemCount());

        // With nothing typed, the search runs the hint text and returns that one book.
        searchKey();
        RecyclerView results = list(host.find("rv_search_result"));
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("万古剑尊", text(results, 0, R.id.book_name));
        List<String> saved = history();
        // The count stays 20. The hint goes in at index 0 and everything shifts down one, so index
        // 19 now holds 书19 and 书20 is dropped.
        assertEquals(20, saved.size());
        assertEquals("万古剑尊", saved.get(0));
        assertEquals("书19", saved.get(19));

        // Cancel leaves the results and shows the history again. Position 5 holds 书5 because the
        // hint now sits at 0.
        host.click("tv_cancel");
        RecyclerView past2 = list(host.find("rv_search_history"));
        assertEquals("书5", text(past2, 5, R.id.tv_history_name));
        past2.findViewHolderForAdapterPosition(5).itemView.performClick();
        host.waitFor(800);
        assertEquals("书5", box.getText().toString());
        // Tapping a past entry fills the box and searches it. No book matches, and the entry moves
        // to the front of the history.
        assertEquals(0, list(host.find("rv_search_result")).getAdapter().getItemCount());
        assertEquals("书5", history().get(0));

        // The first cancel returns to the history view. The delete button then empties the history
        // and hides its box, and the next cancel finishes the screen.
        host.click("tv_cancel");
        host.click("search_history_del");
        assertEquals(View.GONE, search.findViewById(R.id.rv_search_history_box).getVisibility());
        assertTrue(history().isEmpty());
        host.click("tv_cancel");
        assertTrue(search.isFinishing());
    }

    @Test
    public void typingSuggestsTheSearchKeyHighlightsTheWordOrRecommendsAndRowsOpenTheDetail() {
        open();
        // Typing a single character brings suggestions without pressing search; two books match 星.
        host.type("edt_search", "星");
        host.waitFor(500);
        RecyclerView hints = list(host.find("rv_in_search"));
        assertEquals(2, hints.getAdapter().getItemCount());
        assertEquals("星际拓荒者", text(hints, 0, R.id.tv_searching_hint));

        searchKey();
        RecyclerView results = list(host.find("rv_search_result"));
        assertEquals(2, results.getAdapter().getItemCount());
        // The name is a Spanned with exactly one color span over [0, 1), the typed character at
        // the start of the title.
        results.scrollToPosition(0);
        host.settle();
        CharSequence name = ((TextView) results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.book_name)).getText();
        ForegroundColorSpan[] marks = ((Spanned) name).getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, marks.length);
        assertEquals(0, ((Spanned) name).getSpanStart(marks[0]));
        assertEquals(1, ((Spanned) name).getSpanEnd(marks[0]));
        results.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.settle();
        // The row opens the detail for book 205, and back returns to the search before the next
        // query.
        assertEquals(205, host.current().getIntent().getIntExtra("bookId", 0));
        host.waitFor(300);
        host.back();

        host.type("edt_search", "无此书");
        host.waitFor(500);
        // Before any search, a query with no matches shows the empty hint instead of suggestions.
        assertEquals(View.VISIBLE, host.find("tv_empty_search_data").getVisibility());
        searchKey();
        assertEquals(0, list(host.find("rv_search_result")).getAdapter().getItemCount());
        // After a searched miss, the recommendations list is read by reflection from a field of
        // the current activity. It must be visible and hold more than one row.
        PullLoadRecyclerView recommended = ReflectionHelpers.getField(host.current(), "pullLoadRecyclerView"); // the state layout's empty view
        assertEquals(View.VISIBLE, recommended.getVisibility());
        assertTrue(recommended.getRecyclerView().getAdapter().getItemCount() > 1);

        host.type("edt_search", "长安");
        host.waitFor(500);
        RecyclerView named = list(host.find("rv_in_search"));
        // Tapping a suggestion goes straight to the detail page of book 101, without the results
        // list.
        named.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.settle();
        assertTrue(host.current() instanceof BookDetailActivity);
        assertEquals(101, host.current().getIntent().getIntExtra("bookId", 0));
    }
}
