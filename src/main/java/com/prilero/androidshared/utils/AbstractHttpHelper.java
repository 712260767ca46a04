package com.prilero.androidshared.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;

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
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Helper class which can be used for HTTP get, put, post & delete operations.
 * 
 */
public abstract class AbstractHttpHelper {
 public static String adminUsername;
 public static String adminPassword;

 /**
  * Called after the URI and credentials are set and just before execute, so subclasses can add
  * headers or override anything set here.
  */
 protected abstract void setupRequest(HttpRequestBase pReq);

 /**
  * This credential is set to be used by all HTTP services. If another set of
  * credential is required for any other server, this member variable need to
  * be changed when that service is made for that particular Http operation.
  */
 public static UsernamePasswordCredentials usernamePasswordCredentials = null;
 public static AuthScope authScope = null;

 /**
  * The explicit credentials take precedence. Otherwise a new object is built from adminUsername
  * and adminPassword on every call, so changes to those fields apply to the next request.
  */
 private static UsernamePasswordCredentials getusernamePasswordCredentials() {
  if (null == usernamePasswordCredentials) {
   return new UsernamePasswordCredentials(adminUsername, adminPassword);
  }
  return usernamePasswordCredentials;
 }

 private static AuthScope getAuthScope() {
  if (null == authScope) {
   // A null host with port -1 matches any host and port, so the interceptor's host-specific lookup
   // still finds these credentials.
   return new AuthScope(null, -1);
  }
  return authScope;
 }

 /**
  * Creates an instance of <code>HttpResult</code> with data read from the HTTP
  * URL send in parameter.
  * 
  * @param url
  *            <code>String</code> value of the URL to retrieve
  * @return an instance of <code>HttpResult</code>
  */
 public HttpResult getString(String url) {
  HttpGet httpGet = new HttpGet();
  return doRequest(httpGet, url);
 }

 public HttpResult putString(String url, String input) {
  HttpPut httpPut = new HttpPut();
  // Only PUT declares a JSON content type. POST sends its body with no Content-Type header set
  // here.
  httpPut.addHeader("Content-Type", "application/json; charset=utf-8");
  if (null != input) {
   try {
    // The body is trimmed. A null input sends no body, and an encoding failure also sends the
    // request with no body.
    StringEntity entity = new StringEntity(input.trim(), "UTF-8");
    httpPut.setEntity(entity);
   } catch (UnsupportedEncodingException e) {
    MMLogger.logError("iComfort", String.format("%s  UnsupportedEncodingException: postString(): Error occurred.  ",
      this.getClass().getName()), e);
    e.printStackTrace();
   }
  }
  return doRequest(httpPut, url);
 }

 public HttpResult deleteString(String url) {
  MMLogger.logInfo("iComfort", String.format("%s  HTTP type is: DELETE  ", this.getClass().getName()));
  HttpDelete httpDelete = new HttpDelete();
  return doRequest(httpDelete, url);
 }

 public HttpResult postString(String url, String input) {
  HttpPost httpPost = new HttpPost();
  if (null != input) {
   try {
    StringEntity entity = new StringEntity(input.trim(), "UTF-8");
    httpPost.setEntity(entity);
   } catch (UnsupportedEncodingException e) {
    MMLogger.logError("iComfort", String.format("%s  UnsupportedEncodingException: postString(): Error occurred.  ",
      this.getClass().getName()), e);
    e.printStackTrace();
   }
  }
  return doRequest(httpPost, url);
 }

 /**
  * Never returns null. Any Exception, including a malformed or null url, yields a result with
  * statusCode 0.
  */
 private HttpResult doRequest(HttpRequestBase httpRequest, String url) {
  // Each request gets a new client, so the interceptor and credentials are registered again every
  // time.
  DefaultHttpClient httpClient = createHttpClient();
  HttpResult httpResult = null;
  HttpResponse httpResponse = null;
  try {
   // Set the proper URI
   MMLogger.logInfo("request", String.format("%s  URL is = %s  ", this.getClass().getName(), url));

   httpRequest.setURI(URI.create(url.trim()));
   // Index 0 runs this interceptor before the others, so Basic auth is attached up front instead
   // of waiting for a 401 challenge.
   httpClient.addRequestInterceptor(preemptiveAuth, 0);
   httpClient.getCredentialsProvider().setCredentials(getAuthScope(), getusernamePasswordCredentials());
   // Do any common setup which is specific to that particular post/get
   // method.
   setupRequest(httpRequest);

   httpResponse = httpClient.execute(httpRequest);
   httpResult = getHttpResult(httpResponse);
  } catch (ClientProtocolException e) {
   MMLogger.logError("iComfort", String.format(
     "%s  ClientProtocolException: doRequest() for URL %s - Error occurred while contacting server.  ", this
       .getClass().getName(), url), e);
   // Get the specific HttpResult of the current server call and add the
   // response to it.
   httpResult = new HttpResult();
   httpResult.statusCode = 0; // 0 -> Unable to connect.
  } catch (IOException e) {
   MMLogger.logError("iComfort", String.format(
     "%s  IOException: doRequest() for URL %s - Error occurred while contacting server.  ", this.getClass().getName(),
     url), e);
   // Get the specific HttpResult of the current server call and add the
   // response to it.
   httpResult = new HttpResult();
   httpResult.statusCode = 0; // 0 -> Unable to connect.
  } catch (Exception e) {
   MMLogger.logError("iComfort", String.format(
     "%s  Exception: doRequest() for URL %s - Error occurred while contacting server.  ", this.getClass().getName(),
     url), e);
   // Get the specific HttpResult of the current server call and add the
   // response to it.
   httpResult = new HttpResult();
   httpResult.statusCode = 0; // 0 -> Unable to connect.
  } finally {
   // Releases the connection. The body may already have been read into the result; consuming it
   // again is harmless.
   if (null != httpResponse && null != httpResponse.getEntity()) {
    try {
     httpResponse.getEntity().consumeContent();
    } catch (IOException e) {
     MMLogger.logError("iComfort", "Unable to consome content which essentially closes the connection.", e);
    }
   }
  }

  return httpResult;
 }

 protected abstract DefaultHttpClient createHttpClient();

 /**
  * Static and stateless, so one instance is shared by every client. It reads the auth state,
  * credentials and target host from the execution context.
  */
 private static HttpRequestInterceptor preemptiveAuth = new HttpRequestInterceptor() {
  public void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException {
   AuthState authState = (AuthState) context.getAttribute("http.auth.target-scope");
   CredentialsProvider credsProvider = (CredentialsProvider) context
     .getAttribute("http.auth.credentials-provider");
   HttpHost targetHost = (HttpHost) context.getAttribute("http.target_host");

   // If not auth scheme has been initialized yet
   if (authState.getAuthScheme() == null) {
    AuthScope authScope = new AuthScope(targetHost.getHostName(), targetHost.getPort());
    // Obtain credentials matching the target host
    Credentials creds = credsProvider.getCredentials(authScope);
    // If found, generate BasicScheme preemptively
    if (creds != null) {
     authState.setAuthScheme(new BasicScheme());
     authState.setCredentials(creds);
    }
   }
  }
 };

 private HttpResult getHttpResult(HttpResponse httpResponse) throws ParseException, IOException {
  String responseMessage = null;
  HttpEntity httpEntity = httpResponse.getEntity();
  if (null != httpEntity) {
   responseMessage = EntityUtils.toString(httpEntity, "UTF-8"); // Get the response.
  }
  HttpResult httpResult = new HttpResult();
  httpResult.result = responseMessage;
  // A missing status line gives 0, the same value used for connection failures.
  httpResult.statusCode = (null == httpResponse.getStatusLine()) ? 0 : httpResponse.getStatusLine().getStatusCode();

  return httpResult;
 }

}
