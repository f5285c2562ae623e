package com.valtaren.manpages;

import android.os.AsyncTask;

/* A simple abstract class that can be subclassed to help tasks
 * to be rotation aware.
 *
 * This class should be declared as follows:
 *
 *	private class DialogStateEnclosedTask extends RotationAwareTask<TYPE_PARAM1, TYPE_PARAM2, TYPE_PARAM3> {
 *
 *		public DialogStateEnclosedTask(ManualActivity a) {
 *			super(a);
 *		}
 *		
 *		@Override
 *		protected void onProgressUpdate(TYPE_PARAM2... values) {
 *			// Safe to update UI here - On rotation, the instance of teh Async task is Rebound
 *			// with the new instance of ManualActivity
 *		}
 *		
 *		@Override
 *		protected TYPE_PARAM3 doInBackground(TYPE_PARAM1... params) {
 *			// Do work here.
 *		}
 *	
 *	}
 */
public abstract class RotationAwareTask<A,B,C> extends AsyncTask<A, B, C> {

	/**
	 * Null after detach() until attach() is called again, so code in the task must check it before
	 * touching the activity.
	 */
	ManualActivity activity = null;
	
	public RotationAwareTask(ManualActivity activity) {
		this.attach(activity);
	}
	
	/**
	 * Clears the task's only reference to the activity.
	 */
	public void detach() {
		this.activity = null;
	}
	
	public void attach(ManualActivity activity) {
		this.activity = activity;
	}
}
