/*
 * Shows the shared server contact list in an expandable list and keeps a Done button's label in
 * step with how many contacts are selected. Every change goes through the handler: what 0 binds an
 * adapter to SendLinkContactsList.listservicecontact, while what 1 and what 2 clear or set one
 * contact's flag by position and rewrite the button. setServerContacts has to run before any
 * selection message is handled, because those messages read btn_save. On the first onResume,
 * selections already present in the shared list are replayed as what 2 messages so the count is
 * rebuilt.
 */
package com.talnorio.file.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.talnorio.R;
import com.talnorio.file.adapter.SendLinkServerContactsAdapter;
import com.talnorio.file.bean.ContactBean;
import com.talnorio.file.bean.SendLinkContactsList;
import com.talnorio.util.Util;

import java.util.List;

/** 选择服务器联系人 */
public class SendLinkContactsFragment extends Fragment {
	List<ContactBean> beans;
	ExpandableListView lv_server_contacts;
	SendLinkServerContactsAdapter adapter;
	Button btn_save;
	/**
	 * Set on the first onResume so that saved selections are replayed only once for this fragment
	 * instance, not again after each pause and resume.
	 */
	boolean selectionRestored;

	Handler handler = new Handler(new Handler.Callback() {
		// handlemessage接收消息
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Reads the shared static list and ignores msg.obj, so whatever setServerContacts
				// queued has no effect here.
				beans = SendLinkContactsList.listservicecontact;
				if (beans != null) {
					adapter = new SendLinkServerContactsAdapter(
							getActivity(), beans,
							handler);
					lv_server_contacts.setAdapter(adapter);
				}
				break;
			case 1:
				int index1 = (Integer) msg.obj;
				beans.get(index1).setSelect(false);
				adapter.notifyDataSetChanged();
				// The count is read back from the label: for the done text followed by " (3)",
				// removing the done text, both brackets and spaces leaves "3".
				String btntiem1 = btn_save.getText().toString();
				String btntiem11 = btntiem1
						.replace(getString(R.string.done), "");
				String btntiem12 = btntiem11.replace("(", "");
				String btntiem13 = btntiem12.replace(")", "");
				String btntiem14 = btntiem13.replace(" ", "");
				int atime = Integer.parseInt(btntiem14);
				// Clearing the last selection restores the bare label, greys it with cloud_diall
				// and disables it; otherwise a count of 3 becomes " (2)".
				if (atime == 1) {
					btn_save.setText(getString(R.string.done));
					btn_save.setTextColor(getResources().getColor(
							R.color.cloud_diall));
					btn_save.setEnabled(false);
				} else {
					int time = atime - 1;
					String text = " (" + String.valueOf(time) + ")";
					btn_save.setText(getString(R.string.done) + text);
					btn_save.setTextColor(getResources().getColor(
							R.color.setting_about_connect));
					btn_save.setEnabled(true);
				}
				break;
			case 2:
				int index2 = (Integer) msg.obj;
				beans.get(index2).setSelect(true);
				adapter.notifyDataSetChanged();
				// A bare label means nothing is selected yet, so the count starts at " (1)";
				// otherwise it is parsed as above and raised, so 2 becomes " (3)".
				if (btn_save.getText().toString()
						.equals(getString(R.string.done))) {
					btn_save.setText(getString(R.string.done) + " (1)");
					btn_save.setTextColor(getResources().getColor(
							R.color.setting_about_connect));
					btn_save.setEnabled(true);
				} else {
					String btntiem = btn_save.getText().toString();
					String btntiem2 = btntiem.replace(
							getString(R.string.done), "");
					String btntiem3 = btntiem2.replace("(", "");
					String btntiem4 = btntiem3.replace(")", "");
					String btntiem5 = btntiem4.replace(" ", "");
					int time = Integer.parseInt(btntiem5);
					int time1 = time + 1;
					String text = " (" + String.valueOf(time1) + ")";
					btn_save.setText(getString(R.string.done) + text);
					btn_save.setTextColor(getResources().getColor(
							R.color.setting_about_connect));
					btn_save.setEnabled(true);
				}
				break;
			}
			return false;
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_thesplittwo_local, null);
		lv_server_contacts = (ExpandableListView) v
				.findViewById(R.id.lv_local_contact);
		lv_server_contacts.setGroupIndicator(null);
		return v;
	}

	@Override
	public void onDestroy() {
		// Drops queued messages so that none of them runs against the views of a destroyed
		// fragment.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (selectionRestored) {
			return;
		}
		selectionRestored = true;
		int i = 0;
		// The loop index is used as the position in beans, which lines up because message 0 binds
		// beans to this same static list.
		for (ContactBean bean : SendLinkContactsList.listservicecontact) {
			if (bean.isSelect()) {
				Util.sendMsg(handler, 2, i);
			}
			i++;
		}
	}

	public void setServerContacts(Button button) {
		// The button is stored only after the message is queued; that order works because message
		// 0 never touches btn_save.
		Util.sendMsg(handler, 0, beans);
		this.btn_save = button;
	}

	public void updateListView(List<ContactBean> beans) {
		// Before message 0 has built the adapter, the new list is ignored and beans is left
		// unchanged.
		if (adapter != null) {
			this.beans = beans;
			adapter.setData(beans);
			adapter.notifyDataSetChanged();
		}
	}
}
