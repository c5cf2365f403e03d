/*
 * Lets the user choose a destination folder from the server's folder tree, then moves (tag 0) or
 * copies (tag 1) the server files and folders passed in. onCreate reads file_ids, folder_ids and
 * tag from the intent, shows a loading dialog and fetches the tree on a worker thread.
 * getFolderTree and move block on HttpRequestService off the UI thread and report only through
 * handler messages: 0 error toast, 2 tree data, 3 keyboard, 4 new folder, 12 finished. current_id,
 * set by tapping a tree node, is the target of both the move and any new folder.
 */
package com.talnorio.file;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.d.tree.OnTreeNodeClickListener;
import com.d.tree.TreeNode;
import com.talnorio.R;
import com.talnorio.Login.LoginActivity;
import com.talnorio.base.EditDialog;
import com.talnorio.base.MyApplication;
import com.talnorio.base.StatusCode;
import com.talnorio.base.StatusCodeAndResult;
import com.talnorio.file.adapter.SimpleTreeAdapter;
import com.talnorio.file.bean.FolderTreeBean;
import com.talnorio.file.bean.FolderTreeBeans;
import com.talnorio.file.bean.FolderTreeResp;
import com.talnorio.file.bean.MoveFilesList;
import com.talnorio.file.bean.MoveFoldersList;
import com.talnorio.file.bean.MoveReq;
import com.talnorio.file.bean.MoveResp;
import com.talnorio.file.bean.ServerFileBean;
import com.talnorio.http.HttpRequestService;
import com.talnorio.util.FileOperation;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.util.ArrayList;
import java.util.List;

public class MoveActivity extends Activity implements OnClickListener {

	ListView lv_move;
	private Button btn_select;
	int tag;// 0移动 1复制
	ProgressDialog pd_loading;
	TextView tv_path;

	// 接口用后台所需要的参数
	private ArrayList<String> file_ids;
	private ArrayList<String> folder_ids;
	// 0代表根目录
	int current_id = 0;
	private boolean isRoot = true;

	private Button btn_create;
	private TextView tv_title;

	// tree参数
	List<FolderTreeBean> datas;
	SimpleTreeAdapter adapter;

	/**
	 * Runs on a worker thread. An empty reply gives a network error, "transfer" repeats the whole
	 * request, and "jump" opens login and closes this screen. Any other reply is parsed as
	 * FolderTreeResp, and a "200" status sends its result list as message 2.
	 */
	final void getFolderTree() {
		HttpRequestService httpService = HttpRequestService.getInstance();
		httpService.setUrl("https://www.filehost.example/api/folder/getTree");
		try {
			String result = httpService.execute(true, 2);
			if (TextUtils.isEmpty(result)) {
				Util.sendMsg(handler, 0, getString(R.string.network_error));
			} else {
				if ("transfer".equals(result)) {
					getFolderTree();
				} else if ("jump".equals(result)) {
					// 跳转到登录界面
					Intent intent = new Intent(MoveActivity.this,
							LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					FolderTreeResp ftr = JSON.parseObject(result,
							FolderTreeResp.class);
					String result_code = ftr.getStatusCode();
					if ("200".equals(result_code)) {
						Util.sendMsg(handler, 2, ftr.getResult());
					} else {
						Util.sendMsg(handler, 0, getString(R.string.network_error));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Util.sendMsg(handler, 0, getString(R.string.network_error));
		}
	}

	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Dismissed before every message, so each reply from the worker ends the loading state
			// whatever its type.
			if (pd_loading != null) {
				pd_loading.dismiss();
				pd_loading = null;
			}
			switch (msg.what) {
			case 0:
				String show = (String) msg.obj;
				Toast.makeText(MoveActivity.this, show, Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				tv_path.setText("根目录");
				// Cleared so that a repeated fetch rebuilds the tree instead of adding the nodes a
				// second time.
				if (!datas.isEmpty()) {
					datas.clear();
				}
				List<FolderTreeBeans> list = (List<FolderTreeBeans>) msg.obj;
				FolderTreeBean bean;
				for (FolderTreeBeans b : list) {
					bean = new FolderTreeBean();
					bean.setId(b.getId());
					bean.setIs_share(b.isIs_share());
					bean.setText(b.getText());
					// A parent of "#" marks a top-level node, stored as -1; any other parent is
					// parsed as a numeric id.
					if (b.getParent().equals("#")) {
						bean.setParent(-1);
					} else {
						bean.setParent(Integer.parseInt(b.getParent()));
					}
					datas.add(bean);
				}
				try {
					adapter = new SimpleTreeAdapter<FolderTreeBean>(lv_move,
							MoveActivity.this, datas, 8);
					adapter.setOnTreeNodeClickListener(new OnTreeNodeClickListener() {

						@Override
						public void onClick(TreeNode node, int position) {
							// Highlights the row, makes the node the target and builds the
							// breadcrumb by walking parents until id 0. Example: node b under a
							// under root R gives "R>a>b".
							adapter.setPos(position);
							adapter.notifyDataSetChanged();
							current_id = node.getId();
							String path = node.getName();
							while (node.getId() != 0) {
								node = node.getParent();
								path = node.getName() + ">" + path;
							}
							tv_path.setText(path);
						}
					});
					lv_move.setAdapter(adapter);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				// 弹出软键盘
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			case 4:
				Toast.makeText(MoveActivity.this,
						getString(R.string.create_success), Toast.LENGTH_SHORT)
						.show();
				// The created folder is appended to datas and the tree is rebuilt from the whole
				// list; isShared is nonzero means shared.
				ServerFileBean serverBean = (ServerFileBean) msg.obj;
				FolderTreeBean node = new FolderTreeBean();
				node.setId(Integer.parseInt(serverBean.getFolder_id()));
				node.setParent(Integer.parseInt(serverBean.getParent_id()));
				node.setText(serverBean.getFolder_name());
				node.setIs_share(serverBean.getIsShared() != 0);
				datas.add(node);
				try {
					adapter = new SimpleTreeAdapter<FolderTreeBean>(lv_move,
							MoveActivity.this, datas, 6);
					adapter.setOnTreeNodeClickListener(new OnTreeNodeClickListener() {

						@Override
						public void onClick(TreeNode node, int position) {
							adapter.setPos(position);
							adapter.notifyDataSetChanged();
							current_id = node.getId();
							String path = node.getName();
							while (node.getId() != 0) {
								node = node.getParent();
								path = node.getName() + ">" + path;
							}
							tv_path.setText(path);
						}
					});
					lv_move.setAdapter(adapter);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				break;
			case 12:
				String str = (String) msg.obj;
				Toast.makeText(MoveActivity.this, str, Toast.LENGTH_SHORT)
						.show();
				// Partial failures also land here, so the screen closes after either toast.
				MyApplication.isNeedRefresh = true;
				finish();
				break;
			default:
				break;
			}
			return false;
		}
	});

	private void initLogic() {
		datas = new ArrayList<FolderTreeBean>();
		btn_select.setOnClickListener(this);
		btn_create.setOnClickListener(this);
		if (tag == 1) {
			tv_title.setText("复制");
		}
	}

	private void initView() {
		lv_move = (ListView) findViewById(R.id.lv_move);
		btn_select = (Button) findViewById(R.id.btn_select);
		btn_create = (Button) findViewById(R.id.btn_create);
		tv_title = (TextView) findViewById(R.id.title_text);
		tv_path = (TextView) findViewById(R.id.tv_path);
	}

	/**
	 * Runs on a worker thread with the same reply handling as getFolderTree. The request names
	 * current_id as parent_id, plus only the id lists that are non-empty.
	 */
	final void move(int tag) {
		HttpRequestService httpService = HttpRequestService.getInstance();
		if (tag == 0) {
			httpService.setUrl("https://www.filehost.example/api/file/move");
		} else {
			httpService.setUrl("https://www.filehost.example/api/file/copy");
		}
		MoveReq moveReq = new MoveReq();
		moveReq.setParent_id(current_id);
		if (file_ids.size() > 0) {
			moveReq.setFile_ids(file_ids);
		}
		if (folder_ids.size() > 0) {
			moveReq.setFolder_ids(folder_ids);
		}
		String message = JSON.toJSONString(moveReq);
		httpService.setMessage(message);
		try {
			String result = httpService.execute(true, 3);
			if (TextUtils.isEmpty(result)) {
				Util.sendMsg(handler, 0, getString(R.string.network_error));
			} else {
				if ("transfer".equals(result)) {
					move(tag);
				} else if ("jump".equals(result)) {
					// 跳转到登录界面
					Intent intent = new Intent(MoveActivity.this,
							LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					// Parsed once only to read the status code, then parsed again as the type that
					// code implies.
					StatusCode sc = JSON.parseObject(result, StatusCode.class);
					String result_code = sc.getStatusCode();
					if ("200".equals(result_code)) {
						MoveResp moveResp = JSON.parseObject(result,
								MoveResp.class);
						List<MoveFilesList> fileFailList = moveResp.getResult()
								.getFailed_list().getFiles();
						List<MoveFoldersList> folderFailList = moveResp
								.getResult().getFailed_list().getFolders();
						// Example: a.txt and folder docs failed gives "a.txt docs " followed by
						// the move_fail text, sent as message 12 so the screen still closes.
						if (fileFailList.size() + folderFailList.size() != 0) {
							String fail_name = "";
							for (MoveFilesList file : fileFailList) {
								fail_name += file.getFile_name() + " ";
							}
							for (MoveFoldersList folder : folderFailList) {
								fail_name += folder.getFolder_name() + " ";
							}
							Util.sendMsg(handler, 12, fail_name
									+ getString(R.string.move_fail));
							return;
						}
						String success = "";
						if (tag == 0)
							success = getString(R.string.move_success);
						else
							success = "复制成功";
						Util.sendMsg(handler, 12, success);
					} else if ("400".equals(result_code)) {
						Util.sendMsg(handler, 0,
								getString(R.string.move_forbid));
					} else if ("501".equals(result_code)) {
						StatusCodeAndResult msc = JSON.parseObject(result,
								StatusCodeAndResult.class);
						Util.sendMsg(handler, 0, msc.getResult());
					} else {
						Util.sendMsg(handler, 0, getString(R.string.move_fail));
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Util.sendMsg(handler, 0, getString(R.string.network_error));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_select:
			// Not cancelable, so the dialog stays until the worker's handler message dismisses it.
			pd_loading = new ProgressDialog(this);
			pd_loading.show();
			if (tag == 0)
				pd_loading.setMessage("正在移动...");
			else
				pd_loading.setMessage("正在复制...");
			pd_loading.setCancelable(false);
			pd_loading.setCanceledOnTouchOutside(false);
			ThreadUtil.execute(new Runnable() {

				@Override
				public void run() {
					move(tag);
				}
			});
			break;
		case R.id.btn_create:
			final EditDialog editDialog = new EditDialog(MoveActivity.this,
					R.style.editDialog);
			editDialog.show();

			editDialog.setTitle(getString(R.string.create_new_folder_title));

			// 设置默认提示
			editDialog.setHint(getString(R.string.create_new_folder_default_text));

			editDialog.setOkListener(getString(R.string.ensure),
					new EditDialog.onClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								final String folderName) {
							// The progress dialog is shown before the name dialog is dismissed,
							// and the folder is created under the current_id at the moment of
							// confirming.
							pd_loading = new ProgressDialog(MoveActivity.this);
							pd_loading.show();
							pd_loading
									.setMessage(getString(R.string.create_being));
							pd_loading.setCancelable(false);
							pd_loading.setCanceledOnTouchOutside(false);

							dialog.dismiss();
							// 创建文件夹
							ThreadUtil.execute(new Runnable() {
								@Override
								public void run() {
									FileOperation.getInstance().createFolder(
											MoveActivity.this, handler,
											folderName, current_id);
								}
							});
						}
					});

			editDialog.setCancleListener(getString(R.string.cancle),
					new EditDialog.onClickListener() {

						@Override
						public void onClick(DialogInterface dialog, String text) {
							// 监听点击取消按钮事件
							dialog.dismiss();
						}
					});

			// The delay lets the dialog appear before message 3 toggles the keyboard.
			handler.sendEmptyMessageDelayed(3, 500);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_folder_move);

		// 获取数据
		Intent intent = getIntent();
		// Both id lists go into the request unchanged; tag selects move or copy and defaults to
		// move.
		file_ids = intent.getStringArrayListExtra("file_ids");
		folder_ids = intent.getStringArrayListExtra("folder_ids");
		tag = intent.getIntExtra("tag", 0);
		initView();
		initLogic();
		// loading
		pd_loading = new ProgressDialog(this);
		pd_loading.show();
		pd_loading.setMessage(getString(R.string.loading));
		ThreadUtil.execute(new Runnable() {

			@Override
			public void run() {
				getFolderTree();
			}
		});
	}
}
