/*
 * Tests the activity under Robolectric. Each AsyncTask's background work is held in a list instead
 * of run, so a test decides when reading happens relative to creation and rotation.
 * runBackgroundWork runs the single held job and then idles the main looper, which delivers the
 * queued progress updates to the adapter. listed reads back what the ListView actually shows.
 */
package com.valtaren.manpages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ManualActivityTest {

	/**
	 * These are the expected lines of the section1 resource, in order.
	 */
	static final List<String> SECTION1 = Arrays.asList("awk", "bash", "cat", "cp", "grep", "ls", "man", "mv", "sed", "tar");

	final List<Runnable> background = new ArrayList<Runnable>();

	@Before
	public void holdBackgroundWork() {
		// The executor only records the Runnable, and nothing reads until runBackgroundWork.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
	}

	void runBackgroundWork() {
		// Exactly one held job shows that a rotation reused the task rather than starting another.
		assertEquals("one task", 1, background.size());
		background.get(0).run();
		// publishProgress posts to the main looper, so without idling no name reaches any adapter.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> listed(ManualActivity activity) {
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.pages_names)).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add((String) adapter.getItem(i));
		}
		return names;
	}

	@Test
	public void startListsTheNamesOfSection1() {
		ManualActivity activity = Robolectric.setupActivity(ManualActivity.class);
		runBackgroundWork();
		assertEquals(SECTION1, listed(activity));
	}

	@Test
	public void rotationHandsTheTaskAndItsNamesToTheNewActivity() {
		ActivityController<ManualActivity> controller = Robolectric.buildActivity(ManualActivity.class).setup();
		ManualActivity before = controller.get();
		controller.recreate();
		ManualActivity during = controller.get();
		runBackgroundWork();
		// The first activity stays empty because its task was detached before any line was read.
		assertEquals(new ArrayList<String>(), listed(before));
		assertEquals(SECTION1, listed(during));

		// This rotation happens after reading has finished, so the new list can come only from the
		// task's saved names.
		controller.recreate();
		ManualActivity after = controller.get();
		assertEquals(SECTION1, listed(after));
	}

	@Test
	public void detachedTaskTouchesNoActivity() {
		ManualActivity activity = Robolectric.setupActivity(ManualActivity.class);
		// Calling this directly detaches the task without a rotation, and the test expects the
		// lines read afterwards to reach no adapter.
		activity.onRetainNonConfigurationInstance();
		runBackgroundWork();
		assertEquals(new ArrayList<String>(), listed(activity));
	}
}
