/*
 * Starts the main screen before each test and checks its four tabs. Each radio button shows its
 * own fragment with the others hidden, and back sends the app to the background.
 * MainActivity.start decides whether the library tab comes back, and a recreated screen starts on
 * the library tab again.
 */
package com.dravara.milu.ui.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Checkable;

import androidx.fragment.app.Fragment;

import com.dravara.AppHost;
import com.dravara.common.mvp.BaseFragment;
import com.dravara.milu.ui.main.category.CategoryFragment;
import com.dravara.milu.ui.main.library.LibraryFragment;
import com.dravara.milu.ui.main.mine.MineFragment;
import com.dravara.milu.ui.main.shelf.BookshelfFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen's four tabs, back, the intent that brings the library tab back, and a recreation. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final AppHost host = new AppHost();
    /**
     * Set by openMain and replaced after a recreation, which builds a new instance.
     */
    private MainActivity main;

    @Before
    public void openMain() {
        main = host.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The one tab fragment of the screen that is not hidden. */
    private Fragment shown() {
        // Walks every fragment of the manager and treats the BaseFragment ones as tabs; a second
        // visible tab fails the assertion, and null comes back when none is visible.
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment && !f.isHidden()) {
                assertTrue("one tab shows", shown == null);
                shown = f;
            }
        }
        return shown;
    }

    private boolean checked(String id) {
        return ((Checkable) host.find(id)).isChecked();
    }

    @Test
    public void theTabsSwitchTheFragmentsAndBackMovesTheAppToTheBackground() {
        assertTrue(checked("rb_library"));
        assertTrue(shown() instanceof LibraryFragment);
        host.click("rb_shelf");
        assertTrue(shown() instanceof BookshelfFragment);
        host.click("rb_category");
        assertTrue(shown() instanceof CategoryFragment);
        host.click("rb_profile");
        assertTrue(shown() instanceof MineFragment);
        host.click("rb_library");
        assertTrue(shown() instanceof LibraryFragment);

        host.back();
        // Back leaves the activity alive instead of finishing it, and the host's screen dump then
        // starts with the home screen.
        assertTrue(host.screen().startsWith("== (home screen)"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void startChoosesWhetherTheLibraryTabComesBack() {
        host.click("rb_shelf");
        // Robolectric records started intents without delivering them, so each intent is handed to
        // onNewIntent by hand. With false the shelf tab stays selected; with true the library tab
        // is selected and shown again.
        MainActivity.start(main, false);
        main.onNewIntent(shadowOf(main).getNextStartedActivity());
        assertTrue(checked("rb_shelf"));
        MainActivity.start(main, true);
        main.onNewIntent(shadowOf(main).getNextStartedActivity());
        host.settle();
        assertTrue(checked("rb_library"));
        assertTrue(shown() instanceof LibraryFragment);
    }

    @Test
    public void aRecreatedMainScreenMakesItsTabsAfresh() {
        // The recreated instance becomes current and is taken as main, and shown() also confirms
        // that only one tab fragment is visible afterwards.
        main.recreate();
        host.settle();
        main = (MainActivity) host.current();
        assertTrue(checked("rb_library"));
        assertTrue(shown() instanceof LibraryFragment);
    }
}
