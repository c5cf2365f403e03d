/*
 * Shows a selectable expandable list of server contacts and keeps a save button's label in step
 * with how many are selected. Every change goes through one handler: case 0 builds the adapter
 * from the shared UtilsList.listservicecontact, case 1 clears a selection by position and case 2
 * sets one. The count lives only in the button text, as the save label followed by " (n)", and is
 * parsed back out on each change. setServerContacts must supply the button before any case 1 or 2
 * message is handled.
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
import com.talnorio.file.adapter.ServerContactsAdapter;
import com.talnorio.file.bean.ContactBean;
import com.talnorio.util.Util;
import com.talnorio.util.UtilsList;

import java.util.List;

public class ContactsFragment extends Fragment {

	ExpandableListView lv_server_contacts;
	List<ContactBean> beans;
	ServerContactsAdapter adapter;
	Button btn_save;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.server_contacts, null);
		lv_server_contacts = (ExpandableListView) view.findViewById(R.id.server_contacts);
		// A null indicator hides the default expand arrows on groups.
		lv_server_contacts.setGroupIndicator(null);
		return view;
	}
	
	@Override
	public void onDestroy() {
		// Drops queued messages so none reach the handler after destruction, when getString and
		// getActivity need an attached fragment.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		int i = 0;
		// Replays case 2, with the contact's index, for each contact already flagged selected, so
		// the button counts them again.
		for (ContactBean bean : UtilsList.listservicecontact) {
			if(bean.isSelect())
				Util.sendMsg(handler, 2, i);
			i++;
		}
	}

	public void setServerContacts(Button button) {
		// Case 0 ignores this object and reads the shared list itself.
		Util.sendMsg(handler, 0 , beans);
		btn_save = button;
	}
	
	public void updateListView(List<ContactBean> beans)
	{
		// Until case 0 has built an adapter, calls here are dropped.
		if(adapter != null)
		{
			this.beans = beans;
			adapter.setData(beans);
			adapter.notifyDataSetChanged();
		}
	}
	
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				beans = UtilsList.listservicecontact;
				if (beans != null) {
					adapter = new ServerContactsAdapter(getActivity(), beans, handler);
					lv_server_contacts.setAdapter(adapter);
				}
				break;
			case 1:
				int pos1 = (Integer) msg.obj;
				ContactBean bean1 = beans.get(pos1);
				bean1.setSelect(false);
				adapter.notifyDataSetChanged();
				// Example: the label plus " (3)" loses the label, parentheses and spaces, leaving
				// "3"; a count of 1 instead resets the plain, gray, disabled label.
				int num1 = Integer.parseInt(btn_save.getText().toString().replace(getString(R.string.str_save), "").
					replace("(", "").replace(")", "").replace(" ", ""));
				if (num1 == 1){
					btn_save.setText(getString(R.string.str_save));
					btn_save.setTextColor(getResources().getColor(R.color.lightgray));
					btn_save.setEnabled(false);
				} else {
					String name1 = " (" + String.valueOf(num1 - 1) + ")";
					btn_save.setText(getString(R.string.str_save) + name1);
					btn_save.setTextColor(getResources().getColor(R.color.blue));
					btn_save.setEnabled(true);
				}
				break;
			case 2:
				int pos2 = (Integer) msg.obj;
				ContactBean bean2 = beans.get(pos2);
				bean2.setSelect(true);
				adapter.notifyDataSetChanged();
				// A bare label means nothing was selected yet, so the count starts at 1.
				if (btn_save.getText().toString().equals(getString(R.string.str_save))) {
					btn_save.setText(getString(R.string.str_save) + " (1)");
					btn_save.setTextColor(getResources().getColor(R.color.blue));
					btn_save.setEnabled(true);
				} else {
					int num2 = Integer.parseInt(btn_save.getText().toString().replace(getString(R.string.str_save), "").
							replace("(", "").replace(")", "").replace(" ", ""));
					String name2 = " (" + String.valueOf(num2 + 1) + ")";
					btn_save.setText(getString(R.string.str_save) + name2);
					btn_save.setTextColor(getResources().getColor(R.color.blue));
					btn_save.setEnabled(true);
				}
				break;
			default:
				break;
			}
			return false;
		}
	});
}
