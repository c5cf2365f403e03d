/*
 * Item-click listener for the link-permission dialog list; it starts MyFileFragment$1$2$1$1 on a
 * worker thread with the clicked position and the captured link id.
 */
package com.talnorio.file.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.talnorio.util.ThreadUtil;

class MyFileFragment$1$2$1 implements AdapterView.OnItemClickListener {
    final MyFileFragment$1$2 outer;
    private final String link_id;

    MyFileFragment$1$2$1(MyFileFragment$1$2 myFileFragment$1$2, String link_id) {
	super();
	outer = myFileFragment$1$2;
	this.link_id = link_id;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
	    long id) {
	// The raw list position is sent as the type, so its meaning depends on which optional rows the
	// dialog was built with.
	ThreadUtil.execute(new MyFileFragment$1$2$1$1(this, position, link_id));
    }
}
