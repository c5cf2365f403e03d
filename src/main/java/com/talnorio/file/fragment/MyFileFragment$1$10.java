/*
 * Item-click handler for the six-row collaborator permission list. It maps the clicked row to a
 * seven-character permission code and shows the loading view. It then hands the code and the
 * collaborator position to MyFileFragment$1$10$1 on a worker thread.
 */
package com.talnorio.file.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.talnorio.util.ThreadUtil;

class MyFileFragment$1$10 implements AdapterView.OnItemClickListener {
    final MyFileFragment$1 outer;
    private final int position;

    MyFileFragment$1$10(MyFileFragment$1 myFileFragment$1, int position) {
	super();
	outer = myFileFragment$1;
	this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which,
	    long id) {
	String permission  = "";
	// which is the row in the dialog list, while position is the collaborator; a row beyond 5
	// leaves permission empty and it is still sent.
	switch (which) {
	case 0:// 管理员
	    permission = "0111111";
	    break;
	case 1:// 允许编辑
	    permission = "0001111";
	    break;
	case 2:// 允许下载
	    permission = "0000101";
	    break;
	case 3:// 只允许浏览
	    permission = "0001110";
	    break;
	case 4:// 只允许下载
	    permission = "0000100";
	    break;
	case 5:// 只允许上传
	    permission = "0000001";
	    break;
	}
	// 显示loading
	outer.fragment.ll_loading.setVisibility(View.VISIBLE);

	// 开启线程请求接口
	ThreadUtil.execute(new MyFileFragment$1$10$1(this, position, permission));
    }
}
