/*
 * Shows one word card at a time from the active word group: the original word, its translation and
 * an example phrase. getWord opens the database, loads every word of the active group, picks one
 * by the static LanguageWidget.counter and advances that counter. Each call, on start or on a tap
 * of the original word, therefore moves to the next word and wraps back to the start after the
 * last one. The gear image and the menu item both lead to the group list. The first launch also
 * shows a reminder dialog once, tracked by a flag in the "PREFERENCE" shared preferences.
 */
package pl.norvirex.language.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WordActivity extends Activity {

	/**
	 * Both fields are replaced on each getWord call and hold only the last query.
	 */
	DatabaseAdapter myDBAdapter;
	Cursor cursor;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wordtest);

		showInfoOnFirstRun();

		Word word = getWord(this.getApplicationContext());
		final TextView wordOriginal = (TextView) findViewById(R.id.wordOriginal);
		final TextView wordTranslation = (TextView) findViewById(R.id.wordTranslation);
		final TextView wordPhrase = (TextView) findViewById(R.id.wordPhrase);

		setTexts(word, wordOriginal, wordTranslation, wordPhrase);

		// Tapping the original word shows the next word, because every getWord call advances the
		// counter.
		wordOriginal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Word word = getWord(getApplicationContext());
				setTexts(word, wordOriginal, wordTranslation, wordPhrase);
			}
		});

		ImageView imageConfiguration = (ImageView) findViewById(R.id.imageConfiguration);
		imageConfiguration.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent startAnotherActivity = new Intent(
						getApplicationContext(),
						pl.norvirex.language.widget.WordGroupListActivity.class);
				startActivity(startAnotherActivity);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.mainmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue = false;
		switch (item.getItemId()) {
		case R.id.save:
			Intent startAnotherActivity = new Intent(getApplicationContext(),
					pl.norvirex.language.widget.WordGroupListActivity.class);
			startActivity(startAnotherActivity);
			retValue = true;
			break;

		default:
			retValue = false;
		}
		return retValue;
	}

	private void showInfoOnFirstRun() {
		// A missing flag reads as true, so the dialog shows on the very first launch.
		final boolean firstrun = getApplicationContext().getSharedPreferences(
				"PREFERENCE", Context.MODE_PRIVATE).getBoolean("firstrun", true);
		if (firstrun) {
			final AlertDialog alertDialog = (new AlertDialog.Builder(this))
					.create();
			alertDialog.setTitle("Reminder");
			alertDialog.setMessage(getString(R.string.dontForgerAddingWidget));
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.cancel();
				}
			});
			alertDialog.show();

			// The flag is cleared right after show, not in the OK handler, so the reminder appears
			// only once even if the dialog is dismissed some other way.
			getApplicationContext()
					.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit()
					.putBoolean("firstrun", false).commit();
		}
	}

	private void setTexts(Word word, TextView wordOriginal,
			TextView wordTranslation, TextView wordPhrase) {
		// A null word means the database was unavailable or the active group has no words. The
		// original field then shows the R.string.empty text and the other two fields are blanked.
		if (word != null) {
			wordTranslation.setText(word.getTranslation());
			wordOriginal.setText(word.getWord());
			wordPhrase.setText(word.getPhrase());
		} else {
			wordTranslation.setText("");
			wordOriginal.setText(R.string.empty);
			wordPhrase.setText("");
		}
	}

	private Word getWord(Context context) {
		Word word = null;
		List<Word> listOfWords = new ArrayList<Word>();
		myDBAdapter = new DatabaseAdapter(context);
		// If the database neither exists nor can be created, nothing is opened and null is
		// returned.
		if (myDBAdapter.checkDatabase() || myDBAdapter.createDatabase()) {
			myDBAdapter.open();
			cursor = myDBAdapter.getWordsFromGroup(
					myDBAdapter.getActiveGroup(), true);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					Word wordNext = new Word();
					// Column 0 is skipped; columns 1 to 3 hold the word, its translation and its
					// phrase.
					wordNext.setWord(cursor.getString(1));
					wordNext.setTranslation(cursor.getString(2));
					wordNext.setPhrase(cursor.getString(3));
					listOfWords.add(wordNext);
				} while (cursor.moveToNext());
			}
			if (!listOfWords.isEmpty()) {
				int index;
				// With 3 words, counter values 1 to 3 give index 0 to 2, then 4 gives 0, 5 gives 1
				// and 6 gives 2. When the counter is not above the size it must be at least 1, or
				// the index would be -1.
				if (LanguageWidget.counter > listOfWords.size()) {
					index = (LanguageWidget.counter - 1) % listOfWords.size();
				} else {
					index = LanguageWidget.counter - 1;
				}
				// The list can only be non-empty if rows were read, so the cursor is not null
				// here.
				cursor.close();
				myDBAdapter.close();

				// The counter is advanced after the index is chosen, so the next call shows the
				// following word.
				LanguageWidget.counter++;

				word = listOfWords.get(index);
			} else {
				if (cursor != null) {
					cursor.close();
				}
				myDBAdapter.close();
			}
		}
		return word;
	}

}
