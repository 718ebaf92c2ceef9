/*
 * Lets the user create a word group or rename an existing one through DatabaseAdapter. A positive
 * group id from the intent puts the screen in edit mode and prefills the name field. The submit
 * listener updates or inserts a Group built from that field, then on a positive result shows a
 * toast and finishes.
 */
package pl.norvirex.language.widget;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class AddWordGroupActivity extends Activity 
{
	private Button submitButton;
	private Button finishButton;
	private EditText groupName;
	private int idGroup;
	DatabaseAdapter myDBAdapter;

	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);

		setContentView(R.layout.addwordgroup);

		submitButton = (Button)findViewById(R.id.submitSettingsButton);
		finishButton = (Button)findViewById(R.id.finishButton);
		groupName = (EditText)findViewById(R.id.groupName);
		myDBAdapter = new DatabaseAdapter(getApplicationContext());

		// If the intent has no extras, reading them throws. The catch logs it and leaves idGroup
		// at 0, which means adding a new group.
		try {
			idGroup = getIntent().getExtras().getInt("idGroup"); 
			if (idGroup > 0)
			{
				myDBAdapter.open();
				Group groupToEdit = myDBAdapter.getGroup(idGroup);
				groupName.setText(groupToEdit.getName());
				myDBAdapter.close();
			}
		} catch(Exception ex)
		{
			Log.w("Add word: ", "no id group in group add/edit");
			myDBAdapter.close();
		}

		submitButton.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				myDBAdapter.open();
				Group group = new Group();
				group.setName(groupName.getText().toString());
				
				// A positive id, set in onCreate, means the existing group is renamed rather than
				// a new one inserted.
				if (idGroup > 0)
				{
					group.setId(idGroup);
					if (myDBAdapter.updateGroup(group) > 0)
					{
						Toast.makeText(getApplicationContext(), 
								R.string.editedGroupInfo, 
								Toast.LENGTH_SHORT).show();
						groupName.setText("");
						myDBAdapter.close();
						finish();
					}
				}
				else if (myDBAdapter.insertGroup(group) > 0)
				{
					Toast.makeText(getApplicationContext(), 
							R.string.addedGroupInfo, 
							Toast.LENGTH_SHORT).show();
					groupName.setText("");
					myDBAdapter.close();
					finish();
				}
				myDBAdapter.close();
			}
		});
	}

}
