/*
 * Drives the file import, export and backup screens from the group list as a user would, against
 * Robolectric's external storage. A menu item or a long press opens FileSettingsActivity, whose
 * submit takes a separator and a name and starts FileListActivity, which browses folders and
 * either saves the group or reads a tapped file into a new group. Tests check the toasts and the
 * files or groups that result.
 */
package pl.norvirex.language.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import pl.com.melredor.filesys.FileListActivity;
import pl.com.melredor.filesys.FileSettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class FileScreensTest {

	/**
	 * Robolectric's external storage root; every test file and folder is made relative to it, and
	 * the file list opens here.
	 */
	private final File storage = Environment.getExternalStorageDirectory();

	@Before
	public void runTasksInPlace() {
		// the file list's reader and writer then run to the end on the tap that starts them
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** From the group list's options "load file", or its long press "export" on the first group. */
	private static FileSettingsActivity settings(ActivityController<WordGroupListActivity> groups, boolean read) {
		if (read) {
			shadowOf(groups.get()).clickMenuItem(R.id.loadFile);
		} else {
			Screens.longPress(groups.get().getListView(), 0, R.id.export);
		}
		// Whichever route was taken, the group list must have started FileSettingsActivity, which
		// is returned already set up.
		return Screens.next(groups.get(), FileSettingsActivity.class).get();
	}

	private static FileListActivity files(FileSettingsActivity settings, String separator, String name) {
		((EditText) settings.findViewById(R.id.separatorEditText)).setText(separator);
		((EditText) settings.findViewById(R.id.fileName)).setText(name);
		settings.findViewById(R.id.submitSettingsButton).performClick();
		// Submitting valid settings finishes the settings screen and starts the file list from it.
		assertTrue(settings.isFinishing());
		FileListActivity files = Screens.next(settings, FileListActivity.class).get();
		// Lets the listing queued on the main looper reach the list before callers count its rows.
		Screens.idle();
		return files;
	}

	private static int row(ListView list, String name) {
		// Only laid-out children are searched, so the looper is drained first; a name not on
		// screen fails the test.
		Screens.idle();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString().equals(name)) {
				return i;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static ActivityController<WordGroupListActivity> groups() {
		ActivityController<WordGroupListActivity> groups = Robolectric.buildActivity(WordGroupListActivity.class).setup();
		// Called only for its idle, so the list is filled; the toast text is ignored.
		Screens.toast();
		return groups;
	}

	private static List<String> lines(File file) throws Exception {
		return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
	}

	/**
	 * FileOutputStream needs the parent folder to exist, so tests make folders such as lists
	 * before writing into them.
	 */
	private void write(String name, String text) throws Exception {
		FileOutputStream out = new FileOutputStream(new File(storage, name));
		out.write(text.getBytes(StandardCharsets.UTF_8));
		out.close();
	}

	@Test
	public void exportWritesTheGroupAndImportReadsItBack() throws Exception {
		int days = Data.group("Days", true);
		Data.word(days, "lunedì", "Monday", "Lunedì lavoro");
		Data.word(days, "martedì", "Tuesday", "");
		new File(storage, "lists").mkdirs();
		write("notes.txt", "");
		ActivityController<WordGroupListActivity> groups = groups();

		FileSettingsActivity export = settings(groups, false);
		assertEquals(Screens.string(R.string.exportInstruction), text(export, R.id.instructionText));
		assertEquals(Screens.string(R.string.fileName), text(export, R.id.fileNameCaption));
		// Export offers the group's own name as the file name.
		assertEquals("Days", text(export, R.id.fileName));
		FileListActivity folders = files(export, ";;", "days.txt");
		// The root holds lists and notes.txt, yet export shows one row: files are left out, only
		// folders are offered.
		assertEquals(1, folders.getListView().getCount());
		assertEquals(storage.getPath(), text(folders, R.id.parent));
		// The save item writes into the folder now shown and finishes the list with a saved toast.
		assertTrue(shadowOf(folders).clickMenuItem(R.id.save));
		assertEquals(Screens.string(R.string.saved), Screens.toast());
		assertTrue(folders.isFinishing());
		// Each word becomes one line of word, translation and phrase joined by the separator; an
		// empty phrase still leaves the trailing separator.
		assertEquals(Arrays.asList("lunedì;;Monday;;Lunedì lavoro", "martedì;;Tuesday;;"),
				lines(new File(storage, "days.txt")));

		FileSettingsActivity load = settings(groups, true);
		assertEquals(Screens.string(R.string.importInstruction), text(load, R.id.instructionText));
		assertEquals(Screens.string(R.string.groupName), text(load, R.id.fileNameCaption));
		FileListActivity files = files(load, ";;", "Read back");
		ListView list = files.getListView();
		// Import lists files as well as folders: lists, notes.txt and the days.txt just written
		// make three.
		assertEquals(3, list.getCount());
		list.getChildAt(row(list, "days.txt")).performClick();
		assertEquals(Screens.string(R.string.imported), Screens.toast());
		assertTrue(files.isFinishing());

		// Pausing and resuming the group list reloads it, so the imported group appears at row 1
		// after Days.
		ListView groupList = groups.pause().resume().get().getListView();
		Screens.toast();
		assertEquals("Read back", ((TextView) groupList.getChildAt(1).findViewById(R.id.name)).getText());
		groupList.performItemClick(groupList.getChildAt(1), 1, 0);
		ListView words = Screens.next(groups.get(), WordListActivity.class).get().getListView();
		Screens.toast();
		assertEquals(2, words.getCount());
		// The word list shows word and translation joined by a dash, with the phrase in the
		// actions view.
		assertEquals("lunedì - Monday", ((TextView) words.getChildAt(0).findViewById(R.id.name)).getText());
		assertEquals("Lunedì lavoro", ((TextView) words.getChildAt(0).findViewById(R.id.actions)).getText());
		assertEquals("martedì - Tuesday", ((TextView) words.getChildAt(1).findViewById(R.id.name)).getText());
	}

	@Test
	public void browsesFoldersAndExportsIntoALongPressedOne() throws Exception {
		Data.word(Data.group("Days", true), "lunedi", "Monday", "");
		new File(storage, "lists/old").mkdirs();
		new File(storage, ".hidden").mkdirs();
		write("lists/a.txt", "");
		write("notes.txt", "");
		ActivityController<WordGroupListActivity> groups = groups();

		FileListActivity files = files(settings(groups, true), ";", "Days");
		ListView list = files.getListView();
		// The root holds lists, .hidden and notes.txt, but only two rows show, so the dot-named
		// folder is not listed.
		assertEquals(2, list.getCount());
		list.getChildAt(row(list, "lists")).performClick();
		Screens.idle();
		assertEquals(storage.getPath() + "/lists", text(files, R.id.parent));
		assertEquals(2, list.getCount());
		// Tapping the parent row climbs one level, as Back does below.
		files.findViewById(R.id.parentLayout).performClick();
		assertEquals(storage.getPath(), text(files, R.id.parent));
		list.getChildAt(row(list, "lists")).performClick();
		files.onBackPressed();
		assertEquals(storage.getPath(), text(files, R.id.parent));
		// Back keeps climbing until the shown path is the filesystem root; only a Back pressed
		// there finishes the screen.
		while (!"/".equals(text(files, R.id.parent))) {
			files.onBackPressed();
		}
		assertFalse(files.isFinishing());
		files.onBackPressed();
		assertTrue(files.isFinishing());

		FileListActivity folders = files(settings(groups, false), ";", "days.txt");
		list = folders.getListView();
		assertEquals(1, list.getCount());
		// A long press on a folder exports straight into it without opening it.
		list.getChildAt(row(list, "lists")).performLongClick();
		assertEquals(Screens.string(R.string.saved), Screens.toast());
		assertEquals(Arrays.asList("lunedi;Monday;"), lines(new File(storage, "lists/days.txt")));

		// an unreadable storage root lists nothing, and Back still climbs to its parent
		ShadowEnvironment.setExternalStorageDirectory(new File(storage, "gone").toPath());
		files = files(settings(groups, true), ";", "Days");
		assertEquals(0, files.getListView().getCount());
		files.onBackPressed();
		// The parent of the missing folder is the original root, which lists lists and notes.txt;
		// days.txt went into lists, so the count stays two.
		assertEquals(storage.getPath(), text(files, R.id.parent));
		assertEquals(2, files.getListView().getCount());
	}

	@Test
	public void refusesEmptySettingsMalformedLinesAndEmptyGroups() throws Exception {
		Data.group("Empty", false);
		// The second line has no separator, which the import must reject.
		write("bad.txt", "uno;one\ndue\n");
		ActivityController<WordGroupListActivity> groups = groups();

		FileSettingsActivity load = settings(groups, true);
		((EditText) load.findViewById(R.id.fileName)).setText("Numbers");
		// Only the name is filled, so the empty separator is refused with a toast and the same
		// screen stays open to be filled again below.
		load.findViewById(R.id.submitSettingsButton).performClick();
		assertEquals(Screens.string(R.string.importValidation), Screens.toast());
		assertFalse(load.isFinishing());

		FileListActivity files = files(load, ";", "Numbers");
		files.getListView().getChildAt(row(files.getListView(), "bad.txt")).performClick();
		assertEquals(Screens.string(R.string.importFailed), Screens.toast());
		assertTrue(files.isFinishing());
		// A failed import finishes the list yet adds no group: only Empty remains.
		assertEquals(1, groups.pause().resume().get().getListView().getCount());

		FileListActivity folders = files(settings(groups, false), ";", "empty.txt");
		shadowOf(folders).clickMenuItem(R.id.save);
		assertEquals(Screens.string(R.string.exportFailed), Screens.toast());
		// Exporting the Empty group, which has no words, is refused and leaves no file behind.
		assertFalse(new File(storage, "empty.txt").exists());
	}

	@Test
	public void backupIsRestoredOverLaterChanges() {
		Data.group("Days", true);
		ActivityController<WordGroupListActivity> groups = groups();
		// Restoring before any save fails, and so does saving while storage points at a missing
		// folder.
		shadowOf(groups.get()).clickMenuItem(R.id.restore);
		assertEquals(Screens.string(R.string.couldntRestoreFromSdCard), Screens.toast());
		ShadowEnvironment.setExternalStorageDirectory(new File(storage, "gone").toPath());
		shadowOf(groups.get()).clickMenuItem(R.id.save);
		assertEquals(Screens.string(R.string.couldntSaveToSdCard), Screens.toast());
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());

		shadowOf(groups.get()).clickMenuItem(R.id.save);
		assertEquals(Screens.string(R.string.savedToSdCard), Screens.toast());
		File database = RuntimeEnvironment.getApplication().getDatabasePath("language.db");
		// The backup copy sits under storage at the database file's full path.
		assertTrue(new File(storage, database.getPath()).exists());
		// Colours is added after the backup, so the restore must drop it.
		Data.group("Colours", false);
		assertEquals(2, groups.pause().resume().get().getListView().getCount());

		shadowOf(groups.get()).clickMenuItem(R.id.restore);
		assertEquals(Screens.string(R.string.restoredFromSdCard), Screens.toast());
		// A freshly built group list shows the restored database with Days alone.
		ListView list = groups().get().getListView();
		assertEquals(1, list.getCount());
		assertEquals("Days", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText());
	}
}
