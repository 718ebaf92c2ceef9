/*
 * Lists the word groups, marks active ones with a tick and lets the user toggle, open, edit,
 * delete or export a group. From the menu the user can add a group, import from a file, save or
 * restore the database on the SD card, and start a quiz. One DatabaseAdapter, opened in onCreate,
 * serves the whole activity. Its group cursor is read into groupList, which GroupAdapter wraps.
 * After any change, updateGroupList re-queries and refills groupList in place, and
 * notifyDataSetChanged redraws the rows. onResume replaces the cursor and rebuilds the adapter so
 * that changes made in other screens show up.
 */
package pl.norvirex.language.widget;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import pl.com.melredor.filesys.FileSettingsActivity;

public class WordGroupListActivity extends ListActivity {
	/**
	 * Binds each Group to a rowgroup row: its name, a tick image, and a click area that toggles
	 * the group.
	 */
	private class GroupAdapter extends ArrayAdapter<Group> {

		/**
		 * This is the same list object as the activity's groupList, so refilling that list changes
		 * what this adapter shows.
		 */
		private ArrayList<Group> items;

		public GroupAdapter(Context context, int textViewResourceId,
				ArrayList<Group> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row is reused; a new row is inflated only when convertView is null.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.rowgroup, null);
			}
			final Group group = items.get(position);
			if (group != null) {
				TextView tt = (TextView) v.findViewById(R.id.name);
				ImageView image = (ImageView) v.findViewById(R.id.activeImage);
				if (tt != null) {
					tt.setText(group.getName());
				}
				// Only an active value of exactly 1 shows the tick; resource 0 clears any image
				// left over from a recycled row.
				if (group.getActive() == 1) {
					image.setImageResource(R.drawable.green_tick);
				} else {
					image.setImageResource(0);
				}

				RelativeLayout imageLayout = (RelativeLayout) v
						.findViewById(R.id.imageLayout);
				// The listener is set on every bind, so a recycled row toggles the group it now
				// shows, not the one it showed before.
				imageLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						activateGroup(group);
					}
				});
			}
			return v;
		}

	}

	GroupAdapter groupAdapter;
	DatabaseAdapter myDBAdapter;
	ArrayList<Group> groupList;
	Cursor cursor;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item
				.getMenuInfo();
		// info.position indexes the adapter, which holds groupList in cursor order.
		final Group group = groupAdapter.getItem(info.position);

		Intent startAnotherActivity;
		switch (item.getItemId()) {
		case R.id.openWordList:
			startAnotherActivity = new Intent(getApplicationContext(),
					pl.norvirex.language.widget.WordListActivity.class);
			startAnotherActivity.putExtra("idGroup", group.getId());
			startActivity(startAnotherActivity);
			break;
		case R.id.makeDefault:
			activateGroup(group);
			break;
		case R.id.edit:
			startAnotherActivity = new Intent(getApplicationContext(),
					pl.norvirex.language.widget.AddWordGroupActivity.class);
			startAnotherActivity.putExtra("idGroup", group.getId());
			startActivity(startAnotherActivity);
			break;
		case R.id.deleteGroup:
			// Deletion waits for the Yes button; No passes a null listener and only closes the
			// dialog.
			new AlertDialog.Builder(this)
					.setIcon(R.drawable.ic_launcher)
					.setTitle(R.string.app_name)
					.setMessage(R.string.doYouDeleteGroup)
					.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// After the delete, the list is re-read so the removed group's
									// row disappears.
									myDBAdapter.deleteGroup(group.getId());
									updateGroupList();
									groupAdapter.notifyDataSetChanged();
								}
							}).setNegativeButton(R.string.no, null).show();
			break;
		case R.id.export:
			startAnotherActivity = new Intent(getApplicationContext(),
					FileSettingsActivity.class);
			startAnotherActivity.putExtra("idGroup", group.getId());
			startAnotherActivity.putExtra("groupName", group.getName());
			// Export passes read as false together with the group's id and name; the load-file
			// menu item passes read as true and no group.
			startAnotherActivity.putExtra("read", false);
			startActivity(startAnotherActivity);
			break;
		}
		return true;
	}

	/**
	 * A stored active value of 0 calls activateGroup and any other value calls deactivateGroup.
	 * The list is then re-read and redrawn, and the same word_group_activated toast shows in both
	 * cases.
	 */
	private void activateGroup(final Group group) {
		if (group.getActive() == 0) {
			myDBAdapter.activateGroup(group.getId());
		} else {
			myDBAdapter.deactivateGroup(group.getId());
		}
		updateGroupList();
		groupAdapter.notifyDataSetChanged();
		Toast.makeText(
				getApplicationContext(),
				getApplicationContext().getResources().getString(
						R.string.word_group_activated), Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.contextmenugroups, menu);

		menu.setHeaderTitle("Menu");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.groupmainmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent startAnotherActivity;
		switch (item.getItemId()) {
		case R.id.add:
			startAnotherActivity = new Intent(
					getApplicationContext(),
					pl.norvirex.language.widget.AddWordGroupActivity.class);
			startActivity(startAnotherActivity);
			break;
		case R.id.loadFile:
			startAnotherActivity = new Intent(getApplicationContext(),
					FileSettingsActivity.class);
			startAnotherActivity.putExtra("read", true);
			startActivity(startAnotherActivity);
			break;
		case R.id.save:
			// saveDatabaseToSdCard and restoreFromSdCard report success as a boolean, which picks
			// the long toast that is shown.
			if (myDBAdapter.saveDatabaseToSdCard()) {
				Toast.makeText(
						getApplicationContext(),
						getApplicationContext().getResources().getString(
								R.string.savedToSdCard), Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(
						getApplicationContext(),
						getApplicationContext().getResources().getString(
								R.string.couldntSaveToSdCard),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.restore:
			if (myDBAdapter.restoreFromSdCard()) {
				Toast.makeText(
						getApplicationContext(),
						getApplicationContext().getResources().getString(
								R.string.restoredFromSdCard), Toast.LENGTH_LONG)
						.show();
			} else {
				Toast.makeText(
						getApplicationContext(),
						getApplicationContext().getResources().getString(
								R.string.couldntRestoreFromSdCard),
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.quiz:
			startAnotherActivity = new Intent(getApplicationContext(),
					pl.norvirex.language.widget.QuizActivity.class);
			// Both quiz extras are strings, quizLength included, as "10".
			startAnotherActivity.putExtra("quizType", "words");
			startAnotherActivity.putExtra("quizLength", "10");
			startActivity(startAnotherActivity);
			break;
		default:
		}
		// true is returned for every item, handled or not.
		return true;

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Tapping a row opens that group's word list, the same as the openWordList context item.
		Group group = groupAdapter.getItem(position);
		Intent startAnotherActivity = new Intent(
				getApplicationContext(),
				pl.norvirex.language.widget.WordListActivity.class);
		startAnotherActivity.putExtra("idGroup", group.getId());
		startActivity(startAnotherActivity);
	}

	private void updateGroupList() {
		// groupList is the list the adapter wraps, so it is refilled in place. Callers call
		// notifyDataSetChanged afterwards.
		cursor.requery();
		groupList.clear();
		// An empty result leaves groupList empty, so the list shows no rows.
		if (cursor.moveToFirst()) {
			do {
				// Columns 0 to 2 of the group query are read as the id, the name and the active
				// flag.
				int idGroup = cursor.getInt(0);
				String name = cursor.getString(1);
				int active = cursor.getInt(2);
				Group group = new Group();
				group.setId(idGroup);
				group.setName(name);
				group.setActive(active);
				groupList.add(group);
			} while (cursor.moveToNext());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the adapter opened in onCreate, which every handler in this activity uses.
		myDBAdapter.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Queries again on every resume so that groups added, edited or imported in other screens
		// appear. The old cursor is closed and the activity manages the new one.
		stopManagingCursor(cursor);
		// onCreate must already have set a cursor, because it is closed here before the new query.
		cursor.close();
		cursor = myDBAdapter.getAllGroups();
		startManagingCursor(cursor);

		updateGroupList();
		// The new adapter wraps the same groupList object.
		groupAdapter = new GroupAdapter(this, R.layout.rowgroup, groupList);
		setListAdapter(groupAdapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wordgrouplist);

		groupList = new ArrayList<Group>();

		myDBAdapter = new DatabaseAdapter(getApplicationContext());
		// If the database neither exists nor can be created, the activity finishes at once, before
		// any cursor is set.
		if (!myDBAdapter.checkDatabase() && !myDBAdapter.createDatabase()) {
			finish();
			return;
		}
		myDBAdapter.open();

		cursor = myDBAdapter.getAllGroups();
		// startManagingCursor ties the cursor to the activity's lifecycle, so the activity
		// deactivates and requeries it along with its own state changes.
		startManagingCursor(cursor);

		updateGroupList();
		groupAdapter = new GroupAdapter(this, R.layout.rowgroup, groupList);
		setListAdapter(groupAdapter);
		ListView lv = getListView();
		// Registering the list makes a long press open the contextmenugroups menu built in
		// onCreateContextMenu.
		registerForContextMenu(lv);
	}
}
