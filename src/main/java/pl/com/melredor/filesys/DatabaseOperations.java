/*
 * Moves words between the database and plain lists. Each method opens the connection inherited
 * from DatabaseAdapter first and closes it before returning. Export turns one group's rows into
 * Word objects. Import creates a new group and inserts every given word into it.
 */
package pl.com.melredor.filesys;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import pl.norvirex.language.widget.DatabaseAdapter;
import pl.norvirex.language.widget.Group;
import pl.norvirex.language.widget.Word;

public class DatabaseOperations extends DatabaseAdapter {

	public DatabaseOperations(Context context) {
		super(context);
	}

	public List<Word> exportFromDatabase(int idGroupToExport) {
		List<Word> words = new ArrayList<Word>();
		super.open();
		Cursor cursor = super.getWordsFromGroup(idGroupToExport, false);
		if (cursor.moveToFirst()) {
			do {
				// Columns are read by position, so getWordsFromGroup must return id, word,
				// translation, phrase, group id and taught flag in this order.
				int id = cursor.getInt(0);
				String text = cursor.getString(1);
				String translation = cursor.getString(2);
				String phrase = cursor.getString(3);
				int idGroup = cursor.getInt(4);
				int isTaught = cursor.getInt(5);
				Word word = new Word();
				word.setId(id);
				word.setWord(text);
				word.setTranslation(translation);
				word.setPhrase(phrase);
				word.setIdGroup(idGroup);
				word.setIsTaught(isTaught);
				words.add(word);
			} while (cursor.moveToNext());
		}
		cursor.close();
		super.close();
		return words;
	}

	public void importToDatabase(List<Word> wordsListToImport, String groupName) {

		super.open();
		// The new group's row id goes to every word before insertion, replacing any group id the
		// word already had.
		long idGroup = super.insertGroup(new Group(groupName, 1));
		for (Word word : wordsListToImport) {
			word.setIdGroup((int) idGroup);
			super.insertWord(word);
		}
		super.close();
	}

}
