/*
 * Shows the discussion thread attached to one file, lets the user open that file in a viewer
 * chosen by its extension, and lets them post new comments that can @mention collaborators. On
 * creation, a single worker thread loads the comment list, the mentionable collaborators and the
 * folder path over HTTP, one after another. It then opens a WebSocket, logs in for this file and
 * turns each pushed message into a new row. All results reach the UI thread through one Handler
 * keyed by msg.what. Mentions are tracked in two maps keyed by the text index of each mention's
 * last character, which the text watcher keeps in step with edits.
 */
package com.talnorio.file;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.talnorio.Login.LoginActivity;
import com.talnorio.R;
import com.talnorio.base.MyApplication;
import com.talnorio.base.StatusCode;
import com.talnorio.base.StatusCodeAndResult;
import com.talnorio.file.adapter.DiscussDetailAdapter;
import com.talnorio.file.bean.AtCollabsBean;
import com.talnorio.file.bean.CreateDiscussBean;
import com.talnorio.file.bean.Deferred;
import com.talnorio.file.bean.DiscussDetailBean;
import com.talnorio.file.bean.GetCollabsResp;
import com.talnorio.file.bean.GetDiscussDetailResp;
import com.talnorio.file.bean.GetPathBean;
import com.talnorio.file.bean.GetPathResp;
import com.talnorio.file.bean.ImageBean;
import com.talnorio.file.bean.MessageLogin;
import com.talnorio.file.bean.Promise;
import com.talnorio.file.bean.SocketDiscussLoginBean;
import com.talnorio.file.bean.SocketDiscussReceiveBean;
import com.talnorio.http.HttpRequestService;
import com.talnorio.leftnavigation.discuss.AtCollabsActivity;
import com.talnorio.util.CharacterParser;
import com.talnorio.util.FileOperation;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;
import com.talnorio.util.UtilsList;

import java.net.SocketTimeoutException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

import the.pdfviewer3.ViewerActivity;

public class DiscussDetailActivity extends Activity
{
    private RelativeLayout rl_preview;
    private Button btn_send;

    private LinearLayout ll_back;
    private TextView tv_title;

    TextView tv_path;
    TextView tv_name;
    ListView lv_discuss;
    TextView tv_none;
    ProgressDialog pd_loading;

    String mFileName;
    String mFileID;
    String mFileType;
    String mFolderID;
    String mPermission;
    int mFileSize;

    EditText et_content;
    ArrayList<ImageBean> mListImages;
    List<DiscussDetailBean> mListDiscuss;
    WebSocketClient mClient;

    Map<Integer, Integer> mMaps;
    /**
     * Same keys as mMaps, mapped to the mentioned user's id; this map is what gets sent with a new
     * comment.
     */
    Map<Integer, String> mUserIDs;

    /**
     * Set when a lone trailing "@" opens the collaborator picker; onActivityResult only inserts a
     * name while this is true.
     */
    boolean mIsATInsert = false;
    /**
     * Index of the "@" that opened the picker; the inserted name replaces everything after it.
     */
    int mATPosition = 0;
    DiscussDetailAdapter mDiscussAdapter;
    private ListView lv_collabs;
    private CharacterParser mCharacterParser;
    /**
     * Only copied into the single ImageBean built by getPreviewImage.
     */
    private String version_id = "1";
    int link_id;

    /**
     * Every background result lands here on the UI thread. Background code posts through
     * Util.sendMsg with a what code: 0 shows a toast, 1 sets the full list, 2 stores
     * collaborators, 3 follows a posted comment, 4 and 5 set the path, and 7 appends a pushed
     * socket message.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Any message dismisses the loading dialog, so the first of several background results
            // closes it.
            if (pd_loading != null) {
                pd_loading.dismiss();
                pd_loading = null;
            }
            switch (msg.what) {
                case 0:
                    Toast.makeText(DiscussDetailActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    mListDiscuss = (List<DiscussDetailBean>) msg.obj;
                    if (mListDiscuss != null && mListDiscuss.size() != 0) {
                        mDiscussAdapter = new DiscussDetailAdapter(
                                DiscussDetailActivity.this, mListDiscuss);
                        lv_discuss.setAdapter(mDiscussAdapter);
                        // Selecting position size (one past the last row) scrolls the list to its
                        // newest comment.
                        lv_discuss.setSelection(mListDiscuss.size());
                    } else {
                        tv_none.setVisibility(View.VISIBLE);
                        lv_discuss.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    List<AtCollabsBean> list = (List<AtCollabsBean>) msg.obj;
                    // Stored in a shared static list, presumably read by the mention picker, not
                    // kept in this activity.
                    UtilsList.listatcollabs = (ArrayList<AtCollabsBean>) list;
                    break;
                case 3:
                    tv_none.setVisibility(View.GONE);
                    lv_discuss.setVisibility(View.VISIBLE);
                    CreateDiscussBean obj = (CreateDiscussBean) msg.obj;
                    DiscussDetailBean bean = new DiscussDetailBean();
                    bean.setContent(obj.getContent());
                    bean.setObj_name(obj.getObj_name());
                    bean.setReal_name(obj.getReal_name());
                    bean.setUser_name(obj.getUser_name());
                    long time = System.currentTimeMillis();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
                    String result_date = format.format(new Date(time));
                    bean.setFormat_date(result_date);
                    bean.setAvatar("/api/user/avatar/" + MyApplication.user_id + "?token=" + MyApplication.access_token);

                    // After a comment is posted, the input and both mention maps are reset
                    // together, so no stale mention offsets refer to the cleared text.
                    et_content.setText("");
                    mUserIDs.clear();
                    mMaps.clear();
                    break;
                case 4:
                    List<GetPathBean> mListPath = (List<GetPathBean>) msg.obj;
                    // Each segment is followed by " > ", so the path [Docs, Work] shows as "Docs >
                    // Work > ", with the file name in its own view.
                    StringBuffer buffer = new StringBuffer();
                    for (GetPathBean pathBean : mListPath) {
                        buffer.append(pathBean.getName()).append(" > ");
                    }
                    tv_path.setText(buffer.toString());
                    tv_name.setText(mFileName);
                    break;
                case 5:
                    // The path fetch failed or came back empty, so only the file name is shown.
                    tv_path.setText("");
                    tv_name.setText(mFileName);
                    break;
                case 7:
                    tv_none.setVisibility(View.GONE);
                    lv_discuss.setVisibility(View.VISIBLE);
                    SocketDiscussReceiveBean rsp = (SocketDiscussReceiveBean) msg.obj;
                    DiscussDetailBean bean1 = new DiscussDetailBean();
                    // A pushed message carries only the sender's id, so the avatar path is built
                    // from it with the current token.
                    bean1.setAvatar("/api/user/avatar/" + rsp.getUser_id() + "?token=" + MyApplication.access_token);
                    bean1.setFormat_date(rsp.getFormat_date());
                    bean1.setReal_name(rsp.getReal_name());
                    bean1.setContent(rsp.getContent());
                    // Socket messages can arrive before the HTTP list or after an empty one, so
                    // the list and adapter are created on demand.
                    if (mListDiscuss == null) {
                        mListDiscuss = new ArrayList<DiscussDetailBean>();
                    }
                    mListDiscuss.add(bean1);
                    if (mDiscussAdapter == null) {
                        mDiscussAdapter = new DiscussDetailAdapter(DiscussDetailActivity.this,
                                mListDiscuss);
                        lv_discuss.setAdapter(mDiscussAdapter);
                    } else {
                        mDiscussAdapter.notifyDataSetChanged();
                    }
                    lv_discuss.setSelection(mListDiscuss.size());
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private View.OnClickListener BackListener = new View.OnClickListener() {
        public void onClick(View v) {
            finish();
        }
    };


    /**
     * Picks a viewer from the file's extension and forwards the file's id, name, size, permission
     * and link id.
     */
    private View.OnClickListener OpenListener = new View.OnClickListener() {
        public void onClick(View view) {

            String fileName;

            // Takes the text from the last dot on, with the dot included. "Report.PDF" gives
            // ".PDF", which matches case-insensitively below. A name without a dot is compared
            // whole, so it falls through to the generic viewer.
            if (mFileName.contains(".")) {
                fileName = mFileName.substring(mFileName.lastIndexOf("."));
            } else {
                fileName = mFileName;
            }

            if (fileName.equalsIgnoreCase(".pdf")) {
                //.pdf文件打开
                Intent intent = new Intent();
                intent.putExtra("file_id", mFileID);
                intent.putExtra("file_name", mFileName);
                intent.putExtra("file_size", String.valueOf(mFileSize));
                intent.putExtra("permission", mPermission);
                intent.setClass(DiscussDetailActivity.this, ViewerActivity.class);
                startActivity(intent);
            } else if (fileName.equalsIgnoreCase(".jpg")
                    || fileName.equalsIgnoreCase(".png")
                    || fileName.equalsIgnoreCase(".gif")
                    || fileName.equalsIgnoreCase(".bmp")
                    || fileName.equalsIgnoreCase(".jpeg")) {

                Intent intent = new Intent();
                String url = "http://www.files.example/api/file/get/" + mFileID
                        + "?token=" + MyApplication.access_token;
                intent.putExtra("current_url", url);
                Bundle bundle = new Bundle();
                // The image viewer gets the list from getPreviewImage, which holds just this file
                // when it is an image.
                bundle.putParcelableArrayList("beans", mListImages);
                intent.putExtras(bundle);
                intent.putExtra("current_id", mFileID);
                intent.putExtra("current_folder_name", mFileName);
                intent.setClass(DiscussDetailActivity.this, PreviewActivity.class);
                startActivity(intent);
            } else if (fileName.equalsIgnoreCase(".note")) {
                // Note files open in the note editor only on API level 14 or later; older devices
                // get the generic online preview.
                if (android.os.Build.VERSION.SDK_INT >= 14) {
                    Intent intent = new Intent();
                    intent.putExtra("file_id", mFileID);
                    // The note editor gets the name without its extension, e.g. "plan.note"
                    // becomes "plan".
                    intent.putExtra("file_name", mFileName.substring(0, mFileName.lastIndexOf(".")));
                    intent.putExtra("file_permission", mPermission);
                    intent.putExtra("link_id", link_id);
                    intent.putExtra("current_id", mFileID);
                    intent.putExtra("current_folder_name", mFileName);
                    intent.setClass(DiscussDetailActivity.this, NoteActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(DiscussDetailActivity.this,
                            OnLinePreviewActivity.class);
                    intent.putExtra("file_id", mFileID);
                    intent.putExtra("file_name", mFileName);
                    intent.putExtra("file_size", String.valueOf(mFileSize));
                    intent.putExtra("format_size", Util.convertStorage(mFileSize));
                    intent.putExtra("permission", mPermission);
                    // The generic viewer expects a discussion count and date; fixed values are
                    // passed because this screen does not hold them.
                    intent.putExtra("discuss_count", "0");
                    intent.putExtra("format_date", "1970/07/01");
                    intent.putExtra("link_id", link_id);
                    intent.putExtra("current_id", mFileID);
                    intent.putExtra("current_folder_name", mFileName);
                    startActivity(intent);
                }
            } else {
                //其它文件打开
                Intent intent = new Intent();
                intent.setClass(DiscussDetailActivity.this,
                        OnLinePreviewActivity.class);
                intent.putExtra("file_id", mFileID);
                intent.putExtra("file_name", mFileName);
                intent.putExtra("file_size", String.valueOf(mFileSize));
                intent.putExtra("format_size", Util.convertStorage(mFileSize));
                intent.putExtra("permission", mPermission);
                intent.putExtra("discuss_count", "0");
                intent.putExtra("format_date", "1970/07/01");
                intent.putExtra("link_id", link_id);
                intent.putExtra("current_id", mFileID);
                intent.putExtra("current_folder_name", mFileName);
                startActivity(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_detail);
        // Views must be looked up before initLogic attaches listeners to them.
        initView();
        initLogic();
        mCharacterParser = CharacterParser.getInstance();

        Intent intent = getIntent();
        // The listeners read these fields only when clicked, so filling them after initLogic is
        // fine. getPreviewImage below needs mFileName already set.
        mFileName = intent.getStringExtra("file_name");
        mFileID = intent.getStringExtra("file_id");
        mFileType = intent.getStringExtra("file_type");
        mFileSize = intent.getIntExtra("file_size", 0);
        mPermission = intent.getStringExtra("permission");
        mFolderID = intent.getStringExtra("folder_id");
        link_id = intent.getIntExtra("link_id", 0);
        tv_title.setText(mFileName);
        mListImages = getPreviewImage();

        // Dismissed by whichever handler message arrives first.
        pd_loading = new ProgressDialog(DiscussDetailActivity.this);
        pd_loading.show();
        pd_loading.setMessage(getString(R.string.loading));
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The three HTTP calls run one after another on this worker thread, and each
                // reports through the handler on its own. The socket is only opened after all of
                // them return.
                getDiscussByID(mFileID, mFileType);
                getShareCollabs(mFileID, mFileType);
                getPath(mFolderID);
                try {
                    // Anonymous client whose callbacks run on the socket library's threads, so UI
                    // work goes through the handler.
                    mClient = new WebSocketClient(new URI("ws://www.files.example:3232"), new Draft_6455()) {
                        @Override
                        public void onOpen(ServerHandshake handshake) {
                            // Log in to the discussion socket for this file
                            SocketDiscussLoginBean bean = new SocketDiscussLoginBean();
                            MessageLogin messageLogin = new MessageLogin();
                            // The login payload is nested: message fields plus an empty
                            // Deferred/Promise pair, serialized with fastjson as one JSON object.
                            Deferred deferred = new Deferred();
                            Promise promise = new Promise();
                            messageLogin.setFile_id(mFileID);
                            messageLogin.setName("xx");
                            messageLogin.setToken(MyApplication.access_token);
                            messageLogin.setType("login");
                            deferred.setPromise(promise);
                            bean.setDeferred(deferred);
                            bean.setMessage(messageLogin);
                            mClient.send(JSON.toJSONString(bean));
                        }

                        @Override
                        public void onMessage(String message) {
                            Log.i("123", "arg0=" + message);
                            // Each text frame is parsed as a discussion entry and posted as what
                            // 7, which appends it to the list.
                            SocketDiscussReceiveBean bean = JSON.parseObject(message, SocketDiscussReceiveBean.class);
                            Util.sendMsg(handler, 7, bean);
                        }

                        @Override
                        public void onError(Exception ex) {
                        }

                        @Override
                        public void onClose(int code, String reason, boolean remote) {
                        }
                    };
                    // Blocks this worker thread until the handshake finishes or fails. Any
                    // failure, including a bad URI, is only printed, so the screen simply gets no
                    // live updates.
                    mClient.connectBlocking();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the comment list for one object and reports it as what 1, or as a what 0 toast on
     * failure. Must run off the UI thread because service.execute performs network I/O.
     */
    final void getDiscussByID(String mFileID, String mFileType) {
        String url = "http://www.files.example/api/userDiscuss/list" + "?obj_id=" + mFileID + "&obj_type=" + mFileType;
        HttpRequestService service = HttpRequestService.getInstance();
        service.setUrl(url);
        String result = null;
        try {
            result = service.execute(true, 2);
            if (TextUtils.isEmpty(result) == false) {
                // "transfer" makes the call repeat recursively with the same arguments. There is
                // no retry limit, so each repeated "transfer" adds a stack frame.
                if ("transfer".equals(result)) {
                    getDiscussByID(mFileID, mFileType);
                } else if ("jump".equals(result)) {
                    //跳转到登录界面
                    Intent intent = new Intent(this, LoginActivity.class);
                    // "jump" sends the user to the login screen; FLAG_ACTIVITY_CLEAR_TOP clears
                    // activities above an existing login instance in the task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    // The response is parsed twice: first only for its status code, then as the
                    // full type that code implies.
                    StatusCode status = JSON.parseObject(result, StatusCode.class);
                    if ("200".equals(status.getStatusCode())) {
                        GetDiscussDetailResp discussDetailResp = JSON.parseObject(result, GetDiscussDetailResp.class);
                        List<DiscussDetailBean> list = discussDetailResp.getResult();
                        Util.sendMsg(handler, 1, list);
                    } else if ("501".equals(status.getStatusCode())) {
                        // For 501 the server's own result text is shown as the toast.
                        StatusCodeAndResult statusCodeAndResult = JSON.parseObject(result, StatusCodeAndResult.class);
                        Util.sendMsg(handler, 0, statusCodeAndResult.getResult());
                    } else {
                        Util.sendMsg(handler, 0, getString(R.string.operation_fail));
                    }
                }
            } else {
                // An empty or null response is treated as the server being unreachable.
                Util.sendMsg(handler, 0, getString(R.string.cannot_connect_server));
            }
        } catch (ConnectTimeoutException e) {
            Util.sendMsg(handler, 0, getString(R.string.connection_time_out));
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            Util.sendMsg(handler, 0, getString(R.string.connection_time_out));
            e.printStackTrace();
        } catch (JSONException e) {
            Util.sendMsg(handler, 0, getString(R.string.server_exception));
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            Util.sendMsg(handler, 0, getString(R.string.cannot_connect_server));
        }
    }

    /**
     * Loads the folder breadcrumb. Every failure (empty body, non-200 code or exception) posts
     * what 5 so the name still shows without a path.
     */
    final void getPath(String folder_id) {
        String url = "http://www.files.example/api/folder/path/" + folder_id;
        HttpRequestService service = HttpRequestService.getInstance();
        service.setUrl(url);
        String result = null;
        try {
            result = service.execute(true, 2);
            if (result == null || result.isEmpty()) {
                Util.sendMsg(handler, 5, "");
            } else if ("transfer".equals(result)) {
                getPath(folder_id);
            } else if ("jump".equals(result)) {
                //跳转到登录界面
                Intent intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                GetPathResp getPathResp = JSON.parseObject(result, GetPathResp.class);
                if ("200".equals(getPathResp.getStatusCode())) {
                    List<GetPathBean> list = getPathResp.getResult();
                    Util.sendMsg(handler, 4, list);
                } else {
                    Util.sendMsg(handler, 5, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Util.sendMsg(handler, 5, "");
        }
    }

    /**
     * Builds the list handed to the image previewer: one ImageBean for this file when its
     * extension is an image type, otherwise an empty list. For example, "photo.JPG" gives one
     * bean, and "notes.txt" gives none.
     */
    private ArrayList<ImageBean> getPreviewImage() {
        ArrayList<ImageBean> listImage = new ArrayList<ImageBean>();
        String fileName;
        if (mFileName.contains(".")) {
            fileName = mFileName.substring(mFileName.lastIndexOf("."));
        } else {
            fileName = mFileName;
        }
        if (fileName.equalsIgnoreCase(".png") || fileName.equalsIgnoreCase(".gif")
                || fileName.equalsIgnoreCase(".bmp") || fileName.equalsIgnoreCase(".jpg")
                || fileName.equalsIgnoreCase(".jpeg")) {
            ImageBean imageBean = new ImageBean();
            imageBean.setFile_id(mFileID);
            imageBean.setFile_name(mFileName);
            imageBean.setFile_size(String.valueOf(mFileSize));
            imageBean.setFormat_size(Util.convertStorage(mFileSize));
            imageBean.setPermission(mPermission);
            imageBean.setDiscuss_count("0");
            // The bean's date and discussion count are fixed placeholders, like the ones
            // OpenListener sends to the other viewers.
            imageBean.setFormat_date("1920/07/01");
            imageBean.setVersion_id(version_id);
            imageBean.setPermission(mPermission);
            imageBean.setLink_id(link_id);
            String url = "http://www.files.example/api/file/get/" + mFileID
                    + "?token=" + MyApplication.access_token;
            imageBean.setUrl(url);
            listImage.add(imageBean);
        }
        return listImage;
    }

    final void getShareCollabs(String mFileID, String mFileType) {
        String url = "http://www.files.example/api/share/obj/" + mFileID
                + "?type=" + mFileType;
        HttpRequestService service = HttpRequestService.getInstance();
        service.setUrl(url);
        String result = null;
        try {
            result = service.execute(true, 2);

            if (result != null && !result.isEmpty()) {
                if ("transfer".equals(result)) {
                    getShareCollabs(mFileID, mFileType);
                } else if ("jump".equals(result)) {
                    //跳转到登录界面
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    GetCollabsResp getCollabsBean = JSON.parseObject(result, GetCollabsResp.class);
                    if ("200".equals(getCollabsBean.getStatusCode())) {
                        // getResult() is dereferenced directly; an exception from a missing result
                        // is caught below and only printed.
                        List<AtCollabsBean> atCollabsBeans = getCollabsBean.getResult().getAt_user_list();
                        Util.sendMsg(handler, 2, atCollabsBeans);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLogic() {
        // Both maps are created here, before the text watcher is attached, because its first
        // callback reads them.
        mMaps = new HashMap<Integer, Integer>();
        mUserIDs = new HashMap<Integer, String>();
        ll_back.setOnClickListener(BackListener);
        rl_preview.setOnClickListener(OpenListener);
        btn_send.setOnClickListener(SendListener);
        et_content.addTextChangedListener(textWatcher);
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        rl_preview = (RelativeLayout) findViewById(R.id.rl_preview);
        btn_send = (Button) findViewById(R.id.btn_send);
        tv_title = (TextView) this.findViewById(R.id.title);
        tv_name = (TextView) findViewById(R.id.item_text);
        tv_path = (TextView) findViewById(R.id.item_path);
        et_content = (EditText) findViewById(R.id.et_content);
        lv_collabs = (ListView) findViewById(R.id.lv_collabs);
        lv_discuss = (ListView) findViewById(R.id.item_list);
        tv_none = (TextView) findViewById(R.id.tv_no_data);
    }

    private View.OnClickListener SendListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Empty input only shows a toast. Otherwise the comment is posted on a worker thread
            // together with the handler and the mention-to-user map.
            if (TextUtils.isEmpty(et_content.getText().toString())) {
                Toast.makeText(DiscussDetailActivity.this, getString(R.string.please_input_discuss_content), Toast.LENGTH_SHORT).show();
            } else {
                pd_loading = new ProgressDialog(DiscussDetailActivity.this);
                pd_loading.show();
                pd_loading.setMessage(getString(R.string.geting_data));
                ThreadUtil.execute(new Runnable() {
                    public void run() {
                        // The text is read again on the worker thread, so it is whatever the field
                        // holds when the task runs.
                        FileOperation.getInstance().createDiscuss(
                                DiscussDetailActivity.this, handler, mFileID,
                                mFileType, et_content.getText().toString(), mUserIDs);
                    }
                });
            }
        }

    };

    /**
     * Keeps mention positions valid while the user edits, and opens the mention picker when "@" is
     * typed at the end.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start,
                                  int before, int count) {
            // Deleting at the end of an @mention removes the whole mention
            if (before > 0 && mMaps.containsKey(start) == true) {
                // Text was removed at a mention's last character, so the whole mention goes. For
                // example, in "hi @bob" (key 6, length 3), backspacing the 'b' at 6 then deletes
                // indices 3 to 6, leaving "hi ".
                int length = mMaps.remove(start);
                mUserIDs.remove(start);
                // Shift the other entries before deleting, since the delete changes the text again
                // and calls this watcher re-entrantly.
                Util.shiftMentions(mMaps, mUserIDs, start, before, count);
                Editable editable = et_content.getText();
                // Deletes the rest of the mention (from its start up to the already removed last
                // character).
                editable.delete(start - length, start);
            } else {
                // Mentions after the edit move with it
                Util.shiftMentions(mMaps, mUserIDs, start, before, count);
                // substring(start) equals "@" only when the new "@" is the last character of the
                // text. For example, "hi @" with start 3 matches, but an "@" typed mid-sentence
                // does not.
                if (!TextUtils.isEmpty(charSequence) == true) {
                    if ("@".equalsIgnoreCase(charSequence.toString().substring(
                            start)) == true) {
                        mIsATInsert = true;
                        mATPosition = start;
                        mIsATInsert = true;
                        mATPosition = start;
                        Intent intent = new Intent(
                                DiscussDetailActivity.this,
                                AtCollabsActivity.class);
                        // Request code 0 is what onActivityResult checks for the picked
                        // collaborator.
                        startActivityForResult(intent, 0);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports a choice with result code 1 and an index into
        // UtilsList.searchcollabs, the list it displayed.
        if (requestCode == 0 && resultCode == 1) {
            int position = data.getIntExtra("position", 0);
            AtCollabsBean atCollabsBean = UtilsList.searchcollabs.get(position);
            String userName = atCollabsBean.getUser_name();
            // The user name is tinted with a span so the mention stands out from plain text.
            SpannableString textSpan = new SpannableString(userName);
            textSpan.setSpan(
                    new ForegroundColorSpan(
                            getResources().getColor(R.color.blue_28359B)), 0,
                    userName.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (mIsATInsert) {
                mIsATInsert = false;
                Editable editable = et_content.getText();
                // Removes everything after the triggering "@", so the name lands directly after
                // it.
                editable.delete(mATPosition + 1, editable.toString().length());
                et_content.append(textSpan);
                et_content.setSelection(et_content.getText().toString().length());
                // The key is recorded after the name is appended and before the tab, so it is the
                // index of the name's last character. For "hi @" plus "bob", that is 6, with
                // length 3.
                mMaps.put(et_content.getText().toString().length() - 1, textSpan.length());
                mUserIDs.put(et_content.getText().toString().length() - 1, atCollabsBean.getUser_id());
                // The tab separates the mention from later typing, so new text does not start at a
                // mention key.
                et_content.append("\t");
            }
        }
    }

    /**
     * Empty on purpose because onKeyDown below handles the back key by finishing the activity.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mClient is only set once the background task reaches the socket step, so it can still be
        // null here. Closing it ends the live updates for this file.
        if (mClient != null) {
            mClient.close();
        }
    }

    /**
     * Back finishes the screen. Every key returns false without calling super, so other keys get
     * no default handling here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
