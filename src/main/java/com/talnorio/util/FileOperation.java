/*
 * Sends file-box requests (create a discussion, create a folder, get a share link, delete items)
 * and builds a bottom popup window. Each request method serialises a request bean to JSON with
 * fastjson, then sets the URL and body on the HttpRequestService instance before calling execute.
 * It then reads the text result: empty means failure, "transfer" repeats the same call, "jump"
 * opens LoginActivity, and anything else is parsed for its status code. Exceptions are caught and
 * turned into a Handler message rather than thrown, so callers learn each outcome only through the
 * Handler, as a message code plus payload.
 */
package com.talnorio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.talnorio.Login.LoginActivity;
import com.talnorio.R;
import com.talnorio.base.SocketClient;
import com.talnorio.base.StatusCode;
import com.talnorio.base.StatusCodeAndResult;
import com.talnorio.file.bean.CreateDiscussReq;
import com.talnorio.file.bean.CreateDiscussResp;
import com.talnorio.file.bean.CreateFolderReq;
import com.talnorio.file.bean.CreateFolderResp;
import com.talnorio.file.bean.DeleteReq;
import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.file.bean.ShareLinkReq;
import com.talnorio.file.bean.ShareLinkResp;
import com.talnorio.file.bean.UserIDBean;
import com.talnorio.http.HttpRequestService;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Used as a lazily created singleton through getInstance.
 */
public class FileOperation {

    private boolean isRunning = false;
    private SocketClient socketClient;
    private static FileOperation instance;

    /**
     * Synchronized on the class, so concurrent calls to create run one at a time.
     */
    private static synchronized void create() {
        instance = new FileOperation();
        return;
    }

    /**
     * Creates the instance on the first call that finds it null, then hands back the stored
     * instance.
     */
    public static FileOperation getInstance() {
        if (instance == null) {
            create();
        }
        return instance;
    }


    public void createDiscuss(Context context, Handler mHandler,
                              String obj_id, String obj_type, String content, Map<Integer, String> objMapID) {
        HttpRequestService mHttpRequestService = HttpRequestService
                .getInstance();
        String url = "http://www.filebox.example/api/userDiscuss/create";
        mHttpRequestService.setUrl(url);
        String message;
        List<UserIDBean> list = new ArrayList<UserIDBean>();

        // One UserIDBean per map entry, taking the value as the user id. Keys serve only to look
        // values up. Duplicate values give duplicate beans, and an empty map sends an empty list.
        for (Integer id : objMapID.keySet()) {
            UserIDBean bean = new UserIDBean();
            bean.setUser_id(objMapID.get(id));
            list.add(bean);
        }
        CreateDiscussReq req = new CreateDiscussReq();
        req.setObj_id(obj_id);
        req.setObj_type(obj_type);
        req.setContent(content);
        req.setList(list);
        message = JSON.toJSONString(req);

        mHttpRequestService.setMessage(message);
        String result;
        try {
            result = mHttpRequestService
                    .execute(true, 1);
            // An empty result sends message 0 with a fixed retry prompt and ends the call.
            if (TextUtils.isEmpty(result)) {
                Util.sendMsg(mHandler, 0, "发生错误，请重试!");
                return;
            } else {
                // Re-runs the whole method with the same arguments; the handler messages then come
                // from that nested call.
                if ("transfer".equals(result)) {
                    createDiscuss(context, mHandler, obj_id, obj_type, content, objMapID);
                } else if ("jump".equals(result)) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else {
                    // The body is parsed twice: first into StatusCode just to read the code, then
                    // into the type for that code. A body that is not valid JSON ends in the
                    // JSONException branch.
                    StatusCode state = JSON.parseObject(result,
                            StatusCode.class);
                    String statusCode = state.getStatusCode();
                    if ("200".equals(statusCode)) {
                        CreateDiscussResp resp = JSON.parseObject(
                                result, CreateDiscussResp.class);
                        // Success is message 3 carrying the server's result field; every failure
                        // path here uses message 0 with a text.
                        Util.sendMsg(mHandler, 3, resp.getResult());
                        return;
                    } else if ("501".equals(statusCode)) {
                        StatusCodeAndResult state1 = JSON.parseObject(result, StatusCodeAndResult.class);
                        Util.sendMsg(mHandler, 0, state1.getResult());
                    } else {
                        Util.sendMsg(mHandler, 0, "发送失败，请重试!");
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
            Util.sendMsg(mHandler, 0, "发生错误，请重试!");
        }
    }

    /**
     * On success the handler sees message 4 with the server result. On a non-200 status it sees
     * message 0 with a text, followed 500 ms later by an empty message 3.
     */
    public void createFolder(Activity activity, Handler mHandler,
                             String folder_name, int parent_id) {
        HttpRequestService mHttpRequestService = HttpRequestService
                .getInstance();
        String url = "http://www.filebox.example/api/folder/create";
        mHttpRequestService.setUrl(url);
        String message;

        CreateFolderReq req = new CreateFolderReq();
        req.setFolder_name(folder_name);
        req.setParent_id(parent_id);
        message = JSON.toJSONString(req);

        mHttpRequestService.setMessage(message);
        String result;
        try {
            result = mHttpRequestService
                    .execute(true, 1);
            // The empty-result, parse and exception paths send only message 0, without the delayed
            // message 3.
            if (TextUtils.isEmpty(result)) {
                Util.sendMsg(mHandler, 0,
                        activity.getString(R.string.toast_network_error));
                return;
            } else {
                if ("transfer".equals(result)) {
                    createFolder(activity, mHandler, folder_name, parent_id);
                } else if ("jump".equals(result)) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    // Unlike the other request methods here, this one also finishes the calling
                    // activity after starting LoginActivity.
                    activity.finish();
                } else {
                    StatusCode state = JSON.parseObject(result,
                            StatusCode.class);
                    String statusCode = state.getStatusCode();
                    if ("200".equals(statusCode)) {
                        CreateFolderResp resp = JSON.parseObject(
                                result, CreateFolderResp.class);
                        Util.sendMsg(mHandler, 4, resp.getResult());
                        return;
                    } else if ("400".equals(statusCode)) {
                        // A "400" status shows the toast_new_folder_name_exist string instead of
                        // the generic network error.
                        Util.sendMsg(mHandler, 0,
                                activity.getString(R.string.toast_new_folder_name_exist));
                        // The delayed empty message 3 follows each non-200 status.
                        mHandler.sendEmptyMessageDelayed(3, 500);
                        return;
                    } else if ("501".equals(statusCode)) {
                        StatusCodeAndResult state1 = JSON.parseObject(result, StatusCodeAndResult.class);
                        Util.sendMsg(mHandler, 0, state1.getResult());
                        mHandler.sendEmptyMessageDelayed(3, 500);
                    } else {
                        Util.sendMsg(mHandler, 0,
                                activity.getString(R.string.toast_network_error));
                        mHandler.sendEmptyMessageDelayed(3, 500);
                    }
                }
            }
        } catch (ConnectTimeoutException e) {
            Util.sendMsg(mHandler, 0,
                    activity.getString(R.string.toast_connection_time_out));
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            Util.sendMsg(mHandler, 0,
                    activity.getString(R.string.toast_connection_time_out));
            e.printStackTrace();
        } catch (JSONException e) {
            Util.sendMsg(mHandler, 0,
                    activity.getString(R.string.toast_json_error));
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Util.sendMsg(mHandler, 0,
                    activity.getString(R.string.toast_network_error));
        }
    }

    /**
     * file_or_folder is only passed along when the call repeats after "transfer". Results use code
     * 25 for success and 26 for every failure, unlike the 0 used by the other requests.
     */
    public void createLink(Context activity, Handler mHandler, String obj_id, String obj_name,
                           String obj_type, int file_or_folder) {
        HttpRequestService mHttpRequestService = HttpRequestService
                .getInstance();
        String url = "http://www.filebox.example/api/share/getLink";
        mHttpRequestService.setUrl(url);
        String message;

        ShareLinkReq req = new ShareLinkReq();
        req.setObj_id(obj_id);
        req.setObj_name(obj_name);
        req.setObj_type(obj_type);
        // The link expiration is whatever Util.nextMonth returns, and the permission string sent
        // is fixed.
        String expiration = Util.nextMonth();
        req.setExpiration(expiration);
        req.setPermission("0001110");

        message = JSON.toJSONString(req);

        mHttpRequestService.setMessage(message);
        String result;
        try {
            result = mHttpRequestService
                    .execute(true, 1);
            if (TextUtils.isEmpty(result)) {
                Util.sendMsg(mHandler, 26, "发生错误，请重试!");
                return;
            } else {
                if ("transfer".equals(result)) {
                    createLink(activity, mHandler, obj_id, obj_name, obj_type, file_or_folder);
                } else if ("jump".equals(result)) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                } else {
                    StatusCode state = JSON.parseObject(result,
                            StatusCode.class);
                    String statusCode = state.getStatusCode();
                    if ("200".equals(statusCode)) {
                        ShareLinkResp resp = JSON
                                .parseObject(result, ShareLinkResp.class);
                        // The payload is five fields joined by ";": link, link_id, permission,
                        // share_key, then the obj_type passed in. Example: link "L", id "7",
                        // permission "P", key "K", type "pdf" gives "L;7;P;K;pdf".
                        Util.sendMsg(mHandler, 25, resp.getResult().getLink() + ";" + resp.getResult().getLink_id() + ";" + resp.getResult().getPermission() + ";" + resp.getResult().getShare_key() + ";" + obj_type);
                        return;
                    } else if ("501".equals(statusCode)) {
                        StatusCodeAndResult codeAndResult = JSON.parseObject(result, StatusCodeAndResult.class);
                        // Logs the server text under tag "123" before sending it.
                        Log.i("123", "codeAndResult=" + codeAndResult.getResult());
                        Util.sendMsg(mHandler, 26, codeAndResult.getResult());
                    } else {
                        Util.sendMsg(mHandler, 26, "发生错误，请重试!");
                    }
                }
            }
        } catch (ConnectTimeoutException e) {
            Util.sendMsg(mHandler, 26,
                    activity.getString(R.string.toast_connection_time_out));
            e.printStackTrace();

        } catch (SocketTimeoutException e) {
            Util.sendMsg(mHandler, 26,
                    activity.getString(R.string.toast_connection_time_out));
            e.printStackTrace();
        } catch (JSONException e) {
            Util.sendMsg(mHandler, 26,
                    activity.getString(R.string.toast_json_error));
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Util.sendMsg(mHandler, 26, "发生错误，请重试!");
        }
    }

    /**
     * The id lists are serialised as given into a single request.
     */
    public void delete(Activity activity, Handler mHandler,
                       List<String> file_ids, List<String> folder_ids,
                       List<ServerFileBean> FILE_BEANLIST) {
        HttpRequestService mHttpRequestService = HttpRequestService
                .getInstance();
        String url = "http://www.filebox.example/api/file/delete";
        mHttpRequestService.setUrl(url);
        String message;

        DeleteReq req = new DeleteReq();
        req.setFile_ids(file_ids);
        req.setFolder_ids(folder_ids);
        message = JSON.toJSONString(req);

        mHttpRequestService.setMessage(message);
        String result;
        try {
            result = mHttpRequestService
                    .execute(true, 1);
            if (TextUtils.isEmpty(result)) {
                Util.sendMsg(mHandler, 0,
                        activity.getString(R.string.toast_network_error));
                return;
            } else {
                if ("transfer".equals(result)) {
                    delete(activity, mHandler, file_ids, folder_ids, FILE_BEANLIST);
                } else if ("jump".equals(result)) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                } else {
                    StatusCode state = JSON.parseObject(result,
                            StatusCode.class);
                    String statusCode = state.getStatusCode();
                    if ("200".equals(statusCode)) {
                        // On "200" the handler gets message 6 with FILE_BEANLIST exactly as passed
                        // in. The response body is not read beyond its status code.
                        Util.sendMsg(mHandler, 6, FILE_BEANLIST);
                        return;
                    } else if ("501".equals(statusCode)) {
                        StatusCodeAndResult state1 = JSON.parseObject(result, StatusCodeAndResult.class);
                        Util.sendMsg(mHandler, 0, state1.getResult());
                    } else {
                        // Any status other than 200 or 501 shows the toast_delete_failure string.
                        Util.sendMsg(mHandler, 0,
                                activity.getString(R.string.toast_delete_failure));
                    }
                }
            }
        } catch (ConnectTimeoutException e) {
            Util.sendMsg(mHandler, 0,
                    activity.getString(R.string.toast_connection_time_out));
            e.printStackTrace();

        } catch (SocketTimeoutException e) {
            Util.sendMsg(mHandler, 0,
                    activity.getString(R.string.toast_connection_time_out));
            e.printStackTrace();
        } catch (JSONException e) {
            Util.sendMsg(mHandler, 0,
                    activity.getString(R.string.toast_json_error));
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Util.sendMsg(mHandler, 0,
                    activity.getString(R.string.toast_network_error));
        }
    }



    /**
     * The pm argument is not read; a new PopupWindow is built, shown and returned, so callers must
     * keep the return value. Sizes come from the screen size passed in and the current height of
     * activity_main. That view must already be laid out for getHeight to be non-zero.
     */
    public PopupWindow popupMore(Context context, PopupWindow pm, int widthPixels, int heightPixels, RelativeLayout activity_main, View dialogView){
        RelativeLayout layout_more = (RelativeLayout) dialogView
                .findViewById(R.id.layout_more);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The menu starts 50 px left of the screen middle and reaches to 16 px from the right
        // edge, pinned to the bottom of its parent (-1 is RelativeLayout.TRUE).
        params.leftMargin = widthPixels / 2 - 50;
        params.rightMargin = 16;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        params.bottomMargin = 0;
        ImageView iv_arrow = (ImageView) dialogView
                .findViewById(R.id.iv_popupwindow_jiantou);
        RelativeLayout.LayoutParams params_iv = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Puts the arrow at nine tenths of the screen width, measured from the menu's left edge,
        // then shifts it left by a thirty-second of the width. Example: widthPixels 1080 gives 972
        // - 490 - 33 = 449 px; integer division truncates each term.
        params_iv.leftMargin = widthPixels / 10 * 9 - (widthPixels / 2 - 50) - widthPixels / 32;
        params_iv.addRule(RelativeLayout.BELOW, R.id.rl_file_main_title);
        // A small negative top margin pulls the arrow up toward the title bar, e.g. -9 px for
        // heightPixels 1920.
        params_iv.topMargin = -heightPixels / 200;
        iv_arrow.setLayoutParams(params_iv);
        layout_more.setLayoutParams(params);
        // The window is focusable, and its height is the screen height minus activity_main's
        // height. Example: 1920 - 1776 = 144 px.
        pm = new PopupWindow(dialogView, FrameLayout.LayoutParams.FILL_PARENT,
                heightPixels - activity_main.getHeight(), true);
        pm.setBackgroundDrawable(new BitmapDrawable());
        // Gravity.BOTTOM with a y offset of activity_main's height lifts the window by that amount
        // from the bottom of the screen.
        pm.showAtLocation(activity_main, Gravity.BOTTOM, 0, activity_main.getHeight());
        // The animation style is set after the window is shown, and update is then called on the
        // showing window.
        pm.setAnimationStyle(R.style.popWindow_animation_froot);
        pm.update();
        return pm;
    }
}
