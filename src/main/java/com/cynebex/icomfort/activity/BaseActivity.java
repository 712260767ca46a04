/*
 * Shared base for the app's screens: onCreate points the database adapter at the application
 * context, caches the application object, sets the demo-user flag and copies the stored username
 * and password into static fields of the HTTP helper. Subclasses call setTitleBarText,
 * initialiseTitleProgressBar and getProgressBar to drive a common title bar, whose title view is
 * kept in a field that adjustTitleText then pads. The options menu routes to settings, help or
 * logout, and the navigation helpers choose a phone or tablet screen and an orientation from the
 * configuration's screen-size bits. It also wraps a lazily created analytics tracker and builds
 * alert dialogs.
 */
package com.cynebex.icomfort.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.restapi.CynebexUrlBuilder;
import com.cynebex.icomfort.tablet.activity.BuildingsListTabletActivity;
import com.cynebex.icomfort.tablet.activity.LoginTabletActivity;
import com.cynebex.icomfort.tablet.activity.SettingsTabletActivity;
import com.cynebex.icomfort.utils.GoogleAnalyticsUtils;
import com.cynebex.icomfort.utils.IcomfortPreferencesManager;
import com.prilero.androidshared.db.DbAdapter;
import com.prilero.androidshared.utils.AbstractHttpHelper;
import com.prilero.androidshared.utils.MMLogger;

/**
 * The common entities for all activities are defined here
 */
@SuppressWarnings("deprecation")
public class BaseActivity extends Activity
{
    /** Keys used to pass the extra from an activity to another activity */
    final protected static String THERMOSTAT_JSON = "thermostatJSON";
    /**
     * Intent extra key; the sending and the receiving screen must use this same string.
     */
    final protected static String THERMOSTAT_LIST_JSON = "thermostatListJSON";

    /**
     * Last title view found by setTitleBarText; adjustTitleText does nothing while it is null.
     */
    private TextView title = null;
    /**
     * Set only by initialiseTitleProgressBar, so until then showTitleProgressBar does nothing and
     * getProgressBar returns null.
     */
    private ProgressBar titleProgressBar = null;
    /**
     * Assigned in onCreate before checkForDemoUser, which writes the demo flag onto it.
     */
    private IComfortApplication applicationClass;
    /**
     * Public and created lazily by getTrackerInstance; null until that runs.
     */
    public GoogleAnalyticsTracker tracker;
    /**
     * Zones label found by the two-argument setTitleBarText; null on layouts that lack it.
     */
    private TextView titleZones = null;
    /**
     * Display height recorded by the two-argument setTitleBarText; 0 until that runs on a layout
     * with a zones label.
     */
    private int height; 

    
    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so the database adapter has a context before anything else uses it; the
        // application context is stored, so the static field does not keep this activity alive.
        setContextForDb(this);
        // checkForDemoUser reads this field, so the assignment has to come before it.
        applicationClass = ((IComfortApplication) getApplication());
        checkForDemoUser();
        // The stored credentials are copied into static HTTP helper fields each time an activity
        // is created, so a change in preferences takes effect with the next screen.
        AbstractHttpHelper.adminUsername = IcomfortPreferencesManager.getUsername(this);
        AbstractHttpHelper.adminPassword = IcomfortPreferencesManager.getpassword(this);
    }

    protected GoogleAnalyticsTracker getTrackerInstance() {
        // Fetches the library's shared tracker once per activity and reuses it on later calls.
        if (null == tracker)
            tracker = GoogleAnalyticsTracker.getInstance();
        return tracker;
    }

    /**
     * Instantiate a singleton instance of GoogleAnalyticsTracker, start a new
     * session, and start visit tracking
     */
    protected void startTrackerSession() {
        // Starts a session with the property id and dispatch interval from GoogleAnalyticsUtils,
        // using this activity as context.
        getTrackerInstance().startNewSession(GoogleAnalyticsUtils.WEBPROPERTY_ID,
                GoogleAnalyticsUtils.DISPATCH_INTERVAL, this);
        MMLogger.logInfo("Starting Session", "Tracking Message");
    }

    /**
     * Stop the tracker
     */
    protected void stopTrackerSession() {
        // Does nothing if no tracker has been created yet.
        if (tracker != null)
            tracker.stopSession();
    }

    /**
     * Page view tracking hook; currently does nothing
     * 
     * @param pageName
     */
    protected void trackPageView(String pageName) {
    }

    /**
     * Event tracking hook; currently does nothing
     * 
     * @param category
     * @param action
     * @param label
     * @param value
     */
    protected void trackEventView(String category, String action, String label, int value) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Adds the shared settings, help and logout entries; a subclass that returns false
        // instead, as the about screen does, shows no menu.
        inflater.inflate(R.menu.base_activity_options_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Set the db context
     * 
     * @param appContext
     */
    private static void setContextForDb(Context appContext) {
        // The context lives in a static field shared by all activities, so the most recently
        // created one sets it.
        DbAdapter.currentContext = appContext.getApplicationContext();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the three handled items to mark the event consumed; any other id gets the
        // framework's answer.
        boolean returnFlag = true;

        int itemId = item.getItemId();
        if (itemId == R.id.options_settings) {
            callSettingsActivity();
        } else if (itemId == R.id.options_help) {
            startHelpModeActivity();
        } else if (itemId == R.id.options_logout) {
            logoutSession();
        } else {
            returnFlag = super.onOptionsItemSelected(item);
        }

        return returnFlag;
    }

    protected void checkForDemoUser() {
        // The URL builder receives the application object before the demo status is decided.
        CynebexUrlBuilder.setApplication(applicationClass);
        String userName = IcomfortPreferencesManager.getUsername(this);
        String passWord = IcomfortPreferencesManager.getpassword(this);
        // These are substring checks, not equality: a username such as "mydemo1" passes the first
        // test, and any password that contains the demo text passes the second; otherwise the flag
        // is cleared.
        if (userName.contains("demo") && passWord.contains("demo123"))
            applicationClass.setDemoUser(true);
        else
            applicationClass.setDemoUser(false);
    }

    /**
     * Erase the data from shared preferences on logging out the session
     */
    protected void logoutSession() {
    	// Only the username and the stay-logged-in flag are cleared; the stored password is left
    	// unchanged.
    	IcomfortPreferencesManager.storeUsername(this, "");
    	IcomfortPreferencesManager.setStayUserLoggedIn(this, false);
        // After clearing, the user is sent to the buildings list for the current screen size, and
        // this activity is finished.
        callBulidingsActivity();
    }

    /**
     * Display alert box with provided title and message
     * 
     * @param alertTitle
     * @param alertMessage
     */
    public void showToast(String alertTitle, String alertMessage, DialogInterface.OnClickListener listner) {
        // Builds a dialog whose centred custom title view replaces the standard title, with a
        // single OK button.
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        TextView title = new TextView(this);
        alertbox.setTitle(alertTitle);
        title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        title.setText(alertTitle);
        title.setPadding(10, 10, 10, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(20f);
        alertbox.setCustomTitle(title);
        alertbox.setMessage(alertMessage);
        // Not cancelable, so the OK button is the only way to close it; it calls listner when one
        // is given.
        alertbox.setCancelable(false);
        alertbox.setPositiveButton("OK", listner);
        alertbox.show();
    }

    public void showToast(String alertTitle, String alertMessage) {
        // Passes a null listener, so OK only closes the dialog.
        showToast(alertTitle, alertMessage, null);
    }

    public void showToast(String alertMessage) {
        // Uses an empty title, so the padded custom title view is still shown, just without text.
        this.showToast("", alertMessage);
    }

    /**
     * Get the user name to do the request authentication from shared preferences
     * 
     * @return
     */
    protected String getUserName() {
        return IcomfortPreferencesManager.getUsername(this);
    }

   
    /**
     * Get the progress Dialog
     * 
     * @return
     */
    protected ProgressDialog getProgressDialog() {
        // Returns a new dialog on every call that has not been shown; the caller shows and
        // dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getText(R.string.please_wait));
        return progressDialog;
    }

    /**
     * Get whether stay user logged in CheckBox is checked
     * 
     * @return boolean value
     */
    public boolean isStatyUserLoggedInChecked() {
        return IcomfortPreferencesManager.isStayUserLoggedInChecked(this);
    }

    /**
     * Method to set title to any activity. Text view to set the title should be
     * added in your xml layout with id === R.id.title_txt
     */
    protected void setTitleBarText(String titleText) {
        // The view is looked up again on every call and replaces the title field, so the latest
        // call decides which view adjustTitleText pads.
        this.title = (TextView) findViewById(R.id.title_txt);
        if (title != null)
            title.setText(titleText);
        // Runs even when no title view exists; adjustTitleText returns early in that case.
        adjustTitleText();
    }
    
    /**
     * Counts as large only when the width is above 480 and the height is above 800 pixels. For
     * example, 800x1280 is large and 480x800 is not. Both values follow the current rotation, so
     * the answer can change when the device turns.
     */
    protected boolean isLargeScreen() {

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        int width=0;
        int height=0;

        // getSize exists from API level 13, so older devices use the deprecated width and height
        // getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                display.getSize(size);
                width = size.x;
                height = size.y;
        } else {
                width = display.getWidth(); // deprecated
                height = display.getHeight(); // deprecated
        }
        if(width > 480 && height > 800) {
            return true;
        }
        return false;
    }

    /**
     * Method to set title to zones. Text view to set the title should be
     * added in your xml layout with id === R.id.title_txt_zones.
     * Boolean flag for checking if we want to display/show zones or not.
     */
    protected void setTitleBarText(String titleText, boolean flag) {
        // Unlike the one-argument form, this also shows or hides the zones label and caps the
        // title width, but only when the layout contains that label.
        this.title = (TextView) findViewById(R.id.title_txt);
        this.titleZones = (TextView)findViewById(R.id.title_txt_zones);
        if(titleZones != null) {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            int width = 0;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    display.getSize(size);
                    width = size.x;
                    // Stores the display height as a side effect for getHeight.
                    setHeight(size.y);
            } else {
                    width = display.getWidth(); // deprecated
                    setHeight(display.getHeight()); // deprecated
            }
            if (flag) {
    			titleZones.setVisibility(View.VISIBLE);
    			// Widths from 481 to 720 allow a 427-pixel title and any other width allows 285;
    			// for example, a 720-wide display gets 427 and a 1080-wide one gets 285.
    			if(width > 480 && width <= 720) {
    				title.setMaxWidth(427);
    			}
    			else
    			{
    				title.setMaxWidth(285);
    			}
    		} else {
    			titleZones.setVisibility(View.GONE);
    			// Without zones the title may use the full display width.
    			title.setMaxWidth(this.getWindowManager().getDefaultDisplay().getWidth());
    			
    		}
        }
        if (title != null)
            title.setText(titleText);
        adjustTitleText();
    }

    /**
     * Initial step for using title bar loading progress bar, it will find the
     * progress bar which should be included in layout file with id ===
     * R.id.title_progress
     */
    protected void initialiseTitleProgressBar() {
        // Must be called after setContentView, or the lookup returns null.
        titleProgressBar = (ProgressBar) findViewById(R.id.title_progress);
    }
    
    
    public void adjustTitleText() {
    	if (title == null)
    		return;
    	Display display = getWindowManager().getDefaultDisplay();
    	// The left padding is a tenth of the display width, for example 72 pixels on a 720-pixel
    	// display; the other paddings are kept.
    	int divideFactor = display.getWidth()/10;
    	title.setPadding(divideFactor, title.getPaddingTop(), title.getPaddingRight(), title.getPaddingBottom());
    }

    /**
     * Set the visibility of the title progress bar. It has effect only after
     * initialiseTitleProgressBar has been called.
     * 
     * @param visibility
     *            visibility value to set
     */
    protected void showTitleProgressBar(int visibility) {
        if (titleProgressBar != null)
            titleProgressBar.setVisibility(visibility);
    }

    /**
     * Get the progress bar if it has been initialized
     * 
     * @return progresBar which was initialized.
     */
    protected ProgressBar getProgressBar() {
        // Null until initialiseTitleProgressBar has run and found the view.
        return titleProgressBar;
    }

    private void startHelpModeActivity() {
        startActivity(new Intent(this, HelpModeActivity.class));
    }
    
	//This method calls the LoginActivity or LoginTabletActivity depending on the screen size
	protected void callLoginActivity() {
		// The size field holds small=1, normal=2, large=3 and xlarge=4, tested here as bit masks.
		// Large (3) also passes the normal and small tests, so the order from largest down decides
		// the branch. Xlarge and large go to the tablet login in landscape, and normal and small
		// go to the phone login in portrait. An undefined size (0) matches no branch, so nothing
		// is started. CLEAR_TOP removes activities above an existing login instance, and finish
		// closes this one.
		if( ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE) ) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			Intent intent = new Intent(this,LoginTabletActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else if( ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE) == Configuration.SCREENLAYOUT_SIZE_LARGE) ) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			Intent intent = new Intent(this,LoginTabletActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else if( ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_NORMAL) == Configuration.SCREENLAYOUT_SIZE_NORMAL) ) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			Intent intent = new Intent(this,LoginActivity.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent);        	
        	finish();
		} else if( ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_SMALL) == Configuration.SCREENLAYOUT_SIZE_SMALL) ) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			Intent intent = new Intent(this,LoginActivity.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent);        	
        	finish();
		}
	}
	
	//This method calls the BuildingsListActivity or BuildingsListTabletActivity depending on the screen size
	protected void callBulidingsActivity() {
		// Same size dispatch and ordering as callLoginActivity, but it leads to the buildings list
		// screens.
		if( ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE) ) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			Intent intent = new Intent(this,BuildingsListTabletActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else if( ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE) == Configuration.SCREENLAYOUT_SIZE_LARGE) ) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			Intent intent = new Intent(this,BuildingsListTabletActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else if( ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_NORMAL) == Configuration.SCREENLAYOUT_SIZE_NORMAL) ) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			Intent intent = new Intent(this,BuildingsListActivity.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent);        	
        	finish();
		} else if( ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_SMALL) == Configuration.SCREENLAYOUT_SIZE_SMALL) ) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			Intent intent = new Intent(this,BuildingsListActivity.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent);        	
        	finish();
		}
	}
	
	//This method calls the SettingsActivity or SettingsTabletActivity depending on the screen size
	protected void callSettingsActivity() {
		// Sets the orientation by size class but starts SettingsTabletActivity in all four
		// branches, and it keeps this activity on the stack rather than finishing it.
		if( ( (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			Intent intent = new Intent(this,SettingsTabletActivity.class);
			startActivity(intent);
		} else if( ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE) == Configuration.SCREENLAYOUT_SIZE_LARGE) ) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			Intent intent = new Intent(this,SettingsTabletActivity.class);
			startActivity(intent);
		} else if( ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_NORMAL) == Configuration.SCREENLAYOUT_SIZE_NORMAL) ) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			Intent intent = new Intent(this,SettingsTabletActivity.class);
        	startActivity(intent);        	
		} else if( ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_SMALL) == Configuration.SCREENLAYOUT_SIZE_SMALL) ) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			Intent intent = new Intent(this,SettingsTabletActivity.class);
        	startActivity(intent);        	
		}
	}
	
	protected void setOrientation() {
		// Only fixes the orientation by size class; on normal screens it also shows a short toast
		// naming the layout size.
		if( ( (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if( ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE) == Configuration.SCREENLAYOUT_SIZE_LARGE) ) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if( ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_NORMAL) == Configuration.SCREENLAYOUT_SIZE_NORMAL) ) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			Toast.makeText(getApplicationContext(), "SCREENLAYOUT_SIZE_NORMAL", Toast.LENGTH_SHORT).show();
		} else if( ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_SMALL) == Configuration.SCREENLAYOUT_SIZE_SMALL) ) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
	/**
	 * Empty in this class, so it does nothing unless overridden.
	 */
	public void onItemSelectedFromProgramMode(String scheduleNumber, String scheduleName) {
		
	}
	
	/**
	 * Returns the height stored by the two-argument setTitleBarText, or 0 if none has been stored.
	 */
	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

}
