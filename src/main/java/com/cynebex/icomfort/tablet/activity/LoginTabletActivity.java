/*
 * Runs the tablet sign-in screen: it collects a username and password, sends them to the server as
 * an asynchronous login request, and acts on the reply. The login button and the Enter key on the
 * password field both pass the same empty-field check before validateUser starts the request. The
 * task reports back through webRequestHandler, which hands the result to loginWebRequestResponse.
 * On success the sign-in state and username are kept in preferences and the buildings screen
 * opens. The website and forgot-password texts open their pages in a browser through the same
 * click dispatcher, onLoginClick.
 */
package com.cynebex.icomfort.tablet.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cynebex.icomfort.activity.BaseActivity;
import com.cynebex.icomfort.asynctasks.CynebexAsyncWebRequestTask;
import com.cynebex.icomfort.builder.LoginBuilder;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.restapi.AbstractCynebexWebRequest;
import com.cynebex.icomfort.restapi.CynebexRequestLogin;
import com.cynebex.icomfort.restapi.CynebexUrlBuilder;
import com.cynebex.icomfort.restapi.CynebexWebResult;
import com.cynebex.icomfort.utils.IcomfortPreferencesManager;
import com.prilero.androidshared.utils.AbstractHttpHelper;
import com.prilero.androidshared.utils.MMLogger;

/**
 * The Class LoginTabletActivity.
 */
public class LoginTabletActivity extends BaseActivity implements View.OnClickListener {

	// UI Controls
	private EditText mUsername = null;
	private EditText mPassword = null;
	private Button mLoginButton = null;
	private Context mContext = null;
	private TextView firstAboutText;
	private TextView secondAboutText;
	private TextView forgotPasswordText;

	// Handler to handle login web request
	private Handler webRequestHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The task posts its result as msg.obj. This unchecked cast holds only if a login
			// request always produces a CynebexWebResult<Boolean>.
			loginWebRequestResponse((CynebexWebResult<Boolean>) msg.obj);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setOrientation();
		setContentView(R.layout.login);
		// The keyboard stays hidden when the screen opens, until the user taps a field.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mContext = this;
		// initUI must run before setWebSiteLinkText, which writes into the three text views that
		// initUI looks up; in the reverse order those fields would still be null.
		initUI();
		setWebSiteLinkText();

		EditText text = (EditText) findViewById(R.id.username_txt);
		EditText password_txt = (EditText) findViewById(R.id.password_txt);
		password_txt.setOnClickListener(this);

		// Pressing Enter in the password field signs in the same way the login button does, so the
		// keyboard can submit without reaching the button.
		password_txt.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					// One press sends a key down and a key up; only the down signs in.
					if (event.getAction() != KeyEvent.ACTION_DOWN) {
						return true;
					}
					try {
						if (isAllFieldsValid()) {
							validateUser();
						} else {
							showToast(
									getText(R.string.login_failed).toString(),
									getText(R.string.fill_user_name).toString());
						}
					} catch (Exception e) {
						MMLogger.logError(
								getClass().getName(),
								"Exception occured in onClick ", e);
					}
					// Returning true consumes Enter so the field does not handle it further; other
					// keys return false and reach the field as usual.
					return true;
				}
				return false;
			}
		});

	}
	@Override
	public void onStart() {
		super.onStart();
		// Tracking is done in onStart, so the page view is counted each time the screen becomes
		// visible again, not only when it is first created.
		getTrackerInstance();
		trackPageView("Login_Screen_View");
	}
	/**
	 * Website and forgot-password link texts
	 */
	private void setWebSiteLinkText() {
		// The strings are parsed as HTML so markup in the resources renders as styled text; taps
		// on these views are handled in onLoginClick.
		firstAboutText.setText(Html.fromHtml(getString(R.string.about_firsttext)));
		secondAboutText.setText(Html.fromHtml(getString(R.string.about_secondtext)));
		forgotPasswordText.setText(Html.fromHtml(getString(R.string.forgot_link)));
	}

	/**
	 * Initialise UI controls in login screen
	 */
	private void initUI() {
		setTitleBarText(getString(R.string.log_in_txt));

		initialiseTitleProgressBar();

		mUsername = (EditText) findViewById(R.id.username_txt);
		mPassword = (EditText) findViewById(R.id.password_txt);
		mLoginButton = (Button) findViewById(R.id.login_btn);
		// mContext is this activity, which implements View.OnClickListener, so the cast holds and
		// button taps reach onClick and then onLoginClick.
		mLoginButton.setOnClickListener((View.OnClickListener) mContext);

		firstAboutText=(TextView) 	findViewById(R.id.abouttext1);
		secondAboutText=(TextView) 	findViewById(R.id.abouttext2);
		forgotPasswordText=(TextView) 	findViewById(R.id.Forgot_text);
		firstAboutText.setOnClickListener(this);
		secondAboutText.setOnClickListener(this);
		forgotPasswordText.setOnClickListener(this);
	}

	/**
	 * Send Request to server to validate the login credentials
	 */
	private void validateUser() {
		try {
			// Trimmed credentials are saved to preferences before the request is sent, then read
			// back from preferences into the static AbstractHttpHelper fields.
			IcomfortPreferencesManager.storeUsername(mContext, mUsername
					.getText().toString().trim());
			IcomfortPreferencesManager.storePassword(mContext, mPassword
					.getText().toString().trim());
			AbstractHttpHelper.adminUsername = IcomfortPreferencesManager
					.getUsername(mContext);
			AbstractHttpHelper.adminPassword = IcomfortPreferencesManager
					.getpassword(mContext);
			CynebexRequestLogin request = new CynebexRequestLogin();
			request.username = mUsername.getText().toString().trim();
			request.password = mPassword.getText().toString().trim();
			request.requestType = LoginBuilder.WebRequestTypeLogin.Login;
			request.requestDelegate = new LoginBuilder();
			// The task posts its result to webRequestHandler, which was created on the main
			// thread, so loginWebRequestResponse runs there later; validateUser itself returns at
			// once.
			new CynebexAsyncWebRequestTask(true, mContext, webRequestHandler,
					getProgressBar(), true)
					.execute(new AbstractCynebexWebRequest[] { request });

		} catch (Exception e) {
			MMLogger.logError("iComfort",
					"Exception occured in validateUser", e);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from showing on this screen.
		return false;
	}

	/**
	 * This method is called from handler after server responds for login
	 * request
	 * 
	 * @param webResult
	 */
	private void loginWebRequestResponse(CynebexWebResult<Boolean> webResult) {
		String success = "SUCCESS";
		String userdeleted="USER_NOT_FOUND";
		// login request response
		if (webResult.entity && webResult.msg_code.equalsIgnoreCase(success)) {
			MMLogger.logInfo("iComfort",
					webResult.msg_code);
		
			// The stay-logged-in flag and the username are stored before the buildings screen is
			// started.
			IcomfortPreferencesManager.setStayUserLoggedIn(mContext, true);
			IcomfortPreferencesManager.storeUsername(mContext, mUsername
					.getText().toString().trim());

			startBuildingsActivity();
			// The password field's window token is used to hide the keyboard left open by typing.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mPassword.getWindowToken(), 0);
		} else if (webResult.entity && webResult.msg_code.equalsIgnoreCase(userdeleted)){
			showToast("", webResult.msg_desc);
		} else {
			showToast("Issue Logging In", webResult.msg_desc);
		}
	}

	public void onLoginClick(View v) {
		// Views are told apart by identity: the button signs in, either about text opens the
		// website URL from resources, and the forgot-password text opens the link from
		// CynebexUrlBuilder; any other view does nothing.
		if (v == mLoginButton) {
			try {
				if (isAllFieldsValid()) {
					validateUser();
				} else {
					showToast(getText(R.string.login_failed).toString(),
							getText(R.string.fill_user_name).toString());
				}
			} catch (Exception e) {
				MMLogger.logError(getClass().getName(),
						"Exception occured in onClick ", e);
			}
		} else if(v.equals(firstAboutText) || v.equals(secondAboutText)){
			trackEventView("Website link", "Opening from Login page", "User has clicked on website link in login page.", 0);
			Intent showWebPage=new Intent(Intent.ACTION_VIEW,Uri.parse(getString(R.string.web_url)));
			startActivity(showWebPage);
		}else if(v.equals(forgotPasswordText)){
			Intent showWebPage=new Intent(Intent.ACTION_VIEW,Uri.parse(CynebexUrlBuilder.getForgotLink()));
			startActivity(showWebPage);
		}
	}

	/**
	 * Validate Username and password
	 * 
	 * @return true - if username & password are valid
	 *         </br>false - if either of them doesn't have valid data
	 */
	private boolean isAllFieldsValid() {
		// Both fields are trimmed, so input of only spaces counts as empty: username "bob" with
		// password "   " gives false.
		boolean result = true;
		if ((mUsername.getText().toString().trim().length() == 0)
				|| (mPassword.getText().toString().trim().length() == 0)) {
			result = false;
		}
		return result;
	}

	/**
	 * This method calls the BuildingsActivity after successful login
	 */
	private void startBuildingsActivity() {
		callBulidingsActivity();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here too: finish is called, then the key is passed on to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MMLogger.logInfo("Back Pressed", "Back");
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		onLoginClick(v);
	}
}
