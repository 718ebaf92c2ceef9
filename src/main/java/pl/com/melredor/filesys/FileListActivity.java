/*
 * Browses external storage to pick the folder a word group is exported to, or the file imported
 * from. The read flag in the intent chooses which, and the intent also carries group id,
 * separator, encoding and group name. currentDir, filesInDirectory and the adapter are shared
 * state: each folder change refills the adapter's list and refreshes the header path. In read
 * mode, tapping a file starts a background task that parses it line by line and imports the words
 * into a new group. In write mode, the save menu item or a long press on a folder starts a task
 * that writes the group's words there; either task shows a toast and closes the activity.
 */
package pl.com.melredor.filesys;

import android.app.ListActivity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import pl.norvirex.language.widget.R;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import pl.norvirex.language.widget.Word;

public class FileListActivity extends ListActivity {

	/**
	 * Folder shown now; reassigned on every navigation and used as the target of the save menu
	 * item.
	 */
	File currentDir;
	/**
	 * True for import (files and folders listed, files tappable), false for export (only folders
	 * listed, save menu shown).
	 */
	boolean read;
	List<File> filesInDirectory;
	FilesAdapter adapter;
	TextView parent;
	RelativeLayout parentLayout;
	String separator;
	String encoding;
	int groupId;
	String groupName;
	/**
	 * Filled by the reader task from the parsed file, then handed to the database in one call.
	 */
	List<Word> wordsListToImport = new ArrayList<Word>();

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// getExtras() must be non-null, so this activity expects to be started with all five
		// extras, as FileSettingsActivity does.
		read = getIntent().getExtras().getBoolean("read");
		groupId = getIntent().getExtras().getInt("idGroup");
		separator = getIntent().getExtras().getString("separator");
		encoding = getIntent().getExtras().getString("encoding");
		groupName = getIntent().getExtras().getString("groupName");
		setContentView(R.layout.import_file);

		parent = (TextView) findViewById(pl.norvirex.language.widget.R.id.parent);
		parentLayout = (RelativeLayout) findViewById(pl.norvirex.language.widget.R.id.parentLayout);
		currentDir = Environment.getExternalStorageDirectory();
		// An unreadable storage root starts an empty list, which Back can still fill.
		filesInDirectory = new ArrayList<File>();
		if (currentDir.canRead()) {
			filesInDirectory = prepareFilesList(currentDir);
			buildParent();
		}
		adapter = new FilesAdapter(this, R.layout.import_file_row,
				filesInDirectory);
		setListAdapter(adapter);
	}

	@Override
	public void onBackPressed() {
		// The root has no parent to show, so Back leaves the activity there; elsewhere it climbs
		// one level, e.g. /storage/emulated/0 goes to /storage/emulated.
		if (!"/".equals(currentDir.getPath())) {
			folderUpAction();
		} else {
			finish();
		}
	} 

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The save action is only offered when exporting; importing starts from a tap on a file
		// instead.
		if (!read) {
			MenuInflater inflate = getMenuInflater();
			inflate.inflate(pl.norvirex.language.widget.R.menu.import_filelistmenu, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case pl.norvirex.language.widget.R.id.save:
			new FileTaskAsyncWriter().execute(currentDir);
			break;
		default:
			result = false;

		}
		return result;
	}

	private List<File> prepareFilesList(File directory) {
		// Hidden entries (names starting with a dot) are left out in both modes; export lists
		// folders only because its target is a folder.
		return read ? Utils.arrayToList(directory
				.listFiles(new DotFilter())) : Utils.arrayToList(directory
						.listFiles(new DirectoryFilter()));
	}

	/**
	 * Called after each directory change so the header shows the new path; the listener reads
	 * currentDir when clicked rather than capturing it.
	 */
	private void buildParent() {
		parent.setText(currentDir.getPath());
		parentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!"/".equals(currentDir.getPath())) {
					folderUpAction();
				}
			}
		});
	}

	private final class DirectoryFilter implements FileFilter {

		@Override
		public boolean accept(File pathname) {
			return (pathname.isDirectory() && !pathname.getName().startsWith(
					"."));
		}
	}

	private final class DotFilter implements FileFilter {

		@Override
		public boolean accept(File pathname) {
			return !pathname.getName().startsWith(".");
		}
	}

	private void folderUpAction() {
		Log.d("current directory: ", currentDir.getPath());
		// Callers check first that the path is not "/", since getParentFile of the root gives null
		// and prepareFilesList would then fail.
		currentDir = currentDir.getParentFile();
		filesInDirectory = prepareFilesList(currentDir);
		// The adapter is cleared and refilled rather than replaced, because reassigning
		// filesInDirectory alone does not change what the list shows.
		adapter.clear();
		adapter.addAll(filesInDirectory);
		adapter.notifyDataSetChanged();
		buildParent();
	}

	private class FileTaskAsyncWriter extends AsyncTask<File, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(File... params) {

			Boolean flag;

			DatabaseOperations dbOperations = new DatabaseOperations(
					getApplicationContext());
			// exportFromDatabase opens and closes its own connection, here off the UI thread.
			List<Word> wordList = dbOperations.exportFromDatabase(groupId);
			// An empty group yields false without creating any file, so the user sees the
			// export-failed message.
			if (wordList.size() > 0) {
				try {
					// The name from the settings screen becomes the file name, placed in the
					// folder passed to execute: currentDir for the menu item, or the long-pressed
					// folder.
					File fileToCreate = new File(params[0].getPath(), groupName);
					PrintWriter writer = new PrintWriter(fileToCreate,
							encoding);
					for (Word word : wordList) {
						StringBuilder row = new StringBuilder();
						// One line per word, with word, translation and phrase joined by the
						// separator; with ";" a row reads dom;house;my house.
						row.append(word.getWord()).append(separator).append(
								word.getTranslation()).append(separator)
								.append(word.getPhrase());
						writer.println(row.toString());
					}
					writer.close();
					flag = true;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					flag = false;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					flag = false;
				}
			} else {
				flag = false;
			}

			return flag;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				Toast.makeText(getApplicationContext(),
						pl.norvirex.language.widget.R.string.saved, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(),
						pl.norvirex.language.widget.R.string.exportFailed, Toast.LENGTH_SHORT).show();
			}
			// The activity closes after either outcome.
			finish();
		}
	}

	private class FileTaskAsyncReader extends
			AsyncTask<File, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(File... params) {
			Boolean flag;
			// Cleared first so words from an earlier run in this activity are not imported again.
			wordsListToImport.clear();
			try {
				FileInputStream fstream = new FileInputStream(params[0]);
				DataInputStream in = new DataInputStream(fstream);
				// No charset is given, so the platform default decodes the file; the encoding
				// extra is only used when writing.
				BufferedReader br = new BufferedReader(
						new InputStreamReader(in));
				String strLine;

				while ((strLine = br.readLine()) != null) {
					Log.d("Reading file - single row: ", strLine);
					// the separator is written literally on export, so it is matched literally here
					String[] splited = strLine.split(Pattern.quote(separator));
					Word word = new Word();
					// String.split drops trailing empty parts: dom;house gives two parts and an
					// empty phrase, while dom;; gives one part, so splited[1] throws. The catch
					// below then reports failure, and because nothing has reached the database
					// yet, no group is created.
					word.setWord(splited[0]);
					word.setTranslation(splited[1]);
					if (splited.length > 2) {
						word.setPhrase(splited[2]);
					} else {
						word.setPhrase("");
					}
					wordsListToImport.add(word);
				}
				in.close();
				Log.d("Reading file", "End");
				DatabaseOperations dbOperations = new DatabaseOperations(
						getApplicationContext());
				// Every line is parsed before this call, so the group and its words are written
				// only when the whole file parsed.
				dbOperations.importToDatabase(wordsListToImport, groupName);
				Log.d("Reading file", "importToDb - end");
				flag = true;
			} catch (Exception e) {
				Log.e("Reading file, error", e.getMessage());
				flag = false;
			}

			return flag;

		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(Boolean result) {

			if (result) {
				Toast.makeText(getApplicationContext(),
						pl.norvirex.language.widget.R.string.imported, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(),
						pl.norvirex.language.widget.R.string.importFailed, Toast.LENGTH_SHORT).show();
			}
			finish();
		}
	}

	private class FilesAdapter extends ArrayAdapter<File> {

		/**
		 * The list given at construction, which getView reads; the activity keeps it current
		 * through clear and addAll.
		 */
		private List<File> items;

		public FilesAdapter(Context context, int textViewResourceId,
							List<File> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Rows are recycled, so the click listener is set again on each bind and a reused row
			// acts on the file it now shows.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.import_file_row, null);
			}
			final File file = items.get(position);
			if (file != null) {
				TextView tt = (TextView) v.findViewById(pl.norvirex.language.widget.R.id.name);
				TextView actionText = (TextView) v.findViewById(pl.norvirex.language.widget.R.id.actions);
				ImageView image = (ImageView) v
						.findViewById(pl.norvirex.language.widget.R.id.activeImage);
				if (tt != null) {
					tt.setText(file.getName());
				}
				if (file.isDirectory()) {
					image.setImageResource(pl.norvirex.language.widget.R.drawable.directory);

					v.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Descends into the tapped folder, refreshing the list the same way
							// folderUpAction does.
							currentDir = file;
							filesInDirectory = prepareFilesList(file);
							adapter.clear();
							adapter.addAll(filesInDirectory);
							adapter.notifyDataSetChanged();
							buildParent();
						}

					});
					// A long press exports into this folder; it is only offered in export mode.
					if (!read) {
						v.setOnLongClickListener(new OnLongClickListener() {

							@Override
							public boolean onLongClick(View v) {
								new FileTaskAsyncWriter().execute(file);
								return true;
							}
						});
					}
				} else {
					image.setImageResource(pl.norvirex.language.widget.R.drawable.fileicon);
					v.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Files are only listed in import mode, where a tap starts reading; in
							// export mode the tap does nothing.
							if (read) {
								new FileTaskAsyncReader().execute(file);
							}
						}
					});
				}
			}
			return v;
		}

	}

}
