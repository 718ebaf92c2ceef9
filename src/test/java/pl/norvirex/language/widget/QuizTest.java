/*
 * Plays a whole quiz from the group list and checks the feedback for each answer, the running
 * score, and the summary's percentage and best score, then checks that too few words give no quiz.
 */
package pl.norvirex.language.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static QuizActivity startFromGroupList() {
		WordGroupListActivity groups = Robolectric.buildActivity(WordGroupListActivity.class).setup().get();
		assertTrue(shadowOf(groups).clickMenuItem(R.id.quiz));
		return Screens.next(groups, QuizActivity.class).get();
	}

	/**
	 * Opens SummaryActivity directly for a ten-question words quiz and returns its score and
	 * best-score texts joined by " best ".
	 */
	private static String summary(int correctAnswers) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SummaryActivity.class)
				.putExtra("correctAnswers", correctAnswers).putExtra("quizLength", 10).putExtra("quizType", "words");
		SummaryActivity summary = Robolectric.buildActivity(SummaryActivity.class, intent).setup().get();
		return text(summary, R.id.score) + " best " + text(summary, R.id.oldScore);
	}

	@Test
	public void asksTenQuestionsScoresThemAndShowsTheSummary() {
		// Maps each question's text to its translation, so the correct button is found by lookup;
		// sole sits in an inactive group and must never be asked.
		Map<String, String> translations = new HashMap<String, String>();
		int group = Data.group("Days", true);
		for (String[] day : new String[][] { { "lunedi", "Monday" }, { "martedi", "Tuesday" },
				{ "mercoledi", "Wednesday" }, { "giovedi", "Thursday" } }) {
			Data.word(group, day[0], day[1], "");
			translations.put(day[0], day[1]);
		}
		Data.word(Data.group("Other", false), "sole", "sun", "");
		QuizActivity quiz = startFromGroupList();
		int[] answers = { R.id.answer1, R.id.answer2, R.id.answer3 };
		for (int asked = 1; asked <= 10; asked++) {
			String correct = translations.get(text(quiz, R.id.question));
			int right = 0;
			int wrong = 0;
			// Every answer starts white each round; the loop keeps the correct one and the last
			// wrong one.
			for (int id : answers) {
				assertEquals(Color.WHITE, ((TextView) quiz.findViewById(id)).getCurrentTextColor());
				if (text(quiz, id).equals(correct)) {
					right = id;
				} else {
					wrong = id;
				}
			}
			// Question 2 is answered wrongly and the other nine correctly.
			TextView tapped = (TextView) quiz.findViewById(asked == 2 ? wrong : right);
			tapped.performClick();
			assertEquals(asked == 2 ? "Wrong" : "Correct", Screens.toast());
			assertEquals(asked == 2 ? Color.RED : Color.GREEN, tapped.getCurrentTextColor());
			// Score after n questions: n while nothing was missed, then n - 1; after question 5 it
			// reads Score: 4/5.
			assertEquals("Score: " + (asked < 2 ? asked : asked - 1) + "/" + asked, text(quiz, R.id.score));
			// The next question is expected on screen once the main looper has run one second on.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertTrue(quiz.isFinishing());
		SummaryActivity summary = Screens.next(quiz, SummaryActivity.class).get();
		// Nine correct of ten gives 90 %; with no earlier quiz the best shown is 0 %.
		assertEquals("90 %", text(summary, R.id.score));
		assertEquals("0 %", text(summary, R.id.oldScore));
		summary.findViewById(R.id.backButton).performClick();
		Screens.next(summary, WordGroupListActivity.class);
	}

	@Test
	public void summaryKeepsTheBestScoreOnlyWhenALaterOneIsHigher() {
		// The best shown is the one from before this quiz, and it changes only when a score beats
		// it: 50 leaves 70, 80 replaces it, so 60 is then shown against 80.
		assertEquals("70 % best 0 %", summary(7));
		assertEquals("50 % best 70 %", summary(5));
		assertEquals("80 % best 70 %", summary(8));
		assertEquals("60 % best 80 %", summary(6));
	}

	@Test
	public void tooFewWordsGiveNoQuiz() {
		int group = Data.group("Days", true);
		Data.word(group, "lunedi", "Monday", "");
		Data.word(group, "martedi", "Tuesday", "");
		QuizActivity quiz = startFromGroupList();
		// Two words in the active group are not enough: the quiz shows the empty toast and
		// finishes.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.empty), Screens.toast());
		assertTrue(quiz.isFinishing());
	}
}
