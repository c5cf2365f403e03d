/*
 * Opens a rename dialog for every bean the adapter reports as selected, picking the file or folder
 * variant from getIsFolder. The file variant prefills the name without its last extension and is
 * wired to MyFileFragment$29$1 and $29$2. The folder variant prefills the folder name and is wired
 * to $29$3 and $29$4. Each dialog also schedules empty message 3 on the handler after 500 ms.
 */
package com.talnorio.file.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.talnorio.R;
import com.talnorio.base.EditDialog;
import com.talnorio.file.bean.ServerFileBean;

class MyFileFragment$29 implements OnClickListener {

	final MyFileFragment fragment;

	MyFileFragment$29(MyFileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Each loop pass calls show, so with several selected beans one dialog per bean is opened
		// on top of the others.
		for (ServerFileBean bean : this.fragment.adapter.getSelectFiles()) {
			if (bean.getIsFolder() == 0) {
				final EditDialog editDialog = new EditDialog(
						this.fragment.getActivity(), R.style.Translucent_NoTitle);
				editDialog.show();
				editDialog.setTitle(this.fragment.getString(R.string.dialog_edit_title));
				editDialog.setHint(this.fragment.getString(R.string.dialog_edit_file));
				// Only the text from the last dot on is dropped, so "report.v2.pdf" is prefilled
				// as "report.v2". A name without a dot is shown whole.
				if (bean.getFile_name().contains(".")) {
					editDialog.setContent(bean.getFile_name().substring(0,
							bean.getFile_name().lastIndexOf(".")));
				} else {
					editDialog.setContent(bean.getFile_name());
				}
				editDialog.setOkListener(this.fragment.getString(R.string.ok),
						new MyFileFragment$29$1(this, bean));
				editDialog.setCancleListener(this.fragment.getString(R.string.cancle),
						new MyFileFragment$29$2(this));
				this.fragment.handler.sendEmptyMessageDelayed(3, 500L);
			} else {
				final EditDialog editDialog = new EditDialog(
						this.fragment.getActivity(), R.style.Translucent_NoTitle);
				editDialog.show();
				editDialog.setTitle(this.fragment.getString(R.string.dialog_edit_title));
				editDialog.setHint(this.fragment.getString(R.string.dialog_edit_folder));
				editDialog.setContent(bean.getFolder_name());
				editDialog.setOkListener(this.fragment.getString(R.string.ok),
						new MyFileFragment$29$3(this, bean));
				editDialog.setCancleListener(this.fragment.getString(R.string.cancle),
						new MyFileFragment$29$4(this));
				this.fragment.handler.sendEmptyMessageDelayed(3, 500L);
			}
		}
	}
}
