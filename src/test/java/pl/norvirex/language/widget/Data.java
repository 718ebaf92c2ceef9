/*
 * Test helpers that insert one group or one word through a DatabaseAdapter opened on the
 * Robolectric application and return the new row id as an int; each call opens and closes its own
 * adapter.
 */
package pl.norvirex.language.widget;

import org.robolectric.RuntimeEnvironment;

/** Puts test rows into the app's database through DatabaseAdapter. */
final class Data {

	static int group(String name, boolean active) {
		DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication()).open();
		// The group is always inserted with active 0, and only activateGroup turns it on.
		int id = (int) db.insertGroup(new Group(name, 0));
		if (active) {
			db.activateGroup(id);
		}
		db.close();
		return id;
	}

	static int word(int idGroup, String text, String translation, String phrase) {
		Word word = new Word();
		word.setWord(text);
		word.setTranslation(translation);
		word.setPhrase(phrase);
		word.setIdGroup(idGroup);
		DatabaseAdapter db = new DatabaseAdapter(RuntimeEnvironment.getApplication()).open();
		int id = (int) db.insertWord(word);
		db.close();
		return id;
	}
}
