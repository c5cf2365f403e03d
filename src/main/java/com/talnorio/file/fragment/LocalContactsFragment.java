/*
 * Shows a list of local contacts that the caller supplies and keeps a save button's label counting
 * how many are selected. One handler drives it: case 0 installs the list passed in the message and
 * builds the adapter, case 1 deselects a contact by position and case 2 selects one. The count is
 * stored only in the button text, as the save label plus " (n)", and is parsed back on each
 * change. The adapter is handed the same handler, and getLocalSelect reads the adapter's data
 * back.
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
import android.widget.ListView;

import com.talnorio.R;
import com.talnorio.file.adapter.LocalContactsAdapter;
import com.talnorio.file.bean.ContactBean;
import com.talnorio.util.Util;
import com.talnorio.util.UtilsList;

import java.util.ArrayList;
import java.util.List;

public class LocalContactsFragment extends Fragment {

	ListView lv_local_contacts;
	List<ContactBean> beans;
	LocalContactsAdapter adapter;
	Button btn_save;
	
	public List<ContactBean> getLocalSelect() {
		// Before a list has been installed there is no adapter, so a new empty list is returned
		// instead of null.
		if (adapter == null) {
			return new ArrayList<ContactBean>();
		} else {
			return adapter.getData();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.local_contacts, null);
		lv_local_contacts = (ListView) view.findViewById(R.id.local_contacts);
		return view;
	}

	@Override
	public void onDestroy() {
		// Removes pending messages so no case runs once the fragment is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		int i = 0;
		// Each contact already flagged in the shared local list triggers case 2 with its index,
		// which must also be a valid position in the installed list.
		for (ContactBean bean : UtilsList.listlocalcontact) {
			if(bean.isSelect())
				Util.sendMsg(handler, 2, i);
			i++;
		}
	}

	public void setLocalContacts(List<ContactBean> beans, Button button) {
		Util.sendMsg(handler, 0 , beans);
		btn_save = button;
	}
	
	public void updateListView(List<ContactBean> beans)
	{
		if(adapter != null)
		{
			this.beans = beans;
			adapter.setData(beans);
			adapter.notifyDataSetChanged();
		}
	}
	
	Handler handler = new Handler(new Handler.Callback() {

		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				beans = (List<ContactBean>) msg.obj;
				if (beans != null) {
					adapter = new LocalContactsAdapter(getActivity(), beans, handler);
					lv_local_contacts.setAdapter(adapter);
				}
				break;
			case 1:
				int pos1 = (Integer) msg.obj;
				ContactBean bean1 = beans.get(pos1);
				bean1.setSelect(false);
				adapter.notifyDataSetChanged();
				// Example: the label plus " (3)" loses the label, parentheses and spaces, leaving
				// "3"; at 1 the button returns to the plain gray disabled label.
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
			// With false, the handler's own handleMessage also runs, and that does nothing here.
			return false;
		}
	});
}
