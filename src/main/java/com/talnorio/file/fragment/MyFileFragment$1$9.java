/*
 * Item-click handler for a collaborator permission list whose row mapping depends on the plan.
 * With meal_type 0 only rows 0 and 1 are mapped, otherwise rows 0 to 6. It shows a ProgressDialog,
 * then MyFileFragment$1$9$1 sends the change on a worker thread.
 */
package com.talnorio.file.fragment;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

import com.talnorio.base.MyApplication;
import com.talnorio.util.ThreadUtil;

class MyFileFragment$1$9 implements AdapterView.OnItemClickListener {
    final MyFileFragment$1 outer;
    private final int position;

    MyFileFragment$1$9(MyFileFragment$1 myFileFragment$1, int position) {
	super();
	outer = myFileFragment$1;
	this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which,
	    long id) {
	String permission = "";
	// 套餐类型为0时只有两种权限可选
	if (MyApplication.meal_type == 0) {
	    // The same row maps to different codes by plan. Row 1 gives "0001110" when meal_type is 0
	    // but "0111111" otherwise, so this switch must match the rows the dialog actually
	    // displayed.
	    switch (which) {
	    case 0:// 管理员
		permission = "0111111";
		break;
	    case 1:// 只允许浏览
		permission = "0001110";
		break;
	    }
	} else {
	    switch (which) {
	    case 0:// 创建者
		permission = "1111111";
		break;
	    case 1:// 管理员
		permission = "0111111";
		break;
	    case 2:// 允许编辑
		permission = "0001111";
		break;
	    case 3:// 允许下载
		permission = "0000101";
		break;
	    case 4:// 只允许浏览
		permission = "0001110";
		break;
	    case 5:// 只允许下载
		permission = "0000100";
		break;
	    case 6:// 只允许上传
		permission = "0000001";
		break;
	    }
	}
	// Each click replaces pd_loading with a new ProgressDialog; a row outside the mapped range
	// leaves permission as an empty string, which is still sent.
	outer.fragment.pd_loading = new ProgressDialog(outer.fragment.getActivity());
	outer.fragment.pd_loading.show();
	outer.fragment.pd_loading.setMessage("正在修改");

	// 开启线程请求接口
	ThreadUtil.execute(new MyFileFragment$1$9$1(this, position, permission));
    }
}
