/*
 * Collects a separator and a name before the file browser opens, with texts chosen by the read
 * extra. The name field starts with the group name. On submit, if both fields are filled, the
 * values go to FileListActivity along with the forwarded group id and a fixed UTF-8 encoding.
 */
package pl.com.melredor.filesys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import pl.norvirex.language.widget.R;

public class FileSettingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_settings);

		final EditText separatorEditText = (EditText) findViewById(R.id.separatorEditText);
		Button submitButton = (Button) findViewById(R.id.submitSettingsButton);
		TextView instructionText = (TextView) findViewById(R.id.instructionText);
		final EditText fileName = (EditText) findViewById(R.id.fileName);
		TextView fileNameCaption = (TextView) findViewById(R.id.fileNameCaption);

		final boolean isRead = getIntent().getExtras().getBoolean("read");
		String groupName = getIntent().getExtras().getString("groupName");
		fileName.setText(groupName);
		// The same name field is the new group's name on import and the file name on export.
		if (isRead) {
			instructionText.setText(R.string.importInstruction);
			fileNameCaption.setText(R.string.groupName);
		} else {
			instructionText.setText(R.string.exportInstruction);
			fileNameCaption.setText(R.string.fileName);
		}

		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String separator = separatorEditText.getText().toString();

				String name = fileName.getText().toString();
				// Both fields must be non-empty; otherwise a toast asks for them and this screen
				// stays open.
				if (separator.length() != 0 && name.length() != 0) {
					Intent startFilesysActivity = new Intent(
							getApplicationContext(), FileListActivity.class);
					// The group id is forwarded unchanged from the intent that started this
					// screen.
					startFilesysActivity.putExtra("idGroup", getIntent()
							.getExtras().getInt("idGroup"));
					startFilesysActivity.putExtra("read", isRead);
					startFilesysActivity.putExtra("separator", separator);
					startFilesysActivity.putExtra("encoding", "UTF-8");
					startFilesysActivity.putExtra("groupName", name);
					startActivity(startFilesysActivity);
					// Finishing here removes this screen from the back stack, so Back from the
					// browser does not return to it.
					finish();
				} else {
					Toast.makeText(getApplicationContext(),
							R.string.importValidation, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

}
