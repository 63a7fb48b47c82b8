/*
 * Checks the reading-preference screen. Nothing is chosen at first and an empty confirm is
 * refused; a sixth pick is refused; tapping a chosen cell unchooses it; and the saved choice comes
 * back checked when the screen is opened again.
 */
package com.dravara.milu.ui.habit;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dravara.AppHost;
import com.dravara.milu.R;
import com.dravara.milu.ui.login.Accounts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadingHabitActivityTest {

    private final AppHost host = new AppHost();

    /**
     * Waits until the confirm button shows, so the cells exist before the test reads them.
     */
    private ReadingHabitActivity open() {
        host.open("mango://read.pref.page");
        ReadingHabitActivity a = (ReadingHabitActivity) host.current();
        host.waitUntil(() -> host.shows("chosen_confirm"));
        return a;
    }

    /**
     * A cell counts as chosen when its text is drawn in primaryOrange. Indexes are tried from 0
     * upward until the host throws IllegalArgumentException for a missing cell.
     */
    private List<Integer> checkedCells() {
        int orange = ContextCompat.getColor(RuntimeEnvironment.getApplication(), R.color.primaryOrange);
        List<Integer> checked = new ArrayList<>();
        for (int i = 0; ; i++) {
            TextView cell;
            try {
                cell = (TextView) host.find("tv_habit_item#" + i);
            } catch (IllegalArgumentException end) {
                return checked;
            }
            if (cell.getCurrentTextColor() == orange) {
                checked.add(i);
            }
        }
    }

    @Test
    public void picksUpToFiveAreSavedAndComeBackChecked() {
        open();
        assertEquals(new ArrayList<Integer>(), checkedCells());
        host.click("chosen_confirm");
        assertEquals("请选择阅读偏好", ShadowToast.getTextOfLatestToast());

        // This count is used as the first cell index after the boy grid's cells.
        int girls = ((GridView) host.find("read_habit_boy_grid")).getCount();
        // The first five picks fill the limit: 0, 2, 3, girls and girls + 1. The sixth, girls + 2,
        // is refused with the toast.
        for (int cell : new int[]{0, 2, 3, girls, girls + 1, girls + 2}) {
            host.click("tv_habit_item#" + cell);
        }
        assertEquals("最多可选5个", ShadowToast.getTextOfLatestToast());
        // Tapping 3 again unchooses it, leaving 0, 2, girls and girls + 1.
        host.click("tv_habit_item#3");
        List<Integer> picked = checkedCells();
        assertEquals(List.of(0, 2, girls, girls + 1), picked);

        ReadingHabitActivity first = (ReadingHabitActivity) host.current();
        host.click("chosen_confirm");
        host.waitUntil(first::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Reopening reads the saved choice back, so the same cells must show as chosen.
        open();
        assertEquals(picked, checkedCells());
    }
}
