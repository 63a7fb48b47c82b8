package com.dravara.milu.ui.answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.dravara.AppHost;
import com.dravara.milu.R;
import com.dravara.milu.data.network.model.PointsData;
import com.dravara.milu.ui.login.Accounts;
import com.dravara.milu.ui.pointcenter.PointsAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AnswerActivityTest {

    /** The option that is right for each question, 1 or 2. */
    private static final int[] KEY = {1, 1, 1, 1, 2, 2, 1, 2};

    private final AppHost host = new AppHost();
    private final Accounts accounts = new Accounts(host);

    @Test
    public void eightQuestionsMarkedThenTheAwardOnceOnly() {
        PointsAccount account = new PointsAccount(accounts, "13800000002");
        String[] questions = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.questions);
        answerAll(questions, 5);
        assertEquals("完成", host.text("tv_next_question"));
        host.click("tv_next_question");
        // Gives the finish step 1.5 s before tv_confirm is tapped; the same wait later lets the
        // failure toast appear.
        host.waitFor(1500);
        host.click("tv_confirm");
        assertFalse(host.current() instanceof AnswerActivity);

        PointsData offered = account.pointsCentre();
        assertEquals(1, offered.getNewBieTask().getQuestionStatus());
        assertEquals(10, offered.getPoints());
        assertEquals(60, account.pointsCentre().getPoints());

        host.waitFor(500);
        answerAll(questions, 0);
        host.click("tv_next_question");
        host.waitFor(1500);
        assertEquals("领取答题积分失败", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof AnswerActivity);
    }

    /** Answers the quiz right, except question wrongAt (1-8; 0 none), checking the marks. */
    private void answerAll(String[] questions, int wrongAt) {
        host.open("mango://quiz.answer");
        for (int q = 1; q <= 8; q++) {
            assertEquals(questions[q - 1], host.text("tv_question"));
            assertFalse(host.find("tv_next_question").isEnabled());
            int right = KEY[q - 1];
            // 3 - right gives the other option: right 1 picks 2 and right 2 picks 1. With wrongAt
            // 0 no question matches, so every pick is right.
            int picked = q == wrongAt ? 3 - right : right;
            host.click("tv_answer_" + picked);
            // Whichever option was picked, the right option's hint must show the right-answer
            // icon.
            assertEquals(R.mipmap.ic_answer_right, icon(right));
            if (picked != right) {
                assertEquals(R.mipmap.ic_answer_wrong, icon(picked));
            } else {
                // On a right pick the other option's hint stays hidden. On a wrong pick both hints
                // show, one marked right and one wrong.
                assertNotEquals(View.VISIBLE, hint(3 - right).getVisibility());
            }
            assertTrue(host.find("tv_next_question").isEnabled());
            // The eighth question's button is left for the caller, which taps it to finish.
            if (q < 8) {
                host.click("tv_next_question");
            }
        }
    }

    private ImageView hint(int option) {
        return (ImageView) host.current().findViewById(option == 1 ? R.id.iv_first_hint : R.id.iv_second_hint);
    }

    /**
     * Asserts the option's hint is visible, then returns the resource id its drawable was created
     * from, read through Robolectric's shadow.
     */
    private int icon(int option) {
        assertEquals(View.VISIBLE, hint(option).getVisibility());
        return shadowOf(hint(option).getDrawable()).getCreatedFromResId();
    }
}
