/*
 * Shows one note in a WebView editor, loads its content from the server on a worker thread, and
 * lets the user format, save, share, discuss and change link permissions for it. Network methods
 * run off the UI thread through ThreadUtil and report back by posting numbered messages to
 * handler. Fields such as file_name, file_content, file_permission and old_md5 are shared between
 * those background requests, the page's JavaScript callbacks and the menu handlers.
 * file_permission is compared against fixed seven-character codes to decide which actions are
 * allowed, and isLoading blocks editing and the save-on-exit path until the page has loaded.
 * Leaving while allowed to edit asks the page for its content instead of finishing at once.
 */
package com.talnorio.file;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.view.ActionMode;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;
import com.talnorio.R;
import com.talnorio.Login.LoginActivity;
import com.talnorio.base.MyApplication;
import com.talnorio.base.StatusCode;
import com.talnorio.base.StatusCodeAndResult;
import com.talnorio.file.adapter.DiscussCallabsAdapter;
import com.talnorio.file.adapter.DiscussDetailAdapter;
import com.talnorio.file.bean.ChangeLinkPermissionReq;
import com.talnorio.file.bean.CollabsBean;
import com.talnorio.file.bean.DiscussDetailBean;
import com.talnorio.file.bean.GetCollabsResp;
import com.talnorio.file.bean.GetDiscussDetailResp;
import com.talnorio.file.bean.SaveNoteReq;
import com.talnorio.file.bean.getNoteContentResp;
import com.talnorio.http.HttpRequestService;
import com.talnorio.util.CharacterParser;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.java_websocket.client.WebSocketClient;

/**
 * Implements OnClickListener itself so the formatting buttons and the error text share one onClick
 * switch.
 */
public class NoteActivity extends ActionBarActivity implements OnClickListener {

	WebView wv_note;
	EditText et_title,et_content;
	RelativeLayout rl_title,rl_note,rl_loading,rl_bottom_function;
	TextView tv_error,tv_save,tv_link_permission;
	private Button btn_bottom_save;
	ProgressDialog pd_loading;
	/**
	 * Note identity and content. file_content holds the editor HTML after loading or after a
	 * JavaScript save callback. key and pwd are read only when isShareKey is true.
	 */
	String file_name,file_id,file_content,file_permission,pwd,key,obj_id;
	/**
	 * Defaults to 0 when the intent lacks the extra.
	 */
	int link_id;
	WebSocketClient client;
	/**
	 * Hash of the note as last loaded or saved. It is compared against a fresh hash of the editor
	 * content to tell whether there is anything to save.
	 */
	String old_md5;
	
	private ImageView iv_float;// 浮动图标
	private RelativeLayout rl_bold,rl_italic,rl_underline,rl_strikethrough ,rl_justify_left,
						rl_justify_middle,rl_justify_right,rl_orderedlist,rl_unorderedlist;
	/**
	 * When true, onSave shows a toast instead of starting a save.
	 */
	boolean isSave =false;
	/**
	 * Set from the intent. When true, the note is fetched through the share-key preview request
	 * and the action bar is replaced by the bottom save button.
	 */
	private boolean isShareKey = false; 
	
	float start_x,start_y,end_x,end_y;
	
	String current_id,current_folder_name;
	
	PopupWindow pw_discuss,pw_more;
	LinearLayout ll_show;
	ListView lv_show;
	private CharacterParser characterParser;
	
	List<CollabsBean> list_collabs;
	/**
	 * Maps the cursor position where a collaborator name was inserted to that name's length.
	 */
	Map<Integer, Integer> maps;
	/**
	 * True only while itemClickListener inserts a name into et_content.
	 */
	boolean isATInsert =false;
	/**
	 * End position of the most recently inserted name; it also keys the next entry in userIDs.
	 */
	int ATPosition = 0;
	
	/**
	 * User ids of inserted collaborators, keyed by the ATPosition value in effect before each
	 * insertion.
	 */
	Map<Integer,String> userIDs;
	
	List<DiscussDetailBean> list_discuss_detail;
	DiscussCallabsAdapter collabs_adapter;
	DiscussDetailAdapter discuss_adapter;
	
	/**
	 * Comma-separated formatting state of the current selection, read by changeState, which
	 * describes the field order.
	 */
	String state;
	
	/**
	 * Chooses what SaveObjText and the confirm dialog do. 2 is set when leaving via back or home;
	 * 0 makes neither of them act.
	 */
	int type = 0;
	int tag = 0;
	Dialog dialog_change_link_permission;
	
	/**
	 * Starts true and is cleared when the page reports full load progress. While true, back and
	 * home close at once and editing is refused.
	 */
	boolean isLoading = true;
	
	Button btn_copy_link,btn_send_link,btn_send_link_by_eamil;
	LinearLayout ll_content;
	private Dialog dialog_link;
	

	/**
	 * Reads the note's identity from the intent, then builds the views before wiring them, since
	 * initLogic attaches listeners to the views that initView looks up. It then sets up a custom
	 * action bar with a save label and configures the WebView with JavaScript and the "demo"
	 * bridge. Last, it starts loading the note on a worker thread so the network call stays off
	 * the UI thread.
	 */
	@Override
	@JavascriptInterface
	@SuppressLint({"NewApi", "SetJavaScriptEnabled", "JavascriptInterface"})
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note);
		Intent intent = getIntent();
		file_name = intent.getStringExtra("file_name");
		file_id = intent.getStringExtra("file_id");
		link_id = intent.getIntExtra("link_id", 0);
		current_id = intent.getStringExtra("current_id");
		current_folder_name = intent.getStringExtra("current_folder_name");
		isShareKey = intent.getBooleanExtra("isShareKey", false);
		obj_id = intent.getStringExtra("obj_id");
		key = intent.getStringExtra("key");
		pwd = intent.getStringExtra("pwd");
		initView();
		initLogic();
		
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		// Replaces the default up arrow with the app's back drawable.
		Drawable b = getResources().getDrawable(R.drawable.title_back_selector);
		getSupportActionBar().setHomeAsUpIndicator(b);
		View view = LayoutInflater.from(this).inflate(R.layout.title_right,
				null);
		getSupportActionBar().setCustomView(view);
		tv_save = (TextView) view.findViewById(R.id.tv_titile_right);
		tv_save.setText("保存");
		tv_save.setVisibility(View.GONE);
		tv_save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ignored until the page has loaded; after that it asks the page to pass the
				// editor's innerHTML to window._callback.
				if(!isLoading){
					String content = "window._callback(document.getElementById('editor').innerHTML)";
					wv_note.loadUrl("javascript:"+content);
				}
			}
		});
		tv_save.setOnClickListener(new PublishClickListener(this));
		
		// Share-key viewers get no action bar, so the bottom save button is shown instead.
		if(isShareKey){
			getSupportActionBar().hide();
			btn_bottom_save.setVisibility(View.VISIBLE);
		}
		
		wv_note.requestFocus(View.FOCUS_DOWN);//触摸焦点起作用如果不设置,则webview中的html表单或者超链接等会要求获取焦点

		WebSettings settings = wv_note.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(false);// 将图片调整到适应webview的大小
		settings.setLoadWithOverviewMode(false);// 缩放至屏幕的大小
		settings.setSupportZoom(false);// 是否可以缩放，默认true
		settings.setBuiltInZoomControls(false);// 是否显示缩放按钮，默认false
		// Serves cached resources when available and goes to the network otherwise.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		wv_note.setWebChromeClient(new NoteActivity$MyWebChromeClient(this));

		wv_note.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {// 响应新连接
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);// 页布局完成后调用
			}
		});
		wv_note.setWebViewClient(new NoteWebViewClient(this));

		// Exposes the bridge object to page scripts as window.demo. Calls from the page arrive on
		// a WebView background thread, not on the UI thread.
		wv_note.addJavascriptInterface(new NoteActivity$DemoJavaScriptInterface(this),
				"demo");

		ThreadUtil.execute(new Runnable() {
			
			@Override
			public void run() {
				getNoteContent(file_id);
			}
		});
	}
	
	
	/**
	 * Bridge whose SaveObjText receives the editor content from the page and decides whether a
	 * save is needed.
	 */
	public final class StubJavaScriptInterface {  
  
		/**
		 * Called from page script with the current editor HTML. The content goes into file_content
		 * before any branch runs, so a later save sends this text.
		 */
		@JavascriptInterface
        public void SaveObjText(String content) {
			file_content = content;
			switch (type) {
			case 1:
				// Hashes the content plus file_name plus ".note" and compares the result with
				// old_md5. A different hash posts what 31 with the new hash; an equal hash posts a
				// no-changes message.
				String currentMD5 = Util.string2MD5(content +file_name+".note");
				if(!old_md5.equals(currentMD5)){
			   		Util.sendMsg(handler, 31, currentMD5);
			    }else{
					Util.sendMsg(handler, 0, "未作修改,不需要保存!");
				}
				break;
			case 2:
				// Same comparison as type 1, but an unchanged note simply closes the activity.
				String currentMD5_2 = Util.string2MD5(content +file_name+".note");
			    if(!old_md5.equals(currentMD5_2)){
			   	    Util.sendMsg(handler, 31, currentMD5_2);
			    }else{
					finish();
				}
				break;

			default:
				break;
			}
		} 
	      
    } 

	/**
	 * 获取内容
	 */
	final void getNoteContent(String file_id) {
		// Blocking request, run from worker threads. Share-key viewers use the preview URL with
		// the key, the URL-encoded password and the file id; everyone else uses the plain note
		// URL.
		HttpRequestService service = HttpRequestService.getInstance();
		if(isShareKey){
			service.setUrl("http://www.notebox.example/api/share/key?act=preview&key="+key+"&pwd="+Uri.encode(pwd)+"&file_id="+file_id);	
		}else{
    		service.setUrl("http://www.notebox.example/api/file/getNote/" + file_id);	
		}
		
		try {
			// The service signals with special replies. An empty reply means failure. "transfer"
			// makes this method call itself again with the same id. "jump" opens the login screen
			// with CLEAR_TOP instead of showing content.
			String result = service.execute(true, 2);
			if (TextUtils.isEmpty(result)) {
				Util.sendMsg(handler, 2,"发生错误");
			} else if("transfer".equals(result)){
				getNoteContent(file_id);
			}else if("jump".equals(result)){
		    	Intent intent = new Intent(this, LoginActivity.class);
		    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}else {
				// Any other reply is parsed as JSON, and only status "200" counts as success.
				getNoteContentResp resp = JSON.parseObject(result,
						getNoteContentResp.class);
				if ("200".equals(resp.getStatusCode())) {
					file_name = resp.getResult().getFile_name();
					file_permission = resp.getResult().getPermission();
					file_content = resp.getResult().getFile_content();
					// Newlines are stripped before hashing, so old_md5 describes the same text
					// that is later injected into the page.
					file_content = file_content.replace("\n", "");
					// Baseline hash over the loaded content joined with the name, taken before any
					// edit.
					old_md5 = Util.string2MD5(file_content+file_name);
					// what 1 reports that the content is ready; what 2 with a message reports a
					// failure.
					Util.sendMsg(handler, 1, "");
				} else {
					Util.sendMsg(handler, 2,"获取内容失败");
				}

			}
		
		} catch (ConnectTimeoutException e) {
			// Both kinds of timeout post the timeout string. Any other exception, such as a JSON
			// parse failure or a missing result object, posts a generic error.
			Util.sendMsg(handler, 2,getString(R.string.request_timeout));
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			Util.sendMsg(handler, 2,getString(R.string.request_timeout));
			e.printStackTrace();
		} catch (Exception e) {
			Util.sendMsg(handler, 2,"发生错误");
			e.printStackTrace();
		}

	}
	
	/**
	 * Copies the page's selection formatting from state onto the toolbar buttons. state is split
	 * on commas into bold, italic, underline, strikethrough, alignment and an optional list style.
	 * For example, "1,0,false,true,center,decimal" selects bold, strikethrough, centre alignment
	 * and the ordered-list button.
	 */
	final void changeState(){
		//获取当光标选中的文本的样式的函数 可以通过 bold italic underline strikethrough justifyLeft justifyCenter justifyRight(或justifyFull) insertOrderedList insertUnorderedList
		
		String[] states = this.state.split(",");
		
		// Skips everything when the toolbar views were not found in the layout.
		if(rl_bold != null){
			if("0".equals(states[0])){
				rl_bold.setSelected(false);
			}else{
				rl_bold.setSelected(true);
			}
			
			if("0".equals(states[1])){
				rl_italic.setSelected(false);
			}else{
				rl_italic.setSelected(true);
			}
			
			if("false".equals(states[2])){
				rl_underline.setSelected(false);
			}else{
				rl_underline.setSelected(true);
			}
			
			if("false".equals(states[3])){
				rl_strikethrough.setSelected(false);
			}else{
				rl_strikethrough.setSelected(true);
			}
			
			// An alignment value other than left, center or right leaves all three buttons as they
			// were.
			if("left".equals(states[4])){
				rl_justify_left.setSelected(true);
				rl_justify_middle.setSelected(false);
				rl_justify_right.setSelected(false);
			}else if("center".equals(states[4])){
				rl_justify_left.setSelected(false);
				rl_justify_middle.setSelected(true);
				rl_justify_right.setSelected(false);
			}else if("right".equals(states[4])){
				rl_justify_left.setSelected(false);
				rl_justify_middle.setSelected(false);
				rl_justify_right.setSelected(true);
			}
			
			// String.split drops trailing empty fields, so a state ending in a comma has no sixth
			// element. Checking endsWith first avoids reading that element and clears both list
			// buttons. Any sixth value other than "decimal" selects the unordered-list button.
			if(state.endsWith(",")){
				rl_orderedlist.setSelected(false);
				rl_unorderedlist.setSelected(false);
			}else if("decimal".equals(state.split(",")[5])){
				rl_orderedlist.setSelected(true);
				rl_unorderedlist.setSelected(false);
			}else{
				rl_unorderedlist.setSelected(true);
				rl_orderedlist.setSelected(false);
			}
		}
		
	}
	
	/**
	 * Creates the @-mention maps and registers this activity as the click listener for the error
	 * text and every formatting button. It also hides the title, the note and the error text until
	 * the page has loaded.
	 */
	@SuppressLint("NewApi")
	private void initLogic(){
		
		maps = new HashMap<Integer, Integer>();
		userIDs = new HashMap<Integer, String>();
		characterParser = CharacterParser.getInstance();
		tv_error.setOnClickListener(this);
		rl_bold.setOnClickListener(this);
		rl_italic.setOnClickListener(this);
		rl_underline.setOnClickListener(this);
		rl_strikethrough.setOnClickListener(this);
		rl_justify_left.setOnClickListener(this);
		rl_justify_middle.setOnClickListener(this);
		rl_justify_right.setOnClickListener(this);
		rl_orderedlist.setOnClickListener(this);
		rl_unorderedlist.setOnClickListener(this);
		rl_title.setVisibility(View.INVISIBLE);
		rl_note.setVisibility(View.INVISIBLE);
		tv_error.setVisibility(View.GONE);	
		
		et_title.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// View.animate needs API 11; below that, focus changes leave the title's alpha
				// unchanged. Gaining focus fades it to full opacity and losing focus fades it back
				// to 0.7, each over half a second.
				if (android.os.Build.VERSION.SDK_INT >= 11) {
					if(hasFocus){
						v.animate().alpha(1).setDuration(500);
					}else{
						v.animate().alpha(0.7f).setDuration(500);
					}
				}
			
			}
		});
	}

	/**
	 * Looks up every view the rest of the activity uses. It must run before initLogic and before
	 * any other code that touches these fields.
	 */
	private void initView() {
		wv_note = (WebView) findViewById(R.id.wv_note);
		et_title = (EditText) findViewById(R.id.et_title);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		rl_note = (RelativeLayout) findViewById(R.id.rl_note);
		tv_error = (TextView) findViewById(R.id.tv_error);
		iv_float = (ImageView) findViewById(R.id.iv_float);
		
		rl_bold = (RelativeLayout) findViewById(R.id.rl_bold);
		rl_italic = (RelativeLayout) findViewById(R.id.rl_italic);
		rl_underline = (RelativeLayout) findViewById(R.id.rl_underline);
		rl_strikethrough = (RelativeLayout) findViewById(R.id.rl_strikethrough);
		rl_justify_left = (RelativeLayout) findViewById(R.id.rl_justify_left);
		rl_justify_middle = (RelativeLayout) findViewById(R.id.rl_justify_middle);
		rl_justify_right = (RelativeLayout) findViewById(R.id.rl_justify_right);
		rl_orderedlist = (RelativeLayout) findViewById(R.id.rl_orderedlist);
		rl_unorderedlist = (RelativeLayout) findViewById(R.id.rl_unorderedlist);
		rl_bottom_function = (RelativeLayout) findViewById(R.id.rl_bottom_function);
		rl_loading =  (RelativeLayout) findViewById(R.id.rl_loading);
		btn_bottom_save = (Button) findViewById(R.id.btn_bottom_save);
	}

	/**
	 * 编辑工具栏及错误提示的点击事件
	 */
	@Override
	public void onClick(View v) {
		// Each formatting button calls the matching page function and then toggles its own
		// selected state locally instead of rereading state. Underline and strikethrough deselect
		// each other. Selecting one of the three alignment buttons clears the other two, and the
		// two list buttons work the same way. Pressing a button that is already selected just
		// deselects it. Tapping the error text hides it, shows the spinner and retries loading.
		switch (v.getId()) {
		case R.id.tv_error:
			tv_error.setVisibility(View.INVISIBLE);
			rl_loading.setVisibility(View.VISIBLE);
			ThreadUtil.execute(new Runnable() {
				
				@Override
				public void run() {
					getNoteContent(file_id);
				}
			});
			break;
		case R.id.rl_bold:
			wv_note.loadUrl("javascript:bold()");
			rl_bold.setSelected(!rl_bold.isSelected());
			break;
		case R.id.rl_italic:
			wv_note.loadUrl("javascript:italic()");
			rl_italic.setSelected(!rl_italic.isSelected());
			break;
		case R.id.rl_underline:
			wv_note.loadUrl("javascript:underline()");
			if(rl_underline.isSelected()){
				rl_underline.setSelected(false);
			}else{
				rl_underline.setSelected(true);
				rl_strikethrough.setSelected(false);
			}
			break;
		case R.id.rl_strikethrough:
			wv_note.loadUrl("javascript:strikethrough()");
			if(rl_strikethrough.isSelected()){
				rl_strikethrough.setSelected(false);
			}else{
				rl_strikethrough.setSelected(true);
				rl_underline.setSelected(false);
			}
			break;
		case R.id.rl_justify_left:
			wv_note.loadUrl("javascript:justify('left')");
			if(rl_justify_left.isSelected()){
				rl_justify_left.setSelected(false);
			}else{
				rl_justify_left.setSelected(true);
				rl_justify_middle.setSelected(false);
				rl_justify_right.setSelected(false);
			}
			break;
		case R.id.rl_justify_middle:
			wv_note.loadUrl("javascript:justify('center')");
			if(rl_justify_middle.isSelected()){
				rl_justify_middle.setSelected(false);
			}else{
				rl_justify_middle.setSelected(true);
				rl_justify_left.setSelected(false);
				rl_justify_right.setSelected(false);
			}
			break;
		case R.id.rl_justify_right:
			wv_note.loadUrl("javascript:justify('right')");
			if(rl_justify_right.isSelected()){
				rl_justify_right.setSelected(false);
			}else{
				rl_justify_right.setSelected(true);
				rl_justify_left.setSelected(false);
				rl_justify_middle.setSelected(false);
			}
			break;
		case R.id.rl_orderedlist:
			wv_note.loadUrl("javascript:insertorderedlist()");
			if(rl_orderedlist.isSelected()){
				rl_orderedlist.setSelected(false);
			}else{
				rl_orderedlist.setSelected(true);
				rl_unorderedlist.setSelected(false);
			}
			break;
		case R.id.rl_unorderedlist:
			wv_note.loadUrl("javascript:insertunorderedlist()");
			if(rl_unorderedlist.isSelected()){
				rl_unorderedlist.setSelected(false);
			}else{
				rl_unorderedlist.setSelected(true);
				rl_orderedlist.setSelected(false);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.file_note, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Dispatches the action bar items: home, share link, discussion, more and edit. Every branch
	 * falls through to the superclass call, whose return value decides whether the item counts as
	 * handled.
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// Before the page has loaded there is nothing to save, so home closes at once.
			if(isLoading){
				finish();
			}else{
				type = 2;
				// Users whose permission is neither "0111111" nor "1111111" cannot edit, so they
				// leave without a save check. For the others, type is 2 and tag is 1, the page
				// runs alert(getContent()), and the activity stays open here.
				if(!"0111111".equals(file_permission)&!"1111111".equals(file_permission)){
					finish();
				}else{
					tag=1;
					String content = "alert(getContent())";
					wv_note.loadUrl("javascript:"+content);
				}
			}

		} else if (id == R.id.action_link) {
			
			if(Util.isNetworkConnected(this)){
				// The link dialog is refused for the permission codes "0000101", "0000100" and
				// "0000001". Every other value, including null, gets the dialog.
				if(!"0000101".equals(file_permission)&!"0000100".equals(file_permission)&!"0000001".equals(file_permission)){
					
					View view = LayoutInflater.from(this).inflate(R.layout.note_share_link_popu, null);
					// The dialog is shown first and then given its view. A spinning loading row is
					// added to ll_content while CreateLinkTask runs on a worker thread.
					dialog_link = new Dialog(this, R.style.custom_dialog);
					dialog_link.show();
					dialog_link.setContentView(view);
					
					btn_copy_link = (Button) view.findViewById(R.id.btn_rightnow_copy_file_link);
					btn_send_link = (Button) view.findViewById(R.id.btn_rightnow_send_file_link);
					btn_send_link_by_eamil = (Button) view.findViewById(R.id.btn_send_file_link_by_email);
					ll_content = (LinearLayout) view.findViewById(R.id.ll_share_link_content);
					TextView tv_share_file_name = (TextView) view.findViewById(R.id.tv_share_file_name);
					tv_share_file_name.setText("分享  \" "+file_name+" \" ");
					View view_loading = LayoutInflater.from(this).inflate(R.layout.list_item_more_loading, null);
					ImageView iv_loding = (ImageView) view_loading.findViewById(R.id.iv_loding);
					iv_loding.setAnimation(AnimationUtils.loadAnimation(this, R.anim.list_item_more_loading));
					ll_content.addView(view_loading);
					
					ThreadUtil.execute(new Runnable() {
						
						@Override
						public void run() {
							// run() is called directly inside the worker's Runnable, so the task
							// executes on the ThreadUtil thread.
							new CreateLinkTask(NoteActivity.this).run();
						}
					});
					
				}else {
					Toast.makeText(this, "无权限进行此操作!", Toast.LENGTH_SHORT).show();
				}
				
			}else{
				Toast.makeText(this, "无网络,请检查网络连接!", Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.action_discuss) {
			if(!Util.isNetworkConnected(this)){
				Toast.makeText(this, "无网络,请检查网络连接!", Toast.LENGTH_SHORT).show();
			}else{
				// Only the permission "0000001" is refused discussion.
				if("0000001".equals(file_permission)){
					Toast.makeText(this, "无权限进行讨论!", Toast.LENGTH_SHORT).show();
				}else{
					View view = LayoutInflater.from(this).inflate(R.layout.edittext_at, null);
					// Tapping the popup's background closes it and fades out the floating icon.
					view.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dismissFloat();	
							if(pw_discuss != null){
								pw_discuss.dismiss();
							}
						}
					});
					
					ImageView iv_weijiao = (ImageView) view.findViewById(R.id.iv_weijiao);
					RelativeLayout.LayoutParams params_weijiao = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					params_weijiao.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
					// Places the pointer triangle from the right edge at a third of the width
					// minus 30 pixels. For a 1080-pixel-wide window that is 1080 / 12.0 * 4.0 - 30
					// = 330.
					params_weijiao.rightMargin = (int) (Util.getWindowWidth(this) / 12.0 * 4.0 - 30.0);
					iv_weijiao.setLayoutParams(params_weijiao);
					RelativeLayout rl_content = (RelativeLayout) view.findViewById(R.id.edittext_at_rl_content);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
					// The content box margins are raw pixels, 16 on each side, and the box sits
					// below the pointer.
					params.leftMargin = 16;
					params.rightMargin = 16;
					params.addRule(RelativeLayout.BELOW, R.id.iv_weijiao);
					rl_content.setLayoutParams(params);
					
					
					ll_show = (LinearLayout) view.findViewById(R.id.ll_show);
					View view_loading = LayoutInflater.from(this).inflate(R.layout.list_item_more_loading, null);
					ImageView iv_loding = (ImageView) view_loading.findViewById(R.id.iv_loding);
					iv_loding.setAnimation(AnimationUtils.loadAnimation(this, R.anim.list_item_more_loading));
					// A spinning loading row fills ll_show. stubHandler's case 5 shows how the
					// discussion list later replaces it.
					ll_show.addView(view_loading);
					
					et_content = (EditText) view.findViewById(R.id.et_content);
					Button btn_send_discuss = (Button) view.findViewById(R.id.btn_send_discuss);
					btn_send_discuss.setOnClickListener(new SendClickListener(this));
					et_content.addTextChangedListener(new ContentTextWatcher(this));
		
					// The popup is focusable, as tall as the window minus the action bar, and
					// anchored 25 pixels below the custom title view. A background drawable is set
					// so that touching outside it or pressing back dismisses it.
					pw_discuss = new PopupWindow(view,LayoutParams.MATCH_PARENT,Util.getWindowHeight(this)-getSupportActionBar().getHeight(),true);
					pw_discuss.setAnimationStyle(R.style.popu_anim_style);
					pw_discuss.setBackgroundDrawable(new BitmapDrawable());
					// ADJUST_PAN shifts the popup instead of resizing it when the keyboard opens.
					pw_discuss.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
					//显示popupwindow 的相对地点
					pw_discuss.showAsDropDown(getSupportActionBar().getCustomView(), 0, 25);
					pw_discuss.update();

					popupFloat();
					
					// However the popup is dismissed, the keyboard for et_content is hidden and
					// the floating icon fades out.
					pw_discuss.setOnDismissListener(new OnDismissListener() {
						
						@Override
						public void onDismiss() {
							InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							manager.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
							dismissFloat();
						}
					});
					
					
					// ConnectSocketTask is constructed and run on a worker thread once the popup
					// is showing.
					ThreadUtil.execute(new Runnable() {
						
						@Override
						public void run() {
							new ConnectSocketTask(NoteActivity.this).run();
						}
					});
					
				}
			}
			
		} else if (id == R.id.action_more) {
			
			// The more popup is built the same way as the discussion popup, with the delete entry
			// wired to DeleteClickListener.
			View view = LayoutInflater.from(this).inflate(R.layout.popu_more, null);
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismissFloat();
					if(pw_more != null){
						pw_more.dismiss();
					}
				}
			});
			
		    /*获取屏幕的宽度*/
		    int WindowWidth = Util.getWindowWidth(this);
			ImageView iv_weijiao = (ImageView) view.findViewById(R.id.iv_weijiao);
			RelativeLayout.LayoutParams params_weijiao = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			params_weijiao.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
			// Integer division places the pointer near the right end. For a 1080-pixel width,
			// (1080 / 12) * 11 - 15 = 975 pixels from the left.
			params_weijiao.leftMargin = (WindowWidth/12)*11 - 15;
			iv_weijiao.setLayoutParams(params_weijiao);
			LinearLayout ll_rl_content = (LinearLayout) view.findViewById(R.id.ll_index_note_popu);
			RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			// The menu box starts just left of centre: 1080 / 2 - 50 = 490 pixels for the same
			// width.
			params1.leftMargin = Util.getWindowWidth(this) / 2 - 50;
			params1.rightMargin = 16;
			params1.addRule(RelativeLayout.BELOW, R.id.iv_weijiao);
			ll_rl_content.setLayoutParams(params1);
			
			LinearLayout ll_finish = (LinearLayout) view.findViewById(R.id.ll_index_delete_note);
			ll_finish.setOnClickListener(new DeleteClickListener(this));
			
			pw_more = new PopupWindow(view,LayoutParams.MATCH_PARENT,Util.getWindowHeight(this)-getSupportActionBar().getHeight(),true);
			pw_more.setAnimationStyle(R.style.popu_anim_style2);
			pw_more.setBackgroundDrawable(new BitmapDrawable());
			pw_more.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			//显示popupwindow 的相对地点
			pw_more.showAsDropDown(getSupportActionBar().getCustomView(), 0, 25);
			pw_more.update();
			popupFloat();
			pw_more.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					dismissFloat();
				}
			});
			
		}else if(id == R.id.action_edit){
			// Edit mode needs the page to be loaded and a permission of "0111111" or "1111111". It
			// focuses the WebView, hides the keyboard, shows the formatting bar and syncs its
			// buttons from state.
			if(isLoading){
				Toast.makeText(this, "加载未完成,请稍候", Toast.LENGTH_SHORT).show();
			}else{
				if("0111111".equals(file_permission)||"1111111".equals(file_permission)){
					wv_note.requestFocus();
					InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					manager.hideSoftInputFromWindow(wv_note.getWindowToken(), 0); //强制隐藏键盘
					rl_bottom_function.setVisibility(View.VISIBLE);
					changeState();
				}else{
					Toast.makeText(this, "无权限进行此操作!", Toast.LENGTH_SHORT).show();
				}
			}

		}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * 保存
	 * @param v
	 */
	public void onSave (View v){
		// Takes a View so it matches a click-handler signature. If isSave is already true, it only
		// shows a toast. Otherwise a progress dialog that cannot be cancelled is shown and
		// SaveShareTask runs on a worker thread.
		if(isSave){
			Toast.makeText(this, "已经保存到我的全携通!", Toast.LENGTH_SHORT).show();
		}else {
			pd_loading = new ProgressDialog(this);
			pd_loading.show();
			pd_loading.setMessage("正在保存中...");
			pd_loading.setCancelable(false);
			pd_loading.setCanceledOnTouchOutside(false);
			ThreadUtil.execute(new Runnable() {
				
				@Override
				public void run() {
					new SaveShareTask(NoteActivity.this).run();
				}
			}); 
		}
	} 

	/**
	 * 编辑笔记返回网络请求
	 */
	final void saveNote (String file_id,String file_name,String file_content){
		// Blocking save request, run on a worker thread; the parameters shadow the fields of the
		// same name. The note's id, name and content are sent as JSON. Every outcome, success or
		// failure, is posted as what 0 with a message for a toast.
		HttpRequestService service = HttpRequestService.getInstance();
		service.setUrl("http://www.notebox.example/api/file/saveNote");
		SaveNoteReq saveNoteReq = new SaveNoteReq();
		saveNoteReq.setFile_id(file_id);
		saveNoteReq.setFile_name(file_name);
		saveNoteReq.setFile_content(file_content);
		service.setMessage(JSON.toJSONString(saveNoteReq));
		
		try {
			String result = service.execute(true, 1);
			if (TextUtils.isEmpty(result)) {
				Util.sendMsg(handler, 0,getString(R.string.send_failed));
			} else if("transfer".equals(result)){
				saveNote(file_id, file_name, file_content);
			}else if("jump".equals(result)){
		    	Intent intent = new Intent(this, LoginActivity.class);
		    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}else{
				StatusCode resp = JSON.parseObject(result,
						StatusCode.class);
				if ("200".equals(resp.getStatusCode())) {
					// After a successful save, the baseline hash is taken over content, name and
					// ".note", the same form SaveObjText hashes. Saving again without edits is
					// therefore detected as unchanged. The application flag isNeedRefresh is also
					// raised.
					old_md5 = Util.string2MD5(file_content+file_name+".note");
					MyApplication.isNeedRefresh = true;
					Util.sendMsg(handler, 0,"发布成功");
				}else if("501".equals(resp.getStatusCode())){
					// Status "501" carries a server message in its result field, which is shown as
					// is.
					StatusCodeAndResult resp_failed = JSON.parseObject(result,StatusCodeAndResult.class);
					Util.sendMsg(handler, 0,resp_failed.getResult());
				}else{
					Util.sendMsg(handler, 0,"发布失败");
				}

			}
			
		} catch (ConnectTimeoutException e) {
			Util.sendMsg(handler, 0,getString(R.string.request_timeout));
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			Util.sendMsg(handler, 0,getString(R.string.request_timeout));
			e.printStackTrace();
		} catch (Exception e) {
			Util.sendMsg(handler, 0,getString(R.string.send_failed));
			e.printStackTrace();
		}
	}
	
	/**
	 * handler receives the messages the background methods post. stubHandler's callback shows what
	 * each message number does on the UI thread. Returning false lets the Handler's own
	 * handleMessage run as well.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(new NoteActivityHandler(this)), stubHandler = new Handler(new Handler.Callback() {
		
		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				//发布笔记返回
				if(pd_loading!=null){
					pd_loading.dismiss();
				}
				Toast.makeText(NoteActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				//获取笔记内容返回
				rl_loading.setVisibility(View.GONE);
				// Case 1 injects the loaded note by calling window.SAVE_OBJ_TEXT_SUCCESS with
				// file_content escaped by toJsStringLiteral. Quotes, newlines or markup in the
				// note therefore cannot end the string literal early.
				String current = "window.SAVE_OBJ_TEXT_SUCCESS(" + toJsStringLiteral(file_content) + ");";
				wv_note.loadUrl("javascript:" + current);
				break;
			case 2:
				// Case 2 replaces the spinner with the tappable error text, which retries through
				// onClick.
				rl_loading.setVisibility(View.GONE);
				tv_error.setVisibility(View.VISIBLE);
				break;
			case 4:
				rl_loading.setVisibility(View.GONE);
				Toast.makeText(NoteActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 5:
				//获取评论列表返回
				list_discuss_detail = (List<DiscussDetailBean>) msg.obj;
				if(list_discuss_detail == null){
					list_discuss_detail = new ArrayList<DiscussDetailBean>();
				}
				if(ll_show != null){
					// The list replaces whatever ll_show holds, such as the loading row.
					// collabs_adapter is cleared because the list now shows discussions, not
					// collaborators.
					ll_show.removeAllViews();
					lv_show = new ListView(NoteActivity.this);
					ll_show.addView(lv_show);
					discuss_adapter = new DiscussDetailAdapter(NoteActivity.this, list_discuss_detail);
					lv_show.setAdapter(discuss_adapter);
					lv_show.setSelection(list_discuss_detail.size());
					lv_show.setOnItemClickListener(null);
					collabs_adapter = null;
				}
				break;
				
			case 8:
				// Stores the collaborator list that the @ filter reads.
				list_collabs = (List<CollabsBean>) msg.obj;
				Log.i("NoteActivity", list_collabs.size()+"");
				
				break;
			case 31:
				//内容有修改，保存笔记
				ThreadUtil.execute(new Runnable() {
					
					@Override
					public void run() {
						saveNote(file_id, file_name, file_content);
					}
				});
				break;
			case 32:
				//修改分享链接权限返回
				if(dialog_change_link_permission != null){
					dialog_change_link_permission.dismiss();
				}
				Toast.makeText(NoteActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

			
			return false;
		}
	});

	private static String toJsStringLiteral(String value) {
		String s = value == null ? "null" : value;
		StringBuilder sb = new StringBuilder(s.length() + 16);
		sb.append('\'');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// % and # are escaped because the literal travels inside a URL, where they have their
			// own meaning. U+2028 and U+2029 would end a line inside a JavaScript string.
			if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '%' || c == '#'
					|| c == '<' || c == '>' || c == '&' || c == 0x7f
					|| c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		sb.append('\'');
		return sb.toString();
	}

	/**
	 * 删除笔记的点击事件
	 */
	private OnClickListener DeleteListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Closes the more popup and does nothing else.
			if(pw_more != null){
				pw_more.dismiss();
			}
		}
	};

	/**
	 * 获取编辑框中的内容
	 */
	private OnClickListener SendListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Requires a network connection and non-empty text; empty input only shows a prompt.
			// Otherwise the box is cleared and the discussion list for this file is reloaded on a
			// worker thread with object type "file".
			String content = et_content.getText().toString();
			if(Util.isNetworkConnected(NoteActivity.this)){
				if(TextUtils.isEmpty(content)){
					Toast.makeText(NoteActivity.this, "请输入评论", Toast.LENGTH_SHORT).show();
				}else{
					et_content.setText("");
		            ThreadUtil.execute(new Runnable() {
		            	
		            	@Override
		            	public void run() {
		            		getDiscussByID(file_id, "file");
		            	}
		            });
				}
			}else{
				Toast.makeText(NoteActivity.this, "无网络,请检查网络连接!", Toast.LENGTH_SHORT).show();
			}
			
		}
	};
	
	/**
	 * 发表评论输入框的监视器
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		private Editable editable;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Caps the comment at 140 characters and then filters collaborators by whatever
			// follows the last "@".
			editable = s;

			int len = editable.toString().length();
			// Truncation keeps the first 140 characters and clamps the cursor. Typing into a
			// 150-character text with the cursor at 150 leaves 140 characters and the cursor at
			// 140; a cursor at 20 stays at 20.
			if (len > 140) {
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				// 截取新字符串
				String newStr = str.substring(0, 140);
				et_content.setText(newStr);
				// The field now holds a new Editable, so the reads below use it instead of the one
				// passed in.
				editable = et_content.getText();
				// 新字符串的长度
				int newLen = editable.length();
				// 旧光标位置超过字符串长度
				if (selEndIndex > newLen) {
					selEndIndex = editable.length();
				}
				// 设置新光标所在的位置
				Selection.setSelection(editable, selEndIndex);

			}

			// 输入@后按名字筛选协作人
			String text = editable.toString();
			int atIndex = text.lastIndexOf("@");
			// Filtering waits until both the list view and the collaborator list exist. For
			// example, "hi @Li" filters with "li", and text without "@" changes nothing.
			if (atIndex != -1 && lv_show != null && list_collabs != null) {
				filterData(text.substring(atIndex + 1).toLowerCase());
			}
		}
	};
	
	/**
	 * 发表评论列表的监听事件
	 */
	OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Inserts the tapped collaborator's real name at the cursor, or the user name when
			// there is no real name, and records the insertion. With the cursor at 4 and the name
			// "Wang", maps gets 4 -> 4 and ATPosition becomes 8. The user id is stored under the
			// previous ATPosition, which is 0 for the first mention.
			if(list_collabs!=null&&list_collabs.size()!=0){
				String user_name;
				if(list_collabs.get(position).getReal_name()!=null){
					user_name = list_collabs.get(position).getReal_name();
					
				}else{
					user_name = list_collabs.get(position).getUser_name();
					
				}
				isATInsert = true;
				userIDs.put(ATPosition,list_collabs.get(position).getUser_id());
				int iCursorEnd = et_content.getSelectionEnd();
				et_content.getText().insert(iCursorEnd, user_name);
				maps.put(iCursorEnd, user_name.length());
				// 记录位置
				ATPosition = iCursorEnd + user_name.length();
				isATInsert = false;
			}
		}
	};
	
	/**
	 * 弹出浮动图标
	 */
	private void popupFloat() {
		// Fades the floating icon in to half opacity over 300 ms; fill-after keeps it at that
		// alpha.
		iv_float.setVisibility(View.VISIBLE);
		AlphaAnimation animation = new AlphaAnimation(0, 0.5f);
		animation.setDuration(300);
		animation.setFillAfter(true);
		iv_float.setAnimation(animation);
	}
	/**
	 * 销毁浮动图标
	 */
	final void dismissFloat() {
		// Hides the icon and sets a 100 ms fade-out from half opacity. It runs on every popup
		// close path in this class.
		iv_float.setVisibility(View.GONE);
		AlphaAnimation animation = new AlphaAnimation(0.5f,0);
		animation.setDuration(100);
		animation.setFillAfter(true);
		iv_float.setAnimation(animation);
	}
	
	/**
	 * 获取评论列表
	 */
	final void getDiscussByID (String obj_id,String obj_type){
       	// Blocking request for the discussion entries of one object. Empty replies, exceptions and
       	// non-"200" statuses post what 4 with a retry message, and success posts the result list
       	// as what 5. "transfer" repeats the call and "jump" opens the login screen.
       	HttpRequestService service= HttpRequestService.getInstance();
       	
       	service.setUrl("http://www.notebox.example/api/userDiscuss/list?obj_id="+ obj_id + "&obj_type=" + obj_type);
		    try {
		    	String result = service.execute(true, 2);
		      	if(TextUtils.isEmpty(result)){
		      		Util.sendMsg(handler, 4, "发生错误，请重试!");
		      	}else if("transfer".equals(result)){
		      		getDiscussByID (obj_id,obj_type);
				}else if("jump".equals(result)){
			    	Intent intent = new Intent(this, LoginActivity.class);
			    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}else{
					GetDiscussDetailResp resp = JSON.parseObject(result, GetDiscussDetailResp.class);
					if("200".equals(resp.getStatusCode())){
						Util.sendMsg(handler, 5, resp.getResult());
					}else{
						Util.sendMsg(handler, 4, "获取失败，请重试!");
					}
				}
		    	
			} catch (Exception e) {
				e.printStackTrace();
				Util.sendMsg(handler, 4, "发生错误，请重试!");
			}

	}

	/**
	 * 获取协作人列表
	 */
	final void getShareCollabs (String obj_id,String obj_type){
		// Fetches the collaborators of an object and posts the list as what 8 on success. Failures
		// are only logged, so no message is posted for them.
		HttpRequestService service = HttpRequestService.getInstance();
		service.setUrl("http://www.notebox.example/api/share/obj/" + obj_id + "?type=" + obj_type);
		try {
			String result = service.execute(true, 2);
			if(TextUtils.isEmpty(result)){
				Log.i("NoteActivity.class", "获取协作人失败");
			}else if("transfer".equals(result)){
				getShareCollabs(obj_id, obj_type);
			}else if("jump".equals(result)){
				Intent intent = new Intent(this, LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}else{
				GetCollabsResp resp = JSON.parseObject(result, GetCollabsResp.class);
				if("200".equals(resp.getStatusCode())){
					List<CollabsBean> collabs = resp.getResult().getList();
					Util.sendMsg(handler, 8, collabs);
				}else{
					Log.i("NoteActivity.class", "获取协作人失败");
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("NoteActivity.class", "获取协作人失败");
		}
	}

	/**
	 * Switches lv_show between the discussion adapter and a collaborator adapter based on
	 * filterStr. A collaborator matches when its lowercased real name contains filterStr, or when
	 * getSelling or toJP of that name starts with it; the user name is used when the real name is
	 * empty. No match brings back the discussion list, any match shows just the matches, and an
	 * empty filter shows all collaborators.
	 */
	final void filterData(String filterStr) {
		List<CollabsBean> collabs_list = new ArrayList<CollabsBean>();
		if (!TextUtils.isEmpty(filterStr)) {
			collabs_list.clear();
			for (CollabsBean sortModel : list_collabs) {
				if(!TextUtils.isEmpty(sortModel.getReal_name())){
					String name = sortModel.getReal_name().toLowerCase();
					
					if (name.indexOf(filterStr.toString())!=-1
							|| characterParser.getSelling(name)
									.startsWith(filterStr.toString())|| CharacterParser.toJP(name)
								.startsWith(filterStr.toString())||name.contains(filterStr.toString())) {
						collabs_list.add(sortModel);
					}
				}else{
					String name = sortModel.getUser_name().toLowerCase();
					
					if (name.indexOf(filterStr.toString())!=-1
							|| characterParser.getSelling(name)
									.startsWith(filterStr.toString())||CharacterParser.toJP(name)
								.startsWith(filterStr.toString())||name.contains(filterStr.toString())) {
						collabs_list.add(sortModel);
					}
				}
			}
			// An existing discussion adapter is only refreshed. Creating a new one also removes
			// the item listener and clears collabs_adapter, so the next match builds a fresh
			// collaborator adapter.
			if(collabs_list.size()==0){
				if(discuss_adapter!=null){
					discuss_adapter.notifyDataSetChanged();
					lv_show.setSelection(list_discuss_detail.size());
				}else{
					discuss_adapter = new DiscussDetailAdapter(this,list_discuss_detail);
					lv_show.setAdapter(discuss_adapter);
					lv_show.setSelection(list_discuss_detail.size());
	        		lv_show.setOnItemClickListener(null);
	        		collabs_adapter = null;
				}
			}else{
				// An existing collaborator adapter takes the new matches in place. Otherwise a new
				// one is installed with CollabsItemClickListener, and discuss_adapter is cleared.
				if(collabs_adapter!=null){
		        	collabs_adapter.setDatas(collabs_list);
		        	collabs_adapter.notifyDataSetChanged();
				}else{
					collabs_adapter = new DiscussCallabsAdapter(this,collabs_list);
					lv_show.setAdapter(collabs_adapter);
		        	lv_show.setOnItemClickListener(new CollabsItemClickListener(this));
		        	discuss_adapter =null;
				}
			}
		} else {
			// An empty filter, for example right after typing "@", lists every collaborator.
			collabs_adapter = new DiscussCallabsAdapter(this,list_collabs);
			lv_show.setAdapter(collabs_adapter);
        	lv_show.setOnItemClickListener(new CollabsItemClickListener(this));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the WebSocket client if a connection was created.
		if (client != null) {
			client.close();
		}
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops ShareSDK whenever the activity stops being visible.
		ShareSDK.stopSDK();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back follows the same rules as the home button. It exits at once while loading or
		// without edit permission. Otherwise the page runs alert(getContent()), and returning true
		// consumes the key so the activity stays open.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK : {
				if(isLoading){
					return super.onKeyDown(keyCode, event);
				}else{
					type = 2;
					if(!"0111111".equals(file_permission)&!"1111111".equals(file_permission)){
						return super.onKeyDown(keyCode, event);
					}else{
						tag=1;
						String content = "alert(getContent())";
						wv_note.loadUrl("javascript:"+content);
						return true;
					}
				}
				
			}
			default :
				return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onSupportActionModeFinished(ActionMode mode) {
		// Leaving action mode hides the keyboard and the formatting bar.
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(wv_note.getWindowToken(), 0); //强制隐藏键盘
		rl_bottom_function.setVisibility(View.GONE);
		super.onSupportActionModeFinished(mode);
	}

	@Override
	public void onSupportActionModeStarted(ActionMode mode) {
		// Adds a finish image to the action mode's title area. Tapping it keeps focus on the
		// WebView but hides the keyboard and the formatting bar.
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.iv_note_edit_finish);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imageView.setLayoutParams(params);
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				wv_note.requestFocus();
				InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				manager.hideSoftInputFromWindow(wv_note.getWindowToken(), 0); //强制隐藏键盘
				rl_bottom_function.setVisibility(View.GONE);
			}
		});

		mode.setCustomView(imageView);
		super.onSupportActionModeStarted(mode);
	}
	

	@Override
	public ActionMode startSupportActionMode(ActionMode.Callback callback) {
		return super.startSupportActionMode(callback);
	}
	
	/**
	 * Chrome client that reveals the editor when loading completes and replaces the page's alert
	 * and confirm dialogs with native ones.
	 */
	final class StubWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {//监听网页加载进度
			// Only a progress of 100 shows the title and note and clears isLoading, which unlocks
			// editing and the save-on-exit path.
			if (100 == newProgress ) {
				rl_title.setVisibility(View.VISIBLE);
				rl_note.setVisibility(View.VISIBLE);
				isLoading = false;
			}
			
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// The alert can only be closed with its button, which confirms the JsResult so the
			// page's alert call returns. Returning true stops the WebView from showing its own
			// dialog.
			new AlertDialog.Builder(NoteActivity.this).setMessage(message)
					.setCancelable(false) // 不能取消
					.setPositiveButton(
							R.string.dialog_file_del_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									result.confirm();
									dialog.dismiss();
								}
							}).create().show();

			return true;
		}
		
		
		 /**
		  * Shows the page's confirm message in a custom layout with save and don't-save buttons.
		  */
		 @Override
		 public boolean onJsConfirm(WebView view, String url, String message,
		 final JsResult result) {
		 //设置样式
		 View view_dialog = LayoutInflater.from(NoteActivity.this)
		 .inflate(R.layout.layout_note_dialog, null);
		 TextView tv_dialog_name = (TextView) view_dialog
		 .findViewById(R.id.tv_dialog_name_note);
		 tv_dialog_name.setText(message);
		
		 new AlertDialog.Builder(NoteActivity.this, R.style.Theme_dialog)
		 .setView(view_dialog).setPositiveButton("保存", new
		 DialogInterface.OnClickListener() {
		
		 @Override
		 public void onClick(DialogInterface dialog, int which) {
		 // Saving confirms the page's confirm call and sends the current fields through saveNote
		 // on a worker thread; the activity stays open.
		 result.confirm();
		
		 ThreadUtil.execute(new Runnable() {
			
			@Override
			public void run() {
				saveNote( file_id, file_name, file_content);
			}
		 });

		 dialog.dismiss();
		 }
		 }).setNegativeButton("不保存", new DialogInterface.OnClickListener() {
		
		 @Override
		 public void onClick(DialogInterface dialog, int which) {
		 // Declining cancels the confirm. Then type 1 goes back through onBackPressed, type 2
		 // finishes, and type 0 only closes the dialog.
		 result.cancel();

		 switch (type) {
			case 1:
				onBackPressed();
				break;
			case 2:
				finish();
				break;

			default:
				break;
		 }
		 dialog.dismiss();
		
		 }
		 }).create().show();
		
		 return true;
		 }
		
		 @Override
		 public boolean onJsPrompt(WebView view, String url, String message,
		 String defaultValue, final JsPromptResult result) {
		 // Consumes every prompt without showing a dialog.
		 return true;
		 }
	}
	
	/** 改变分享链接的权限 */
	OnClickListener CancelChangeLinkPermissionListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Cancels the permission dialog only for a button whose trimmed text is "取消" (cancel);
			// any other button using this listener does nothing here.
			Button button = (Button) v;
			String str = button.getText().toString().trim();
			if (str.equals("取消")) {
				dialog_change_link_permission.cancel();
			}

		}
	};
	
	/**
	 * Blocking request that sets a share link's permission: position 0 sends "0000100", 1 sends
	 * "0001110", and any other position sends an empty string. Success posts what 32 with the
	 * permission. Empty replies, non-"200" statuses and exceptions post what 0 with the
	 * send-failed text. "transfer" repeats the same call and "jump" opens the login screen.
	 */
	final void changeLinkPermission(int position, String obj_id) {

		String permission = "";

		switch (position) {

		case 0:
			permission = "0000100";
			break;
		case 1:
			permission = "0001110";
			break;
		default:
			break;
		}

		HttpRequestService service = HttpRequestService.getInstance();
		service.setUrl("http://www.notebox.example/api/share/updateLink/" + obj_id);
		ChangeLinkPermissionReq changeLink = new ChangeLinkPermissionReq();
		changeLink.setPermission(permission);
		service.setMessage(JSON.toJSONString(changeLink));
		try {
			String result = service.execute(true, 3);
			if (TextUtils.isEmpty(result)) {
				Util.sendMsg(handler, 0, getString(R.string.send_failed));
			} else if("transfer".equals(result)){
				changeLinkPermission(position,obj_id);
			}else if("jump".equals(result)){
		    	Intent intent = new Intent(this, LoginActivity.class);
		    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}else {
				StatusCode resp = JSON.parseObject(result,StatusCode.class);
				if ("200".equals(resp.getStatusCode())) {
					Util.sendMsg(handler, 32, permission);
				}else {
					Util.sendMsg(handler, 0, getString(R.string.send_failed));
				}
				
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				Util.sendMsg(handler, 0, getString(R.string.send_failed));
			}

	}
	
}
