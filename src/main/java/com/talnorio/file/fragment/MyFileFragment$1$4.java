/*
 * Click handler that opens SendLinkByMail with the link message, the fragment's obj_id as
 * current_id, and a display name. It then dismisses the link dialog if one exists.
 */
package com.talnorio.file.fragment;

import android.content.Intent;
import android.view.View;

import com.talnorio.file.SendLinkByMail;
import com.talnorio.file.bean.ServerFileBean;

import java.util.List;

class MyFileFragment$1$4 implements View.OnClickListener {
    final MyFileFragment$1 outer;
    private final String linkMessage;

    MyFileFragment$1$4(MyFileFragment$1 myFileFragment$1, String linkMessage) {
	super();
	outer = myFileFragment$1;
	this.linkMessage = linkMessage;
    }

    @Override
    public void onClick(View v) {
	Intent intent = new Intent(outer.fragment.getActivity(),
		SendLinkByMail.class);
	intent.putExtra("link_message", linkMessage);
	intent.putExtra("current_id", outer.fragment.obj_id);
	// The name is the single selected item's folder or file name, chosen by its isFolder flag,
	// when exactly one item is selected. With no adapter, no selection or several selected items
	// it falls back to current_folder_name.
	if (outer.fragment.adapter != null) {
	    List<ServerFileBean> selectFiles = outer.fragment.adapter.getSelectFiles();
	    if (selectFiles.size() == 1) {
		ServerFileBean bean = selectFiles.get(0);
		intent
			.putExtra(
				"current_folder_name",
				(bean.getIsFolder() == 1) ? bean
					.getFolder_name() : bean.getFile_name());
	    } else {
		intent.putExtra("current_folder_name",
			outer.fragment.current_folder_name);
	    }
	} else {
	    intent.putExtra("current_folder_name", outer.fragment.current_folder_name);
	}
	outer.fragment.startActivity(intent);
	if (outer.fragment.dialog_link != null)
	    outer.fragment.dialog_link.dismiss();
    }
}
