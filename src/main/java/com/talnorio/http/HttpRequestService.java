/*
 * Sends HTTP calls to the cloud-share API and returns the response body as a string, refreshing
 * the OAuth token when a call is rejected with 401. Callers get an instance, set url and message,
 * then call execute with a method code. execute builds the request, adds CLOUD_ID and, when asked,
 * HTTP_X_OAUTH from MyApplication's static fields, then reads the reply. After a 401, the refresh
 * outcome comes back as the strings "transfer" (new tokens stored, resend) or "jump" (session
 * dropped, go to login). initHttpClient and SSLSocketFactoryImp build a client whose HTTPS sockets
 * trust a certificate store bundled as a raw resource.
 */
package com.talnorio.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.talnorio.R;
import com.talnorio.base.MyApplication;
import com.talnorio.base.Result;
import com.talnorio.base.StatusCode;
import com.talnorio.base.Token;
import com.talnorio.util.ImageLoader;
import com.talnorio.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpRequestService {
	private static final String TAG = "HttpRequestService";

	/**
	 * Holds the instance most recently made by getInstance; each call overwrites it, so callers
	 * that fetched it separately do not share state through it.
	 */
	private static HttpRequestService service;

	/**
	 * Target address and request body for the next execute; both stay set after the call, so a
	 * reused instance sends them again unless they are changed.
	 */
	private String url;
	private String message;

	private HttpRequestService() {
	}

	// 每次调用都创建新的实例
	private static void create() {  
        service = new HttpRequestService();  
    }  
	
	/**
	 * Every call returns a brand-new instance, so the url and message one caller sets are not seen
	 * by another caller's instance.
	 */
	public static synchronized HttpRequestService getInstance() {
		create();
		return service;
	}

	/**
	 * Builds a client that uses SSLSocketFactoryImp over the bundled keystore for https on port
	 * 443 and plain sockets for http on port 80. If opening the resource, loading the keystore or
	 * building the factory throws anything, it returns a DefaultHttpClient with the same params
	 * and default schemes, so it never returns null.
	 */
	public static HttpClient initHttpClient(HttpParams params) {
		DefaultHttpClient client = null;
		KeyStore trustStore;
		try {
			InputStream instream = MyApplication.context.getResources()
					.openRawResource(R.raw.cloudsafecert);
			trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			try {
				trustStore.load(instream,
						"KEYSTORE_PASSWORD".toCharArray());
			} finally {
				// Closed in finally so the resource stream is released even when load fails on a
				// bad password or format.
				instream.close();
			}
			SSLSocketFactory factory = new SSLSocketFactoryImp(trustStore);
			factory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
			// Writes the UTF-8 charset into the caller's params object itself, so a request that
			// shares those params picks it up too.
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", factory, 443));// 加载SSL的端口
			// The thread-safe connection manager lets one client serve concurrent requests over
			// both registered schemes.
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, schemeRegistry);
			client = new DefaultHttpClient(ccm, params);// 此时用此方法创建client访问https已经可以了
		} catch (Exception e) {
			client = new DefaultHttpClient(params);
		}
		return client;
	}

	/**
	 * requestMethod picks the verb: 1 POST, 2 GET, 3 PUT, 4 DELETE. The result is one of four
	 * things: the response body; null when a 401 could not be turned into new tokens; "transfer"
	 * after tokens were refreshed, so the caller should resend; or "jump" when refreshing was
	 * refused and the session was flagged as logged out. Network errors come out as IOException.
	 */
	public String execute(boolean isAttachOauthParams, int requestMethod) throws IOException {
		HttpResponse response = null;
		String pr = null;

		// Only codes 1 to 4 set response; any other value leaves it null, and the status check or
		// body read below then fails.
		switch (requestMethod) {
		// POST方法
		case 1: {
			if ("http://www.cloudshare.example".startsWith("http://")) {
				// 建立HttpPost对象
				HttpPost httpPost = new HttpPost(url);

				// 回传CLOUD_ID
				httpPost.addHeader("CLOUD_ID", MyApplication.cloud_id);
				// 回传HTTP_X_OAUTH
				if (isAttachOauthParams == true) {
					// The token is read from the static field at call time, so a resend after a
					// refresh carries the new token.
					httpPost.addHeader("HTTP_X_OAUTH",
							MyApplication.access_token);
				}
				// A null or empty message sends the POST with no body; otherwise the text goes as
				// UTF-8 labelled text/plain.
				if (!TextUtils.isEmpty(message)) {
					StringEntity se = new StringEntity(message, "UTF-8");
					se.setContentType("text/plain");
					httpPost.setEntity(se);
				}

				HttpParams httpParameters = new BasicHttpParams();
				// 设置连接超时和 Socket 超时
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						10000);
				// Times are in milliseconds: 10 s to connect, then 20 s of silence while reading
				// before a SocketTimeoutException.
				HttpConnectionParams.setSoTimeout(httpParameters, 20000);
				// 设置HttpPost请求参数
				httpPost.setParams(httpParameters);
				HttpClient httpClient = new DefaultHttpClient();
				response = httpClient.execute(httpPost);
			} else {
				HttpParams httpParameters = new BasicHttpParams();
				// 设置连接超时和 Socket 超时
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						10000);
				HttpConnectionParams.setSoTimeout(httpParameters, 20000);

				// This path builds its client through initHttpClient for the bundled-certificate
				// HTTPS setup and labels the request text/xml.
				HttpClient client = initHttpClient(httpParameters);
				HttpPost httpPost = new HttpPost(url);
				// 回传CLOUD_ID
				httpPost.addHeader("CLOUD_ID", MyApplication.cloud_id);
				// 回传HTTP_X_OAUTH
				if (isAttachOauthParams == true) {
					httpPost.addHeader("HTTP_X_OAUTH",
							MyApplication.access_token);
				}
				httpPost.addHeader("Content-Type", "text/xml");
				if (!TextUtils.isEmpty(message)) {
					StringEntity se = new StringEntity(message, "UTF-8");
					httpPost.setEntity(se);
				}

				httpPost.setParams(httpParameters);
				response = client.execute(httpPost);
			}
		} // POST方法代码段结束

			break;
		// GET方法
		case 2: {
			if ("http://www.cloudshare.example".startsWith("http://")) {
				// 建立HttpGet对象
				HttpGet httpGet = new HttpGet(url);

				httpGet.addHeader("CLOUD_ID", MyApplication.cloud_id);

				if (isAttachOauthParams == true) {
					httpGet.addHeader("HTTP_X_OAUTH",
							MyApplication.access_token);
				}

				HttpParams httpParameters = new BasicHttpParams();
				// 设置连接超时和 Socket 超时
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						10000);
				HttpConnectionParams.setSoTimeout(httpParameters, 20000);

				// 设置HttpGet请求参数
				httpGet.setParams(httpParameters);
				HttpClient httpClient = new DefaultHttpClient();
				response = httpClient.execute(httpGet);
			} else {
				HttpParams httpParameters = new BasicHttpParams();
				// 设置连接超时和 Socket 超时
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						10000);
				HttpConnectionParams.setSoTimeout(httpParameters, 20000);

				HttpClient client = initHttpClient(httpParameters);
				HttpGet httpGet = new HttpGet(url);
				// 回传CLOUD_ID
				httpGet.addHeader("CLOUD_ID", MyApplication.cloud_id);
				// 回传HTTP_X_OAUTH
				if (isAttachOauthParams == true) {
					httpGet.addHeader("HTTP_X_OAUTH",
							MyApplication.access_token);
				}
				httpGet.addHeader("Content-Type", "text/xml");
				httpGet.setParams(httpParameters);
				response = client.execute(httpGet);
			}

		}// GET代码段结束

			break;
		// PUT方法
		case 3: {
			if ("http://www.cloudshare.example".startsWith("http://")) {
				// 建立HttpPut对象
				HttpPut httpPut = new HttpPut(url);

				// 回传CLOUD_ID
				httpPut.addHeader("CLOUD_ID", MyApplication.cloud_id);
				// 回传HTTP_X_OAUTH
				if (isAttachOauthParams == true) {
					httpPut.addHeader("HTTP_X_OAUTH",
							MyApplication.access_token);
				}
				if (!TextUtils.isEmpty(message)) {
					StringEntity se = new StringEntity(message, "UTF-8");
					se.setContentType("text/plain");
					// Not chunked, so the PUT body is sent with a Content-Length header.
					se.setChunked(false);
					httpPut.setEntity(se);
				}

				HttpParams httpParameters = new BasicHttpParams();
				// 设置连接超时和 Socket 超时
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						10000);
				HttpConnectionParams.setSoTimeout(httpParameters, 20000);
				// 设置HttpPut请求参数
				httpPut.setParams(httpParameters);
				HttpClient httpClient = new DefaultHttpClient();
				response = httpClient.execute(httpPut);
			} else {
				HttpParams httpParameters = new BasicHttpParams();
				// 设置连接超时和 Socket 超时
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						10000);
				HttpConnectionParams.setSoTimeout(httpParameters, 20000);

				HttpClient client = initHttpClient(httpParameters);
				HttpPut httpPut = new HttpPut(url);
				// 回传CLOUD_ID
				httpPut.addHeader("CLOUD_ID", MyApplication.cloud_id);
				// 回传HTTP_X_OAUTH
				if (isAttachOauthParams == true) {
					httpPut.addHeader("HTTP_X_OAUTH",
							MyApplication.access_token);
				}
				httpPut.addHeader("Content-Type", "text/xml");

				if (!TextUtils.isEmpty(message)) {
					StringEntity se = new StringEntity(message, "UTF-8");
					se.setContentType("text/xml");
					se.setChunked(false);
					httpPut.setEntity(se);
				}
				httpPut.setParams(httpParameters);
				response = client.execute(httpPut);
			}

		}
			break;
		// Delete方法
		case 4: {
			if ("http://www.cloudshare.example".startsWith("http://")) {
				// 建立HttpDelete对象
				HttpDelete httpDelete = new HttpDelete(url);

				httpDelete.addHeader("CLOUD_ID", MyApplication.cloud_id);

				if (isAttachOauthParams == true) {
					httpDelete.addHeader("HTTP_X_OAUTH",
							MyApplication.access_token);
				}

				HttpParams httpParameters = new BasicHttpParams();
				// 设置连接超时和 Socket 超时
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						10000);
				HttpConnectionParams.setSoTimeout(httpParameters, 20000);

				// 设置HttpDelete请求参数
				httpDelete.setParams(httpParameters);
				HttpClient httpClient = new DefaultHttpClient();
				response = httpClient.execute(httpDelete);
			} else {

				HttpParams httpParameters = new BasicHttpParams();
				// 设置连接超时和 Socket 超时
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						10000);
				HttpConnectionParams.setSoTimeout(httpParameters, 20000);

				HttpClient client = initHttpClient(httpParameters);
				HttpDelete httpDelete = new HttpDelete(url);
				// 回传CLOUD_ID
				httpDelete.addHeader("CLOUD_ID", MyApplication.cloud_id);
				// 回传HTTP_X_OAUTH
				if (isAttachOauthParams == true) {
					httpDelete.addHeader("HTTP_X_OAUTH",
							MyApplication.access_token);
				}
				httpDelete.addHeader("Content-Type", "text/xml");
				httpDelete.setParams(httpParameters);
				response = client.execute(httpDelete);
			}
		}
			break;
		}

		// Only requests that carry the OAuth header try to recover from a 401; without the flag a
		// 401 body is returned like any other.
		if (isAttachOauthParams) {
			if (response.getStatusLine().getStatusCode() == 401) {
				// 刷新token
				String refreshTokenUrl = "http://www.cloudshare.example/api/oauth2/"
						+ "token?grant_type=refresh_token&refresh_token="
						+ MyApplication.refresh_token
						+ "&client_id="
						+ "YOUR_CLIENT_ID" + "&client_secret="
						+ "YOUR_CLIENT_SECRET";
				// refresh returns the token endpoint's body on HTTP 200 and "jump" for any other
				// status.
				String result = refresh(refreshTokenUrl);
				if (!TextUtils.isEmpty(result)) {
					// The refresh was refused, so the user is marked as logged out in the "info"
					// preferences and cached images are dropped before the caller is told to go to
					// login.
					if ("jump".equals(result)) {
						SharedPreferences pre = MyApplication.context.getSharedPreferences(
								"info", Context.MODE_APPEND);
						SharedPreferences.Editor editor = pre.edit();
						editor.putBoolean("isClickLogout", true);
						editor.commit();
						new ImageLoader(MyApplication.context).clearCache();
						return "jump";
					} else {
						// Parsed twice: first for the status code alone, then as the full Token
						// shape once the status is "200".
						StatusCode status = JSONObject.parseObject(result,
								StatusCode.class);
						if ("200".equals(status.getStatusCode())) {
							Token token = JSONObject.parseObject(result,
									Token.class);
							Result result2 = token.getResult();
							// The new pair is stored both in memory and in preferences, so later
							// requests and the next auto-login both use it.
							MyApplication.access_token = result2.getAccess_token();
							MyApplication.refresh_token = result2.getRefresh_token();
							// 自动登录用保存的 refresh_token
							MyApplication.context.getSharedPreferences("info", Context.MODE_APPEND).edit()
									.putString("access_token", MyApplication.access_token)
									.putString("refresh_token", MyApplication.refresh_token).commit();
							return "transfer";
						}
					}
				}
				// Reached for an empty refresh body or a non-"200" status inside it; the caller
				// receives null.
				pr = null;
			} else {
				// Statuses other than 401 are not checked here; the body goes back for the caller
				// to interpret.
				pr = EntityUtils.toString(response.getEntity());
				Logger.isDebuggable();
			}
		} else {
			pr = EntityUtils.toString(response.getEntity());
			Logger.isDebuggable();
		}

		return pr;
	}

	public String getMessage() {
		return message;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * Sends a plain GET with the same timeouts and shuts its client down in finally, even when
	 * execute throws. It returns the body only for HTTP 200; every other status gives "jump".
	 */
	public String refresh(String refreshTokenUrl) throws IOException {
		HttpResponse response = null;
		String pr = null;
		HttpGet httpGet = new HttpGet(refreshTokenUrl);

		HttpParams httpParameters = new BasicHttpParams();
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
		HttpConnectionParams.setSoTimeout(httpParameters, 20000);
		httpGet.setParams(httpParameters);
		HttpClient httpClient = new DefaultHttpClient();
		try {
			response = httpClient.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == 200) {
				pr = EntityUtils.toString(response.getEntity());
				return pr;
			}
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return "jump";
	}

	/**
	 * Logs the outgoing body at info level when Logger reports a debuggable build.
	 */
	public void setMessage(String message) {
		this.message = message;
		if (Logger.isDebuggable())
			Logger.i(TAG, "send is " + message);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Keeps its own TLS SSLContext, set up in the constructor with trust managers from the given
	 * store and no client keys. It hands out sockets from that context instead of the parent's.
	 */
	public static class SSLSocketFactoryImp extends SSLSocketFactory {
		/**
		 * The field initialiser runs right after super returns, so the context exists before the
		 * constructor body initialises it.
		 */
		final SSLContext sslContext = SSLContext.getInstance("TLS");

		public SSLSocketFactoryImp(KeyStore truststore)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);
			// 用加载的证书库校验服务器证书
			TrustManagerFactory tmf = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(truststore);
			sslContext.init(null, tmf.getTrustManagers(), null);
		}

		@Override
		public Socket createSocket() throws IOException {
			// Returns an unconnected socket for the connection manager to connect later.
			return sslContext.getSocketFactory().createSocket();
		}

		/**
		 * 参照已有的socket创建一个新的socket 主要通过已有的host连接
		 */
		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException {
			// Layers TLS over an already connected socket; autoClose decides whether closing the
			// TLS socket also closes the one underneath.
			return sslContext.getSocketFactory().createSocket(socket, host, port,
					autoClose);
		}

	}

}
