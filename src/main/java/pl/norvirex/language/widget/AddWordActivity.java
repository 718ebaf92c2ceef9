/*
 * Lets the user add a new word, with its translation and an example phrase, or edit an existing
 * one, storing it through DatabaseAdapter. onCreate reads the group and word ids from the
 * launching intent and, for a positive word id, fills the three fields from the stored word. The
 * submit listener builds a Word from the fields and the group id, then updates or inserts it. On a
 * positive result it shows a toast, clears the fields and finishes. The adapter is opened around
 * each database use and closed afterwards.
 */
package pl.norvirex.language.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class AddWordActivity extends Activity 
{
	private Button submitButton;
	private Button finishButton;
	private EditText mainLanguage;
	private EditText translatedLanguage;
	private EditText phrase;
	int idGroup;
	int idWord;
	DatabaseAdapter myDBAdapter;
	int mAppWidgetId = 0;

	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);

		// The launching intent must carry extras. An absent key reads as 0, so a word id of 0
		// selects add mode.
		idGroup = getIntent().getExtras().getInt("idGroup"); 
		idWord = getIntent().getExtras().getInt("idWord"); 
		setContentView(R.layout.addword);

		submitButton = (Button)findViewById(R.id.submitSettingsButton);
		finishButton = (Button)findViewById(R.id.finishButton);
		mainLanguage = (EditText)findViewById(R.id.mainLanguage);
		translatedLanguage = (EditText)findViewById(R.id.translatedLanguage);
		phrase = (EditText)findViewById(R.id.phrase);
		myDBAdapter = new DatabaseAdapter(getApplicationContext());

		// A positive id, such as 5, means edit mode: word 5 is read once to prefill the fields.
		if (idWord > 0)
		{
			myDBAdapter.open();
			Word wordToEdit = myDBAdapter.getWord(idWord);
			mainLanguage.setText(wordToEdit.getWord());
			translatedLanguage.setText(wordToEdit.getTranslation());
			phrase.setText(wordToEdit.getPhrase());
			myDBAdapter.close();
		}
		submitButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				myDBAdapter.open();
				Word word = new Word();
				word.setWord(mainLanguage.getText().toString());
				word.setTranslation(translatedLanguage.getText().toString());
				word.setPhrase(phrase.getText().toString());
				word.setIdGroup(idGroup);
				// The same id test as in onCreate picks between update and insert. Setting the id
				// tells updateWord which stored word to overwrite.
				if (idWord > 0)
				{
					word.setId(idWord);
					// Only a positive result closes the screen. On 0 the activity stays open with
					// the typed text kept, so the user can retry.
					if (myDBAdapter.updateWord(word) > 0)
					{
						Toast.makeText(getApplicationContext(), 
								R.string.editedWordInfo, 
								Toast.LENGTH_SHORT).show();
						mainLanguage.setText("");
						translatedLanguage.setText("");
						phrase.setText("");
						myDBAdapter.close();
						finish();
					}
				}
				else if (myDBAdapter.insertWord(word) > 0)
				{
					Toast.makeText(getApplicationContext(), 
							R.string.addedWordInfo, 
							Toast.LENGTH_SHORT).show();
					mainLanguage.setText("");
					translatedLanguage.setText("");
					phrase.setText("");
					myDBAdapter.close();
					finish();
				}
				myDBAdapter.close();
			}
		});
		
	}

}
