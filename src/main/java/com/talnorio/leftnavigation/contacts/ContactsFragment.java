/*
 * Shows the user's contact list and lets them add, rename and delete contacts through a remote
 * service. Each network call runs on a worker thread via ThreadUtil and reports back by sending a
 * numbered message to the handler, which closes open dialogs and updates the shared beans list and
 * the adapter. A 'transfer' reply repeats the same call, and a 'jump' reply opens the login
 * screen. Swipes on a row pick rename (full swipe) or delete (half swipe), and operation() opens
 * the add-contact dialog.
 */
package com.talnorio.leftnavigation.contacts;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talnorio.R;
import com.talnorio.Login.LoginActivity;
import com.talnorio.base.EditDialog;
import com.talnorio.base.IOpeartion;
import com.talnorio.base.ListViewSwipeGesture;
import com.talnorio.base.StatusCode;
import com.talnorio.base.StatusCodeAndResult;
import com.talnorio.http.HttpRequestService;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ContactsFragment extends Fragment implements IOpeartion,
		View.OnClickListener {
	ListView lv_contacts;
	ContactsAdapter adapter;
	/**
	 * Shared by the handler and the swipe callbacks; row positions index into this list, so it
	 * must match what the adapter shows.
	 */
	List<ServerContactBean> beans;
	Dialog dialog_new_contact;
	private Button btn_cancel;
	EditText et_name, et_email;
	Button btn_add;
	ProgressDialog pd_loading;

	private ListViewSwipeGesture touchListener;
	/**
	 * Message codes: 0 shows obj as a toast, 1 replaces the list, 2 appends a created contact, 3
	 * removes the row at an index, 4 renames a row from a 'position:name' string, 5 toggles the
	 * soft keyboard. Every message first dismisses the add dialog and the progress dialog, so any
	 * reply, success or error, ends the loading state.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (dialog_new_contact!=null) {
				dialog_new_contact.dismiss();
			}
			if (pd_loading != null) {
				pd_loading.dismiss();
				// Cleared so the next request creates its own progress dialog.
				pd_loading = null;
			}
			switch (msg.what) {
			case 0:
				String toastData = (String) msg.obj;
				Toast.makeText(getActivity(), toastData, Toast.LENGTH_SHORT)
						.show();
				break;
			case 1:// 获取联系人列表
				// The fetched list replaces the field, so later add, delete and rename messages
				// edit this list.
				beans = (List<ServerContactBean>) msg.obj;
				if (beans.size() == 0) {
					Toast.makeText(getActivity(), "无数据", Toast.LENGTH_SHORT)
							.show();
				}
				// The adapter is created on the first result; after that only the list reference
				// is swapped and the view told to refresh.
				if (adapter == null) {
					adapter = new ContactsAdapter(getActivity(), beans, handler);
					lv_contacts.setAdapter(adapter);
				} else {
					adapter.setList(beans);
					adapter.notifyDataSetChanged();
				}
				break;
			case 2:// 添加联系人
				Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
				ServerContactBean bean = (ServerContactBean) msg.obj;
				beans.add(bean);
				// Covers a contact added before any list fetch has created the adapter.
				if (adapter == null) {
					adapter = new ContactsAdapter(getActivity(), beans, handler);
					lv_contacts.setAdapter(adapter);
				}
				adapter.setList(beans);
				adapter.notifyDataSetChanged();
				break;
			case 3:// 删除联系人
				Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
				// Unboxing to int makes remove call remove(int index) rather than remove(Object).
				int deletePosition = (Integer) msg.obj;
				beans.remove(deletePosition);
				adapter.setList(beans);
				adapter.notifyDataSetChanged();
				break;
			case 4:// 修改联系人名字
				Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
				String posAndName = (String) msg.obj;
				// Split with limit 2 so a name containing ':' stays whole: '3:Ann:B' gives index 3
				// and name 'Ann:B'; a string without ':' gives an empty name.
				String[] posAndNames = posAndName.split(":", 2);
				beans.get(Integer.parseInt(posAndNames[0])).setContact_name(
						posAndNames.length==1?"":posAndNames[1]);
				adapter.setList(beans);
				adapter.notifyDataSetChanged();
				break;
			case 5:// 弹出键盘
				InputMethodManager im = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Sent with a delay by dialogEdit so the keyboard comes up for the rename field.
				im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Starts with an empty list so an added contact can be appended even before a fetch succeeds.
	 */
	private void initLogic() {
		beans = new ArrayList<ServerContactBean>();
	}

	private View initView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.contacts, null);
		lv_contacts = (ListView) view.findViewById(R.id.lv_contactor);
		// The gesture listener reports swipes on rows to swipeListener, which turns them into
		// rename or delete actions.
		touchListener = new ListViewSwipeGesture(lv_contacts, swipeListener,
				getActivity());
		touchListener.SwipeType = ListViewSwipeGesture.Double;
		lv_contacts.setOnTouchListener(touchListener);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.newcontact_add:
			// Email is checked on the main thread before any network work; the name is optional.
			if (TextUtils.isEmpty(et_email.getText().toString())) {
				Toast.makeText(getActivity(), "请输入邮箱地址",
						Toast.LENGTH_SHORT).show();
			} else if (!Util.isEmailFormat(et_email.getText().toString())) {
				Toast.makeText(getActivity(), "请输入正确的邮箱地址",
						Toast.LENGTH_SHORT).show();
			} else {
				// Kept in pd_loading so the handler can close it when the reply message arrives.
				pd_loading = new ProgressDialog(getActivity());
				pd_loading.show();
				pd_loading.setMessage("正在添加");
				ThreadUtil.execute(new Runnable() {
					@Override
					public void run() {
						addContact(et_email.getText().toString(), et_name
								.getText().toString());
					}
				});
			}
			break;
		case R.id.newcontact_cancel:
			if (dialog_new_contact != null) {
				dialog_new_contact.dismiss();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fetch starts as soon as the fragment is created, on a worker thread, since
		// getContacts blocks on the network call.
		ThreadUtil.execute(new Runnable() {
			@Override
			public void run() {
				getContacts();
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstance) {
		// initLogic runs after the view is built and sets beans to a new empty list.
		View v = initView(inflater);
		initLogic();
		return v;
	}

	/**
	 * Builds and shows a new add-contact dialog on each call; its buttons route to onClick, and
	 * the email watcher enables the add button, tinted blue, while the field has text and disables
	 * it, tinted grey, when it is empty.
	 */
	@Override
	public void operation() {
		dialog_new_contact = new Dialog(getActivity(),
				R.style.add_bottom_dialog);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.newcontact, null);
		et_name = (EditText) view.findViewById(R.id.newcontact_name);
		et_email = (EditText) view.findViewById(R.id.newcontact_email);
		btn_cancel = (Button) view.findViewById(R.id.newcontact_cancel);
		btn_add = (Button) view.findViewById(R.id.newcontact_add);
		dialog_new_contact.show();
		dialog_new_contact.setContentView(view);
		btn_cancel.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		et_email.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					btn_add.setEnabled(true);
					btn_add.setTextColor(getActivity().getResources().getColor(
							R.color.blue));
				} else {
					btn_add.setEnabled(false);
					btn_add.setTextColor(getActivity().getResources().getColor(
							R.color.grey));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * 获取联系人列表
	 */
	final void getContacts() {
		// The URL is set on the shared service instance right before execute, which returns the
		// raw reply as a string.
		HttpRequestService service = HttpRequestService.getInstance();
		service.setUrl("http://www.contacts-service.example/api/contact/list");
		try {
			String buffer;
			buffer = service.execute(true, 2);
			// Empty reply means failure, 'transfer' repeats the call by recursion, 'jump' opens
			// login and finishes this activity, and anything else is parsed as JSON.
			if (TextUtils.isEmpty(buffer)) {
				Util.sendMsg(handler, 0, "发生错误,请重试");
			} else if ("transfer".equals(buffer)) {
				getContacts();
			} else if ("jump".equals(buffer)) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				getActivity().startActivity(intent);
				getActivity().finish();
			}else{
				ContactsResp contactResp=JSON.parseObject(buffer, ContactsResp.class);
				// Only status '200' delivers the list; any other code, or an exception while
				// parsing, ends in the generic error toast.
				if("200".equals(contactResp.getStatusCode())){
					Util.sendMsg(handler, 1, contactResp.getResult());
				}else{
					Util.sendMsg(handler, 0, "发生错误,请重试");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Util.sendMsg(handler, 0, "发生错误,请重试");
		}
	}

	/**
	 * Posts a create request with the email and optional name; on success the created contact from
	 * the reply is sent as message 2 for the handler to append.
	 */
	final void addContact(String contactEmail, String contactName) {
		HttpRequestService service = HttpRequestService.getInstance();
		service.setUrl("http://www.contacts-service.example/api/contact/create");

		ContactReq contactReq = new ContactReq();
		contactReq.setContact_email(contactEmail);
		// An empty name is left null rather than set to an empty string.
		if (!TextUtils.isEmpty(contactName)) {
			contactReq.setContact_name(contactName);
		}
		service.setMessage(JSON.toJSONString(contactReq));
		try {
			String buffer;
			buffer = service.execute(true, 1);
			if (TextUtils.isEmpty(buffer)) {
				Util.sendMsg(handler, 0, "发生错误,请重试");
			} else if ("transfer".equals(buffer)) {
				addContact(contactEmail, contactName);
			} else if ("jump".equals(buffer)) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				getActivity().startActivity(intent);
				getActivity().finish();
			} else {
				// The reply is parsed twice: first only for its status code, then into the fuller
				// shape that code implies.
				StatusCode statusCode = JSON.parseObject(buffer,
						StatusCode.class);
				if ("200".equals(statusCode.getStatusCode())) {
					ContactResp contactResp = JSON.parseObject(buffer,
							ContactResp.class);
					Util.sendMsg(handler, 2, contactResp.getResult());
				} else if ("501".equals(statusCode.getStatusCode())) {
					StatusCodeAndResult codeAndResult = JSON.parseObject(buffer,
							StatusCodeAndResult.class);
					Util.sendMsg(handler, 0, codeAndResult.getResult());
				}else{
					Util.sendMsg(handler, 0, "发生错误,请重试");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Util.sendMsg(handler, 0, "发生错误,请重试");
		}
	}

	/**
	 * 修改联系人姓名
	 */
	final void modifyContact(String contactId, String newName, int position) {
		// The contact id goes into the URL path; only the new name is sent in the body.
		HttpRequestService service = HttpRequestService.getInstance();
		service.setUrl("http://www.contacts-service.example/api/contact/update/"
				+ contactId);
		ModifyContactReq contactReq = new ModifyContactReq();
		contactReq.setContact_name(newName);
		service.setMessage(JSON.toJSONString(contactReq));
		try {
			String buffer;
			buffer = service.execute(true, 3);
			if (TextUtils.isEmpty(buffer)) {
				Util.sendMsg(handler, 0, "发生错误,请重试");
			} else if ("transfer".equals(buffer)) {
				modifyContact(contactId, newName, position);
			} else if ("jump".equals(buffer)) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				getActivity().startActivity(intent);
			} else {
				StatusCode statusCode = JSON.parseObject(buffer,
						StatusCode.class);
				if ("200".equals(statusCode.getStatusCode())) {
					// Index and name are packed as 'position:name', e.g. 2 and 'Bo' give '2:Bo',
					// which message 4 splits apart again.
					Util.sendMsg(handler, 4, position + ":" + newName);
				}else{
					Util.sendMsg(handler, 0, "发生错误,请重试");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Util.sendMsg(handler, 0, "发生错误,请重试");
		}
	}

	/**
	 * 删除联系人
	 */
	final void deleteContact(String contactID, int position) {
		// The id in the path picks the contact; the row index is not sent and only comes back in
		// message 3 on success.
		HttpRequestService service = HttpRequestService.getInstance();
		service.setUrl("http://www.contacts-service.example/api/contact/delete/"
				+ contactID);

		try {
			String buffer;
			buffer = service.execute(true, 4);
			if (TextUtils.isEmpty(buffer)) {
				Util.sendMsg(handler, 0, "发生错误,请重试");
			} else if ("transfer".equals(buffer)) {
				deleteContact(contactID, position);
			} else if ("jump".equals(buffer)) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				getActivity().startActivity(intent);
			} else {
				StatusCode contactResp = JSON.parseObject(buffer,
						StatusCode.class);
				if ("200".equals(contactResp.getStatusCode())) {
					Util.sendMsg(handler, 3, position);
				} else {
					Util.sendMsg(handler, 0, "发生错误,请重试");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Util.sendMsg(handler, 0, "发生错误,请重试");
		}
	}

	/**
	 * A full swipe opens the rename dialog for the row and a half swipe deletes it on a worker
	 * thread; onDismiss removes the given positions from beans directly.
	 */
	ListViewSwipeGesture.TouchCallbacks swipeListener = new ListViewSwipeGesture.TouchCallbacks() {
		@Override
		public void FullSwipeListView(int position) {
			dialogEdit(beans.get(position).getContact_id(), beans.get(position)
					.getContact_name(), position);
		}

		@Override
		public void HalfSwipeListView(final int position) {
			// Closed by the handler once deleteContact sends its result message.
			pd_loading = new ProgressDialog(getActivity());
			pd_loading.show();
			pd_loading.setMessage("正在删除");
			ThreadUtil.execute(new Runnable() {
				@Override
				public void run() {
					// The id is read from beans when the task runs, not at the moment of the
					// swipe.
					deleteContact(beans.get(position).getContact_id(), position);
				}
			});
		}

		@Override
		public void LoadDataForScroll(int count) {

		}

		@Override
		public void OnClickListView(int position) {

		}

		@Override
		public void onDismiss(ListView listView, int[] positions) {
			// Positions are removed in array order, so each later index refers to the list after
			// the earlier removals.
			for (int position2 : positions) {
				beans.remove(position2);
				adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * 修改联系人姓名的对话框
	 */
	final void dialogEdit(final String id, String oldName,
			final int positin) {
		// Opens a rename dialog filled with the current name when there is one; confirming
		// dismisses it and runs modifyContact on a worker thread.
		EditDialog editDialog = new EditDialog(getActivity(),
				R.style.add_bottom_dialog);
		editDialog.show();
		editDialog.setTitle("修改联系人姓名");
		// Both branches set the same hint; only a non-empty old name is placed in the field.
		if (TextUtils.isEmpty(oldName)) {
			editDialog.setHint("请输入新姓名");
		} else {
			editDialog.setHint("请输入新姓名");
			editDialog.setContent(oldName);
		}
		editDialog.setOkListener("确定", new EditDialog.onClickListener() {
			@Override
			public void onClick(DialogInterface dialog, final String content) {
				dialog.dismiss();
				ThreadUtil.execute(new Runnable() {
					@Override
					public void run() {
						modifyContact(id, content, positin);
					}
				});
			}
		});
		editDialog.setCancleListener("取消", new EditDialog.onClickListener() {
			@Override
			public void onClick(DialogInterface dialog, String content) {
				dialog.dismiss();
			}
		});
		// Half a second later, message 5 toggles the soft keyboard, after the dialog has had time
		// to appear.
		handler.sendEmptyMessageDelayed(5, 500);
	}
}
