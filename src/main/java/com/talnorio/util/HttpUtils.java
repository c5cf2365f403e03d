/*
 * Runs a request through HttpRequestService and returns the raw JSON body only when its status
 * code is "200". Every other outcome returns null after posting message 0 with a text to the
 * Handler, or after opening LoginActivity. The three methods share the same steps: set the URL
 * (and the body for httpPost and httpPut), call execute with a different second argument, and
 * check for an empty, "transfer" or "jump" result. Only then do they parse StatusCode. Callers
 * parse the returned string themselves; null means the user has already been told or sent to
 * login.
 */
package com.talnorio.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.talnorio.Login.LoginActivity;
import com.talnorio.R;
import com.talnorio.base.StatusCode;
import com.talnorio.base.StatusCodeAndResult;
import com.talnorio.http.HttpRequestService;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Holds no state; every method is static.
 */
public class HttpUtils {

    /**
     * Sets only the URL, no body, and passes 2 to execute where httpPost passes 1.
     */
    public static String httpGet(Handler mHandler, String url, Context context){
        String result = null;
        HttpRequestService mHttpRequestService = HttpRequestService
                .getInstance();
        mHttpRequestService.setUrl(url);
        try {
            result = mHttpRequestService
                    .execute(true, 2);
            // Posts a network-error text and falls through to the final return null.
            if (TextUtils.isEmpty(result)) {
                Util.sendMsg(mHandler, 0,
                        context.getString(R.string.toast_network_error));
            } else {
                // Repeats the request with the same arguments and returns whatever that nested
                // call returns.
                if ("transfer".equals(result)) {
                    return httpGet(mHandler, url, context);
                } else if ("jump".equals(result)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // After LoginActivity is opened nothing is posted to the handler, and the
                    // method returns null.
                    context.startActivity(intent);
                } else {
                    StatusCode state = JSON.parseObject(result,
                            StatusCode.class);
                    String statusCode = state.getStatusCode();
                    if ("200".equals(statusCode)) {
                        // The only non-null return: the whole response text, not just its result
                        // field, so callers re-parse it into their own response type.
                        return result;
                    } else if ("501".equals(statusCode)){
                        StatusCodeAndResult state1 = JSON.parseObject(result,
                                StatusCodeAndResult.class);
                        Util.sendMsg(mHandler, 0, state1.getResult());
                        return null;
                    } else {
                        Util.sendMsg(mHandler, 0,
                                context.getString(R.string.toast_network_error));
                    }
                }
            }
        } catch (ConnectTimeoutException e) {
            Util.sendMsg(mHandler, 0,
                    context.getString(R.string.toast_connection_time_out));
            e.printStackTrace();

        } catch (SocketTimeoutException e) {
            Util.sendMsg(mHandler, 0,
                    context.getString(R.string.toast_connection_time_out));
            e.printStackTrace();
        } catch (JSONException e) {
            Util.sendMsg(mHandler, 0,
                    context.getString(R.string.toast_json_error));
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Util.sendMsg(mHandler, 0,
                    context.getString(R.string.toast_network_error));
        }
        return null;
    }

    /**
     * The body is set before the URL here; both are set before execute, which is all the order
     * needs.
     */
    public static String httpPost(Handler mHandler, String url, Context context, String message){
        String result = null;
        HttpRequestService mHttpRequestService = HttpRequestService
                .getInstance();
        mHttpRequestService.setMessage(message);
        mHttpRequestService.setUrl(url);
        try {
            result = mHttpRequestService
                    .execute(true, 1);
            if (TextUtils.isEmpty(result)) {
                Util.sendMsg(mHandler, 0,
                        context.getString(R.string.toast_network_error));
            } else {
                if ("transfer".equals(result)) {
                    // The same message is set again on the repeated call, so the retry sends an
                    // identical body.
                    return httpPost(mHandler, url, context, message);
                } else if ("jump".equals(result)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else {
                    StatusCode state = JSON.parseObject(result,
                            StatusCode.class);
                    String statusCode = state.getStatusCode();
                    if ("200".equals(statusCode)) {
                        return result;
                    } else if ("501".equals(statusCode)){
                        StatusCodeAndResult state1 = JSON.parseObject(result,
                                StatusCodeAndResult.class);
                        Util.sendMsg(mHandler, 0, state1.getResult());
                        return null;
                    } else {
                        Util.sendMsg(mHandler, 0,
                                context.getString(R.string.toast_network_error));
                    }
                }
            }
        } catch (ConnectTimeoutException e) {
            Util.sendMsg(mHandler, 0,
                    context.getString(R.string.toast_connection_time_out));
            e.printStackTrace();

        } catch (SocketTimeoutException e) {
            Util.sendMsg(mHandler, 0,
                    context.getString(R.string.toast_connection_time_out));
            e.printStackTrace();
        } catch (JSONException e) {
            Util.sendMsg(mHandler, 0,
                    context.getString(R.string.toast_json_error));
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Util.sendMsg(mHandler, 0,
                    context.getString(R.string.toast_network_error));
        }
        return null;
    }

    /**
     * Same flow as httpPost but passes 3 to execute.
     */
    public static String httpPut(Handler mHandler, String url, Context context, String message){
        String result = null;
        HttpRequestService mHttpRequestService = HttpRequestService
                .getInstance();
        mHttpRequestService.setUrl(url);
        mHttpRequestService.setMessage(message);
        try {
            result = mHttpRequestService
                    .execute(true, 3);
            if (TextUtils.isEmpty(result)) {
                Util.sendMsg(mHandler, 0,
                        context.getString(R.string.toast_network_error));
            } else {
                if ("transfer".equals(result)) {
                    // As in the other two methods, a "transfer" result returns the nested call's
                    // value unchanged.
                    return httpPut(mHandler, url, context, message);
                } else if ("jump".equals(result)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else {
                    StatusCode state = JSON.parseObject(result,
                            StatusCode.class);
                    String statusCode = state.getStatusCode();
                    if ("200".equals(statusCode)) {
                        return result;
                    } else if ("501".equals(statusCode)){
                        StatusCodeAndResult state1 = JSON.parseObject(result,
                                StatusCodeAndResult.class);
                        Util.sendMsg(mHandler, 0, state1.getResult());
                        return null;
                    } else {
                        Util.sendMsg(mHandler, 0,
                                context.getString(R.string.toast_network_error));
                    }
                }
            }
        } catch (ConnectTimeoutException e) {
            Util.sendMsg(mHandler, 0,
                    context.getString(R.string.toast_connection_time_out));
            e.printStackTrace();

        } catch (SocketTimeoutException e) {
            Util.sendMsg(mHandler, 0,
                    context.getString(R.string.toast_connection_time_out));
            e.printStackTrace();
        } catch (JSONException e) {
            Util.sendMsg(mHandler, 0,
                    context.getString(R.string.toast_json_error));
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Util.sendMsg(mHandler, 0,
                    context.getString(R.string.toast_network_error));
        }
        return null;
    }
}
