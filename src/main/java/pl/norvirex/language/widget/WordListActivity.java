/*
 * Shows the words of one group, whose id arrives as the "idGroup" intent extra, in a list filled
 * from a database cursor. onCreate opens the DatabaseAdapter, queries the group and registers the
 * list for a context menu; onResume reads the extra again, swaps in a fresh cursor and builds a
 * new adapter. updateWordList copies each cursor row into the shared wordList, which the
 * WordAdapter holds by reference, so refilling it and notifying the adapter refreshes the rows.
 * Context menu items edit, delete or change the taught flag of the chosen word, and the options
 * menu opens AddWordActivity for the current group.
 */
package pl.norvirex.language.widget;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class WordListActivity extends ListActivity{
	
	DatabaseAdapter myDBAdapter;
	Cursor cursor;
	WordAdapter wordAdapter;
	/**
	 * Changed only by updateWordList and the delete action; the adapter holds this same list
	 * object, so changes show once the adapter is notified.
	 */
	ArrayList<Word> wordList;
	/**
	 * Set from the intent in onCreate and onResume, and passed on when adding a word.
	 */
	int idGroup;
	
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // info.position is the index of the long-pressed row, which matches the index in wordList
        // because the adapter is built over that list.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.edit:
            	Word wordToEdit = wordAdapter.getItem(info.position);
            	Intent startAnotherActivity = new Intent(getApplicationContext(), AddWordActivity.class);
    			// Both the word's group and its own id are sent, unlike the add action, which
    			// sends only the group id.
    			startAnotherActivity.putExtra("idGroup", wordToEdit.getIdGroup());
            	startAnotherActivity.putExtra("idWord", wordToEdit.getId());
    		    startActivity(startAnotherActivity); 
                break;
            case R.id.delete:
            	Word word = wordAdapter.getItem(info.position);
            	// The word is removed from the database and from wordList directly, without a
            	// requery, so the list index must be the position read above.
            	myDBAdapter.deleteWord(word);
        		wordList.remove(info.position);
        		wordAdapter.notifyDataSetChanged();
        		Toast.makeText(getApplicationContext(), R.string.elementDeleted, Toast.LENGTH_SHORT).show();
                break;
            case R.id.markAsTaught:
            	Word wordToMark = wordAdapter.getItem(info.position);
            	// The flag is written as 1 here and 0 in the next case; the list is then rebuilt
            	// from the requeried cursor so the tick image follows the stored value.
            	myDBAdapter.changeTaughtStatus(wordToMark.getId(), 1);
            	updateWordList();
            	wordAdapter.notifyDataSetChanged();
        		Toast.makeText(getApplicationContext(), R.string.markedAsTaught, Toast.LENGTH_SHORT).show();
                break;
            case R.id.markAsNotTaught:
            	Word wordToUnMark = wordAdapter.getItem(info.position);
            	myDBAdapter.changeTaughtStatus(wordToUnMark.getId(), 0);
            	updateWordList();
            	wordAdapter.notifyDataSetChanged();
        		Toast.makeText(getApplicationContext(), R.string.markedAsNotTaught, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        // Returns true for every item, including unknown ids.
        return true;
    }
    
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.contextmenuwords, menu);
        menu.setHeaderTitle("Menu");
    }
	
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
	    menuInflater.inflate(R.menu.wordmainmenu, menu);
	    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case R.id.add:
			Intent startAnotherActivity = new Intent(getApplicationContext(), AddWordActivity.class);
			// Only the group id is sent, so the new word goes to the group currently shown.
			startAnotherActivity.putExtra("idGroup", idGroup);
		    startActivity(startAnotherActivity);
			break;			
		}		
		return true;
	}
	
	private void updateWordList(){
		// The same cursor is refreshed in place, then wordList is cleared and refilled so no stale
		// entries remain.
		cursor.requery();
		
		wordList.clear();
	    // moveToFirst returns false on an empty result, leaving wordList empty instead of reading
	    // a missing row.
	    if(cursor.moveToFirst()){
	          do{
	        	// Columns are read by position: 0 id, 1 text to translate, 2 translation, 3
	        	// phrase, 4 group id, 5 taught flag, so the query's column order must match.
	        	int id = cursor.getInt(0);
	            String textToTranslate = cursor.getString(1);
	            String textTranslation = cursor.getString(2);
	            String phrase = cursor.getString(3);
	            int idGroup = cursor.getInt(4);
	            int isTaught = cursor.getInt(5);
	            Word word = new Word();
	            word.setId(id);
	            word.setWord(textToTranslate);
	            word.setTranslation(textTranslation);
	            word.setPhrase(phrase);
	            word.setIdGroup(idGroup);
	            word.setIsTaught(isTaught);
	            wordList.add(word);
	          } while (cursor.moveToNext());
	    }
	}
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database connection opened in onCreate.
        myDBAdapter.close();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // getExtras() is used without a null check, so the activity expects to be started with an
        // idGroup extra.
        idGroup = getIntent().getExtras().getInt("idGroup");
        
        //Get all the words of the group
        //and display them in a listview
        stopManagingCursor(cursor);
        // The old cursor is released from activity management before closing, then the group is
        // queried again so changes made in AddWordActivity appear on return.
        cursor.close();
        cursor = myDBAdapter.getWordsFromGroup(idGroup, false);
        startManagingCursor(cursor);
        			
        updateWordList();
        
		wordAdapter = new WordAdapter(this,R.layout.rownew,wordList);

		setListAdapter(wordAdapter);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wordlist);
		
		wordList = new ArrayList<Word>();
		
		myDBAdapter = new DatabaseAdapter(getApplicationContext());
	    myDBAdapter.open();
		
	    idGroup = getIntent().getExtras().getInt("idGroup");
        
        //Get all the words of the group
        //and display them in a listview
        cursor = myDBAdapter.getWordsFromGroup(idGroup, false);
        // startManagingCursor ties the cursor to the activity lifecycle.
        startManagingCursor(cursor);
        			
        updateWordList();
        
		wordAdapter = new WordAdapter(this,R.layout.rownew,wordList);
		setListAdapter(wordAdapter);
		
        ListView lv = getListView();
        // Registering the list view makes a long press on a row call onCreateContextMenu.
        registerForContextMenu(lv);
}
	
	/**
	 * Renders each Word into the rownew layout; items is the list passed to the superclass, so
	 * getView reads the current wordList.
	 */
	private class WordAdapter extends ArrayAdapter<Word> {

        private ArrayList<Word> items;

        public WordAdapter(Context context, int textViewResourceId, ArrayList<Word> items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
                View v = convertView;
                // A recycled convertView is reused; a new row is inflated only when it is null.
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.rownew, null);
                }
                Word word = items.get(position);
                if (word != null) {
                        TextView wordAndTranslation = (TextView) v.findViewById(R.id.name);
                        TextView phrase = (TextView) v.findViewById(R.id.actions);
                        ImageView isTaught = (ImageView) v.findViewById(R.id.taughtImage);
                        // A value above 0 shows the tick; otherwise resource 0 clears the image,
                        // needed because a recycled row may still carry the tick of a taught word
                        // that scrolled out.
                        if(word.getIsTaught() > 0)	isTaught.setImageResource(R.drawable.tick);
                        else	isTaught.setImageResource(0);

                        // The phrase text is set only inside this check on the name view.
                        if (wordAndTranslation != null) {
                              wordAndTranslation.setText(word.getWord()+" - "+word.getTranslation());
                              phrase.setText(word.getPhrase());
                        }
                }
                return v;
        }
	}

}
