/*
 * Wraps the app's SQLite database of word groups and words: queries, inserts, updates and deletes
 * on the two tables, plus first-run setup, schema upgrade and copying the database file to and
 * from external storage. The constructor records the database folder in the static DB_PATH and
 * builds the nested helper. If no database file can be opened there, it copies a prebuilt one from
 * the app's assets. Callers must call open() before the query and write methods, because each of
 * them uses the db field that open() sets; getWord and getGroup open and close on their own. The
 * helper keeps onCreate empty, so the tables come from the asset file, and onUpgrade brings older
 * files forward one version step at a time.
 */
package pl.norvirex.language.widget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class DatabaseAdapter {

	private static final String DB_NAME = "language.db";
	/**
	 * The helper's own database folder, taken from the context. Checking, first-run copy, backup
	 * and restore all build their file paths from it.
	 */
	private static String DB_PATH;
	/**
	 * The helper compares this with the version stored in the file when the database is first
	 * opened, and calls onUpgrade with both values if the stored one is lower.
	 */
	private static final int DB_VERSION = 10;
	private static final String GROUP_TABLE_NAME = "words_group";
	private static final String WORD_TABLE_NAME = "word";

	/**
	 * ID_GROUP and ID_GROUP_FK name the same column, id_group, in both tables, which is why
	 * getWord can select ID_GROUP from the word table.
	 */
	public static final String ID_GROUP = "id_group";
	public static final String NAME = "name";
	public static final String IS_ACTIVE = "active";
	public static final String ID_GROUP_FK = "id_group";
	public static final String ID_WORD = "id_word";
	public static final String TEXT_TO_TRANSLATE = "word";
	public static final String TEXT_TRANSLATION = "translation";
	public static final String PHRASE = "phrase";
	public static final String IS_TAUGHT = "is_taught";
	public static final String IS_BUILT_IN = "is_built_in";
	
	public static final String ID_OPTIONS = "INTEGER PRIMARY KEY AUTOINCREMENT";
	public static final String ID_GROUP_OPTIONS = "INTEGER PRIMARY KEY AUTOINCREMENT";
	public static final String NAME_OPTIONS = "TEXT NOT NULL";
	public static final String ACTIVE_OPTIONS = "INTEGER";
	public static final String ID_GROUP_FK_OPTIONS = "INTEGER";
	public static final String TEXT_TO_TRANSLATE_OPTIONS = "TEXT NOT NULL";
	public static final String TEXT_TRANSLATION_OPTIONS = "TEXT NOT NULL";
	public static final String PHRASE_OPTIONS = "TEXT NOT NULL";
	public static final String BUILT_IN_OPTIONS = "INTEGER DEFAULT (0)";
	public static final String TAUGHT_OPTIONS = "INTEGER DEFAULT (0)";
	
	private final Context context;
	private DatabaseHelper myDatabaseHelper;
	private SQLiteDatabase db;

	/**
	 * DB_PATH is static and is overwritten on every construction from this context's database
	 * folder, with a trailing slash so file names can be appended. checkDatabase delegates to the
	 * helper, so it can only run after the helper is built; a false result copies the asset
	 * database into place.
	 */
	public DatabaseAdapter(Context context) {
		this.context = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
		myDatabaseHelper = new DatabaseHelper(context, DB_NAME, null, DB_VERSION);
		if (!checkDatabase()) {
			createDatabase();
		}
	}

	/**
	 * Returns this so calls can chain, as in new DatabaseAdapter(c).open(). Asking the helper for
	 * the writable database runs onUpgrade first when the stored version is below DB_VERSION.
	 */
	public DatabaseAdapter open() {
		db = myDatabaseHelper.getWritableDatabase();
		return this;
	}

	/**
	 * The helper logs any failure and still returns true, so this result does not tell whether the
	 * copy succeeded.
	 */
	public boolean createDatabase() {
		myDatabaseHelper.createDatabase();
		return true;
	}

	/**
	 * Both backup and restore return false when the helper catches an error.
	 */
	public boolean saveDatabaseToSdCard() {
		return myDatabaseHelper.saveDatabaseToSdCard();
	}

	public boolean restoreFromSdCard() {
		return myDatabaseHelper.restoreFromSdCard();
	}

	public boolean checkDatabase() {
		return myDatabaseHelper.checkDatabase();
	}

	/**
	 * Closing the helper closes the handle that open() stored in db, so open() must be called
	 * again before further queries.
	 */
	public void close() {
		myDatabaseHelper.close();
	}

	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor getAllGroups() {
		String[] columns = new String[] { ID_GROUP, NAME, IS_ACTIVE };
		return db.query(GROUP_TABLE_NAME, columns, null, null, null, null, null);
	}

	public Cursor getAllWords() {
		String[] columns = new String[] { ID_WORD, TEXT_TO_TRANSLATE, TEXT_TRANSLATION, ID_GROUP_FK };
		return db.query(WORD_TABLE_NAME, null, null, null, null, null, null);
	}

	/**
	 * Builds an IN list from the ids: [2, 5] becomes id_group IN (2,5), and the substring drops
	 * the trailing comma. With learnTaughtOnly the clause gains AND is_taught =0, which keeps only
	 * words not yet marked taught. An empty list skips the query and returns null, so callers must
	 * check for null.
	 */
	public Cursor getWordsFromGroup(List<Integer> ids, boolean learnTaughtOnly) {
		Cursor c = null;
		if (!ids.isEmpty()) {
			String[] columns = new String[] { ID_WORD, TEXT_TO_TRANSLATE, TEXT_TRANSLATION, PHRASE, ID_GROUP_FK, IS_TAUGHT };
			String whereClause = ID_GROUP_FK + " IN (";
			for (Integer id : ids) {
				whereClause = whereClause + id.toString() + ",";
			}
			whereClause = whereClause.substring(0, whereClause.length() - 1);
			whereClause = whereClause + ")";
			if (learnTaughtOnly) {
				whereClause = whereClause + " AND " + IS_TAUGHT + " =0"; 
			}
			c = db.query(WORD_TABLE_NAME, columns, whereClause, null, null, null, null);
		}
		return c;
	}

	/**
	 * Single-group form of the query above; unlike the list form, it always queries and never
	 * returns null.
	 */
	public Cursor getWordsFromGroup(int id_group, boolean learnTaughtOnly) {
		String[] columns = new String[] { ID_WORD, TEXT_TO_TRANSLATE, TEXT_TRANSLATION, PHRASE, ID_GROUP_FK, IS_TAUGHT };
		String whereClause = ID_GROUP_FK + " = " + id_group;
		if (learnTaughtOnly) {
			whereClause = whereClause + " AND " + IS_TAUGHT + " =0";
		}
		return db.query(WORD_TABLE_NAME, columns, whereClause, null, null, null, null);
	}

	/**
	 * is_taught and is_built_in are not written, so the new row takes their column defaults.
	 * Returns the new row id, or -1 from SQLiteDatabase.insert on failure.
	 */
	public long insertWord(Word Word) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(TEXT_TO_TRANSLATE, Word.getWord());
		initialValues.put(TEXT_TRANSLATION, Word.getTranslation());
		initialValues.put(PHRASE, Word.getPhrase());
		initialValues.put(ID_GROUP_FK, Word.getIdGroup());
		return db.insert(WORD_TABLE_NAME, null, initialValues);
	}

	/**
	 * Rewrites the four editable fields of the row whose id matches the word's id and leaves the
	 * taught and built-in flags as they are. Returns the number of rows changed, which is 0 if no
	 * row has that id.
	 */
	public int updateWord(Word Word) {
		ContentValues wordValues = new ContentValues();
		wordValues.put(TEXT_TO_TRANSLATE, Word.getWord());
		wordValues.put(TEXT_TRANSLATION, Word.getTranslation());
		wordValues.put(PHRASE, Word.getPhrase());
		wordValues.put(ID_GROUP_FK, Word.getIdGroup());
		String where = ID_WORD + " = " + Word.getId();
		return db.update(WORD_TABLE_NAME, wordValues, where, null);
	}

	public void deleteWord(Word Word) {
		db.delete(WORD_TABLE_NAME, ID_WORD + "=?", new String[] { String.valueOf(Word.getId()) });
	}

	/**
	 * The value is stored as given; the word queries with learnTaughtOnly treat only 0 as not
	 * taught.
	 */
	public int changeTaughtStatus(int idWord, int isTaught) {
		ContentValues values = new ContentValues();
		values.put(IS_TAUGHT, isTaught);
		String where = ID_WORD + " = " + idWord;
		return db.update(WORD_TABLE_NAME, values, where, null);
	}

	/**
	 * Only the name is written, so every other column of the new group takes its table default.
	 */
	public long insertGroup(Group group) { 
		ContentValues initialValues = new ContentValues();
		initialValues.put(NAME, group.getName());
		return db.insert(GROUP_TABLE_NAME, null, initialValues);
	}

	public int updateGroup(Group group) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(NAME, group.getName());
		String where = ID_GROUP + " = " + group.getId();
		return db.update(GROUP_TABLE_NAME, initialValues, where, null);
	}

	/**
	 * Deletes the group row first and then every word whose id_group matches it. The two deletes
	 * are separate statements and do not run inside a transaction.
	 */
	public void deleteGroup(int idGroup) {
		db.delete(GROUP_TABLE_NAME, ID_GROUP + "=?", new String[] { String.valueOf(idGroup) });
		db.delete(WORD_TABLE_NAME, ID_GROUP_FK + "=?", new String[] { String.valueOf(idGroup) });
	}

	/**
	 * getActiveGroup selects groups on active = 1; deactivateGroup below writes 0.
	 */
	public void activateGroup(int idGroup) {
		ContentValues updateValues = new ContentValues();
		updateValues.put(IS_ACTIVE, 1);
		String where = ID_GROUP + "=" + idGroup; 
		db.update(GROUP_TABLE_NAME, updateValues, where, null);
	}

	public void deactivateGroup(int idGroup) {
		ContentValues updateValues = new ContentValues();
		updateValues.put(IS_ACTIVE, 0); 
		String where = ID_GROUP + "=" + idGroup; 
		db.update(GROUP_TABLE_NAME, updateValues, where, null);
	}

	/**
	 * Returns the ids of groups with active = 1, in query order, or an empty list when none is
	 * active; passing that empty list on to getWordsFromGroup gives a null cursor.
	 */
	public List<Integer> getActiveGroup() {
		List<Integer> listOfGroup = new ArrayList<Integer>();
		String[] columns = new String[] { ID_GROUP };
		String selection = IS_ACTIVE + "= 1";
		Cursor c = db.query(GROUP_TABLE_NAME, columns, selection, null, null, null, null);
		while (c.moveToNext()) {
			listOfGroup.add(c.getInt(0));
		}
		c.close();
		return listOfGroup;
	}

	/**
	 * Opens and closes the database itself, so it also closes a handle a caller opened earlier
	 * through this adapter. When no row has the id, the Word comes back with its fields unset
	 * rather than as null.
	 */
	public Word getWord(int id) {
		open();
		String[] columns = new String[] { ID_WORD, ID_GROUP, PHRASE, TEXT_TO_TRANSLATE, TEXT_TRANSLATION };
		String select = ID_WORD + "=" + id;
		Cursor wordCursor = db.query(WORD_TABLE_NAME, columns, select, null, null, null, null);
		Word word = new Word();
		if (wordCursor.moveToFirst()) {
			word.setId(wordCursor.getInt(0));
			word.setIdGroup(wordCursor.getInt(1));
			word.setPhrase(wordCursor.getString(2));
			word.setWord(wordCursor.getString(3));
			word.setTranslation(wordCursor.getString(4));
		}
		wordCursor.close();
		close();
		return word;
	}

	/**
	 * Follows the same pattern as getWord: it opens and closes on its own and returns an empty
	 * Group when the id is missing.
	 */
	public Group getGroup(int id) {
		open();
		String[] columns = new String[] { ID_GROUP, NAME };
		String select = ID_GROUP + "=" + id;
		Cursor groupCursor = db.query(GROUP_TABLE_NAME, columns, select, null, null, null, null);
		Group group = new Group();
		if (groupCursor.moveToFirst()) {
			group.setId(groupCursor.getInt(0));
			group.setName(groupCursor.getString(1));
		}
		groupCursor.close();
		close();
		return group;
	}
	
	/**
	 * The helper reads the outer class's static DB_PATH, which the adapter constructor sets before
	 * creating it.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		private final Context myContext;

		public DatabaseHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory cursorFactory, int version) {
			super(context, databaseName, cursorFactory, version);
			myContext = context;
		}

		/**
		 * Left empty because the tables come from the asset file that createDatabase copies, not
		 * from SQL here.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		/**
		 * Copies the database file with a FileChannel transfer to the same path under the external
		 * storage root: root + DB_PATH + DB_NAME. restoreFromSdCard reads from that same location.
		 * Any exception, such as a missing source file, is logged and reported as false.
		 */
		public boolean saveDatabaseToSdCard() {
			try {
				File sd = Environment.getExternalStorageDirectory();

				// When external storage is not writable, nothing is copied and the method returns
				// false.
				if (sd.canWrite()) {
					String currentDBPath = DB_PATH + DB_NAME;
					String backupDBPath = DB_PATH + DB_NAME;
					File currentDB = new File(currentDBPath);
					File backupPath = new File(sd, DB_PATH);
					File backupDB = new File(sd, backupDBPath);
					// The folders must exist before FileOutputStream opens the target, or opening
					// it throws.
					backupPath.mkdirs();
					FileChannel src = new FileInputStream(currentDB).getChannel();
					FileChannel dst = new FileOutputStream(backupDB).getChannel();
					dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();
					Log.i("DB: ", "Saved to sd card " + DB_NAME);
				} else {
					return false;
				}
			} catch (Exception e) {
				Log.e("DB", "couldn't save to sd card: " + e.toString());
				return false;
			}
			return true;
		}

		/**
		 * Passes DB_PATH + DB_NAME as a path relative to external storage, which matches where
		 * saveDatabaseToSdCard writes.
		 */
		public boolean restoreFromSdCard() {
			try {
				copyDatabaseFromSdCard(DB_PATH + DB_NAME);
			} catch (Exception e) {
				Log.e("DB", "couldn't restore from sd card: " + e.toString());
				return false;
			}
			return true;
		}

		/**
		 * The backup is opened before the local file, so a missing backup throws before the local
		 * database is truncated. The copy then runs in 1 KB chunks until read returns -1 at end of
		 * file.
		 */
		public void copyDatabaseFromSdCard(String bdToCopy) throws Exception {
			File sd = Environment.getExternalStorageDirectory();
			InputStream myInput = new FileInputStream(sd.getPath() + "/" + bdToCopy);
			// Path to the app's database
			String outFileName = DB_PATH + DB_NAME;

			// Open the app's db as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);

			// transfer bytes from the input file to the output file
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();
		}

		/**
		 * Overwrites the database path with the prebuilt language.db from assets, in 1 KB chunks.
		 */
		public void copyDatabase() throws Exception {
			Log.i("DB", "Copying new database");
			// Open your local db as the input stream
			InputStream myInput = myContext.getAssets().open(DB_NAME);
			// Path to the just created empty db
			String outFileName = DB_PATH + DB_NAME;

			// Open the empty db as the output stream
			OutputStream myOutput = new FileOutputStream(outFileName);

			// transfer bytes from the input file to the output file
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();
		}

		/**
		 * getReadableDatabase makes the helper create the database folder and an empty file, since
		 * onCreate does nothing. close releases that file before copyDatabase overwrites it with
		 * the asset. The file left in place carries the asset's stored version, so the next open
		 * can trigger onUpgrade. Failures are only logged.
		 */
		public boolean createDatabase() {
			try {
				this.getReadableDatabase();
				this.close();
				copyDatabase();
			} catch (Exception e) {
				Log.e("DB", "Couldn't create database: " + e);
			}
			return true;
		}

		/**
		 * Returns true only when the file at DB_PATH + DB_NAME opens read-only, and closes that
		 * handle at once. A missing or unreadable file throws, is logged and gives false.
		 */
		public boolean checkDatabase() {
			SQLiteDatabase checkDB = null;
			boolean result = true;
			try {
				String path = DB_PATH + DB_NAME;
				checkDB = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
			} catch (Exception e) {
				Log.w("DB", "Database does't exist yet " + e);
			}
			if (checkDB != null) {
				checkDB.close();
			}
			if (checkDB == null) {
				result = false;
			}
			return result;
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.i("DB","wersje: " + oldVersion + "/" + newVersion);
			if (newVersion > oldVersion) {
				// jesli nastapila zmiana to tworzy cala transakcje
				db.beginTransaction();
				// wartość poczatkowa
				boolean result = true;
				// Runs one step per version from oldVersion + 1 up to newVersion. Going from 7 to
				// 10 checks steps 8, 9 and 10, and only step 8 has work. Starting from 8 or higher
				// runs no step.
				for (int i = oldVersion; i < newVersion; i++) {
					switch (i + 1) {
					case 8:
						result = upgradeToVersion8(db);
						break;
					default:
						break;
					}
					// A false step stops the loop, so the transaction ends without being marked
					// successful and every step rolls back.
					if (!result) {
						break;
					}
				}
				// jesli kazda kolejna wersja zakonczyla sie sukcesem
				// to transakcja zostaje potwierdzona
				if (result) {
					db.setTransactionSuccessful();
				}
				db.endTransaction();
			}
		}

		/**
		 * Marks existing rows below fixed ids as built in and adds a built-in group with id
		 * 100011. It also adds built-in words to groups 3, 8 and 100011. The first update changes
		 * the row only when both the id and the old text match. Exceptions are logged and the
		 * method still returns true, so onUpgrade commits whatever statements ran before the
		 * failure.
		 */
		public boolean upgradeToVersion8(SQLiteDatabase db) {
			Log.w("DB", "update to 8");
			try {
				db.execSQL("update word set word='mercoledi', phrase='Mercoledi sera vado dalla mia amica' where id_word =14 and word = 'marcoledi'");
				// The new columns must be added before the updates and inserts below, which write
				// is_taught and is_built_in.
				db.execSQL("ALTER TABLE word ADD COLUMN is_taught INTEGER DEFAULT (0)");
				db.execSQL("ALTER TABLE word ADD COLUMN is_built_in INTEGER DEFAULT (0)");
				db.execSQL("ALTER TABLE words_group ADD COLUMN is_built_in INTEGER DEFAULT (0)");
				db.execSQL("update word set is_built_in=1 where id_word < 102");
				db.execSQL("update words_group set is_built_in=1 where id_group < 11");
				// The group row goes in before the words that reference id 100011. Doubled single
				// quotes in the literals that follow escape apostrophes in SQL.
				db.execSQL("insert into words_group ('id_group', 'name', 'active', 'is_built_in') values ('100011', 'Shopping', '0', '1')");
				db.execSQL("insert into word ( 'word', 'translation', 'phrase', 'id_group', 'is_taught', 'is_built_in') values ( 'binario', 'platform', 'Dove si trova l''uscita ai binari?', '3', '0', '1')");
				db.execSQL("insert into word ( 'word', 'translation', 'phrase', 'id_group', 'is_taught', 'is_built_in') values ( 'deposito bagagli', 'luggage room', 'Dove si trova il deposito bagagli', '3', '0', '1')");
				db.execSQL("insert into word ( 'word', 'translation', 'phrase', 'id_group', 'is_taught', 'is_built_in') values ( 'gabinetti', 'toilets', 'Dove sono i gabinetti', '3', '0', '1')");
				db.execSQL("insert into word ( 'word', 'translation', 'phrase', 'id_group', 'is_taught', 'is_built_in') values ( 'il passaporto', 'passport', 'Il suo passaporto per favore', '3', '0', '1')");
				db.execSQL("insert into word ( 'word', 'translation', 'phrase', 'id_group', 'is_taught', 'is_built_in') values ( 'il prenotazione', 'seat reservation', 'Il biglietto con la prenotazione per favore', '3', '0', '1')");
				db.execSQL("insert into word ( 'word', 'translation', 'phrase', 'id_group', 'is_taught', 'is_built_in') values ( 'la panetteria', 'bakery', 'Io compro il pane in panetteria', '100011', '0', '1')");
				db.execSQL("insert into word ( 'word', 'translation', 'phrase', 'id_group', 'is_taught', 'is_built_in') values ( 'la farmacia', 'pharmacy', 'Scusi dove e la farmacia', '100011', '0', '1')");
				db.execSQL("insert into word ( 'word', 'translation', 'phrase', 'id_group', 'is_taught', 'is_built_in') values ( 'la macelleria', 'butcher shop', 'Io compro il carne in macelleria', '100011', '0', '1')");
				db.execSQL("insert into word ( 'word', 'translation', 'phrase', 'id_group', 'is_taught', 'is_built_in') values ( 'il mercato', 'market', 'Dov''e il mercato', '100011', '0', '1')");
				db.execSQL("insert into word ( 'word', 'translation', 'phrase', 'id_group', 'is_taught', 'is_built_in') values ( 'il calzolaio', 'shoemaker', 'le scarpe in riparazione il calzolaio', '100011', '0', '1')");
				db.execSQL("insert into word ( 'word', 'translation', 'phrase', 'id_group', 'is_taught', 'is_built_in') values ( 'l''edicola', 'newsstand', 'Questo e l''edicola', '100011', '0', '1')");
				db.execSQL("insert into word ( 'word', 'translation', 'phrase', 'id_group', 'is_taught', 'is_built_in') values ( 'il fioraio', 'florist', 'Io compro fiori in fioraio', '100011', '0', '1')");
				db.execSQL("insert into word ( 'word', 'translation', 'phrase', 'id_group', 'is_taught', 'is_built_in') values ( 'la libreria', 'bookstore', 'Ci sono molto libri in la libreria', '100011', '0', '1')");
				db.execSQL("insert into word ( 'word', 'translation', 'phrase', 'id_group', 'is_taught', 'is_built_in') values ( 'il cartoleria', 'stationery shop', 'dove si trova cartoleria', '100011', '0', '1')");
				db.execSQL("insert into word ( 'word', 'translation', 'phrase', 'id_group', 'is_taught', 'is_built_in') values ( 'l''orologiaio', 'watchmaker', 'riparazioni orologeria orologi', '100011', '0', '1')");
				db.execSQL("insert into word ( 'word', 'translation', 'phrase', 'id_group', 'is_taught', 'is_built_in') values ( 'in tinta unita', 'One-coloured', 'Questo e in tinta unita', '8', '0', '1')");
			} catch (Exception e) {
				Log.w("DB", "Problem with update " + e);
			}
			return true;
		}
	}

}
