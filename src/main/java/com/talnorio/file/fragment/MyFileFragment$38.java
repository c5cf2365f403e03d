/*
 * A long press marks the row's file with state 1 and adds it to the adapter's selection. If
 * nothing was selected before, setFileState(true, files) is applied to the whole list and the list
 * is redrawn first. The new count then picks showBottomMenuOne, showBottomMenuTwo or a plain
 * redraw. Returning true consumes the long press, so no normal click follows.
 */
package com.talnorio.file.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.talnorio.file.bean.ServerFileBean;

class MyFileFragment$38 implements OnItemLongClickListener {

	final MyFileFragment fragment;

	MyFileFragment$38(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		((ServerFileBean) this.fragment.files.get(position - 1)).setState(1);
		if (this.fragment.adapter.getSelectFiles().size() == 0) {
			this.fragment.adapter.setFileState(true, this.fragment.files);
			this.fragment.adapter.notifyDataSetChanged();
		}
		this.fragment.adapter.addSelected_files((ServerFileBean) this.fragment.files
						.get(position - 1));
		if (this.fragment.adapter.getSelectFiles().size() == 1) {
			this.fragment.showBottomMenuOne();
		} else if (this.fragment.adapter.getSelectFiles().size() == 2) {
			this.fragment.showBottomMenuTwo();
		} else {
			this.fragment.adapter.notifyDataSetChanged();
		}

		return true;
	}
}
