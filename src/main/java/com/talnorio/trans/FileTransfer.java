/*
 * Moves files between the device and the remote file service over HTTP, reporting progress to the
 * request's observers while bytes flow. downloadFile and uploadPostForm each first check the
 * shared access token with the service, and when the service reports it expired they fetch new
 * tokens through refresh and write them back into MyApplication. Each then streams the body in 10
 * KB chunks, updating a Notification's counters. A ProgressNofication samples those counters once
 * a second and turns them into pieceNotify calls. Both methods return one of the int status
 * constants, and a successful upload leaves the parsed reply in bean.
 */
package com.talnorio.trans;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talnorio.base.BaseStatus;
import com.talnorio.base.MyApplication;
import com.talnorio.base.NDRequest;
import com.talnorio.base.NDResponse;
import com.talnorio.base.Result;
import com.talnorio.base.StatusCode;
import com.talnorio.base.Token;
import com.talnorio.base.interrupt.Interruptable;
import com.talnorio.file.bean.UploadSuccessResp;
import com.talnorio.http.HttpRequestService;
import com.talnorio.trans.bean.DownloadFileProgress;
import com.talnorio.trans.bean.DownloadFileReq;
import com.talnorio.trans.bean.UploadFileProgress;
import com.talnorio.trans.bean.UploadFileReq;
import com.talnorio.util.FileCache;
import com.talnorio.util.Util;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class FileTransfer {

	/**
	 * Returns the reply parsed by the last successful uploadPostForm: null before any upload, or
	 * null when that reply could not be parsed. Downloads never change it.
	 */
	public UploadSuccessResp getBean() {
		return bean;
	}

	private UploadSuccessResp bean;
	/**
	 * Status codes returned by downloadFile and uploadPostForm; EXIST and STORAGE_ERROR come only
	 * from downloadFile.
	 */
	private static final int OK = 0;
	private static final int INTERRUPTE = 1;
	private static final int EXCEPTION = 2;
	private static final int EXIST = 3;
	private static final int STORAGE_ERROR = 4;
	/**
	 * Returned when the token check or refresh answers "jump", which refresh produces for any
	 * non-200 HTTP status.
	 */
	private static final int JUMP = 10;

	/**
	 * Polled between chunks by both transfers and by ProgressNofication.run to end a transfer
	 * early; it is never null after construction.
	 */
	Interruptable interruptable;

	/**
	 * A null argument is replaced by an instance that never reports interruption, so callers that
	 * cannot cancel may pass null.
	 */
	public FileTransfer(Interruptable interruptable) {
		if (interruptable == null) {
			this.interruptable = new Interruptable() {

				@Override
				public void interrupt() {
				}

				@Override
				public boolean isInterrupted() {
					return false;
				}

				@Override
				public void attachThread(Thread thread) {
				}

				@Override
				public Thread attachedThread() {
					return Thread.currentThread();
				}

			};
		} else {
			this.interruptable = interruptable;
		}
	}

	/**
	 * Builds a fresh progress response that matches the request's payload, upload or download, and
	 * fires it to every observer registered on the request. currentSize is clamped to totalSize,
	 * so 12 000 bytes read against an expected 10 000 is reported as 10 000.
	 */
	final void pieceNotify(ProgressNofication fn, NDRequest<?> request,
			int totalSize, int currentSize) {
		if (currentSize >= totalSize) {
			currentSize = totalSize;
		}
		Object object = request.getRequest();
		NDResponse response = null;
		if (object instanceof UploadFileReq) {
			UploadFileReq req = ((NDRequest<UploadFileReq>) request)
					.getRequest();
			NDResponse<UploadFileProgress> uploadResponse = new NDResponse<UploadFileProgress>(
					UploadFileProgress.class);
			UploadFileProgress uploadFileProgress = uploadResponse
					.getResponse();
			uploadFileProgress.setTask_id(req.getTask_id());
			uploadFileProgress.setCurrent_size(currentSize);
			uploadFileProgress.setTolal_size(totalSize);
			response = uploadResponse;
		} else if (object instanceof DownloadFileReq) {
			DownloadFileReq req = ((NDRequest<DownloadFileReq>) request)
					.getRequest();
			NDResponse<DownloadFileProgress> uploadResponse = new NDResponse<DownloadFileProgress>(
					DownloadFileProgress.class);
			DownloadFileProgress uploadFileProgress = uploadResponse
					.getResponse();
			uploadFileProgress.setTask_id(req.getTask_id());
			uploadFileProgress.setCurrent_size(currentSize);
			uploadFileProgress.setTotal_size(totalSize);
			uploadFileProgress.setType(req.getType());
			response = uploadResponse;
		}
		// A new NDResponse is built on every call, so the observers must be attached again each
		// time before notifyLoaded.
		for (Observer ob : request.getObservers()) {
			response.addObserver(ob);
		}
		response.notifyLoaded();
	}

	/**
	 * Downloads the file described by req into a place chosen by req.getType() and returns a
	 * status code. Types 1, 3 and 4 go to the cache through FileCache and return EXIST without any
	 * network call when a cached file already has the expected length; types 2 and 5 go to
	 * req.getLocal_dir(). Returns made before the try block skip the cleanup in finally.
	 */
	public int downloadFile(NDRequest<?> ndRequest, DownloadFileReq req,
			Context context) {
		// Refuses before touching any file when the available internal memory reported by Util is
		// below the expected size.
		if (Util.getAvailableInternalMemorySize() < req.getSize()) {
			return STORAGE_ERROR;
		}

		File file = null;
		// Types 1 and 3 share the same cache lookup; a cached file of the wrong length is later
		// truncated and rewritten by the FileOutputStream.
		if (req.getType() == 1) {
			file = new FileCache(context).getFile(req.getServer_store_path());
			if (file.exists()) {
				if (file.length() == req.getSize()) {
					return EXIST;
				}
			}
		} else if (req.getType() == 2
				|| req.getType() == 5) {
			file = new File(req.getLocal_dir() + "/" + req.getFile_name());
			if (file.exists()) {
				// keep the existing file and store the new one under a time-stamped name
				int dot = req.getFile_name().lastIndexOf(".");
				// For "report.pdf" this splits into "report" and ".pdf", giving a name like
				// "report_<millis>.pdf"; a name without a dot, or with only a leading dot as in
				// ".profile", gets the stamp appended at the end.
				String name = dot > 0 ? req.getFile_name().substring(0, dot)
						: req.getFile_name();
				String newName = name + "_" + System.currentTimeMillis()
						+ (dot > 0 ? req.getFile_name().substring(dot) : "");
				file = new File(req.getLocal_dir() + "/" + newName);
			}
			// Rejects a name whose canonical path resolves outside the target directory, such as
			// one containing "../", before any file is created.
			if (!isInsideDir(new File(req.getLocal_dir() + "/"), file)) {
				return EXCEPTION;
			}
		} else if (req.getType() == 3) {
			file = new FileCache(context).getFile(req.getServer_store_path());
			if (file.exists()) {
				if (file.length() == req.getSize()) {
					return EXIST;
				}
			}
		} else if (req.getType() == 4) {
			// Type 4 looks the path up with getFile2 instead of getFile, with the same length
			// check.
			file = new FileCache(context).getFile2(req.getServer_store_path());
			// 存在
			if (file.exists()) {
				if (file.length() == req.getSize()) {
					return EXIST;
				}
			}
		}

		// Creates an empty target up front; a failure here is only logged, and the later
		// FileOutputStream raises its own error.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		InputStream inputStream = null;
		OutputStream os = null;
		HttpURLConnection conn = null;
		HttpsURLConnection sconn = null;
		ProgressNofication fn = null;
		// Set only after the loop ends uninterrupted; while it is false, the finally block deletes
		// the target file.
		boolean completed = false;

		try {

			HttpRequestService service = HttpRequestService.getInstance();
			String url = "http://www.filebox.example/api/oauth2/check?token="
					+ MyApplication.access_token;
			service.setUrl(url);
			// The reply is the bare word "transfer" (continue), "jump" (return JUMP), or a JSON
			// status. A 200 status with result "expired" triggers a refresh, any other 200 result
			// continues, and a non-200 status fails.
			String temp = service.execute(false, 2);
			if ("transfer".equalsIgnoreCase(temp)) {

			} else if ("jump".equalsIgnoreCase(temp)) {
				return JUMP;
			} else {
				BaseStatus result = JSON.parseObject(temp, BaseStatus.class);
				if ("200".equals(result.getStatusCode())) {
					// the access token has expired: fetch a new one
					if ("expired".equalsIgnoreCase(result.getResult())) {
						String path = "http://www.filebox.example/api/oauth2/token?grant_type=refresh_token&refresh_token="
								+ MyApplication.refresh_token
								+ "&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET";
						// refresh returns the body on HTTP 200, "jump" on any other status and
						// null only for an empty url; its IOExceptions reach the catch below and
						// yield EXCEPTION.
						String strr = refresh(path);
						if (TextUtils.isEmpty(strr)) {
							return EXCEPTION;
						} else {
							if ("jump".equals(strr)) {
								return JUMP;
							} else {
								StatusCode resultss = JSON.parseObject(strr,
										StatusCode.class);
								if ("200".equals(resultss.getStatusCode())) {
									Token token = JSONObject.parseObject(strr,
											Token.class);
									Result statu = token.getResult();
									// The new tokens go into the shared MyApplication fields, so
									// the URLs built below and any later transfer use them.
									MyApplication.access_token = statu
											.getAccess_token();
									MyApplication.refresh_token = statu
											.getRefresh_token();
								} else {
									return EXCEPTION;
								}
							}
						}
					}
				} else {
					return EXCEPTION;
				}
			}
			URL u = null;
			// For type 1, .doc, .docx, .ppt and .pptx are requested with type=pdf; share-key
			// requests use the share endpoint with key and password URL-encoded, and anything else
			// uses the preview action.
			if (req.getType() == 1) {
				String sstr = req.getServer_store_path();
				String ss = null;
				// For a store path "a/b.DOCX" the suffix ".DOCX" matches case-insensitively; a
				// path with no dot is compared whole, so it matches none of the four.
				if (sstr.contains(".")) {
					ss = req.getServer_store_path().substring(
							req.getServer_store_path().lastIndexOf("."));
				} else {
					ss = req.getServer_store_path();
				}
				if (ss.equalsIgnoreCase(".doc")
						|| ss.equalsIgnoreCase(".docx")
						|| ss.equalsIgnoreCase(".ppt")
						|| ss.equalsIgnoreCase(".pptx")) {
					u = new URL("http://www.filebox.example/api/file/get/"
							+ req.getFile_id() + "?token="
							+ MyApplication.access_token + "&type=pdf"
							+ "&cloud_id=" + MyApplication.cloud_id);
				} else {
					if (req.isShareKey()) {
						u = new URL("http://www.filebox.example/api/share/key?act=download&key="
								+ URLEncoder.encode(String.valueOf(req.getKey()), "UTF-8")
								+ "&pwd=" + URLEncoder.encode(String.valueOf(req.getPwd()), "UTF-8")
								+ "&file_id="
								+ req.getFile_id());
					} else {
						u = new URL("http://www.filebox.example/api/file/get/"
								+ req.getFile_id()
								+ "?action=preview&token="
								+ MyApplication.access_token);
					}

				}
			} else if (req.getType() == 2) {
				u = new URL("http://www.filebox.example/api/file/get/"
						+ req.getFile_id() + "?token="
						+ MyApplication.access_token);
			} else if (req.getType() == 3
					|| req.getType() == 4
					|| req.getType() == 5) {
				u = new URL("http://www.filebox.example/api/file/get/"
						+ req.getFile_id()
						+ "?action=preview&token=" + MyApplication.access_token);
			}
			// Picks the connection class from the scheme of the base address; both branches apply
			// the same 15 s connect and 20 s read timeouts.
			boolean is_http = "http://www.filebox.example".startsWith("http://");
			if (is_http) {
				conn = (HttpURLConnection) u.openConnection();
			} else {
				sconn = (HttpsURLConnection) u.openConnection();
			}
			if (is_http) {
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(20000);
				conn.setRequestMethod("GET");
				inputStream = conn.getInputStream();
			} else {
				sconn.setConnectTimeout(15000);
				sconn.setReadTimeout(20000);
				sconn.setRequestMethod("GET");
				inputStream = sconn.getInputStream();
			}
			os = new FileOutputStream(file);
			Notification notification = new Notification(ndRequest);
			// Starts sampling 100 ms from now and then every second; the loop below only updates
			// the counters and never calls pieceNotify itself.
			fn = new ProgressNofication(this, notification,
					100, 1 * 1000, TimeUnit.MILLISECONDS);
			fn.setState(TransferState.STARTED);
			// The total is req.getSize() rather than anything in the response, so progress is
			// relative to the expected size and pieceNotify clamps any overshoot.
			notification.totalSize = req.getSize();
			notification.currentSize = 0;
			int len = 0;
			byte[] buffer = new byte[10 * 1024];
			// Stops at end of stream or on interruption; the interrupt check follows the read, so
			// one last chunk may be read but not written.
			while ((len = inputStream.read(buffer)) > 0
					&& !this.interruptable.isInterrupted()) {
				os.write(buffer, 0, len);
				notification.currentSize += len;
			}
			// An interrupted download deletes its partial file; STOPPED lets the scheduled task
			// cancel itself on its next run.
			if (this.interruptable.isInterrupted()) {
				fn.setState(TransferState.STOPPED);
				file.delete();
				return INTERRUPTE;
			}
			fn.setState(TransferState.COMPLETED);
			completed = true;

			return OK;
		} catch (Exception e) {
			if (fn != null) {
				fn.setState(TransferState.STOPPED);
			}
			e.printStackTrace();
			return EXCEPTION;
		} finally {
			if (os != null)
				try {
					os.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
			if (sconn != null) {
				sconn.disconnect();
			}
			// Runs for every return inside the try, including JUMP and token failures, so only a
			// completed download leaves a file behind.
			if (!completed) {
				file.delete();
			}
		}
	}

	/**
	 * Compares canonical paths after adding a trailing separator to the directory, so "/data/dl"
	 * does not accept "/data/dl2/x"; an IOException while resolving counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Sends a GET with a 10 s connect and 20 s socket timeout. The connection manager is shut down
	 * even when execute throws, and the IOException still reaches the caller.
	 */
	public String refresh(String url) throws IOException {

		String value = "";
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		HttpGet m = new HttpGet(url);
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 20000);
		m.setParams(params);
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(m);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				value = EntityUtils.toString(response.getEntity());
			} else {
				value = "jump";
			}
		} finally {
			client.getConnectionManager().shutdown();
		}
		return value;
	}

	/**
	 * Uploads the local file at req.getFile_path() as a multipart form carrying its name, folder
	 * id and content, after the same token check as downloadFile. On success the parsed reply is
	 * stored in bean. Here the check reply is always parsed as a JSON status.
	 */
	public int uploadPostForm(UploadFileReq req, NDRequest<?> ndRequest) {
		// Delimits the form parts; the same value appears in the Content-Type header and in every
		// part delimiter, so they must stay in step.
		String BOUNDARY = "0xKhTmLbOuNdArY";
		HttpURLConnection conn = null;
		HttpsURLConnection sconn = null;
		BufferedOutputStream out = null;
		OutputStream outputStream = null;

		InputStream in = null;
		ByteArrayOutputStream bos = null;
		FileInputStream fileInputStream = null;

		ProgressNofication fn = null;
		try {
			HttpRequestService service = HttpRequestService.getInstance();
			String url = "http://www.filebox.example/api/oauth2/check?token="
					+ MyApplication.access_token;
			service.setUrl(url);
			String temp = service.execute(false, 2);
			BaseStatus result = JSON.parseObject(temp, BaseStatus.class);
			if ("200".equals(result.getStatusCode())) {
				// the access token has expired: fetch a new one
				if ("expired".equalsIgnoreCase(result.getResult())) {
					String path = "http://www.filebox.example/api/oauth2/token?grant_type=refresh_token&refresh_token="
							+ MyApplication.refresh_token
							+ "&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET";
					String strr = refresh(path);
					if (TextUtils.isEmpty(strr)) {
						return EXCEPTION;
					} else {
						if ("jump".equals(strr)) {
							return JUMP;
						} else {
							StatusCode resultss = JSON.parseObject(strr,
									StatusCode.class);
							if ("200".equals(resultss.getStatusCode())) {
								Token token = JSONObject.parseObject(strr,
										Token.class);
								Result statu = token.getResult();
								MyApplication.access_token = statu
										.getAccess_token();
								MyApplication.refresh_token = statu
										.getRefresh_token();
							} else {
								return EXCEPTION;
							}
						}
					}
				}
			} else {
				return EXCEPTION;
			}

			// sb holds the two plain fields, sb1 the header of the file part and sb2 the closing
			// delimiter; the file bytes go between sb1 and sb2.
			StringBuffer sb = new StringBuffer();
			String name = "file_name";
			String filename = req.getFile_name();
			sb.append("--").append(BOUNDARY).append("\r\n");
			sb.append("Content-Disposition: form-data; name=\"").append(name)
					.append("\"").append("\r\n");
			sb.append("\r\n");
			sb.append(filename).append("\r\n");

			name = "folder_id";
			String pid = req.getParent_id();
			sb.append("--").append(BOUNDARY).append("\r\n");
			sb.append("Content-Disposition: form-data; name=\"").append(name)
					.append("\"").append("\r\n");
			sb.append("\r\n");
			sb.append(pid).append("\r\n");

			StringBuffer sb1 = new StringBuffer();
			String name1 = "file_content";
			String filename1 = req.getFile_name();
			String type = req.getFile_type();
			String key_stroe = req.getFile_path();
			sb1.append("--").append(BOUNDARY).append("\r\n");
			sb1.append("Content-Disposition: form-data; name=\"")
					.append(name1).append("\";").append("filename=\"")
					.append(filename1).append("\"").append("\r\n");
			sb1.append("Content-Type: ").append(type).append("\r\n");
			sb1.append("\r\n");

			StringBuffer sb2 = new StringBuffer();
			sb2.append("\r\n").append("--").append(BOUNDARY).append("--")
					.append("\r\n");

			URL u = new URL("http://www.filebox.example/api/file/create");
			int totle = 0;
			int h_state = 0;
			File file = new File(req.getFile_path());
			fileInputStream = new FileInputStream(file);
			// total body length, needed for fixed-length streaming
			h_state = fileInputStream.available() + sb.toString().getBytes("utf-8").length+sb1.toString().getBytes("utf-8").length+sb2.toString().getBytes("utf-8").length;
			// This stream only measured the size. For a 1 000-byte file and 300 bytes of form text
			// the fixed length is 1 300, and the bytes written below must add up to exactly that.
			fileInputStream.close();
			
			boolean is_http = "http://www.filebox.example".startsWith("http://");
			if (is_http) {
				conn = (HttpURLConnection) u.openConnection();
			} else {
				sconn = (HttpsURLConnection) u.openConnection();
			}
			// Both branches send the access token and cloud id as headers; they differ only in
			// connect timeout, 8 s for http and 3 s otherwise.
			if (is_http) {
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				conn.setConnectTimeout(8 * 1000);
				conn.setReadTimeout(90 * 1000);
				conn.setFixedLengthStreamingMode(h_state);
				conn.addRequestProperty("Connection", "keep-alive");
				conn.setRequestProperty("Content-Type",
						"multipart/form-data; boundary=" + BOUNDARY);
				conn.addRequestProperty("HTTP_X_OAUTH",
						MyApplication.access_token);
				conn.addRequestProperty("CLOUD_ID", MyApplication.cloud_id);
				conn.connect();
				outputStream = conn.getOutputStream();
			} else {
				sconn.setDoOutput(true);
				sconn.setDoInput(true);
				sconn.setUseCaches(false);
				sconn.setRequestMethod("POST");
				sconn.setConnectTimeout(3 * 1000);
				sconn.setReadTimeout(90 * 1000);
				sconn.setFixedLengthStreamingMode(h_state);
				sconn.addRequestProperty("Connection", "keep-alive");
				sconn.setRequestProperty("Content-Type",
						"multipart/form-data; boundary=" + BOUNDARY);
				sconn.addRequestProperty("HTTP_X_OAUTH",
						MyApplication.access_token);
				sconn.addRequestProperty("CLOUD_ID", MyApplication.cloud_id);
				sconn.connect();
				outputStream = sconn.getOutputStream();
			}
			out = new BufferedOutputStream(outputStream);
			// The order is required by the multipart format: plain fields, file-part header, file
			// bytes, then the closing delimiter.
			out.write(sb.toString().getBytes());
			out.write(sb1.toString().getBytes());
			int len = 0;
			byte[] buffer = new byte[10 * 1024];
			// Reopens the same path that was measured above, now for streaming.
			file = new File(key_stroe);

			fileInputStream = new FileInputStream(file);
			Notification notification = new Notification(ndRequest);
			fn = new ProgressNofication(this, notification, 100,
					1 * 1000, TimeUnit.MILLISECONDS);
			fn.setState(TransferState.STARTED);
			// Progress here is measured against the file size alone, not the full body length.
			notification.totalSize = fileInputStream
					.available();
			notification.currentSize = 0;
			if (!this.interruptable.isInterrupted()) {
				// Unlike the download loop, interruption is checked before each read, so no chunk
				// is read once it is seen.
				while (!this.interruptable.isInterrupted() && (len = fileInputStream.read(buffer, 0, 10 * 1024)) != -1) {
					totle += len;
					notification.currentSize = totle;
					out.write(buffer, 0, len);
				}
			}
			// The closing delimiter is written and flushed before the interrupt check, so it is
			// sent even after an interruption.
			out.write(sb2.toString().getBytes());
			out.flush();
			if (this.interruptable.isInterrupted()) {
				fn.setState(TransferState.STOPPED);
				return INTERRUPTE;
			}
			// COMPLETED is set once the body is sent and before the reply is read, so a rejected
			// upload still ends its progress task as completed.
			fn.setState(TransferState.COMPLETED);
			if (is_http) {
				in = conn.getInputStream();
			} else {
				in = sconn.getInputStream();
			}
			bos = new ByteArrayOutputStream();
			int rc = 0;
			byte[] intBuffer = new byte[8 * 1024];
			while ((rc = in.read(intBuffer)) != -1) {
				bos.write(intBuffer, 0, rc);
			}
			bos.flush();
			String tt = bos.toString();
			// Success needs a JSON reply whose status code is "200"; if the fuller
			// UploadSuccessResp parse then fails, the method still returns OK with bean set to
			// null.
			boolean status = ("200".equals(JSON.parseObject(tt,
					StatusCode.class).getStatusCode()));
			if (status) {
				try {
					bean = JSON.parseObject(tt, UploadSuccessResp.class);
				} catch (Exception e) {
					bean = null;
				}
				return OK;
			} else {
				return EXCEPTION;
			}
		} catch (Exception e) {
			Log.i("123", "错误3=" + e.getMessage());
			if (fn != null) {
				fn.setState(TransferState.STOPPED);
			}
			e.printStackTrace();
			return EXCEPTION;
		} finally {
			// Each stream is closed in its own try, so one failed close does not skip the rest.
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (outputStream != null)
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (bos != null)
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (fileInputStream != null)
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			if (conn != null) {
				conn.disconnect();
			}
			if (sconn != null) {
				sconn.disconnect();
			}

		}

	}

}
