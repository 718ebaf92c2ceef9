/*
 * Configures a newly placed app widget. It first makes sure the database exists, then requires a
 * valid widget id from the intent. One button opens the word group list for managing groups and
 * words. The finish button returns RESULT_OK with the widget id to accept the widget.
 */
package pl.norvirex.language.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ConfigurationActivity extends Activity 
{
	private Button openWordGroupButton;
	private Button finishButton;
	DatabaseAdapter myDBAdapter;
	int mAppWidgetId = 0;

	@Override
	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);

		// Setting a cancelled result first means leaving by back or any early finish rejects the
		// widget. Only the finish button replaces it with RESULT_OK.
		setResult(RESULT_CANCELED);

		setContentView(R.layout.configuration);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();

		myDBAdapter = new DatabaseAdapter(getApplicationContext());
		// Creates the database on first use. If creation fails, the screen closes with the
		// cancelled result.
		if (!myDBAdapter.checkDatabase())
			if (!myDBAdapter.createDatabase())
				ConfigurationActivity.this.finish();

		if (extras != null) 
		{
			mAppWidgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID, 
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// Without a valid widget id there is nothing to configure, so the activity closes.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) 
		{
			finish();
		}

		openWordGroupButton = (Button)findViewById(R.id.submitSettingsButton);
		finishButton = (Button)findViewById(R.id.finishButton);

		openWordGroupButton.setOnClickListener(new View.OnClickListener() 
		{
					public void onClick(View v) 
					{
						final Intent startAnotherActivity = new Intent(getApplicationContext(), WordGroupListActivity.class);
						startActivity(startAnotherActivity);
					}
				});
		
				finishButton.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v) 
					{
						// The host expects the same widget id back with RESULT_OK before it keeps
						// the widget.
						final Intent finishConfig = new Intent();
						finishConfig.putExtra(
								AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
						setResult(RESULT_OK, finishConfig);
						finish();
					}
				});
	}

}
