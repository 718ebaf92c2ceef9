/*
 * Checks the word screen. It shows the first word of the active groups, steps through them on each
 * tap, falls back to the empty text when no group is active, and opens the group list from its
 * configuration image.
 */
package pl.norvirex.language.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WordActivityTest {

	@Before
	public void resetCounter() {
		// counter is static, so each test starts it at 1 to begin from the same value.
		LanguageWidget.counter = 1;
	}

	private static String text(WordActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsWordOfActiveGroupAndTapShowsNext() {
		int group = Data.group("Days", true);
		Data.word(group, "lunedi", "Monday", "Lunedi lavoro");
		Data.word(group, "martedi", "Tuesday", "Martedi studio");
		Data.word(Data.group("Other", false), "sole", "sun", "Il sole");

		WordActivity activity = Robolectric.buildActivity(WordActivity.class).setup().get();
		// An alert dialog is expected to be showing as soon as the screen starts.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Only Days is active, so sole from Other never appears.
		assertEquals("lunedi", text(activity, R.id.wordOriginal));
		assertEquals("Monday", text(activity, R.id.wordTranslation));
		assertEquals("Lunedi lavoro", text(activity, R.id.wordPhrase));

		// tapping the word walks the active group's words round and round
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			activity.findViewById(R.id.wordOriginal).performClick();
			shown.append(text(activity, R.id.wordOriginal)).append(' ');
		}
		// Two words alternate: each tap moves one on and wraps after the last.
		assertEquals("martedi lunedi martedi lunedi ", shown.toString());

		activity.findViewById(R.id.imageConfiguration).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WordGroupListActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void showsEmptyWithoutActiveGroup() {
		Data.word(Data.group("Days", false), "lunedi", "Monday", "Lunedi lavoro");
		WordActivity activity = Robolectric.buildActivity(WordActivity.class).setup().get();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.empty),
				text(activity, R.id.wordOriginal));
		// With no active group the translation is left blank.
		assertEquals("", text(activity, R.id.wordTranslation));
	}
}
