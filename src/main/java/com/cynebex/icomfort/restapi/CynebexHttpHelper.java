package com.cynebex.icomfort.restapi;

import com.prilero.androidshared.utils.AbstractHttpHelper;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * This class is our wrapper for executing our site-specific HTTP requests.
 * 
 */
public class CynebexHttpHelper extends AbstractHttpHelper {

	/** The Constant MAX_CONNECTIONS_PER_ROUTE. */
	private static final int MAX_CONNECTIONS_PER_ROUTE = 20;

	/** The Constant MAX_TOTAL_CONNECTIONS. */
	private static final int MAX_TOTAL_CONNECTIONS = 100;

	/** The Constant CONNECTION_TIMEOUT. */
	private static final int CONNECTION_TIMEOUT = 60000;

	/** The Constant SO_TIMEOUT. */
	private static final int SO_TIMEOUT = 300000; // 300 seconds timeout (5
													// mins)

	/**
	 * An HTTP client which uses a thread safe connection manager. These allow
	 * multiple concurrent HTTP requests when configured with the proper maximum
	 * connections per route.
	 */
	private static final DefaultHttpClient POOLED_HTTP_CLIENT;
	static {
		// Only http on 80 and https on 443 are registered, so the pooled client cannot route any
		// other scheme.
		final SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		// One params object configures both the pool and the client, so the same limits apply to
		// every request. Connecting may take up to 60000 ms (60 s), and a silent socket may stall
		// a read for up to 300000 ms (5 min).
		final BasicHttpParams managerParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(managerParams,
				CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(managerParams, SO_TIMEOUT);
		ConnManagerParams.setMaxTotalConnections(managerParams,
				MAX_TOTAL_CONNECTIONS);
		// Each host gets at most 20 connections out of 100 in total, so five busy hosts can fill
		// the whole pool.
		ConnManagerParams.setMaxConnectionsPerRoute(managerParams,
				new ConnPerRoute() {
					@Override
					public int getMaxForRoute(final HttpRoute route) {
						return MAX_CONNECTIONS_PER_ROUTE;
					}
				});

		final ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(
				managerParams, schemeRegistry);

		// Built once in the static initializer and shared by every helper instance and thread.
		// Shutting down its connection manager would break all later requests.
		POOLED_HTTP_CLIENT = new DefaultHttpClient(cm, managerParams);
	}

	/**
	 * This standard override will make sure our HttpClient uses our defined
	 * resources
	 */
	@Override
	protected DefaultHttpClient createHttpClient() {
		// Returns the same shared client on every call and never creates a new one.
		return POOLED_HTTP_CLIENT;
	}

	/**
	 * For now, this implementation simply won't touch the HTTP request before
	 * executing it.
	 */
	@Override
	public void setupRequest(HttpRequestBase requestBase) {
		// NO-OP
	}
}
