/*
 * Robolectric tests that drive the word list screen end to end. Each test seeds a group and its
 * words through Data, then reaches WordListActivity by tapping the group list's first row. It then
 * acts through long-press items, the options menu and AddWordActivity. Results are checked both on
 * the rendered rows and as a direct database count of untaught words.
 */
package pl.norvirex.language.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WordListActivityTest {

	/** Opens the group's words the way the group list does: tapping its row. */
	private static ActivityController<WordListActivity> open() {
		WordGroupListActivity groups = Robolectric.buildActivity(WordGroupListActivity.class).setup().get();
		Screens.toast();
		// Row 0 is the group each test seeded just before opening, so the words shown are that
		// group's.
		groups.getListView().performItemClick(groups.getListView().getChildAt(0), 0, 0);
		return Screens.next(groups, WordListActivity.class);
	}

	/**
	 * Calls Screens.toast() and discards its result, then reads the TextView with the given id
	 * inside the row at that position.
	 */
	private static String text(ListView list, int position, int id) {
		Screens.toast();
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	/**
	 * Uses its own adapter, so the count comes from the database rather than the list. The asserts
	 * show that passing true returns the untaught words: marking one of two taught gives 1.
	 */
	private static int untaught(int group) {
		DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication()).open();
		Cursor cursor = db.getWordsFromGroup(group, true);
		int count = cursor.getCount();
		db.close();
		return count;
	}

	@Test
	public void listsWordsMarksTaughtAndDeletes() {
		int group = Data.group("Days", true);
		Data.word(group, "lunedi", "Monday", "Lunedi lavoro");
		Data.word(group, "martedi", "Tuesday", "Martedi studio");
		WordListActivity activity = open().get();
		ListView list = activity.getListView();
		assertEquals("lunedi - Monday", text(list, 0, R.id.name));
		assertEquals("Lunedi lavoro", text(list, 0, R.id.actions));

		Screens.longPress(list, 1, R.id.markAsTaught);
		ImageView tick = (ImageView) list.getChildAt(1).findViewById(R.id.taughtImage);
		assertEquals(R.drawable.tick, shadowOf(tick.getDrawable()).getCreatedFromResId());
		// Marking martedi taught leaves only lunedi untaught, so 2 becomes 1.
		assertEquals(1, untaught(group));
		Screens.longPress(list, 1, R.id.markAsNotTaught);
		assertNull(((ImageView) list.getChildAt(1).findViewById(R.id.taughtImage)).getDrawable());
		// Unmarking clears the tick and restores the count to 2.
		assertEquals(2, untaught(group));

		Screens.longPress(list, 0, R.id.delete);
		assertEquals(Screens.string(R.string.elementDeleted), Screens.toast());
		assertEquals(1, list.getCount());
		assertEquals("martedi - Tuesday", text(list, 0, R.id.name));
		// Deleting lunedi leaves martedi, which is untaught again, so the count is 1.
		assertEquals(1, untaught(group));
	}

	@Test
	public void addsAndEditsWord() {
		int group = Data.group("Days", true);
		ActivityController<WordListActivity> controller = open();
		// The menu item counts as handled only when clickMenuItem returns true.
		assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.add));
		AddWordActivity add = Screens.next(controller.get(), AddWordActivity.class).get();
		((EditText) add.findViewById(R.id.mainLanguage)).setText("giovedi");
		((EditText) add.findViewById(R.id.translatedLanguage)).setText("Thursday");
		((EditText) add.findViewById(R.id.phrase)).setText("Giovedi nuoto");
		add.findViewById(R.id.submitSettingsButton).performClick();
		assertEquals(Screens.string(R.string.addedWordInfo), Screens.toast());
		assertTrue(add.isFinishing());
		// The list is read only after a pause and resume, so it reflects the word AddWordActivity
		// saved.
		ListView list = controller.pause().resume().get().getListView();
		assertEquals("giovedi - Thursday", text(list, 0, R.id.name));

		Screens.longPress(list, 0, R.id.edit);
		// Editing reopens AddWordActivity, prefilled with the word's three fields.
		AddWordActivity edit = Screens.next(controller.get(), AddWordActivity.class).get();
		EditText translation = (EditText) edit.findViewById(R.id.translatedLanguage);
		assertEquals("giovedi", ((EditText) edit.findViewById(R.id.mainLanguage)).getText().toString());
		assertEquals("Thursday", translation.getText().toString());
		assertEquals("Giovedi nuoto", ((EditText) edit.findViewById(R.id.phrase)).getText().toString());
		translation.setText("on Thursday");
		edit.findViewById(R.id.submitSettingsButton).performClick();
		assertEquals(Screens.string(R.string.editedWordInfo), Screens.toast());
		assertTrue(edit.isFinishing());
		list = controller.pause().resume().get().getListView();
		assertEquals(1, list.getCount());
		assertEquals("giovedi - on Thursday", text(list, 0, R.id.name));
		// The edit changed the row in place: the list still has one row and the word stays
		// untaught.
		assertEquals(1, untaught(group));
	}
}
