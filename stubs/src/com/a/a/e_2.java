/*
 * Stand-in for xUtils 2 HttpUtils (com.lidroid.xutils.HttpUtils, not served on Maven Central), under
 * the obfuscated name its callers use. Each request runs on its own worker thread over
 * HttpURLConnection; the callback's onStart, onLoading, onSuccess and onFailure run on the main
 * thread. A status of 300 or more is a failure (HttpException with that code).
 */
package com.a.a;

import android.os.Handler;
import android.os.Looper;

import com.a.a.c.c;
import com.a.a.d.b.d;
import com.a.a.d.f;
import com.a.a.d.h;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.Callable;

public class e_2 {
	private final Handler main = new Handler(Looper.getMainLooper());

	/** configCurrentHttpCacheExpiry: the stand-in caches no responses, so there is nothing to set. */
	public e_2 a(long expiry) {
		return this;
	}

	/** send(method, url, params, callback): the result is the response body as text. */
	@SuppressWarnings("unchecked")
	public <T> void a(final d method, final String url, final f params, com.a.a.d.a.d<T> callback) {
		run(callback, new Callable<T>() {
			public T call() throws Exception {
				String query = join(params.queryParams);
				HttpURLConnection conn = (HttpURLConnection) new URL(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query).openConnection();
				conn.setRequestMethod(method.name());
				for (String[] header : params.headers) {
					if (header[1] != null) {
						conn.setRequestProperty(header[0], header[1]);
					}
				}
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				if (params.bodyEntity != null) {
					params.bodyEntity.writeTo(body);
					if (params.bodyEntity.getContentType() != null) {
						conn.setRequestProperty("Content-Type", params.bodyEntity.getContentType().getValue());
					}
				} else if (!params.bodyParams.isEmpty()) {
					body.write(join(params.bodyParams).getBytes("UTF-8"));
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				}
				if (body.size() > 0 && method != d.GET) {
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					body.writeTo(out);
					out.close();
				}
				try {
					check(conn);
					ByteArrayOutputStream text = new ByteArrayOutputStream();
					copy(conn.getInputStream(), text, null, 0, 0);
					return (T) text.toString("UTF-8");
				} finally {
					conn.disconnect();
				}
			}
		});
	}

	/**
	 * download(url, target, autoResume, autoRename, callback): with autoResume an existing target is
	 * continued with a Range request; autoRename (naming the file from the response) is not done.
	 */
	public void a(final String url, final String target, final boolean autoResume, boolean autoRename, final com.a.a.d.a.d<File> callback) {
		run(callback, new Callable<File>() {
			public File call() throws Exception {
				File file = new File(target);
				long start = autoResume && file.exists() ? file.length() : 0;
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				if (start > 0) {
					conn.setRequestProperty("Range", "bytes=" + start + "-");
				}
				try {
					check(conn);
					boolean append = start > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
					long current = append ? start : 0;
					OutputStream out = new FileOutputStream(file, append);
					try {
						copy(conn.getInputStream(), out, callback, current, current + conn.getContentLengthLong());
					} finally {
						out.close();
					}
				} finally {
					conn.disconnect();
				}
				return file;
			}
		});
	}

	private <T> void run(final com.a.a.d.a.d<T> callback, final Callable<T> work) {
		main.post(new Runnable() {
			public void run() {
				callback.onStart();
			}
		});
		new Thread(new Runnable() {
			public void run() {
				try {
					final h<T> info = new h<T>(work.call());
					main.post(new Runnable() {
						public void run() {
							callback.onSuccess(info);
						}
					});
				} catch (Exception e) {
					final c error = e instanceof c ? (c) e : new c(0, e.getMessage(), e);
					main.post(new Runnable() {
						public void run() {
							callback.onFailure(error, error.getMessage());
						}
					});
				}
			}
		}).start();
	}

	/** Copies in to out; with a callback, reports progress at most once a second and at the end. */
	private void copy(InputStream in, OutputStream out, final com.a.a.d.a.d<?> callback, long current, final long total) throws Exception {
		byte[] buffer = new byte[8192];
		long reported = 0;
		try {
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				current += n;
				long now = System.currentTimeMillis();
				if (callback != null && now - reported >= 1000) {
					reported = now;
					loading(callback, total, current);
				}
			}
		} finally {
			in.close();
		}
		if (callback != null) {
			loading(callback, total, current);
		}
	}

	private void loading(final com.a.a.d.a.d<?> callback, final long total, final long current) {
		main.post(new Runnable() {
			public void run() {
				callback.onLoading(total, current, false);
			}
		});
	}

	private static void check(HttpURLConnection conn) throws Exception {
		int status = conn.getResponseCode();
		if (status >= 300) {
			throw new c(status, conn.getResponseMessage(), null);
		}
	}

	private static String join(List<String[]> pairs) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (String[] pair : pairs) {
			sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(pair[0], "UTF-8")).append('=')
					.append(pair[1] == null ? "" : URLEncoder.encode(pair[1], "UTF-8"));
		}
		return sb.toString();
	}
}
