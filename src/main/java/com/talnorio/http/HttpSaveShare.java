/*
 * Saves a shared link into the user's storage by POSTing to the share API and reports the result
 * to a Handler. After a token refresh it sends the request again, and when the session cannot be
 * renewed it opens the login screen.
 */
package com.talnorio.http;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.talnorio.R;
import com.talnorio.Login.LoginActivity;
import com.talnorio.base.StatusCode;
import com.talnorio.base.StatusCodeAndResult;
import com.talnorio.util.Util;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpSaveShare {

	/**
	 * key and pwd are URL-encoded into the query string, and message is the POST body. Handler
	 * messages use what 20 for success, including the file-already-exists case, and 0 with a text
	 * for failure.
	 */
	public static void saveShare(String key, String pwd, String message,
			Handler handler, Context context, String fname) {
		HttpRequestService services = HttpRequestService.getInstance();
		services.setUrl("http://www.cloudshare.example/api/" + "share/saveLinkObj?key=" + Uri.encode(key)
				+"&pwd="+Uri.encode(pwd));
		services.setMessage(message);
		
		try {
			String result = services.execute(true,1);
			if (TextUtils.isEmpty(result)) {
				Util.sendMsg(handler, 0, "没有信息");
			}else {
				if("transfer".equals(result)){
					// token已刷新，重新请求
					saveShare(key, pwd, message, handler, context,fname);
					return;
				}else if("jump".equals(result)){
					// CLEAR_TOP brings an existing LoginActivity to the front and closes the
					// activities above it; no handler message is sent on this path.
					Intent it = new Intent(context,LoginActivity.class);
					it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(it);
				}else {
					StatusCode statusCode = JSON.parseObject(result, StatusCode.class);
					if ("200".equals(statusCode.getStatusCode())) {
						Util.sendMsg(handler, 20, "保存成功");
					}else if ("501".equals(statusCode.getStatusCode())) {
						StatusCodeAndResult result2 = JSON.parseObject(result, StatusCodeAndResult.class);
						// Exact text match: for fname "a.txt", a 501 whose text names a.txt as
						// already present counts as success (20), and any other 501 text counts as
						// failure.
						if (result2.getResult().equals("抱歉："+fname+"已存在于你的全携通中")) {
							Util.sendMsg(handler, 20, result2.getResult());
						}else {
							Util.sendMsg(handler, 0, result2.getResult());
						}
					}else {
						Util.sendMsg(handler, 0, context.getString(R.string.network_other_fail));
					}
				}
			
			}
		} catch (ConnectTimeoutException e) {
			// Connect and read timeouts both map to network_fail, JSON parse errors to
			// network_error, and anything else to network_other_fail.
			Util.sendMsg(handler, 0, context.getString(R.string.network_fail));
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			Util.sendMsg(handler, 0, context.getString(R.string.network_fail));
			e.printStackTrace();
		}  catch (JSONException e) {
			Util.sendMsg(handler, 0, context.getString(R.string.network_error));
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			Util.sendMsg(handler, 0, context.getString(R.string.network_other_fail));
		}
	}
}
