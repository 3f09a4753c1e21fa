/*
 * Drives the quiz screen, ActivityTest, over the four questions built from the copied database.
 * Each test runs ActivityMain first so that the database exists. It then opens the quiz through
 * BirdPageTest's helper, offline unless the ad path is under test. Helpers read a text view, pick
 * a right or wrong answer button by comparing it with the current question, and read a button's
 * background resource.
 */
package com.dallavan.atozbirdname;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    ActivityTest activity;
    /**
     * The four answer buttons, searched in this order.
     */
    final int[] buttons = {R.id.btnA1, R.id.btnA2, R.id.btnA3, R.id.btnA4};

    @Before
    public void copyDatabase() {
        Robolectric.buildActivity(ActivityMain.class).setup();
    }

    void open(boolean online) {
        activity = BirdPageTest.open(Robolectric.buildActivity(ActivityTest.class), online);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    Button answer(boolean right) {
        for (int id : buttons) {
            Button button = (Button) activity.findViewById(id);
            // Returns the first button whose text matches the correct answer when right is true,
            // or differs from it when right is false; if no button fits, the test fails.
            if (button.getText().toString().equals(activity.currentQuestion.getCorrectAnswer()) == right) {
                return button;
            }
        }
        throw new AssertionError("no such answer");
    }

    int background(Button button) {
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void onlineOpensAfterTheFailedInterstitialWithABanner() {
        open(true);
        assertNull(activity.loadingDialog);
        assertEquals("1/4", text(R.id.txtNumQuestion));
        assertTrue(((ViewGroup) activity.findViewById(R.id.ad_view_container)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void rightAnswerScoresAndTheNextQuestionFollows() {
        open(false);
        assertEquals("Pts: 0", text(R.id.txtPoints));
        Button right = answer(true);
        right.performClick();
        // A second click on the same answer scores nothing more.
        right.performClick();
        assertEquals(R.drawable.brg_correctanser, background(right));
        assertEquals("Pts: 1", text(R.id.txtPoints));

        // Within 2.5 s of looper time, the next question replaces this one and the backgrounds are
        // reset.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("2/4", text(R.id.txtNumQuestion));
        assertEquals(R.drawable.btn_answer, background(right));
    }

    @Test
    public void wrongAnswerShowsTheRightOneAndScoresNothing() {
        open(false);
        Button wrong = answer(false);
        Button right = answer(true);
        wrong.performClick();
        // A wrong pick marks itself and also reveals the right button, with no point scored.
        assertEquals(R.drawable.brg_uncorrectanser, background(wrong));
        assertEquals(R.drawable.brg_correctanser, background(right));
        assertEquals("Pts: 0", text(R.id.txtPoints));
    }

    @Test
    public void everyQuestionIsShownOnceThenTheCounterStops() {
        open(false);
        java.util.Set<String> pictures = new java.util.HashSet<>();
        pictures.add(activity.currentQuestion.getImageName());
        for (int i = 0; i < 4; i++) {
            // Four calls after the first question give four distinct pictures in all, and the
            // counter holds at 4/4 after the extra call.
            activity.showNextQuestion();
            pictures.add(activity.currentQuestion.getImageName());
        }
        assertEquals(4, pictures.size());
        assertEquals("4/4", text(R.id.txtNumQuestion));
    }

    @Test
    public void timeOutEndsWithResultOk() {
        open(false);
        // 31 s of looper time runs out the quiz's time, which ends it with RESULT_OK.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void backEndsWithResultTwo() {
        open(false);
        // A single back key-down ends the quiz at once, with result code 2.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertEquals(2, shadowOf(activity).getResultCode());
    }
}
