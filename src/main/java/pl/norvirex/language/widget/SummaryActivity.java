/*
 * Shows the score of a finished quiz next to the best score kept for that quiz type. onCreate
 * reads correctAnswers, quizLength and quizType from the launching intent's extras and turns the
 * result into a whole percentage. It shows the stored best from the "PREFERENCE" shared
 * preferences, kept under the key "score_" plus the quiz type, and writes the new percentage there
 * only when it beats that best. The back button opens the word group list.
 */
package pl.norvirex.language.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class SummaryActivity extends Activity {

	int correctAnswers = 0;
	int quizLength = 0;
	String quizType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.summary);

		correctAnswers = getIntent().getExtras().getInt("correctAnswers");
		quizLength = getIntent().getExtras().getInt("quizLength");
		quizType = getIntent().getExtras().getString("quizType");

		TextView score = (TextView) findViewById(R.id.score);
		TextView oldScore = (TextView) findViewById(R.id.oldScore);
		
		String scorePreferencesName = getScorePreferencesName();
		int scorePercentage = countScoreInPercentsAndPutToText(score);
		// With no stored value the old score reads as 0, so any result above 0 % is saved on the
		// first run of a quiz type.
		int oldScorePercentage = getOldScore(scorePreferencesName);
		oldScore.setText(String.valueOf(oldScorePercentage) + " %");

		// The test is strictly greater, so an equal score leaves the stored value untouched.
		if (scorePercentage > oldScorePercentage)
			saveScoreInPreferences(scorePercentage, scorePreferencesName);

		Button backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent startAnotherActivity = new Intent(
						getApplicationContext(),
						pl.norvirex.language.widget.WordGroupListActivity.class);
				startActivity(startAnotherActivity);
			}
		});
	}

	private int getOldScore(String scorePreferencesName) {
		return getApplicationContext().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getInt(
				scorePreferencesName, 0);
	}

	private void saveScoreInPreferences(int scorePercentage,
			String scorePreferencesName) {
		// commit writes the new best before returning.
		getApplicationContext().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE)
				.edit().putInt(scorePreferencesName, scorePercentage)
				.commit();
	}

	private String getScorePreferencesName() {
		return "score_" + quizType;
	}

	private int countScoreInPercentsAndPutToText(TextView score) {
		// The cast to double avoids integer division, and the cast back to int truncates: 7 of 10
		// gives 70, and 2 of 3 gives 66.666… and so 66.
		int scorePercentage = (int) ((double) correctAnswers / quizLength * 100.0);
		Log.w("DD:", String.valueOf(correctAnswers) + "/"
				+ String.valueOf(quizLength));
		score.setText(String.valueOf(scorePercentage) + " %");
		return scorePercentage;
	}
}
