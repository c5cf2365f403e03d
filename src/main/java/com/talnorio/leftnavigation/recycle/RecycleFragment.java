/*
 * Shows the recycle bin as a swipeable list and loads, restores, deletes and empties its entries
 * through HTTP calls run on worker threads by ThreadUtil. Each worker method reports back by
 * posting to the shared handler with Util.sendMsg. The handler dismisses the shared progress
 * dialog and updates files, adapter and the empty-state view tv_none. A full swipe restores an
 * entry, a half swipe deletes it for good, and operation() asks for confirmation before emptying
 * the whole bin.
 */
package com.talnorio.leftnavigation.recycle;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talnorio.R;
import com.talnorio.Login.LoginActivity;
import com.talnorio.base.IOpeartion;
import com.talnorio.base.ListViewSwipeGesture;
import com.talnorio.base.ListViewSwipeGesture.TouchCallbacks;
import com.talnorio.base.StatusCode;
import com.talnorio.http.HttpRequestService;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.util.List;

public class RecycleFragment extends Fragment implements IOpeartion{

	public RecycleFragment(){

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return initView(inflater);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The dialog is shown before the background load starts and is dismissed by the handler
		// when the load posts its result.
		pd_loading = new ProgressDialog(getActivity());
		pd_loading.show();
		pd_loading.setMessage(getActivity().getString(R.string.file_isloading));
		pd_loading.setCancelable(false);
		pd_loading.setCanceledOnTouchOutside(false);

		//查询回收站中的文件
		ThreadUtil.execute(new Runnable() {

			@Override
			public void run() {
				getRecycleFile();
			}

		});

	}
	RecycleAdapter adapter;
	/**
	 * Stays null until the handler receives a what 1 message; the swipe callbacks and the confirm
	 * button read it from then on.
	 */
	List<RecycleFile> files;

	/**
	 * Created with no Looper argument, so it binds to the thread that builds the fragment, and all
	 * view and list changes happen there. It handles four what codes: 0 toasts msg.obj, 1 installs
	 * the loaded list, 2 removes the row at msg.obj, and 6 clears everything. Every message first
	 * dismisses pd_loading and nulls it.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(pd_loading != null){
				pd_loading.dismiss();
				pd_loading = null;
			}
			switch (msg.what) {
			case 0:
				//失败
				String obj = (String) msg.obj;
				Toast.makeText(getActivity(), obj, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				//适配回收站中的文件
				files = (List<RecycleFile>) msg.obj;
				// An empty result only reveals tv_none and sets no adapter, so adapter stays null
				// until a non-empty list arrives.
				if(files.size() == 0){
					tv_none.setVisibility(View.VISIBLE);
				}else{
					tv_none.setVisibility(View.GONE);
					// The handler is passed in as well, so the adapter can post messages into this
					// same switch.
					adapter = new RecycleAdapter(getActivity(), files, handler);
					lv_recycle.setAdapter(adapter);
					Util.showGuide(getActivity(), 1, files.size());
				}
				break;
			case 2:
				//修改视图
				int pos = (Integer) msg.obj;
				files.remove(pos);
				adapter.notifyDataSetChanged();
				if(files.size() == 0){
					tv_none.setVisibility(View.VISIBLE);
				}
				break;
				// 清空回收站
			case 6:
				files.clear();
				// The server has already confirmed the emptying, so the local list is cleared and
				// handed to the adapter before the refresh.
				adapter.setList(files);
				adapter.notifyDataSetChanged();
				tv_none.setVisibility(View.VISIBLE);
				break;
			}
		};
	};
	/**
	 * Every operation shares this reference. Each new progress dialog overwrites it, and the
	 * handler dismisses whichever one is current.
	 */
	ProgressDialog pd_loading;
	ListView lv_recycle;
	TextView tv_none;
	private ListViewSwipeGesture	touchListener;

	/**
	 * Each swipe action opens its own progress dialog and then runs the request on a worker
	 * thread, passing the swiped position. The worker posts that position back so the handler can
	 * drop the row.
	 */
	ListViewSwipeGesture.TouchCallbacks swipeListener = new TouchCallbacks() {

		@Override
		public void FullSwipeListView(final int pos) {

			pd_loading = new ProgressDialog(getActivity());
			pd_loading.show();
			pd_loading.setMessage(getActivity().getString(R.string.file_reductionIng));
			pd_loading.setCancelable(false);
			pd_loading.setCanceledOnTouchOutside(false);
			//还原文件和文件夹接口
			ThreadUtil.execute(new Runnable() {

				@Override
				public void run() {
					// When getIsFolder() is 0, the call uses type 1 with the file id; any other
					// value uses type 2 with the folder id.
					if(files.get(pos).getIsFolder() == 0){
						reductionFile(1,files.get(pos).getFile_id(),pos);
					}else{
						reductionFile(2,files.get(pos).getFolder_id(),pos);
					}
				}
			});
		}

		@Override
		public void HalfSwipeListView(final int pos) {
			pd_loading = new ProgressDialog(getActivity());
			pd_loading.show();
			pd_loading.setMessage(getActivity().getString(R.string.file_isDeleting));
			pd_loading.setCancelable(false);
			pd_loading.setCanceledOnTouchOutside(false);
			//删除回收站文件和删除文件夹接口
			ThreadUtil.execute(new Runnable() {

				@Override
				public void run() {
					// Uses the same file or folder choice as restore, but deletes the entry for
					// good.
					if(files.get(pos).getIsFolder() == 0){
						deleteFile(1,files.get(pos).getFile_id(),pos);
					}else{
						deleteFile(2,files.get(pos).getFolder_id(),pos);
					}
				}
			});
		}

		@Override
		public void LoadDataForScroll(int count) {

		}

		@Override
		public void onDismiss(ListView listView,
				int[] reverseSortedPositions) {
			// Removing entries in the given order keeps the remaining indices valid only if the
			// array runs from highest to lowest. For example, {4,1} removes 4 and then 1.
			for (int position : reverseSortedPositions) {
				files.remove(position);
				adapter.notifyDataSetChanged();
			}


		}

		@Override
		public void OnClickListView(int position) {

		}
	};

	/**
	 * 清空回收站的方法
	 */
	final void deleteAll(){
		// Sends the shared HttpRequestService singleton in mode 4 and reads the reply as follows:
		// empty means failure, "transfer" repeats the request, "jump" opens the login screen and
		// finishes the host activity, and anything else is parsed as a StatusCode where "200"
		// means success.
		HttpRequestService service = HttpRequestService.getInstance();
		service.setUrl("http://www.filebox.example/api/recycle/empty");
		try {
			String jsonStr = service.execute(true,4);
			if (TextUtils.isEmpty(jsonStr)) {
				Util.sendMsg(handler, 0,
						getActivity().getString(R.string.file_failed));
			} else {
				// The retry calls this method again, with no attempt counter.
				if("transfer".equals(jsonStr)){
					deleteAll();
				}else if("jump".equals(jsonStr)){
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					getActivity().startActivity(intent);
					// Finishing the host activity leaves the login screen on top instead of the
					// bin.
					getActivity().finish();
				}else{
					StatusCode result = JSON.parseObject(jsonStr,
							StatusCode.class);
					String stateCode = result.getStatusCode();

					if ("200".equals(stateCode)) {
						// 清空成功，清空本地的数据
						Util.sendMsg(handler, 6, "");
					} else {

						Util.sendMsg(
								handler,
								0,
								getActivity()
										.getString(R.string.file_emptyFailed));
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// getActivity() returns null once the fragment is detached. In that case no message is
			// posted, so the progress dialog stays until another message reaches the handler.
			android.content.Context context = getActivity();
			if (context != null) {
				Util.sendMsg(handler, 0,
						context.getString(R.string.file_failed));
			}
		}
	}

	/**
	 * 彻底删除回收站文件和删除文件夹的接口
	 *
	 * @param type
	 *            1：文件 2：文件夹
	 * @param id
	 *            文件或者文件夹的唯一ID
	 * @param pos
	 *            适配器的位置
	 */
	final void deleteFile(final int type,final String id,final int pos) {
		HttpRequestService service = HttpRequestService.getInstance();
		// Type 1 addresses a file; any other value is sent as a folder.
		if (type == 1) {
			service.setUrl("http://www.filebox.example/api/recycle/delete?obj_type=file&obj_id="+ id);
		} else {
			service.setUrl("http://www.filebox.example/api/recycle/delete?obj_type=folder&obj_id="+ id);

		}
		try {
			String jsonStr = service.execute(true,4);
			if (TextUtils.isEmpty(jsonStr)) {
				Util.sendMsg(handler, 0,
						getActivity().getString(R.string.file_failed));
			} else {
				if("transfer".equals(jsonStr)){
					// The retry keeps the same type, id and pos, so a later success still removes
					// the right row.
					deleteFile(type, id, pos);
				}else if("jump".equals(jsonStr)){
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					getActivity().startActivity(intent);
					getActivity().finish();
				}else{
					StatusCode result = JSON.parseObject(jsonStr,
							StatusCode.class);
					String stateCode = result.getStatusCode();

					if ("200".equals(stateCode)) {
						// A what 2 message carrying pos makes the handler drop that row from
						// files.
						Util.sendMsg(handler, 2, pos);
					} else {
						Util.sendMsg(
								handler,
								0,
								getActivity()
										.getString(R.string.file_emptyFailed));
					}
					}
			}

		} catch (Exception e) {
			e.printStackTrace();
			android.content.Context context = getActivity();
			if (context != null) {
				Util.sendMsg(handler, 0,
						context.getString(R.string.file_failed));
			}
		}

	}

	/**
	 * 获取回收站中文件或者文件夹的接口
	 */
	final void getRecycleFile() {
		HttpRequestService service = HttpRequestService.getInstance();
		service.setUrl("http://www.filebox.example/api/recycle/list");
		try {
			// The listing uses execute mode 2 rather than the mode 4 used by the delete calls.
			String jsonStr = service.execute(true,2);
			if (TextUtils.isEmpty(jsonStr)) {
				Util.sendMsg(handler, 0,
						getActivity().getString(R.string.file_failed));
			} else {
				if("transfer".equals(jsonStr)){
					getRecycleFile();
				}else if("jump".equals(jsonStr)){
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					getActivity().startActivity(intent);
					getActivity().finish();
				}else{
					// Parsing into RecycleResp yields a typed list of RecycleFile together with
					// the status code, and the list is posted as what 1.
					RecycleResp recycleResp = JSON.parseObject(jsonStr, RecycleResp.class);
					String stateCode = recycleResp.getStatusCode();
					if ("200".equals(stateCode)) {
						// 成功
						Util.sendMsg(handler, 1, recycleResp.getResult());

					} else {
						Util.sendMsg(
								handler,
								0,
								getActivity()
										.getString(R.string.file_failed));

					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			android.content.Context context = getActivity();
			if (context != null) {
				Util.sendMsg(handler, 0,
						context.getString(R.string.file_failed));
			}
		}
	}
	private View initView(LayoutInflater inflater){
		// With a null root, the inflater does not apply the layout root's parameters; the view is
		// returned to onCreateView for the fragment to attach.
		View view = inflater.inflate(R.layout.fragment_recycle, null);

		lv_recycle = (ListView) view.findViewById(R.id.lv_recycle);
		tv_none = (TextView) view.findViewById(R.id.tv_none);
		// The gesture routes full and half swipes to swipeListener, which restores and deletes.
		// The first label is set to the restore text.
		touchListener = new ListViewSwipeGesture(lv_recycle, swipeListener, getActivity());
		touchListener.SwipeType = ListViewSwipeGesture.Double;
		touchListener.setTxt1(getActivity().getString(R.string.file_reduction));
		lv_recycle.setOnTouchListener(touchListener);
		return view;
	}
	/**
	 * 还原文件和文件夹的接口
	 *
	 * @param type 1:文件 2：文件夹
	 * @param id 文件的id 或则文件夹的id
	 * @param pos 适配器中的位置
	 */
	final void reductionFile(final int type,final String id,final int pos){
		HttpRequestService service = HttpRequestService.getInstance();
		if(type == 1){
			service.setUrl("http://www.filebox.example/api/recycle/revert?obj_type=file&obj_id="+id);
		}else{
			service.setUrl("http://www.filebox.example/api/recycle/revert?obj_type=folder&obj_id="+id);
		}
		// Only the restore request sets the service message, to an empty string, before running in
		// mode 3.
		service.setMessage("");
		try {
			String jsonStr = service.execute(true,3);
			if(TextUtils.isEmpty(jsonStr)){
				Util.sendMsg(handler, 0, getActivity().getString(R.string.file_failed));
			}else{
				if("transfer".equals(jsonStr)){
					reductionFile(type, id, pos);
				}else if("jump".equals(jsonStr)){
					Intent intent = new Intent(getActivity(),LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					getActivity().startActivity(intent);
					getActivity().finish();
				}else{
				StatusCode result = JSON.parseObject(jsonStr,StatusCode.class);
				String stateCode = result.getStatusCode();
				if("200".equals(stateCode)){
					Util.sendMsg(handler, 2, pos);
				}else if("400".equals(stateCode)){
					if(type == 1){
						Util.sendMsg(handler, 0, getActivity().getString(R.string.file_existFile));
					}else{
						Util.sendMsg(handler, 0, getActivity().getString(R.string.file_existFolder));
					}
				}else{
					Util.sendMsg(handler, 0, getActivity().getString(R.string.file_reductionFailed));
				}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			android.content.Context context = getActivity();
			if (context != null) {
				Util.sendMsg(handler, 0,
						context.getString(R.string.file_failed));
			}
		}
	}

	/**
	 * The host calls this through IOpeartion. It shows a confirmation dialog, and only its confirm
	 * button can start emptying the bin.
	 */
	@Override
	public void operation() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_recycle_tip, null);
		final Dialog dialog = new Dialog(getActivity(),R.style.MyDialog);
		dialog.show();
		dialog.setContentView(view);

		Button cancle = (Button) view.findViewById(R.id.btn_cancle);
		Button confirm = (Button) view.findViewById(R.id.btn_confirm);

		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});

		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// files is null before the first successful load and empty after a clear, so both
				// cases only show a toast and send no request.
				if(files == null || files.size() == 0){
					Toast.makeText(getActivity(), getActivity().getString(R.string.file_reductionNo), Toast.LENGTH_SHORT).show();
				}else{
					pd_loading = new ProgressDialog(getActivity());
					pd_loading.show();
					pd_loading.setMessage(getActivity().getString(R.string.file_reductionEmpty));
					pd_loading.setCancelable(false);
					pd_loading.setCanceledOnTouchOutside(false);
					// deleteAll runs off the main thread; a success posts what 6, which clears the
					// list.
					ThreadUtil.execute(new Runnable() {

						@Override
						public void run() {
							deleteAll();
						}
					});
				}
			}

		});


	}

}
