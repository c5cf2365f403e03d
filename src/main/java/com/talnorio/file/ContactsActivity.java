/*
 * Shows two contact lists in one container, team members first with the phone's contacts hidden
 * behind them. It switches between them with hide and show, so neither list is recreated. Both
 * fragments receive the save button, and the local one also receives UtilsList.listlocalcontact.
 */
package com.talnorio.file;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.talnorio.R;
import com.talnorio.file.fragment.ContactsFragment;
import com.talnorio.file.fragment.LocalContactsFragment;
import com.talnorio.util.UtilsList;

/**
 * 邀请协作人时选择联系人: 团队成员和手机联系人两页; 选中状态留在 UtilsList 中, 由 InviteContacts 读取
 */
public class ContactsActivity extends FragmentActivity implements View.OnClickListener {

	ContactsFragment serverFragment;
	LocalContactsFragment localFragment;
	Button btn_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setText(getString(R.string.str_save));
		btn_save.setOnClickListener(this);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.tv_server_contacts).setOnClickListener(this);
		findViewById(R.id.tv_local_contacts).setOnClickListener(this);
		serverFragment = new ContactsFragment();
		localFragment = new LocalContactsFragment();
		// Both fragments are added in one transaction; hiding the local one makes the team list
		// the first page shown.
		getSupportFragmentManager().beginTransaction().add(R.id.fl_contacts, serverFragment)
				.add(R.id.fl_contacts, localFragment).hide(localFragment).commit();
		serverFragment.setServerContacts(btn_save);
		localFragment.setLocalContacts(UtilsList.listlocalcontact, btn_save);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_server_contacts:
			getSupportFragmentManager().beginTransaction().hide(localFragment).show(serverFragment).commit();
			break;
		case R.id.tv_local_contacts:
			getSupportFragmentManager().beginTransaction().hide(serverFragment).show(localFragment).commit();
			break;
		// The save button and the back row both land here, so either way the activity ends with
		// the same result code.
		default:
			// 选择结果由 InviteContacts.onActivityResult 按 RESULT_CANCELED 读取
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}
}
