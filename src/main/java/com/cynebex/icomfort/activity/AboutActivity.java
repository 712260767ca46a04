/*
 * Shows an about page: onCreate inflates the layout, binds the WebView and title bar in initUi,
 * then starts an asynchronous request whose reply arrives through webRequestHandler. The handler
 * casts the message payload to a web result carrying an About entity and passes it to
 * aboutWebRequestResponse, which loads the returned URL string into the WebView. The order in
 * onCreate matters because the request task is handed the title progress bar and the reply path
 * writes into the WebView field, both of which initUi sets.
 */
package com.cynebex.icomfort.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.webkit.WebView;

import com.cynebex.icomfort.asynctasks.CynebexAsyncWebRequestTask;
import com.cynebex.icomfort.builder.AboutBuilder;
import com.cynebex.icomfort.library.R;
import com.cynebex.icomfort.model.About;
import com.cynebex.icomfort.restapi.AbstractCynebexWebRequest;
import com.cynebex.icomfort.restapi.CynebexRequestAbout;
import com.cynebex.icomfort.restapi.CynebexWebResult;
import com.prilero.androidshared.utils.MMLogger;

public class AboutActivity extends BaseActivity {
    /** WebView which loads the about page URL **/
	private WebView aboutWebView = null;

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_about);
        // initUi has to run before sendAboutRequest so the progress bar handed to the task and the
        // WebView used by the reply are already set.
        initUi();
        // The request runs asynchronously, so the page stays blank until the handler delivers a
        // result.
        sendAboutRequest();
        
        
       
    }
    
    /** Handler to get the response from the Asynctask
     * This is the callback of all the Webrequests which get responses from the AsyncTask **/
	private Handler webRequestHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The cast is unchecked and depends on the task posting a CynebexWebResult of About in
			// msg.obj.
			aboutWebRequestResponse((CynebexWebResult<About>) msg.obj);

		};

	};
	
    /** Send the Webrequest to get the about website URL string in response **/
	private void sendAboutRequest() {

        try {
            final CynebexRequestAbout aboutRequest = new CynebexRequestAbout();
            aboutRequest.requestType = AboutBuilder.WebRequestTypeAbout.GetAbout;
            aboutRequest.requestDelegate = new AboutBuilder();


            // The task gets this handler for its reply and the title progress bar, which is null
            // if the layout has no such view.
            final CynebexAsyncWebRequestTask aboutWebRequestTask = new CynebexAsyncWebRequestTask(true, this,
                    webRequestHandler, getProgressBar());

            aboutWebRequestTask.execute(new AbstractCynebexWebRequest[]{aboutRequest});

        } catch (final Exception e) {
            // Failures while building or starting the request are only logged, and the WebView
            // then stays empty.
            MMLogger.logError("iComfort", "Exception occured in validateUser", e);
        }
	}

    /** Handle the response from the server for the about website URL **/
	private void aboutWebRequestResponse(CynebexWebResult<About> webResult) {
            MMLogger.logInfo("AboutResponse", webResult.entity.aboutURLString);
            // The URL string comes straight from the parsed About entity and is loaded as it is.
            aboutWebView.loadUrl(webResult.entity.aboutURLString);
	}

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means the options menu that BaseActivity would inflate is never shown on
        // this screen.
        return false;
    }

    /**
     * Initialize all user interface components in the screen
     */
    private void initUi() {
        setTitleBarText(getString(R.string.about_label_txt));
        initialiseTitleProgressBar();
        aboutWebView = ((WebView) findViewById(R.id.about_webview));
    }
}
