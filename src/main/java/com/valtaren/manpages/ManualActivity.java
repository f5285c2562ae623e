/*
 * Lists the page names of section 1, read one per line from a raw resource, in a ListView. A
 * background task streams each line to the UI thread. There the task keeps every name in its own
 * list and also adds it to the adapter of the attached activity, if any. On rotation the task is
 * detached and handed to the new activity through the non-configuration instance. The new activity
 * reattaches it and copies the names already read, so reading never restarts.
 */
package com.valtaren.manpages;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class ManualActivity extends Activity {

	ArrayAdapter<String> pagesNames;
	PagesNamesTask task;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		pagesNames = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.pages_names)).setAdapter(pagesNames);
		// This is non-null only in an activity recreated after onRetainNonConfigurationInstance,
		// so a rotation continues the running task instead of opening the stream again.
		task = (PagesNamesTask) getLastNonConfigurationInstance();
		if (task == null) {
			task = new PagesNamesTask(this);
			task.execute(getResources().openRawResource(R.raw.section1));
		} else {
			task.attach(this);
			// The new adapter starts empty, so names read before the rotation would be lost
			// without this copy.
			pagesNames.addAll(task.names);
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Detaching keeps updates that arrive between the two activities from reaching the
		// outgoing one.
		task.detach();
		return task;
	}

	/* Reads the names of a section's pages, one a line, and lists them in the attached activity. */
	private class PagesNamesTask extends RotationAwareTask<InputStream, String, Void> {

		/** Every name published so far, for an activity that attaches later. */
		final ArrayList<String> names = new ArrayList<String>();

		public PagesNamesTask(ManualActivity a) {
			super(a);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// Names are recorded even while no activity is attached, so the next one can copy them
			// on attach.
			Collections.addAll(names, values);
			if (activity != null) {
				activity.pagesNames.addAll(values);
			}
		}

		@Override
		protected Void doInBackground(InputStream... params) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(params[0]));
			try {
				try {
					for (String line = reader.readLine(); line != null; line = reader.readLine()) {
						publishProgress(line);
					}
				} finally {
					// Closing the reader also closes the raw resource stream it wraps.
					reader.close();
				}
			} catch (IOException e) {
				// The names read so far stay listed.
			}
			return null;
		}
	}
}
