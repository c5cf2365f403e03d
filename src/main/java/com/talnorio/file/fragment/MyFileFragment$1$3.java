/*
 * Click handler that copies the captured share-link URL to the system clipboard through
 * android.text.ClipboardManager and confirms with a short toast. The link is fixed when the
 * listener is created, not read at click time.
 */
package com.talnorio.file.fragment;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.talnorio.R;

class MyFileFragment$1$3 implements View.OnClickListener {
    final MyFileFragment$1 outer;
    private final String link_url;

    MyFileFragment$1$3(MyFileFragment$1 myFileFragment$1, String link_url) {
	super();
	outer = myFileFragment$1;
	this.link_url = link_url;
    }

    @Override
    public void onClick(View v) {
	ClipboardManager cmb = (ClipboardManager) outer.fragment.getActivity()
		.getSystemService(Context.CLIPBOARD_SERVICE);
	cmb
		.setText(link_url);
	Toast.makeText(
		outer.fragment.getActivity(),
		outer.fragment
			.getString(R.string.has_copy_to_sharing_clipboar),
		Toast.LENGTH_SHORT).show();
    }
}
