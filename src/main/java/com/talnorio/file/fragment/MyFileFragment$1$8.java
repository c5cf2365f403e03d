/*
 * Item-click handler for the team chooser. It closes both popups and makes the chosen team active
 * by copying its cloud id, name and package id into MyApplication's static fields. It resets the
 * fragment to the root with current_id "0" and isRoot true, then shows the loading view and
 * reloads on a worker thread.
 */
package com.talnorio.file.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.talnorio.base.MyApplication;
import com.talnorio.leftnavigation.team.Team;
import com.talnorio.util.ThreadUtil;

import java.util.List;

class MyFileFragment$1$8 implements AdapterView.OnItemClickListener {
    final MyFileFragment$1 outer;
    private final List list;

    MyFileFragment$1$8(MyFileFragment$1 myFileFragment$1, List list) {
	super();
	outer = myFileFragment$1;
	this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
	    long id) {
	// dialog_link and pw_more are dismissed without null checks, so both must exist whenever this
	// listener fires.
	outer.fragment.dialog_link.dismiss();
	outer.fragment.pw_more.dismiss();
	MyApplication.cloud_id = ((Team) list.get(position)).getCloud_id();
	MyApplication.cloud_name = ((Team) list.get(position)).getCloud_name();
	MyApplication.meal_type = ((Team) list.get(position)).getPackage_id();
	MyApplication.isRoot = true;
	outer.fragment.current_id = "0";
	// 显示loading
	outer.fragment.ll_loading.setVisibility(View.VISIBLE);

	// 重新加载根目录文件列表
	ThreadUtil.execute(new MyFileFragment$1$8$1(this));
    }
}
