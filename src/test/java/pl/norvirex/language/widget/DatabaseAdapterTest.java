/*
 * Checks DatabaseAdapter against a real SQLite file under Robolectric: creating the database on
 * first open, upgrading a hand-built version 7 file, and reading the words of several groups with
 * or without taught ones. Rows are set up through Data or raw SQL, and each test closes the
 * adapter it opened.
 */
package pl.norvirex.language.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseAdapterTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Collects column 1 of every row and closes the cursor, so a cursor passed here can't be read
	 * again.
	 */
	private static List<String> words(Cursor cursor) {
		List<String> words = new ArrayList<String>();
		while (cursor.moveToNext()) {
			words.add(cursor.getString(1));
		}
		cursor.close();
		return words;
	}

	@Test
	public void firstRunCopiesTheAssetIntoTheDatabaseFolder() {
		File file = context.getDatabasePath("language.db");
		// No database file exists before the adapter is first opened; opening creates it with no
		// groups in it.
		assertFalse(file.exists());
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		assertTrue(file.exists());
		assertEquals(0, db.getAllGroups().getCount());
		assertTrue(db.insertGroup(new Group("Days", 1)) > 0);
		db.close();
	}

	@Test
	public void upgradesAVersion7DatabaseOnOpen() {
		File file = context.getDatabasePath("language.db");
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("CREATE TABLE words_group (id_group INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, active INTEGER)");
		old.execSQL("CREATE TABLE word (id_word INTEGER PRIMARY KEY AUTOINCREMENT, word TEXT NOT NULL, translation TEXT NOT NULL, phrase TEXT NOT NULL, id_group INTEGER)");
		old.execSQL("INSERT INTO words_group (id_group, name, active) VALUES (3, 'Travel', 1)");
		old.execSQL("INSERT INTO word (id_word, word, translation, phrase, id_group) VALUES (14, 'marcoledi', 'Wednesday', '', 3)");
		// Stamping version 7 makes the adapter treat this hand-made file as an old database to
		// upgrade.
		old.setVersion(7);
		old.close();

		DatabaseAdapter db = new DatabaseAdapter(context);
		// Reading a group and a word works before open is called; after the upgrade group 100011
		// exists and word 14 reads mercoledi instead of marcoledi.
		assertEquals("Shopping", db.getGroup(100011).getName());
		assertEquals("mercoledi", db.getWord(14).getWord());
		db.open();
		assertEquals(10, words(db.getWordsFromGroup(100011, true)).size());
		assertEquals(6, words(db.getWordsFromGroup(3, true)).size());
		db.close();
	}

	@Test
	public void getWordsFromGroupsKeepsTheGivenGroupsAndSkipsTaughtOnRequest() {
		int days = Data.group("Days", true);
		int colours = Data.group("Colours", true);
		int other = Data.group("Other", false);
		Data.word(days, "lunedi", "Monday", "");
		int taught = Data.word(colours, "rosso", "red", "");
		Data.word(colours, "verde", "green", "");
		Data.word(other, "sole", "sun", "");
		DatabaseAdapter db = new DatabaseAdapter(context).open();
		db.changeTaughtStatus(taught, 1);

		// Only the two groups inserted active come back, in insertion order; Other is left out.
		List<Integer> active = db.getActiveGroup();
		assertEquals(Arrays.asList(days, colours), active);
		// With the skip flag true the taught rosso drops out; with false all three words of the
		// active groups come back in the order they were inserted.
		assertEquals(Arrays.asList("lunedi", "verde"), words(db.getWordsFromGroup(active, true)));
		assertEquals(Arrays.asList("lunedi", "rosso", "verde"), words(db.getWordsFromGroup(active, false)));
		// An empty group list yields null, not an empty cursor.
		assertNull(db.getWordsFromGroup(new ArrayList<Integer>(), true));
		db.close();
	}
}
