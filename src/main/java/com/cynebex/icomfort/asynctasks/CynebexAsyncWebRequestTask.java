/*
 * Runs one web request off the main thread by calling the request's own delegate. A successful
 * result is handed to the caller's Handler, and the caller's progress bar is shown and hidden
 * around the call. Failures become modal alerts: no network, a 401 at login, or a 401 elsewhere,
 * which ends the session. MMPrefs.isAlertshown is a static flag that keeps a second alert from
 * opening while one is up. Pressing OK clears it and either logs out or re-checks the network.
 */
package com.cynebex.icomfort.asynctasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cynebex.icomfort.activity.BuildingsListActivity;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.restapi.AbstractCynebexWebRequest;
import com.cynebex.icomfort.restapi.CynebexWebResult;
import com.cynebex.icomfort.tablet.activity.BuildingsListTabletActivity;
import com.cynebex.icomfort.utils.IcomfortPreferencesManager;
import com.prilero.androidshared.utils.MMLogger;
import com.prilero.androidshared.utils.MMPrefs;
import com.prilero.androidshared.utils.NetworkConnection;

public class CynebexAsyncWebRequestTask extends AbstractAsyncRequest
{
	private Handler _handle;

	private ProgressBar _progressDialog;
	private boolean _isFromLogin = false;
	
	/**
	 * Set only on a 401 outside login, and read when the alert's OK is pressed.
	 */
	private boolean isLogoutNeeded = false;

	/**
	 * Shared OK handler for every alert this task opens through showToast(int, int).
	 */
	DialogInterface.OnClickListener okListner = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			MMPrefs.isAlertshown = false;
			if (isLogoutNeeded){
			    logoutSession();
			} else {
    				showNoInternetConnectionAlertIfNecessary();
			}
		}
	};

	public CynebexAsyncWebRequestTask (boolean shouldToastWhenNoNetworkIsPresent, Context context, Handler handle, ProgressBar progressDialog)
	{
		super (context, shouldToastWhenNoNetworkIsPresent);
		_handle = handle;
		_progressDialog = progressDialog;
	}

	/**
	 * isFromLogin true makes a 401 show an invalid-login alert and keeps the session. false logs
	 * the user out after the alert.
	 */
	public CynebexAsyncWebRequestTask (boolean shouldToastWhenNoNetworkIsPresent, Context context, Handler handle, ProgressBar progressDialog, boolean isFromLogin)
	{
		super (context, shouldToastWhenNoNetworkIsPresent);
		_handle = handle;
		_progressDialog = progressDialog;
		_isFromLogin = isFromLogin;
	}

	@Override
	protected void onPreExecute ()
	{
		super.onPreExecute ();
		// The alert uses a fresh connectivity check, while the cancel below uses isConnected from
		// the superclass.
		if (context != null && !NetworkConnection.isConnected (context)) {
			showToast(R.string.no_internet_title, R.string.no_internet_connection);
		}
		
		if (!isConnected)
		{
			// A task cancelled before it runs skips onPostExecute, so the handler gets no message
			// and the progress bar is never shown.
			cancel (true); // Cancel the task if network is not present.
		}
		else
		{
			if (_progressDialog != null)
			{
				_progressDialog.setVisibility (View.VISIBLE);
			}
		}
	}
	
	private void showToast(int titleId, int messageId){
		try {
			// The static flag is set before the dialog shows, so a second task's alert is skipped
			// until OK is pressed.
			if (shouldToastWhenNoNetworkIsPresent && !MMPrefs.isAlertshown && context != null){
				MMPrefs.isAlertshown = true;
				
				showToast(String.valueOf(context.getText(titleId)), String.valueOf(context.getText(messageId)), okListner);
			}
		} catch (WindowManager.BadTokenException badTokenException){
			// The window token is gone, so the dialog never showed; clearing the flag lets later
			// alerts appear.
			Log.e("BadTokenException", "=====>" + badTokenException.getMessage());
			MMPrefs.isAlertshown = false;
		}
	}
	
	/**
	 * The alert is not cancelable, so OK is the only way to close it.
	 */
	public void showToast(String alertTitle, String alertMessage, DialogInterface.OnClickListener listner){
		AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
		TextView title = new TextView(context);
		alertbox.setTitle(alertTitle);
		title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		title.setText(alertTitle);
		title.setPadding(10, 10, 10, 10);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(20);
        alertbox.setCustomTitle(title);
		alertbox.setMessage(alertMessage);
		alertbox.setCancelable(false);
		alertbox.setPositiveButton("OK", listner);
		alertbox.show();
	}
	
	private void showNoInternetConnectionAlertIfNecessary(){
		// Only the buildings tablet screen reacts. Back online restarts its refresh; still offline
		// stops refresh and shows the alert again, repeating until the network returns.
		if (context instanceof BuildingsListTabletActivity){
			BuildingsListTabletActivity buildingsListTabletActivity = (BuildingsListTabletActivity) context;
			if (NetworkConnection.isConnected(context)){
				buildingsListTabletActivity.restartRefreshHandler();
			} else {
				buildingsListTabletActivity.stopRefreshHandler();
				showToast(R.string.no_internet_title, R.string.no_internet_connection);
			}
		}
	}

	@Override
	protected CynebexWebResult<?> doInBackground (
			AbstractCynebexWebRequest... params)
	{
		super.doInBackground(params);
		// Only params[0] is executed; any further requests are ignored.
		return params != null && params[0] != null ? params[0].requestDelegate.execute(params[0]) : null;
	}

	@Override
	protected void onPostExecute (CynebexWebResult<?> result)
	{
		super.onPostExecute (result);
		if (!isCancelled ())
		{
			// A 401 is checked before the success flag, so it never reaches the handler.
			if (result.statusCode == 401)
			{
				if (_isFromLogin)
				{
					showToast(R.string.invalid_login, R.string.login_status_401);
				}
				else
				{
					isLogoutNeeded = true;
					showToast(R.string.password_changed, R.string.password_changed_message);
				}
			}
			else if (result.successful)
			{
				sendMessage(result);
			}
			else if (result.statusCode == 0)
			{
				if (NetworkConnection.isConnected(context)) {
					MMLogger.logError("iComfort", "Unknown error occurred with web request. totResult:" + result.totResult);
				} else {
					showToast(R.string.no_internet_title, R.string.no_internet_connection);
				}
			}

			if (_progressDialog != null)
			{
				_progressDialog.setVisibility (View.INVISIBLE);
			}
		}
	}

	private void sendMessage (CynebexWebResult<?> result)
	{
		if (_handle != null)
		{
			// Message.obtain takes a pooled message, and the handler processes it on its own
			// looper's thread.
			Message m = Message.obtain ();
			m.obj = result;
			_handle.sendMessage (m);
		}
	}
	
    /**
     * Clears the stored username and the stay-logged-in flag. context must be an Activity for the
     * cast and finish to work.
     */
    protected void logoutSession(){
    	IcomfortPreferencesManager.storeUsername(context, "");
    	IcomfortPreferencesManager.setStayUserLoggedIn(context, false);
    	
    	Intent intent = new Intent (context, BuildingsListActivity.class);
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	((Activity) context).finish();
    	context.startActivity (intent);
    }
}
