/*
 * Shows the app version and, when the about row is tapped, fetches the about page address from the
 * server and opens it in a browser. sendAboutRequest starts an asynchronous request whose result
 * comes back through aboutWebRequestHandler to aboutWebRequestResponse. aboutRequestRunning keeps
 * a second tap from starting another request while one is under way.
 */
package com.cynebex.icomfort.tablet.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynebex.icomfort.activity.BaseActivity;
import com.cynebex.icomfort.asynctasks.CynebexAsyncWebRequestTask;
import com.cynebex.icomfort.builder.AboutBuilder;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.About;
import com.cynebex.icomfort.restapi.AbstractCynebexWebRequest;
import com.cynebex.icomfort.restapi.CynebexRequestAbout;
import com.cynebex.icomfort.restapi.CynebexWebResult;
import com.cynebex.icomfort.view.CustomToast;
import com.prilero.androidshared.utils.MMLogger;

public class SettingsTabletActivity extends BaseActivity {

	private RelativeLayout about;
	private TextView versionText = null;
	// true while an about request is in progress
	private boolean aboutRequestRunning;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		about = (RelativeLayout) findViewById(R.id.about_layout);
		versionText = (TextView) findViewById(R.id.versionTv);
		try {
			// The label is this package's versionName with a v. prefix, so versionName 2.4 shows
			// as v.2.4; if the package lookup fails, the exception is printed and the label keeps
			// its layout text.
			versionText.setText("v."
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// aboutRequestRunning blocks repeated taps from sending several about requests at once. It
		// is cleared only on failure; on success the activity finishes, so it stays set.
		aboutRequestRunning = false;
		about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!aboutRequestRunning) {
					sendAboutRequest();
				}
			}
		});
	}

	private void sendAboutRequest() {
		// The flag is set before the task starts, so taps that arrive while the request is in
		// flight are ignored by the click listener.
		aboutRequestRunning = true;
		try {
			CynebexRequestAbout request = new CynebexRequestAbout();
			request.requestType = AboutBuilder.WebRequestTypeAbout.GetAbout;
			request.requestDelegate = new AboutBuilder();
			new CynebexAsyncWebRequestTask(true, this, aboutWebRequestHandler,
					getProgressBar())
					.execute(new AbstractCynebexWebRequest[] { request });
		} catch (Exception e) {
			MMLogger.logError("iComfort",
					"Exception occured in validateUser", e);
		}
	}

	private Handler aboutWebRequestHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The cast assumes msg.obj holds a CynebexWebResult<About>; an object of another class
			// throws ClassCastException here.
			aboutWebRequestResponse((CynebexWebResult<About>) msg.obj);
		}
	};

	private void aboutWebRequestResponse(CynebexWebResult<About> webResult) {

		// A missing result, entity or URL all count as the server not responding; only in this
		// branch is the flag cleared, so the row can be tapped again.
		if (webResult == null || webResult.entity == null || webResult.entity.getAboutURLString() == null) {
			aboutRequestRunning = false;
			CustomToast.makeText(this, getText(R.string.server_not_responding), Toast.LENGTH_SHORT).show();
		} else {
			MMLogger.logInfo("AboutResponse",
					webResult.entity.getAboutURLString());
			Intent showWebPage = new Intent(Intent.ACTION_VIEW,
					Uri.parse(webResult.entity.getAboutURLString()));
			startActivity(showWebPage);
			// The settings screen closes right after the browser intent is started.
			finish();
		}
	}

}
