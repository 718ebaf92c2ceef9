/*
 * Drives the group list screen: ticks that show and change which groups are active, and opening a
 * group's words by tap or context menu. It also covers adding and renaming a group through
 * AddWordGroupActivity, and deleting a group with its words behind a confirmation dialog. Results
 * are checked both on screen and through DatabaseAdapter.
 */
package pl.norvirex.language.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WordGroupListActivityTest {

	/**
	 * Reads the row's child view by position, which holds while every row is visible from the top.
	 */
	private static String name(ListView list, int position) {
		return ((TextView) list.getChildAt(position).findViewById(R.id.name)).getText().toString();
	}

	private static ImageView tick(ListView list, int position) {
		return (ImageView) list.getChildAt(position).findViewById(R.id.activeImage);
	}

	/**
	 * Drains the main looper before handing back the list, so its rows are laid out.
	 */
	private static ListView shown(ActivityController<WordGroupListActivity> controller) {
		Screens.toast();
		return controller.get().getListView();
	}

	@Test
	public void listsGroupsTogglesActiveAndOpensWords() {
		int days = Data.group("Days", true);
		int colours = Data.group("Colours", false);
		ActivityController<WordGroupListActivity> controller = Robolectric
				.buildActivity(WordGroupListActivity.class).setup();
		ListView list = shown(controller);
		assertEquals("Days", name(list, 0));
		// An active group shows the green tick; an inactive one has no drawable at all.
		assertEquals(R.drawable.green_tick, shadowOf(tick(list, 0).getDrawable()).getCreatedFromResId());
		assertNull(tick(list, 1).getDrawable());

		// Tapping the tick area activates Colours with a toast and redraws its row.
		list.getChildAt(1).findViewById(R.id.imageLayout).performClick();
		assertEquals(Screens.string(R.string.word_group_activated), Screens.toast());
		assertEquals(R.drawable.green_tick, shadowOf(tick(list, 1).getDrawable()).getCreatedFromResId());
		// The makeDefault item on the active Days clears its tick, and the database then lists
		// Colours as the only active group.
		Screens.longPress(list, 0, R.id.makeDefault);
		assertNull(tick(list, 0).getDrawable());
		DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication()).open();
		assertEquals(Arrays.asList(colours), db.getActiveGroup());
		db.close();

		// A row tap opens the word list with that group's id in the idGroup extra.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(days, Screens.next(controller.get(), WordListActivity.class).get()
				.getIntent().getIntExtra("idGroup", 0));
		// The openWordList context item does the same for the long-pressed row.
		Screens.longPress(list, 1, R.id.openWordList);
		assertEquals(colours, Screens.next(controller.get(), WordListActivity.class).get()
				.getIntent().getIntExtra("idGroup", 0));
	}

	@Test
	public void addsAndEditsGroup() {
		ActivityController<WordGroupListActivity> controller = Robolectric
				.buildActivity(WordGroupListActivity.class).setup();
		assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.add));
		AddWordGroupActivity add = Screens.next(controller.get(), AddWordGroupActivity.class).get();
		((EditText) add.findViewById(R.id.groupName)).setText("Food");
		add.findViewById(R.id.submitSettingsButton).performClick();
		assertEquals(Screens.string(R.string.addedGroupInfo), Screens.toast());
		assertTrue(add.isFinishing());
		// The list is reloaded by pausing and resuming, and the new group then appears.
		ListView list = shown(controller.pause().resume());
		assertEquals("Food", name(list, 0));

		Screens.longPress(list, 0, R.id.edit);
		AddWordGroupActivity edit = Screens.next(controller.get(), AddWordGroupActivity.class).get();
		EditText groupName = (EditText) edit.findViewById(R.id.groupName);
		assertEquals("Food", groupName.getText().toString());
		groupName.setText("Drinks");
		edit.findViewById(R.id.submitSettingsButton).performClick();
		assertEquals(Screens.string(R.string.editedGroupInfo), Screens.toast());
		assertTrue(edit.isFinishing());
		list = shown(controller.pause().resume());
		// Editing renames in place: there is still one group, now called Drinks.
		assertEquals(1, list.getCount());
		assertEquals("Drinks", name(list, 0));
	}

	@Test
	public void deletesGroupAndItsWordsOnlyAfterYes() {
		int days = Data.group("Days", true);
		Data.word(days, "lunedi", "Monday", "");
		Data.group("Colours", false);
		WordGroupListActivity activity = Robolectric.buildActivity(WordGroupListActivity.class).setup().get();
		ListView list = activity.getListView();

		Screens.longPress(list, 0, R.id.deleteGroup);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Screens.string(R.string.doYouDeleteGroup), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Answering no keeps both groups.
		assertEquals(2, list.getCount());

		Screens.longPress(list, 0, R.id.deleteGroup);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.toast();
		// Answering yes removes the row from the open list without a reload.
		assertEquals(1, list.getCount());
		assertEquals("Colours", name(list, 0));
		DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication()).open();
		// The deleted group's words are gone from the database as well.
		assertFalse(db.getWordsFromGroup(days, false).moveToFirst());
		db.close();
	}
}
