/*
 * Shows one cloud file in a preview screen and starts downloads of that file. onCreate reads the
 * file's metadata from the launching Intent, then picks by extension and size among three
 * outcomes: a server preview page in the WebView, a local offline copy, or a "not supported" hint.
 * Downloads become rows in the "trans" table, and a new row starts at once only when no row is in
 * state 20; otherwise it waits in state 30. The activity observes every request it starts, so
 * update() receives progress and results, updates rows and starts the oldest waiting row. Network
 * calls for discussions, collaborators and link permissions report back through Handler messages.
 */
package com.talnorio.file;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.talnorio.R;
import com.talnorio.DB.MyOpenHelper;
import com.talnorio.DB.OfflineContentProvider;
import com.talnorio.Login.LoginActivity;
import com.talnorio.base.MyApplication;
import com.talnorio.base.NDRequest;
import com.talnorio.base.NDResponse;
import com.talnorio.base.StatusCode;
import com.talnorio.file.adapter.DiscussCallabsAdapter;
import com.talnorio.file.adapter.DiscussDetailAdapter;
import com.talnorio.file.bean.ChangeLinkPermissionReq;
import com.talnorio.file.bean.CollabsBean;
import com.talnorio.file.bean.DiscussDetailBean;
import com.talnorio.file.bean.GetCollabsResp;
import com.talnorio.file.bean.GetDiscussDetailResp;
import com.talnorio.http.HttpRequestService;
import com.talnorio.trans.DownloadFileThread;
import com.talnorio.trans.bean.DownloadFileProgress;
import com.talnorio.trans.bean.DownloadFileReq;
import com.talnorio.trans.bean.DownloadFileResult;
import com.talnorio.util.CharacterParser;
import com.talnorio.util.FR;
import com.talnorio.util.FileCache;
import com.talnorio.util.IOUtil;
import com.talnorio.util.OpenFileIntent;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.java_websocket.client.WebSocketClient;

public class OnLinePreviewActivity extends Activity implements Observer{
    private static final String TAG = "OnLinePreviewActivity";
    WebView mWebView;
    /**
     * All of these come from Intent extras in onCreate; file_size is a decimal byte count that is
     * parsed with Long.parseLong and Integer.parseInt, so it must be present and numeric for
     * office files and downloads.
     */
    String file_id, file_name, file_size,obj_id,key,pwd;
    /**
     * type defaults to 1 when the extra is absent, and 2 selects the offline branch in onCreate.
     * It is also sent as the object type in the discussion and collaborator requests. link_id
     * defaults to 0.
     */
    int type,link_id;
    LinearLayout ll_bottom_menu,ll_preview,ll_show,ll_content;
    /**
     * Starts as Util.DOWNLOAD_PATH, and download() reassigns it for each file it handles, so
     * OtherOpenListener uses whichever folder was chosen last.
     */
    String downloadPath = Util.DOWNLOAD_PATH;
    /**
     * Assigned only in the offline .xls/.doc/.pptx branches of onCreate and stays null otherwise.
     */
    private FR fr = null;
    private Button btn_bottom_save;
    private int screenWidth;
    /**
     * When true, onClick(View) only shows a toast and starts no new save.
     */
    boolean isSave = false;
    boolean isShareKey = false;
    ProgressDialog pd_loading;
    private RelativeLayout rl_other_open, rl_link, rl_download;
    RelativeLayout rl_discuss, rl_more;
    private ImageView iv_float;
    /**
     * Raw screen coordinates of the last touch-down and touch-up on the WebView, written by the
     * touch listener in onCreate.
     */
    float start_x,start_y,end_x,end_y;
    /**
     * Display size in pixels, filled at the end of onCreate; DiscussListener uses it to make the
     * discussion popup full width and half the screen height.
     */
    int window_width, window_height;
    String discuss_count,format_date;
    ProgressBar pb_downloading;
    String format_size;
    /**
     * Replaced with the new permission code when a case-32 message is handled.
     */
    String permission;
    String current_id,current_folder_name;
    TextView tv_size_change;
    Button btn_copy_link, btn_send_link, btn_send_link_by_mail;
    /**
     * Closed in onDestroy when it is non-null.
     */
    WebSocketClient client;
    /**
     * Opened in initLogic; download(), checkNextTask() and update() all read and write the "trans"
     * table through it.
     */
    SQLiteDatabase db;
    MyOpenHelper helper;
    Dialog dialog_change_link_permission, dialog_link, dialog_other;
    EditText et_content;
    /**
     * Set by a case-4 message and read by filterData, which iterates it, so it must be set before
     * filtering with a non-empty string.
     */
    List<CollabsBean> list_collabs;
    /**
     * Set by a case-1 message; filterData falls back to this list when no collaborator matches.
     */
    List<DiscussDetailBean> list_discuss_detail;
    ListView lv_show;
    /**
     * Both maps are created empty in onCreate.
     */
    Map<Integer, Integer> maps;
    Map<Integer, String> userIDs;
    String preview_file_id;
    PopupWindow pw_more;
    TextView tv_cancel, tv_link_permission;
    boolean isATInsert = false;
    int ATPosition = 0;
    boolean isError = false;

    /**
     * Used by filterData to match typed text against converted forms of collaborator names.
     */
    private CharacterParser characterParser;

    /**
     * Reads the extras, binds the views and listeners, then sets up the preview. .txt files of any
     * size and .xls/.xlsx/.doc/.docx/.ppt/.pptx files under 10 MiB get the WebView path; every
     * other file only gets a hint. The display size is stored last, so it is ready before any
     * popup opens.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlinepreview);
        characterParser = CharacterParser.getInstance();
        maps = new HashMap<Integer, Integer>();
        userIDs = new HashMap<Integer, String>();
        Intent intent = getIntent();
        file_id = intent.getStringExtra("file_id");
        file_name = intent.getStringExtra("file_name");
        file_size = intent.getStringExtra("file_size");
        format_size = intent.getStringExtra("format_size");
        permission = intent.getStringExtra("permission");
        discuss_count = intent.getStringExtra("discuss_count");
        format_date = intent.getStringExtra("format_date");
        link_id = intent.getIntExtra("link_id", 0);
        current_id = intent.getStringExtra("current_id");
        current_folder_name = intent.getStringExtra("current_folder_name");
        isShareKey = intent.getBooleanExtra("isShareKey", false);
        obj_id = intent.getStringExtra("obj_id");
        key = intent.getStringExtra("key");
        pwd = intent.getStringExtra("pwd");
        type = intent.getIntExtra("type", 1);
        // initView must run first, because initLogic and the preview code below use the views it
        // looks up.
        initView();
        initLogic();
        String suffix;
        // The suffix keeps its dot and comes from the last dot, so "plan.v2.docx" gives ".docx". A
        // name with no dot becomes the suffix as a whole, matches no extension test and ends in
        // the unsupported branch.
        if (file_name.contains(".")) {
            suffix = file_name.substring(file_name.lastIndexOf("."));
        } else {
            suffix = file_name;
        }
        // 根据文件后缀名过滤，支持的格式显示HTML,不支持的显示提示
        if (suffix.equalsIgnoreCase(".txt")
                || ((suffix.equalsIgnoreCase(".xls") || suffix.equalsIgnoreCase(".xlsx") || suffix.equalsIgnoreCase(".doc")
                || suffix.equalsIgnoreCase(".docx") || suffix.equalsIgnoreCase(".ppt") || suffix.equalsIgnoreCase(".pptx")) && Long.parseLong(file_size) < 10 * 1024 * 1024)) {
            mWebView.requestFocus();
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            // Text pages are laid out as one column to fit the screen. Office pages use a wide
            // viewport in overview mode, so the whole page width is shown at first.
            if (suffix.equalsIgnoreCase(".txt")) {
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            } else {
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
            }
            // The WebView stays hidden while ll_preview shows the animated file icon;
            // onPageFinished below swaps the two.
            mWebView.setVisibility(View.GONE);
            final ImageView iv_file_type = (ImageView) findViewById(R.id.iv_filetype);
            final TextView tv_hint = (TextView) findViewById(R.id.tv_hint);
            final ScrollView sv_content = (ScrollView) findViewById(R.id.sv_content);
            final TextView tv_content = (TextView) findViewById(R.id.tv_content);
            // A 1000 ms scale animation on the icon while loading, cleared once the page finishes.
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_scale);
            anim.setDuration(1000);
            iv_file_type.setAnimation(anim);

            ll_preview.setVisibility(View.VISIBLE);

            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    iv_file_type.clearAnimation();
                    ll_preview.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true makes the WebView ignore links tapped inside the preview
                    // page.
                    return true;
                }
            });
            mWebView.setWebViewClient(new OnLinePreviewActivity$16(this, iv_file_type, tv_hint));
            // 记录按下与抬起的位置
            mWebView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the press and release positions are stored; returning false lets the
                    // WebView still scroll and zoom on the same events.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        start_x = event.getRawX();
                        start_y = event.getRawY();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        end_x = event.getRawX();
                        end_y = event.getRawY();
                    }
                    return false;
                }
            });
            mWebView.setOnTouchListener(new OnLinePreviewActivity$17(this));

            // Offline entry skips the loading placeholder and shows the bottom menu at once, since
            // nothing is fetched from the server.
            if (type == 2) {// 离线进入
                ll_preview.setVisibility(View.GONE);
                ll_bottom_menu.setVisibility(View.VISIBLE);
                tv_hint.setVisibility(View.GONE);
                // Offline web rendering is limited to .xls/.xlsx/.doc/.docx under 10 MiB; offline
                // .ppt goes to the final unsupported branch.
                if ((suffix.equalsIgnoreCase(".xls") || suffix.equalsIgnoreCase(".xlsx") || suffix.equalsIgnoreCase(".doc") || suffix.equalsIgnoreCase(".docx"))
                        && Long.parseLong(file_size) < 10 * 1024 * 1024) {
                    // Zoom controls and a wide viewport let the user zoom the rendered page.
                    mWebView.getSettings().setBuiltInZoomControls(true);
                    mWebView.getSettings().setUseWideViewPort(true);
                    mWebView.getSettings().setSupportZoom(true);
                    String path = Util.OFFLINE_PATH + "/" + file_name;
                    fr = new FR(path);
                    // b stays 0 when the file at fr.htmlPath cannot be opened or read, so the hint
                    // branch below then runs.
                    int b = 0;
                    try {
                        FileInputStream in = new FileInputStream(new File(fr.htmlPath));
                        try {
                            // For a file stream, available() reports the bytes left to read, which
                            // on a freshly opened file is its length, capped at int range.
                            b = in.available();
                        } finally {
                            in.close();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The page loads only when more than 44 bytes were reported; 44 or fewer, for
                    // example 0 after a failed open, shows the hint text instead.
                    if (b > 44) {
                        mWebView.loadUrl(fr.returnPath);
                    } else {
                        tv_hint.setVisibility(View.VISIBLE);
                        tv_hint.setText("此文件有密码或为空,点击左下角其他工具打开");
                    }
                } else if (suffix.equalsIgnoreCase(".txt")) {
                    // The whole offline text file is read into the scrollable TextView instead of
                    // the WebView.
                    tv_content.setText(IOUtil.readFile(Util.OFFLINE_PATH + "/" + file_name));
                    sv_content.setVisibility(View.VISIBLE);
                } else if (suffix.equalsIgnoreCase(".pptx")) {//此处暂时还未加上PPT直接预览的功能
                    String path = Util.OFFLINE_PATH + "/" + file_name;
                    fr = new FR(path);
                    sv_content.setVisibility(View.VISIBLE);
                    // The returnPath string is shown as plain text rather than loaded in the
                    // WebView.
                    tv_content.setText(fr.returnPath);
                } else {
                    tv_hint.setVisibility(View.VISIBLE);
                    tv_hint.setText("不支持,此文件预览,点击左下角其他工具打开");
                }
            } else if (isShareKey) {
                // Preview through a share key: pwd is passed through Uri.encode, while key and
                // file_id are appended as they are.
                mWebView.loadUrl("http://www.cloudbox.example/api/share/key?act=preview&key=" + key + "&pwd=" + Uri.encode(pwd) + "&file_id=" + file_id);
            } else {
                // A normal preview authenticates with the app-wide access token.
                mWebView.loadUrl("http://www.cloudbox.example/api/file/preview/name.ext?token=" + MyApplication.access_token + "&file_id=" + file_id);
            }
        } else {
            mWebView.setVisibility(View.GONE);
            ImageView iv_file_type = (ImageView) findViewById(R.id.iv_filetype);
            // Unsupported files show a download icon in place of the loading animation, and the
            // WebView stays hidden.
            iv_file_type.setImageResource(R.drawable.bthdownload);
            TextView tv_hint = (TextView) findViewById(R.id.tv_hint);
            if (suffix.equalsIgnoreCase(".xls") || suffix.equalsIgnoreCase(".xlsx") || suffix.equalsIgnoreCase(".doc")
                    || suffix.equalsIgnoreCase(".docx") || suffix.equalsIgnoreCase(".ppt") || suffix.equalsIgnoreCase(".pptx")) {
                tv_hint.setText(getString(R.string.preview_not_support));
            } else {
                tv_hint.setText(getString(R.string.preview_not_support));
            }
            ll_preview.setVisibility(View.VISIBLE);
        }
        // Stored here rather than in each listener, so the popup sizes are fixed for the life of
        // the activity.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        window_width = dm.widthPixels;
        window_height = dm.heightPixels;
    }

    /**
     * 修改外链权限
     */
    final void changeLinkPermission(int index, String linkId) {
        // Maps the chosen list index to a fixed permission code: 0 and 1 each have one, and any
        // other index sends an empty string. The method posts its outcome to handler instead of
        // touching views.
        String permissionCode;
        switch (index) {
            case 0:
                permissionCode = "0000100";
                break;
            case 1:
                permissionCode = "0001110";
                break;
            default:
                permissionCode = "";
                break;
        }
        // The URL and JSON body are set on the shared service instance before execute sends them.
        HttpRequestService client = HttpRequestService.getInstance();
        client.setUrl("http://www.cloudbox.example/api/share/updateLink/" + linkId);
        ChangeLinkPermissionReq req = new ChangeLinkPermissionReq();
        req.setPermission(permissionCode);
        client.setMessage(JSON.toJSONString(req));
        try {
            String response = client.execute(true, 3);
            // An empty reply is reported as a failure with message 0.
            if (TextUtils.isEmpty(response)) {
                Util.sendMsg(handler, 0, getString(R.string.request_fail));
            } else if ("transfer".equals(response)) {
                changeLinkPermission(index, linkId);
            } else if ("jump".equals(response)) {
                Intent intent = new Intent(OnLinePreviewActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if ("200".equals(JSON.parseObject(response, StatusCode.class).getStatusCode())) {
                Util.sendMsg(handler, 32, permissionCode);
            } else {
                Util.sendMsg(handler, 0, getString(R.string.request_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.sendMsg(handler, 0, getString(R.string.request_fail));
        }
    }

    /**
     * Called after a type-2 or type-5 success. It marks the current user's running row (state 20)
     * as state 70, with its final size and finish time. It then promotes the oldest row in state
     * 30 and starts it, which keeps the queue moving one task after another.
     */
    private void checkNextTask(DownloadFileResult response, int type) {
        ContentValues values = new ContentValues();
        values.put("current_size", String.valueOf(response.getFile_size()));
        values.put("task_state", "70");
        values.put("finish_time", Util.formatTime(System.currentTimeMillis()));
        // Type-5 tasks are updated through OfflineContentProvider's URI; every other type writes
        // the table directly.
        if (type == 5) {
            getContentResolver().update(OfflineContentProvider.CONTENT_URI, values, "task_state = ? and extend1 = ?", new String[]{"20", MyApplication.user_id});
        } else {
            db.update("trans", values, "task_state = ? and extend1 = ?", new String[]{"20", MyApplication.user_id});
        }
        // Ordered by create_time ascending, so the first row is the oldest waiting task. When the
        // queue is empty, moveToFirst returns false and nothing starts.
        Cursor cursor = db.query("trans", null, "task_state = ? and extend1 = ?", new String[]{"30", MyApplication.user_id}, null, null, "create_time asc");
        if (cursor.moveToFirst()) {
            DownloadFileReq download = new DownloadFileReq();
            download.setContext(this);
            download.setFile_name(cursor.getString(cursor.getColumnIndex("file_name")));
            // file_size is stored as text, and Integer.parseInt limits it to 2,147,483,647.
            download.setSize(Integer.parseInt(cursor.getString(cursor.getColumnIndex("file_size"))));
            // task_type 3 becomes request type 5; any other value, such as the 2 that download()
            // inserts, becomes type 2.
            download.setType(cursor.getInt(cursor.getColumnIndex("task_type")) == 3 ? 5 : 2);
            download.setServer_store_path("");
            download.setFile_id(cursor.getString(cursor.getColumnIndex("file_id")));
            download.setTask_id(cursor.getString(cursor.getColumnIndex("task_id")));
            download.setLocal_dir(cursor.getString(cursor.getColumnIndex("file_dir")));
            NDRequest request = new NDRequest<DownloadFileReq>(download);
            // Observing the request routes this task's progress and result back into update().
            request.addObserver(this);
            ContentValues values1 = new ContentValues();
            // The row is set to state 20 before its thread starts, so a download() call made
            // meanwhile sees a running task and queues behind it.
            values1.put("task_state", 20);
            db.update("trans", values1, "task_id = ?", new String[]{cursor.getString(cursor.getColumnIndex("task_id"))});
            MyApplication.registry.register(Arrays.asList(new String[]{cursor.getString(cursor.getColumnIndex("task_id"))}));
            ThreadUtil.execute(new DownloadFileThread(download, request));
        }
        // Closed on both paths, including the one where no waiting row was found.
        cursor.close();
    }

    /**
     * Hides the floating cancel image and attaches a 100 ms fade from 0.5 to 0 alpha; fill-after
     * keeps the final value.
     */
    final void dismissFloat() {
        iv_float.setVisibility(View.GONE);
        AlphaAnimation animation = new AlphaAnimation(0.5f, 0.0f);
        animation.setDuration(100);
        animation.setFillAfter(true);
        iv_float.setAnimation(animation);
    }

    /**
     * Shows the floating image with a 300 ms fade from 0 to 0.5 alpha, the reverse of
     * dismissFloat.
     */
    final void popupFloat() {
        iv_float.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0.0f, 0.5f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        iv_float.setAnimation(animation);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 关闭连接
        if (client != null) {
            client.close();
        }
    }

    @Override
    protected void onStop() {
        // ShareSDK is stopped each time the activity leaves the foreground.
        super.onStop();

        // 结束通信
        ShareSDK.stopSDK();
    }

    /**
     * 下载文件
     */
    final void download(final Context context, final String file_id, String file_name) {

        // Either copies a complete cached copy straight into the download folder, or records a
        // trans row and starts or queues a transfer. The flag set here is cleared by a case-30
        // message, which the cache-copy path sends.
        MyApplication.isNeedShowProgress = true;
        Toast.makeText(context, file_name + getString(R.string.downloading), Toast.LENGTH_SHORT).show();
        FileCache fCacheFile = new FileCache(context);
        // The cache key is file_id + file_name, the same key that OtherOpenListener passes as
        // server store path and that update() looks up. It is resolved before any renaming below,
        // so it always uses the original name.
        final File file = fCacheFile.getFile(file_id + file_name);
        // Looks for any of the user's rows in state 10 or 20 whose has_delete is not 2. With none,
        // the shared task-id list is cleared before the new id is added.
        Cursor cursor = db.query(
                "trans",
                new String[] { "current_size",
                        "file_size" },
                "(task_state = ? or task_state = ? ) and has_delete != ? and extend1 = ?",
                new String[] { "10", "20", "2", MyApplication.user_id },
                null, null, null);
        final boolean isEmpty = !cursor.moveToFirst();
        cursor.close();
        final String task_id = Util.getUniqueID();
        if (isEmpty) {// 上一条下载记录已结束
            MyApplication.taskIDs.clear();
        }
        MyApplication.taskIDs.add(task_id);
        // Files whose type code from Util.getFileTypeByName is 13 go to Util.Camera_PATH; every
        // other type goes to Util.DOWNLOAD_PATH.
        if (Util.getFileTypeByName(file_name) == 13) {
            downloadPath = Util.Camera_PATH;
        } else {
            downloadPath = Util.DOWNLOAD_PATH;
        }
        // An existing target is kept by adding the current milliseconds before the extension, so
        // "a.pdf" becomes "a_<millis>.pdf"; a name without a dot gets "_<millis>" at the end.
        if (new File(downloadPath + "/" + file_name).exists()) {
            if (file_name.contains(".")) {
                String prefix = file_name.substring(0, file_name.lastIndexOf("."));
                file_name = prefix + "_" + System.currentTimeMillis() + file_name.substring(file_name.lastIndexOf("."));
            } else {
                file_name = file_name + "_" + System.currentTimeMillis();
            }
        }
        // The cached copy counts only when its length equals file_size exactly; a partial cache
        // file falls through to a normal transfer.
        if(file.exists()&&file.length()==Integer.parseInt(file_size)){
            // 缓存中已有完整文件，直接复制到下载目录
            final String cacheName = file_name;
            // The copy runs on a worker thread. On success it sends message 30, then inserts a row
            // already in state 70 with current_size equal to file_size, so the task appears
            // finished without a transfer.
            ThreadUtil.execute(new Runnable() {

                @Override
                public void run() {
                    try {
                        Util.copyFile(file, new File(downloadPath + "/" + cacheName));
                        Util.sendMsg(handler, 30, "");
                        ContentValues values = new ContentValues();
                        values.put("task_id", task_id);
                        values.put("file_id", file_id);
                        values.put("file_name", cacheName);
                        values.put("file_size", file_size);
                        values.put("current_size", file_size);
                        values.put("create_time", Util.formatTime(System.currentTimeMillis()));
                        values.put("finish_time", "1970/07/01");
                        values.put("task_type", 2);
                        values.put("task_state", 70);
                        values.put("file_dir", downloadPath);
                        values.put("extend1", MyApplication.user_id);
                        db.insert("trans", null, values);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Util.sendMsg(handler, 0, getString(R.string.request_fail));
                    }
                }
            });
            // The cached path returns here, so no row is queued and no download thread starts.
            return;
        }
        // Counts rows in state 20 for every extend1 value, not only the current user's.
        Cursor downloading_cursor = db.query("trans", new String[]{"task_id"}, "task_state = ?", new String[]{"20"}, null, null, null);
        int downloadingCount = downloading_cursor.getCount();
        downloading_cursor.close();
        ContentValues values = new ContentValues();
        values.put("task_id", task_id);
        values.put("file_id", file_id);
        values.put("file_name", file_name);
        values.put("file_size", file_size);
        values.put("current_size", "0");
        values.put("create_time", Util.formatTime(System.currentTimeMillis()));
        values.put("finish_time", "1970/07/01");
        values.put("task_type", 2);
        // With nothing running, the new row goes straight to state 20 and starts below. Otherwise
        // it waits in state 30 until checkNextTask or update() promotes it.
        if (downloadingCount < 1) {
            values.put("task_state", 20);
        } else {
            values.put("task_state", 30);
        }
        values.put("file_dir", downloadPath);
        values.put("extend1", MyApplication.user_id);
        db.insert("trans", null, values);
        // Started only for the state-20 case; a queued row gets its request object when it is
        // promoted.
        if (downloadingCount < 1) {
            DownloadFileReq download = new DownloadFileReq();
            download.setContext(this);
            download.setFile_name(file_name);
            download.setSize(Integer.parseInt(file_size));
            download.setType(2);
            download.setServer_store_path("");
            download.setFile_id(file_id);
            download.setTask_id(task_id);
            download.setLocal_dir(downloadPath);
            NDRequest request = new NDRequest<DownloadFileReq>(download);
            request.addObserver(this);
            MyApplication.registry.register(Arrays.asList(new String[]{task_id}));
            ThreadUtil.execute(new DownloadFileThread(download, request));
        }
    }

    /**
     * 按输入内容过滤讨论对象
     */
    final void filterData(String filterStr) {
        // Filters collaborators by the typed text, showing discussions instead when nothing
        // matches. Names are lowercased but filterStr is not, so only lowercase input can match
        // the name itself.
        List<CollabsBean> filterList = new ArrayList<CollabsBean>();
        // Null or empty input skips to the end and shows the full collaborator list.
        if (!TextUtils.isEmpty(filterStr)) {
            filterList.clear();
            for (CollabsBean bean : list_collabs) {
                String name;
                // Real name is preferred; the user name is used when the real name is empty.
                if (!TextUtils.isEmpty(bean.getReal_name())) {
                    name = bean.getReal_name().toLowerCase();
                } else {
                    name = bean.getUser_name().toLowerCase();
                }
                // A bean matches when the lowercased name contains the text, or when either
                // converted form from CharacterParser starts with it.
                if (name.indexOf(filterStr) != -1 || characterParser.getSelling(name).startsWith(filterStr)
                        || CharacterParser.toJP(name).startsWith(filterStr) || name.contains(filterStr)) {
                    filterList.add(bean);
                }
            }
            // With no match and discussions already loaded, the list switches back to the
            // discussion adapter, scrolls to the last row and stops reacting to item clicks.
            if (filterList.size() == 0 && list_discuss_detail != null) {
                // Only one adapter is non-null at a time, and it is the one on lv_show, so the
                // null check tells which list is showing.
                if (discuss_adapter == null) {
                    discuss_adapter = new DiscussDetailAdapter(this, list_discuss_detail);
                    lv_show.setAdapter(discuss_adapter);
                    lv_show.setSelection(list_discuss_detail.size());
                    lv_show.setOnItemClickListener(null);
                    collabs_adapter = null;
                } else {
                    discuss_adapter.notifyDataSetChanged();
                    lv_show.setSelection(list_discuss_detail.size());
                }
                return;
            }
            // The collaborator adapter is reused when it is already attached; setDatas swaps in
            // the filtered list before the refresh.
            if (collabs_adapter == null) {
                collabs_adapter = new DiscussCallabsAdapter(this, filterList);
                lv_show.setAdapter(collabs_adapter);
                lv_show.setOnItemClickListener(new OnLinePreviewActivity$15(this));
                discuss_adapter = null;
            } else {
                collabs_adapter.setDatas(filterList);
                collabs_adapter.notifyDataSetChanged();
            }
            return;
        }
        // For empty input, a new adapter over the full list_collabs is attached each time.
        collabs_adapter = new DiscussCallabsAdapter(this, list_collabs);
        lv_show.setAdapter(collabs_adapter);
        lv_show.setOnItemClickListener(new OnLinePreviewActivity$15(this));
        discuss_adapter = null;
    }

    /**
     * Only finds views; no listeners are set here.
     */
    private void initView() {
        rl_other_open = (RelativeLayout) findViewById(R.id.rl_other_open);
        rl_discuss = (RelativeLayout) findViewById(R.id.rl_discuss);
        rl_link = (RelativeLayout) findViewById(R.id.rl_link);
        rl_download = (RelativeLayout) findViewById(R.id.rl_download);
        rl_more = (RelativeLayout) findViewById(R.id.rl_more);
        iv_float = (ImageView) findViewById(R.id.iv_float_cancel);
        mWebView = (WebView) findViewById(R.id.webView);
        ll_preview = (LinearLayout) findViewById(R.id.ll_preview);
        ll_bottom_menu = (LinearLayout) findViewById(R.id.ll_bottom_menu);
        btn_bottom_save = (Button) findViewById(R.id.btn_bottom_save);
    }

    /**
     * Gets the helper and database that download() and update() rely on. Normal files get click
     * listeners on the five bottom-menu items. Share-key views hide the menu and show the save
     * button instead.
     */
    @SuppressWarnings("deprecation")
    private void initLogic() {
        helper = MyOpenHelper.getInstance(this);
        db = helper.getReadableDatabase();
        if (!isShareKey) {
            rl_other_open.setOnClickListener(new OnLinePreviewActivity$2(this));
            rl_discuss.setOnClickListener(new OnLinePreviewActivity$3(this));
            rl_link.setOnClickListener(new OnLinePreviewActivity$5(this));
            rl_download.setOnClickListener(new OnLinePreviewActivity$6(this));
            rl_more.setOnClickListener(new OnLinePreviewActivity$7(this));
        } else {
            ll_bottom_menu.setVisibility(View.GONE);
            btn_bottom_save.setVisibility(View.VISIBLE);
        }
    }

    /**
     * pw_discuss is created by DiscussListener. The two adapters are never attached together:
     * whichever is set on lv_show, the other is nulled.
     */
    PopupWindow pw_discuss;
    DiscussDetailAdapter discuss_adapter;
    DiscussCallabsAdapter collabs_adapter;
    /**
     * 保存分享的文件
     */
    public void onClick(View y) {
        // A repeat tap after a successful save only shows a toast. Otherwise a progress dialog the
        // user cannot cancel blocks the screen while the save task runs on a worker thread.
        if (isSave) {
            Toast.makeText(this, "已经保存到我的云盒!", Toast.LENGTH_SHORT).show();
        } else {
            pd_loading = new ProgressDialog(this);
            pd_loading.show();
            pd_loading.setMessage("正在保存中...");
            pd_loading.setCancelable(false);
            pd_loading.setCanceledOnTouchOutside(false);
            ThreadUtil.execute(new Runnable() {

                @Override
                public void run() {
                    new OnLinePreviewActivity$19(OnLinePreviewActivity.this).run();
                }
            });
        }
    }

    /**
     * stubHandler reacts to message codes: 30 clears the download progress flag, 0 and 2 report
     * failures, 1 and 4 store fetched lists, and 32 records a permission change.
     */
    Handler handler = new Handler(new OnLinePreviewActivity$1(this)), stubHandler = new Handler(new Handler.Callback() {

        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Clears the flag that download() set at its start.
                case 30:
                    MyApplication.isNeedShowProgress = false;
                    break;
                // Closes any loading dialog and shows the generic failure text; msg.obj is ignored
                // here.
                case 0:// 请求失败
                    if (pd_loading != null && pd_loading.isShowing()) {
                        pd_loading.dismiss();
                    }
                    Toast.makeText(OnLinePreviewActivity.this, getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
                    break;
                case 1:// 讨论列表成功返回
                    // setSelection with the list size scrolls to the newest discussion at the end.
                    list_discuss_detail = (List<DiscussDetailBean>) msg.obj;
                    if (discuss_adapter == null) {
                        discuss_adapter = new DiscussDetailAdapter(OnLinePreviewActivity.this, list_discuss_detail);
                        lv_show.setAdapter(discuss_adapter);
                        lv_show.setSelection(list_discuss_detail.size());
                        lv_show.setOnItemClickListener(null);
                        collabs_adapter = null;
                    } else {
                        discuss_adapter.notifyDataSetChanged();
                        lv_show.setSelection(list_discuss_detail.size());
                    }
                    if (pd_loading != null && pd_loading.isShowing()) {
                        pd_loading.dismiss();
                    }
                    break;
                case 2:// 获取讨论列表失败
                    // Unlike case 0, the text shown comes from msg.obj, and the discussion popup
                    // is closed as well.
                    Toast.makeText(OnLinePreviewActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    if (pd_loading != null && pd_loading.isShowing()) {
                        pd_loading.dismiss();
                    }
                    if (pw_discuss != null) {
                        pw_discuss.dismiss();
                    }
                    break;
                case 4:// 讨论对象返回
                    // Only stored here; the list is shown later when filterData runs.
                    list_collabs = (List<CollabsBean>) msg.obj;
                    break;
                case 32:// 更改外链权限成功
                    Toast.makeText(OnLinePreviewActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    // The result Intent carries file_id as "objId", so the screen that opened this
                    // one can refresh that file after RESULT_OK.
                    permission = String.valueOf(msg.obj);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("objId", file_id);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    break;
            }
            // Returning true marks every message as handled, including codes with no case.
            return true;
        }
    });

    /**
     * 获取讨论列表
     */
    final void getDiscussByID(String fileID, String home_type) {
        // Fetches the discussion list for the file. Success posts message 1 with the list. A
        // non-200 status posts message 2 with the data-error text, and an empty reply or an
        // exception posts message 2 with the failure text.
        HttpRequestService client = HttpRequestService.getInstance();
        client.setUrl("http://www.cloudbox.example/api/userDiscuss/list?obj_id=" + fileID + "&obj_type=" + home_type);
        try {
            String response = client.execute(true, 2);
            if (TextUtils.isEmpty(response)) {
                Util.sendMsg(handler, 2, getString(R.string.request_fail));
            } else if ("transfer".equals(response)) {
                // A "transfer" reply repeats the same request by recursion, as
                // changeLinkPermission does.
                getDiscussByID(fileID, home_type);
            } else if ("jump".equals(response)) {
                Intent intent = new Intent(OnLinePreviewActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                GetDiscussDetailResp resp = JSON.parseObject(response, GetDiscussDetailResp.class);
                if ("200".equals(resp.getStatusCode())) {
                    Util.sendMsg(handler, 1, resp.getResult());
                } else {
                    Util.sendMsg(handler, 2, getString(R.string.data_error));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.sendMsg(handler, 2, getString(R.string.request_fail));
        }
    }

    /**
     * 获取讨论对象
     */
    final void getShareCollabs(String id, String home_type) {
        // Fetches the collaborators who can be mentioned. Only a "200" reply posts anything, as
        // message 4. Any other reply or an exception is only logged, and list_collabs keeps its
        // earlier value.
        HttpRequestService client = HttpRequestService.getInstance();
        client.setUrl("http://www.cloudbox.example/api/share/obj/" + id + "?type=" + home_type);
        try {
            String response = client.execute(true, 2);
            if (!TextUtils.isEmpty(response)) {
                if ("transfer".equals(response)) {
                    getShareCollabs(id, home_type);
                } else if ("jump".equals(response)) {
                    Intent intent = new Intent(OnLinePreviewActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    GetCollabsResp resp = JSON.parseObject(response, GetCollabsResp.class);
                    if ("200".equals(resp.getStatusCode())) {
                        List<CollabsBean> list_collabs = resp.getResult().getList();
                        Util.sendMsg(handler, 4, list_collabs);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 下载到缓存后在 update() 中用其他应用打开
    private View.OnClickListener OtherOpenListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Shows a dialog with a horizontal progress bar and a size label, which update() fills
            // for type-3 progress.
            LinearLayout layout = new LinearLayout(OnLinePreviewActivity.this);
            layout.setOrientation(LinearLayout.VERTICAL);
            pb_downloading = new ProgressBar(OnLinePreviewActivity.this, null, android.R.attr.progressBarStyleHorizontal);
            tv_size_change = new TextView(OnLinePreviewActivity.this);
            layout.addView(pb_downloading);
            layout.addView(tv_size_change);
            dialog_other = new Dialog(OnLinePreviewActivity.this);
            dialog_other.setContentView(layout);
            dialog_other.show();
            DownloadFileReq download = new DownloadFileReq();
            download.setContext(OnLinePreviewActivity.this);
            download.setFile_name(file_name);
            download.setSize(Integer.parseInt(file_size));
            // Type 3 downloads only to the cache under the key file_id + file_name; no trans row
            // is written. update() opens the finished file with a matching app.
            download.setType(3);
            download.setServer_store_path(file_id + file_name);
            download.setFile_id(file_id);
            // A fresh task id is made for each tap and is not added to any shared list.
            download.setTask_id(Util.getUniqueID());
            download.setLocal_dir(downloadPath);
            NDRequest request = new NDRequest<DownloadFileReq>(download);
            request.addObserver(OnLinePreviewActivity.this);
            ThreadUtil.execute(new DownloadFileThread(download, request));
        }
    };
    // 讨论
    private View.OnClickListener DiscussListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A new ListView and cleared adapters on each open let the first case-1 message attach
            // a fresh discussion adapter.
            lv_show = new ListView(OnLinePreviewActivity.this);
            discuss_adapter = null;
            collabs_adapter = null;
            // Focusable popup as wide as the screen and half its height, anchored to the bottom.
            pw_discuss = new PopupWindow(lv_show, window_width, window_height / 2, true);
            pw_discuss.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            pd_loading = new ProgressDialog(OnLinePreviewActivity.this);
            pd_loading.show();
            ThreadUtil.execute(new Runnable() {

                @Override
                public void run() {
                    // Runs on one worker thread: discussions are fetched first, then
                    // collaborators, both with the same file id and type.
                    getDiscussByID(file_id, String.valueOf(type));
                    getShareCollabs(file_id, String.valueOf(type));
                }
            });
        }

    };
    View.OnClickListener SendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    private View.OnClickListener LinkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    private View.OnClickListener DownloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the current file_id and file_name; download() works on its own copy of the
            // name, so a rename there does not change the field.
            download(OnLinePreviewActivity.this, file_id, file_name);
        }
    };

    private View.OnClickListener MoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
    View.OnClickListener CancelListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // dialog_link stays null unless another listener creates it, hence the check.
            if (dialog_link != null) {
                dialog_link.dismiss();
            }
        }
    };

    private View.OnClickListener NewVersionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    View.OnClickListener OffLineListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    View.OnClickListener CancelOffLineListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closes the "open with" progress dialog built by OtherOpenListener.
            if (dialog_other != null) {
                dialog_other.dismiss();
            }
        }
    };

    View.OnClickListener CancelChangeLinkPermissionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialog_change_link_permission != null) {
                dialog_change_link_permission.dismiss();
            }
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    View.OnClickListener DeleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    /**
     * Observer callback for every request this activity starts. The payload is either progress or
     * a final result. Progress updates the type-3 dialog or the running row's size. A result opens
     * the cached file, marks or removes the row, and for most result codes starts the oldest
     * waiting task.
     */
    @Override
    public void update(Observable observable, Object data) {
        // The observable is cast to NDResponse, so only NDResponse objects may be observed here.
        if (((NDResponse) observable).getResponse() instanceof DownloadFileProgress) {
            DownloadFileProgress downloadFileProgress = (DownloadFileProgress) ((NDResponse) observable)
                    .getResponse();
            // Type-3 progress drives the dialog bar. The label shows the converted current size
            // against format_size from the Intent, for example "1.2 MB" of "4.0 MB".
            if (downloadFileProgress.getType() == 3) {
                pb_downloading.setMax(downloadFileProgress.getTotal_size());
                pb_downloading.setProgress(downloadFileProgress.getCurrent_size());
                String current_size = Util.convertStorage(downloadFileProgress
                        .getCurrent_size());
                String text = String.format(getResources().getString(R.string.file_progress_hint), current_size, format_size);
                tv_size_change.setText(text);
            } else {
                // Other types only save the byte count to every state-20 row of the current user,
                // which is the single task that download() and checkNextTask keep running.
                ContentValues values = new ContentValues();
                values.put("current_size",
                        String.valueOf(downloadFileProgress
                                .getCurrent_size()));
                db.update("trans", values, "task_state = ? and extend1 = ?",
                        new String[]{"20", MyApplication.user_id});
            }
        } else if (((NDResponse) observable).getResponse() instanceof DownloadFileResult) {
            DownloadFileResult response = (DownloadFileResult) ((NDResponse) observable)
                    .getResponse();
            // Result codes 0 and 3 both take the success path.
            if (response.getResultCode() == 0||response.getResultCode() == 3) {
                // 判断文件后缀
                if (response.getType() == 3) {
                    if (dialog_other != null) {
                        dialog_other.dismiss();
                    }
                    FileCache fCacheFile = new FileCache(this);
                    File file = fCacheFile.getFile(response
                            .getServer_store_path());
                    String suffix;
                    if (file.getName().contains(".")) {
                        suffix = file.getName().substring(
                                file.getName().lastIndexOf("."));
                    } else {
                        suffix = file.getName();// 没有后缀名
                    }
                    // Stays null for any extension not listed, such as ".pdf", and then nothing is
                    // opened.
                    Intent intent = null;
                    if (suffix.equalsIgnoreCase(".doc") || suffix.equalsIgnoreCase(".docx")) {
                        intent = OpenFileIntent.getWordFileIntent(file);
                    } else if (suffix.equalsIgnoreCase(".xls")
                            || suffix.equalsIgnoreCase(".xlsx")) {
                        intent = OpenFileIntent.getExcelFileIntent(file);
                    } else if (suffix.equalsIgnoreCase(".ppt")
                            || suffix.equalsIgnoreCase(".pptx")) {
                        intent = OpenFileIntent.getPptFileIntent(file);
                    } else if (suffix.equalsIgnoreCase(".mp3")
                            || suffix.equalsIgnoreCase(".wma")
                            || suffix.equalsIgnoreCase(".ape")) {// 音频文件
                        intent = OpenFileIntent.getAudioFileIntent(file);
                    } else if (suffix.equalsIgnoreCase(".mp4")
                            || suffix.equalsIgnoreCase(".avi")
                            || suffix.equalsIgnoreCase(".mov")
                            || suffix.equalsIgnoreCase(".3gp")) {// 视频文件
                        intent = OpenFileIntent.getVideoFileIntent(file);
                    } else if (suffix.equalsIgnoreCase(".rar")) {// rar文件
                        intent = OpenFileIntent.getRarFileIntent(file);
                    } else if (suffix.equalsIgnoreCase(".txt")) {// txt文件
                        intent = OpenFileIntent.getTextFileIntent(file);
                    } else if (suffix.equalsIgnoreCase(".apk")) {// apk文件
                        intent = OpenFileIntent.getApkFileIntent(file);
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                } else if (response.getType() == 2) {
                    Toast.makeText(MyApplication.context,
                            response.getFile_name() + "下载成功",
                            Toast.LENGTH_SHORT).show();
                    // checkNextTask marks the row finished, then starts the next queued download.
                    checkNextTask(response, response.getType());
                } else if (response.getType() == 5) {
                    Toast.makeText(MyApplication.context,
                            response.getFile_name() + "离线成功",
                            Toast.LENGTH_SHORT).show();
                    checkNextTask(response, response.getType());
                }
            } else if(response.getResultCode()==1){
                if (response.getType() == 2
                        || response.getType() == 5) {
                    db.delete("trans", "task_id = ?",new String[]{response.getTask_id()});
                    Cursor cursor = db.query("trans", null, "task_state = ? and extend1 = ?", new String[]{"30", MyApplication.user_id},
                            null, null, "create_time asc");
                    if (cursor.moveToFirst()) {
                        DownloadFileReq download = new DownloadFileReq();
                        download.setContext(this);
                        download.setFile_name(cursor.getString(cursor
                                .getColumnIndex("file_name")));
                        download.setSize(Integer.parseInt(cursor.getString(cursor
                                .getColumnIndex("file_size"))));
                        download.setType(cursor.getInt(cursor
                                .getColumnIndex("task_type")) == 3 ? 5
                                : 2);
                        download.setServer_store_path("");
                        download.setFile_id(cursor.getString(cursor
                                .getColumnIndex("file_id")));
                        download.setTask_id(cursor.getString(cursor
                                .getColumnIndex("task_id")));
                        download.setLocal_dir(cursor.getString(cursor
                                .getColumnIndex("file_dir")));
                        NDRequest request = new NDRequest<DownloadFileReq>(
                                download);
                        request.addObserver(this);
                        ContentValues values1 = new ContentValues();
                        values1.put("task_state", 20);
                        db.update(
                                "trans",
                                values1,
                                "task_id = ?",
                                new String[]{cursor.getString(cursor
                                        .getColumnIndex("task_id"))});
                        MyApplication.registry.register(Arrays
                                .asList(new String[]{cursor.getString(cursor
                                        .getColumnIndex("task_id"))}));
                        ThreadUtil.execute(new DownloadFileThread(download,
                                request));
                    }
                    cursor.close();
                }
            }else if(response.getResultCode()==2){
                if (dialog_other != null) {
                    dialog_other.dismiss();
                }
                if(response.getType()==3){
                    Toast.makeText(MyApplication.context, "打开失败",
                            Toast.LENGTH_SHORT).show();
                }else if(response.getType()==2||response.getType()==5){
                    // 插入队列
                    ContentValues values = new ContentValues();
                    values.put("task_state", "50");
                    if(response.getType()==5){
                        // Offline (type 5) rows also get has_delete set to 3, and go through the
                        // content provider as in checkNextTask.
                        values.put("has_delete", "3");
                        getContentResolver().update(OfflineContentProvider.CONTENT_URI, values, "task_state = ? and extend1 = ?", new String[]{"20", MyApplication.user_id});
                    }else{
                    db.update("trans", values, "task_state = ? and extend1 = ?", new String[]{"20", MyApplication.user_id});
                    }
                    // The same promotion as in checkNextTask: the oldest state-30 row becomes
                    // state 20 and starts.
                    Cursor cursor = db.query("trans", null, "task_state = ? and extend1 = ?", new String[]{"30", MyApplication.user_id},
                            null, null, "create_time asc");
                    if(cursor.moveToFirst()) {
                        DownloadFileReq download = new DownloadFileReq();
                        download.setContext(this);
                        download.setFile_name(cursor.getString(cursor
                                .getColumnIndex("file_name")));
                        download.setSize(Integer.parseInt(cursor.getString(cursor
                                .getColumnIndex("file_size"))));
                        download.setType(cursor.getInt(cursor
                                .getColumnIndex("task_type")) == 3 ? 5
                                : 2);
                        download.setServer_store_path("");
                        download.setFile_id(cursor.getString(cursor
                                .getColumnIndex("file_id")));
                        download.setTask_id(cursor.getString(cursor
                                .getColumnIndex("task_id")));
                        download.setLocal_dir(cursor.getString(cursor
                                .getColumnIndex("file_dir")));
                        NDRequest request = new NDRequest<DownloadFileReq>(download);
                        request.addObserver(this);
                        ContentValues values1 = new ContentValues();
                        values1.put("task_state", 20);
                        db.update(
                                "trans",
                                values1,
                                "task_id = ?",
                                new String[]{cursor.getString(cursor
                                        .getColumnIndex("task_id"))});
                        MyApplication.registry.register(Arrays
                                .asList(new String[]{cursor.getString(cursor
                                        .getColumnIndex("task_id"))}));
                        ThreadUtil.execute(new DownloadFileThread(download, request));
                    }
                    cursor.close();
                }
            }else if(response.getResultCode()==4){
                // 插入队列
                ContentValues values = new ContentValues();
                // Code 4 is handled like code 2 but with state 51. There is no type check here,
                // and no dialog or toast.
                values.put("task_state", "51");
                if(response.getType()==5){
                    values.put("has_delete", "3");
                    getContentResolver().update(OfflineContentProvider.CONTENT_URI, values, "task_state = ? and extend1 = ?", new String[]{"20", MyApplication.user_id});
                }else{
                    db.update("trans", values, "task_state = ? and extend1 = ?", new String[]{"20", MyApplication.user_id});
                }
                // Promotes the oldest waiting row in the same way as the other failure branches.
                Cursor cursor = db.query("trans", null, "task_state = ? and extend1 = ?", new String[]{"30", MyApplication.user_id},
                        null, null, "create_time asc");
                if(cursor.moveToFirst()) {
                    DownloadFileReq download = new DownloadFileReq();
                    download.setContext(this);
                    download.setFile_name(cursor.getString(cursor
                            .getColumnIndex("file_name")));
                    download.setSize(Integer.parseInt(cursor.getString(cursor
                            .getColumnIndex("file_size"))));
                    download.setType(cursor.getInt(cursor
                            .getColumnIndex("task_type")) == 3 ? 5
                            : 2);
                    download.setServer_store_path("");
                    download.setFile_id(cursor.getString(cursor
                            .getColumnIndex("file_id")));
                    download.setTask_id(cursor.getString(cursor
                            .getColumnIndex("task_id")));
                    download.setLocal_dir(cursor.getString(cursor
                            .getColumnIndex("file_dir")));
                    NDRequest request = new NDRequest<DownloadFileReq>(download);
                    request.addObserver(this);
                    ContentValues values1 = new ContentValues();
                    values1.put("task_state", 20);
                    db.update(
                            "trans",
                            values1,
                            "task_id = ?",
                            new String[]{cursor.getString(cursor
                                    .getColumnIndex("task_id"))});
                    MyApplication.registry.register(Arrays
                            .asList(new String[]{cursor.getString(cursor
                                    .getColumnIndex("task_id"))}));
                    ThreadUtil.execute(new DownloadFileThread(download, request));
                }
                cursor.close();
            }else if(response.getResultCode()==10){
                // Code 10 closes the progress dialog and sends the user to login, clearing the
                // activities above it.
                if (dialog_other != null) {
                    dialog_other.dismiss();
                }
                Intent intent = new Intent(MyApplication.context,
                        LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }
}
