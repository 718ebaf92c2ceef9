/*
 * Runs a multiple-choice quiz in which each question shows a word and three translations, one of
 * them right. The words come from the untaught words of the active groups. onCreate reads the quiz
 * type and length from the intent, finds the views, shows the first question and sends each answer
 * view's click to checkAnswer. checkAnswer takes one answer per question, colours it, updates the
 * score and calls getQuestion again one second later. Once quizLength questions have been shown
 * and answered, getQuestion passes the correct count, length and type to SummaryActivity and
 * finishes.
 */
package pl.norvirex.language.widget;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QuizActivity extends Activity {
	private TextView question;
	private TextView answer1;
	private TextView answer2;
	private TextView answer3;
	private TextView score;
	private ImageView flagToGuess;
	private int numOfQuestion = 0;
	private int correctColor = Color.GREEN;
	private int wrongColor = Color.RED;
	private int neutralColor = Color.WHITE;

	private int guessed = 0;
	/**
	 * Counts the questions shown so far; it goes up when each question is displayed, and
	 * getQuestion compares it with quizLength.
	 */
	private int questions = 0;

	/**
	 * Blocks further answers after the first one until getQuestion shows the next question.
	 */
	private boolean didntGuessYet = true;
	
	private String quizType;
	private int quizLength;

	DatabaseAdapter myDBAdapter;
	Question questionObject;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		quizType = getIntent().getExtras().getString("quizType");
		// quizLength arrives as a String extra; a missing extra or a non-numeric value throws
		// here.
		quizLength = Integer.parseInt(getIntent().getExtras().getString("quizLength"));
		setContentView(R.layout.quiz);
	    
		question = (TextView) findViewById(R.id.question);
		
		// The adapter constructor copies the asset database into place if none exists yet.
		myDBAdapter = new DatabaseAdapter(getApplicationContext());
	
		question = (TextView) findViewById(R.id.question);
		answer1 = (TextView) findViewById(R.id.answer1);
		answer2 = (TextView) findViewById(R.id.answer2);
		answer3 = (TextView) findViewById(R.id.answer3);
		score = (TextView) findViewById(R.id.score);
	    
		getQuestion();
	    
		answer1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkAnswer(answer1);
			}
		});

		answer2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkAnswer(answer2);
			}
		});

		answer3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkAnswer(answer3);				
			}
		});
	}
   
	/**
	 * Only the first tap on each question counts, because didntGuessYet stays false until the
	 * delayed getQuestion resets it.
	 */
	private void checkAnswer(TextView textAnswer) {
		String selectedAnswer;
		if (didntGuessYet) {
			didntGuessYet = false;
			selectedAnswer = (String) textAnswer.getText();
			if (selectedAnswer.equals(questionObject.getCorrectAnswer())) {
				Toast toast = Toast.makeText(getApplicationContext(), "Correct", Toast.LENGTH_SHORT);
				toast.show();
				textAnswer.setTextColor(correctColor);
				guessed++;
			} else {
				Toast toast = Toast.makeText(getApplicationContext(), "Wrong", Toast.LENGTH_SHORT);
				toast.show();
				textAnswer.setTextColor(wrongColor);
			}
			buildScore();
			// The Handler is created on the UI thread, so the next question is built there one
			// second later, after the colour and the toast have been shown.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {  
				@Override
				public void run() {  
					getQuestion();  
				}  
			}, 1000);
		}
	}

	private void getQuestion() {
		// After quizLength questions the summary shows the result.
		if (questions >= quizLength) {
			// With quizLength 5, questions is already 5 when the fifth answer calls this, so the
			// summary opens instead of a sixth question.
			Intent summary = new Intent(getApplicationContext(), SummaryActivity.class);
			summary.putExtra("correctAnswers", guessed);
			summary.putExtra("quizLength", quizLength);
			summary.putExtra("quizType", quizType);
			startActivity(summary);
			finish();
			return;
		}
		// The words the word screen and the widget show: not yet taught, of the active groups.
		List<Word> words = new ArrayList<Word>();
		myDBAdapter.open();
		Cursor cursor = myDBAdapter.getWordsFromGroup(myDBAdapter.getActiveGroup(), true);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Word word = new Word();
				// Columns 1 and 2 are word and translation, in the order getWordsFromGroup selects
				// them.
				word.setWord(cursor.getString(1));
				word.setTranslation(cursor.getString(2));
				words.add(word);
			}
			cursor.close();
		}
		myDBAdapter.close();
		// Three answers need three words.
		if (words.size() < 3) {
			Toast.makeText(getApplicationContext(), R.string.empty, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// The first shuffled word is asked; the translations of the next two are the wrong answers.
		Collections.shuffle(words);
		List<String> answers = new ArrayList<String>();
		// The first three shuffled words are distinct entries, so the asked word's translation is
		// always one of the three options.
		for (int i = 0; i < 3; i++) {
			answers.add(words.get(i).getTranslation());
		}
		Collections.shuffle(answers);
		questionObject = new Question(words.get(0).getWord(), answers, words.get(0).getTranslation());
		question.setText(questionObject.getQuestion());
		TextView[] answerViews = { answer1, answer2, answer3 };
		for (int i = 0; i < answerViews.length; i++) {
			answerViews[i].setText(questionObject.getAnswers().get(i));
			answerViews[i].setTextColor(neutralColor);
		}
		didntGuessYet = true;
		questions++;
	}
	
	private void buildScore() {
		// With 3 right after the fourth question this shows Score: 3/4, since questions already
		// counts the question just answered.
		score.setText("Score: " + guessed + "/" + questions);
	}

}
