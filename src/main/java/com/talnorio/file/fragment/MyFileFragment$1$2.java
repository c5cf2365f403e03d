/*
 * Click handler for changing who may open a share link. Users whose current_permission is one of
 * three restricted codes get a toast instead. Everyone else gets a dialog listing two or four
 * access levels, with the one matching the text in tv_link_permission marked. Row clicks go to
 * MyFileFragment$1$2$1, which sends the clicked row index and the link id off the UI thread.
 */
package com.talnorio.file.fragment;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.talnorio.R;
import com.talnorio.file.adapter.SelectPermissionAdapter;
import com.talnorio.file.bean.PermissionBean;

import java.util.ArrayList;
import java.util.List;

class MyFileFragment$1$2 implements View.OnClickListener {
    final MyFileFragment$1 outer;
    private final String link_id;

    MyFileFragment$1$2(MyFileFragment$1 myFileFragment$1, String link_id) {
	super();
	outer = myFileFragment$1;
	this.link_id = link_id;
    }

    @Override
    public void onClick(View v) {
	if ("0000100".equals(outer.fragment.current_permission)
		|| "0000101".equals(outer.fragment.current_permission)// 只允许浏览和下载、只允许上传不允许修改分享
		|| "0000001".equals(outer.fragment.current_permission)) {
	    Toast.makeText(outer.fragment.getActivity(),
		    outer.fragment.getString(R.string.here_not_provide), 0)
		    .show();
	} else {
       
	    // 点击修改分享权限
	    outer.fragment.dialog_change_link_permission = new Dialog(outer.fragment.getActivity(),
		    R.style.dailog_theme);
	    // show() runs before setContentView below, so the content is attached to a dialog that is
	    // already on screen.
	    outer.fragment.dialog_change_link_permission.show();
	    View contentView = LayoutInflater.from(outer.fragment.getActivity()).inflate(
		    R.layout.activity_select_permission_view, null);
	    // 取消
	    Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
	    btn_cancel
		    .setOnClickListener(outer.fragment.CancelChangeLinkPermissionListener);
	    // 内容
	    ListView lv_select_permission = (ListView) contentView
		    .findViewById(R.id.lv_select_permission);
	    // Rows are added in a fixed order, and the index is what gets sent, not the title. With no
	    // selected files there are four rows: no_certified_user, certified_general_user,
	    // certified_member and certfied_vip_member, at 0 to 3. With any selection only
	    // no_certified_user and certified_member remain, so certified_member becomes index 1.
	    List<PermissionBean> list = new ArrayList<PermissionBean>();

	    PermissionBean bean = new PermissionBean();
	    bean.setTitle(outer.fragment.getString(R.string.no_certified_user));
	    bean.setContent(outer.fragment
		    .getString(R.string.throuth_this_link_can_access));
	    // The selected mark comes from comparing the displayed link-permission text with each
	    // title, so a row is marked only when that TextView shows exactly the same string.
	    bean.setSelect(outer.fragment.tv_link_permission.getText().equals(
		    outer.fragment.getString(R.string.no_certified_user)));
	    list.add(bean);
	    // 未选择文件时才提供此项
	    if (outer.fragment.adapter.getSelectFiles().size() == 0) {
		PermissionBean pre_bean = new PermissionBean();
		pre_bean.setTitle(outer.fragment
			.getString(R.string.certified_general_user));
		pre_bean.setContent(outer.fragment
			.getString(R.string.after_certified_user));
		pre_bean.setSelect(outer.fragment.tv_link_permission.getText()
			.equals(outer.fragment
				.getString(R.string.certified_general_user)));
		list.add(pre_bean);
	    }

	    PermissionBean normal_bean = new PermissionBean();
	    normal_bean.setTitle(outer.fragment
		    .getString(R.string.certified_member));
	    normal_bean
		    .setContent(outer.fragment
			    .getString(R.string.only_certified_member_can_acceess));
	    normal_bean.setSelect(outer.fragment.tv_link_permission.getText()
		    .equals(outer.fragment.getString(R.string.certified_member)));
	    list.add(normal_bean);

	    // 未选择文件时才提供此项
	    if (outer.fragment.adapter.getSelectFiles().size() == 0) {
		PermissionBean vip_bean = new PermissionBean();
		vip_bean.setTitle(outer.fragment.getString(R.string.certfied_vip_member));
		vip_bean.setContent(outer.fragment
			.getString(R.string.only_vip_member_can_access));
		vip_bean.setSelect(outer.fragment.tv_link_permission.getText()
			.equals(outer.fragment
				.getString(R.string.certfied_vip_member)));
		list.add(vip_bean);
	    }
	    lv_select_permission.setAdapter(new SelectPermissionAdapter(
		    outer.fragment.getActivity(), list));
	    lv_select_permission.setOnItemClickListener(new MyFileFragment$1$2$1(this, link_id));
	    // 将contentView填充到dialog中
	    outer.fragment.dialog_change_link_permission.setContentView(contentView);
	    // Touching outside closes the dialog without sending any change, because no row click
	    // happens.
	    outer.fragment.dialog_change_link_permission.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog

	}
    }
}
