/*
 * Runs a database request on a background thread through the request's own delegate. The result
 * then goes back to the UI thread and is posted as a Message to the optional handler.
 */
package com.cynebex.icomfort.asynctasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.prilero.androidshared.db.CynebexDBRequest;
import com.prilero.androidshared.db.CynebexDBResult;

/**
 * Runs a local database request off the UI thread and hands its result to the handler, if any.
 */
public class CynebexAsyncDBRequestTask extends AsyncTask<CynebexDBRequest, Void, CynebexDBResult<?>>
{
	private Handler _handle;

	public CynebexAsyncDBRequestTask (Handler handle)
	{
		_handle = handle;
	}

	@Override
	protected CynebexDBResult<?> doInBackground (CynebexDBRequest... params)
	{
		// Only the first request passed to execute is run. An empty call throws here.
		return params[0].requestDelegate.execute(params[0]);
	}

	@Override
	protected void onPostExecute (CynebexDBResult<?> result)
	{
		// Without a handler the result is dropped.
		if (_handle != null)
		{
			// Runs on the UI thread; the result travels in obj, and the handler's thread receives
			// it.
			Message m = Message.obtain ();
			m.obj = result;
			_handle.sendMessage (m);
		}
	}
}
