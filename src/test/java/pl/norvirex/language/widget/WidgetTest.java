/*
 * Checks the home-screen widget through Robolectric's AppWidgetManager shadow, and its
 * configuration screen. It covers the word each instance shows, clicks that move all instances on,
 * the icon that opens the group list, and the result the configuration returns.
 */
package pl.norvirex.language.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Joins the word, translation and phrase texts with " / ", so empty texts leave the bare
	 * separators.
	 */
	private static String word(View widget) {
		return ((TextView) widget.findViewById(R.id.wordText)).getText() + " / "
				+ ((TextView) widget.findViewById(R.id.translationText)).getText() + " / "
				+ ((TextView) widget.findViewById(R.id.phrase)).getText();
	}

	@Test
	public void showsWordsAndEveryInstanceMovesOnAtAClick() {
		// LanguageWidget.counter is a static field, so the test sets it to 1 to start from a known
		// value.
		LanguageWidget.counter = 1;
		ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(context));
		View first = home.getViewFor(home.createWidget(LanguageWidget.class, R.layout.widget));
		// With no words yet, an instance shows the empty text and a blank translation and phrase.
		assertEquals(context.getString(R.string.empty) + " /  / ", word(first));

		int group = Data.group("Days", true);
		Data.word(group, "lunedi", "Monday", "Lunedi lavoro");
		Data.word(group, "martedi", "Tuesday", "Martedi studio");
		Data.word(group, "mercoledi", "Wednesday", "Mercoledi cinema");
		int[] ids = home.createWidgets(LanguageWidget.class, R.layout.widget, 2);
		// Starting from counter 1, the two new instances show the second and third words, and
		// lunedi is skipped.
		assertEquals("martedi / Tuesday / Martedi studio", word(home.getViewFor(ids[0])));
		assertEquals("mercoledi / Wednesday / Mercoledi cinema", word(home.getViewFor(ids[1])));

		// A click on one instance moves every instance, the first one included, to the same next
		// word, wrapping from mercoledi back to lunedi.
		home.getViewFor(ids[0]).findViewById(R.id.widgetWords).performClick();
		Screens.idle();
		assertEquals("lunedi / Monday / Lunedi lavoro", word(first));
		assertEquals("lunedi / Monday / Lunedi lavoro", word(home.getViewFor(ids[1])));
		first.findViewById(R.id.widgetWords).performClick();
		Screens.idle();
		assertEquals("martedi / Tuesday / Martedi studio", word(home.getViewFor(ids[0])));

		// The icon starts the group list from the application context.
		home.getViewFor(ids[1]).findViewById(R.id.icon).performClick();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WordGroupListActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void configurationReturnsTheWidgetIdOnlyOnFinish() {
		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.setClass(context, ConfigurationActivity.class);
		ConfigurationActivity noId = Robolectric.buildActivity(ConfigurationActivity.class, configure).setup().get();
		// Without a widget id the configuration finishes at once with RESULT_CANCELED.
		assertTrue(noId.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(noId).getResultCode());

		configure.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
		ConfigurationActivity activity = Robolectric.buildActivity(ConfigurationActivity.class, configure).setup().get();
		assertFalse(activity.isFinishing());
		// With an id the result stays cancelled while the screen is open; submit only opens the
		// group list.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		activity.findViewById(R.id.submitSettingsButton).performClick();
		Screens.next(activity, WordGroupListActivity.class);
		activity.findViewById(R.id.finishButton).performClick();
		assertTrue(activity.isFinishing());
		// Only the finish button sets RESULT_OK, carrying the widget id 7 back.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(7, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
	}
}
