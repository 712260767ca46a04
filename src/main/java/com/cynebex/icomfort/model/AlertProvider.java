/*
 * Fetches an alert list over HTTP in the background and shows or hides an ImageView depending on
 * whether any alert is still active. getAlerts starts a new AlertsTask per call, whose
 * doInBackground runs doRequest and getHttpResult. It parses the body into Alert entities only
 * after isResultSuccesfull passes. onPostExecute then reads that stored result on the main thread
 * and sets the icon's visibility, honouring the alertFlag given to the constructor. Each request
 * uses a fresh HTTP client that sends Basic credentials up front through the shared static
 * interceptor.
 */
package com.cynebex.icomfort.model;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.cynebex.icomfort.restapi.JsonAlertList;
import com.cynebex.icomfort.restapi.CynebexWebResult;
import com.prilero.androidshared.builder.JsonBuilder;
import com.prilero.androidshared.utils.AbstractHttpHelper;
import com.prilero.androidshared.utils.HttpResult;

import java.io.IOException;
import java.net.URI;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class AlertProvider {

	/**
	 * Runs first on each request (index 0) and, when no scheme is set yet, installs Basic auth
	 * with the credentials matching the target host and port. That sends the Authorization header
	 * on the first request instead of after a 401 challenge; with no matching credentials the
	 * request goes out unauthenticated.
	 */
	private static HttpRequestInterceptor preemptiveAuth = new HttpRequestInterceptor() {
		public void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException {

			AuthState authState = (AuthState) context.getAttribute(ClientContext.TARGET_AUTH_STATE);
			CredentialsProvider credsProvider = (CredentialsProvider) context.getAttribute(ClientContext.CREDS_PROVIDER);
			HttpHost targetHost = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);

			if (authState.getAuthScheme() == null) {
				AuthScope authScope = new AuthScope(targetHost.getHostName(), targetHost.getPort());
				Credentials creds = credsProvider.getCredentials(authScope);

				if (creds != null) {
					authState.setAuthScheme(new BasicScheme());
					authState.setCredentials(creds);
				}
			}
		}
	};
	
	private  String gateway = "";
	private Context context;
	/**
	 * When false, the icon ends hidden even if an active alert exists.
	 */
	private boolean alertFlag=true;
	
	public AlertProvider(Context context,String gateway,boolean alertFlag){
		
		this.context = context;
		this.gateway = gateway;
		this.alertFlag = alertFlag;
	}
	
	/**
	 * A new task is created per call because an AsyncTask instance can run only once; call this
	 * from the main thread so onPostExecute can update the view.
	 */
	public void getAlerts(ImageView img,String url, String uName, String password ){
		AlertsTask task = new AlertsTask(uName, password, url, img);
		task.execute();
	}
	
	/*
	 * AsyncTask that fetches the alerts and shows the alert icon while an active alert exists
	 */
	public class AlertsTask extends AsyncTask<String, Void, String> {
		private ImageView imgView;
		private String url;
		private String userName;
		private String password;
		private String gatewaySn;
		
		private CynebexWebResult<Alert> webResult;

		public AlertsTask(String uname,String pwd,String url,ImageView img){
			userName = uname;
			password = pwd;
			this.url = url;
			imgView = img;
			gatewaySn = gatewaySn;
		}

		@Override
		protected String doInBackground(String... params) {
			
			// doRequest never throws: failures come back as status 0 with a null body, which
			// isResultSuccesfull rejects.
			HttpResult http = doRequest(new HttpGet(), url);
			webResult = new CynebexWebResult<Alert>();
			webResult.statusCode = http.statusCode;
			webResult.successful = isResultSuccesfull(http);
			// Entities stay null on any non-200 status or missing body, which onPostExecute treats
			// the same as no alerts.
			webResult.entities = isResultSuccesfull(http) ? JsonBuilder.fromJson(http.result, JsonAlertList.class).getAlerts() : null;
			
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			if(!webResult.successful || webResult.entities==null || webResult.entities.isEmpty() || webResult.entities.size()<=0){
				imgView.setVisibility(View.INVISIBLE);
			}else{		
				
				imgView.setVisibility(View.VISIBLE);
				// an alert with status 0 is still active
				boolean hasActiveAlert = false;
				Iterator iterator = webResult.entities.iterator();
				while (iterator.hasNext()) {
					Alert alert= (Alert) iterator.next();
					int status = alert.getStatus();
					if(status == 0){
						hasActiveAlert = true;
						break;
					}
				}
				
				// Net effect: visible only with an active alert and alertFlag true; e.g. statuses
				// [2, 0] with alertFlag false still end invisible.
				if(hasActiveAlert){
					if(alertFlag){
						imgView.setVisibility(View.VISIBLE);
					}else{
						imgView.setVisibility(View.INVISIBLE);
					}					
				}else{
					imgView.setVisibility(View.INVISIBLE);
				}
			}
		}

	}
	
	/**
	 * Only an exact 200 with a readable body counts; e.g. a 201, or a 200 whose body failed to
	 * read, returns false.
	 */
	private static boolean isResultSuccesfull(HttpResult httpResult) {
		return httpResult != null && httpResult.statusCode == 200 && httpResult.result != null;
	}
	
	private static HttpResult doRequest(HttpRequestBase request, String url) {
		HttpResult httpResult;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			// The URL is trimmed first; a malformed or null URL throws here and lands in the
			// generic catch, giving status 0.
			request.setURI(URI.create(url.trim()));
			client.addRequestInterceptor(preemptiveAuth, 0);
			// AuthScope(null, -1) matches any host and port, so the interceptor's lookup for the
			// actual target finds these shared credentials.
			client.getCredentialsProvider().setCredentials(new AuthScope(null, -1),
					new UsernamePasswordCredentials(AbstractHttpHelper.adminUsername, AbstractHttpHelper.adminPassword));

			httpResult = getHttpResult(client.execute(request));
			// Shut down on every path so each per-call client releases its connections.
			client.getConnectionManager().shutdown();
		}
		 catch (ClientProtocolException e) {
			 client.getConnectionManager().shutdown();
			 httpResult = new HttpResult();
			 httpResult.statusCode = 0;
		}
		 catch (IOException e) {
			 client.getConnectionManager().shutdown();
			 httpResult = new HttpResult();
			 httpResult.statusCode = 0;
		}		
		catch (Exception e) {
			Log.e("Exception", "fggggggggggg"+e.getMessage());
			client.getConnectionManager().shutdown();
			httpResult = new HttpResult();
			httpResult.statusCode = 0;
		}
		return httpResult;
	}
	
	/**
	 * Reads the whole body as UTF-8. A read or parse failure is only logged, leaving the body null
	 * while the status code is still copied; a missing status line gives 0.
	 */
	private static HttpResult getHttpResult(HttpResponse httpResponse) {
		String responseMessage = null;
		HttpEntity httpEntity = httpResponse.getEntity();

		if (httpEntity != null) {
			try {
				responseMessage = EntityUtils.toString(httpEntity, HTTP.UTF_8);
			} catch (ParseException e) {
				Log.e("***********", "***ParseException****"+ e.getMessage());
				
			} catch (IOException e) {
				Log.e("***********", "*****IOException**"+ e.getMessage());
			}
		}

		HttpResult httpResult = new HttpResult();
		httpResult.result = responseMessage;
		httpResult.statusCode = ( httpResponse.getStatusLine() == null ? 0 : httpResponse.getStatusLine().getStatusCode());
		return httpResult;
	}
}
