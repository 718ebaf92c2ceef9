/*
 * Drives a home-screen widget that shows one untaught word from the active groups, with its
 * translation and example phrase, and moves to the next word on each tap. onUpdate fills every
 * widget instance and wires two taps: the word area sends this provider a broadcast with action
 * "click", and the icon opens WordGroupListActivity. onReceive catches that broadcast and redraws
 * all instances with the next word. The static counter is shared across the process; it picks
 * which word appears and goes up after each redraw.
 */
package pl.norvirex.language.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LanguageWidget extends AppWidgetProvider {

	DatabaseAdapter myDBAdapter;
	Cursor cursor;
	TextView widgetView;
	public static String CLICK_LANGUAGE_WIDGET = "click";
	/**
	 * Starts at 1 and rises by one for each widget in onUpdate and once for each tap, so the word
	 * shown moves forward.
	 */
	public static int counter = 1;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		for (int i = 0; i < appWidgetIds.length; i++) {
			int appWidgetId = appWidgetIds[i];
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
			// When no active group has untaught words the word is null, and the layout keeps its
			// own texts.
			Word word = getWord(context);
			if (word != null) {
				fillWidgetTexts(remoteViews, word);	
			}
			Intent intent = new Intent(context, LanguageWidget.class);
			intent.setAction(CLICK_LANGUAGE_WIDGET);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
			remoteViews.setOnClickPendingIntent(R.id.widgetWords, pendingIntent);
			Intent groupIntent = new Intent(context,WordGroupListActivity.class);
			PendingIntent pendingGroupIntent = PendingIntent.getActivity(context,0,groupIntent,0);
			remoteViews.setOnClickPendingIntent(R.id.icon, pendingGroupIntent);
			appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
			counter++;
		}
	}

	private void fillWidgetTexts(RemoteViews remoteViews, Word word) {
		if (word != null) {
			remoteViews.setTextViewText(R.id.wordText, word.getWord());
			remoteViews.setTextViewText(R.id.translationText, word.getTranslation());
			remoteViews.setTextViewText(R.id.phrase, word.getPhrase());
		} else {
			remoteViews.setTextViewText(R.id.wordText, "");
			remoteViews.setTextViewText(R.id.translationText, "");
			remoteViews.setTextViewText(R.id.phrase, "");
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Other actions, such as the framework's update broadcast, go straight to super.onReceive,
		// which routes them to onUpdate.
		if (action.equals(CLICK_LANGUAGE_WIDGET)) {
			RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
			Word word = getWord(context);
			// Here a null word blanks all three texts.
			fillWidgetTexts(remoteViews, word);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			ComponentName componentName = new ComponentName(context.getPackageName(), LanguageWidget.class.getName());
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
			// One RemoteViews is pushed to every instance of this provider at once.
			appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
			counter++;
		}
		super.onReceive(context, intent);
	}
	
	/**
	 * Builds a new adapter on each call and reads the words. Both branches close the cursor and
	 * the adapter before returning, and the result is null when the list is empty.
	 */
	private Word getWord(Context context) {
		Word word = null;
		List<Word> listOfWords = new ArrayList<Word>();
		
		myDBAdapter = new DatabaseAdapter(context);
		myDBAdapter.open();
		
		cursor = myDBAdapter.getWordsFromGroup(myDBAdapter.getActiveGroup(),true);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					Word wordElem = new Word();
					wordElem.setWord(cursor.getString(1));
					wordElem.setTranslation(cursor.getString(2));
					wordElem.setPhrase(cursor.getString(3));
					listOfWords.add(wordElem);
				} while (cursor.moveToNext());
			}
		}
		if (!listOfWords.isEmpty()) {
			int position = 0;
			// With 3 words, counter 1–3 gives index 0–2, counter 4 gives 3 % 3 = 0, counter 5
			// gives 1 and counter 6 gives 2.
			if (counter > listOfWords.size()) {
				position = (counter - 1) % listOfWords.size();
			} else {
				// counter starts at 1, so the index is one less than counter.
				position = counter - 1;
			}
			cursor.close();
			myDBAdapter.close();
			word = listOfWords.get(position);
		} else {
			if (cursor != null) {
				cursor.close();
			}
			myDBAdapter.close();
		}
		return word;
	}

}
