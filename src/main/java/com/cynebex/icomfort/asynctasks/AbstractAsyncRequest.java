/*
 * Holds the state shared by web request tasks: the context, whether to toast when offline, and the
 * network state sampled just before the background work starts.
 */
package com.cynebex.icomfort.asynctasks;

import android.content.Context;
import android.os.AsyncTask;

import com.cynebex.icomfort.restapi.AbstractCynebexWebRequest;
import com.cynebex.icomfort.restapi.CynebexWebResult;
import com.prilero.androidshared.utils.NetworkConnection;

/**
 * Base of the web request tasks: keeps the context and checks the network before the task runs.
 */
public abstract class AbstractAsyncRequest extends AsyncTask<AbstractCynebexWebRequest, Void, CynebexWebResult<?>>
{
	protected Context context;
	/**
	 * Only stored here, together with the context, for subclasses to act on when isConnected is
	 * false.
	 */
	protected boolean shouldToastWhenNoNetworkIsPresent;
	protected boolean isConnected;

	public AbstractAsyncRequest (Context context, boolean shouldToastWhenNoNetworkIsPresent)
	{
		this.context = context;
		this.shouldToastWhenNoNetworkIsPresent = shouldToastWhenNoNetworkIsPresent;
	}

	@Override
	protected void onPreExecute ()
	{
		super.onPreExecute ();
		// onPreExecute runs on the UI thread before doInBackground, so isConnected is the network
		// state taken just before the request starts.
		isConnected = NetworkConnection.isConnected (context);
	}

	@Override
	protected CynebexWebResult<?> doInBackground (AbstractCynebexWebRequest... params)
	{
		return null;
	}
}
