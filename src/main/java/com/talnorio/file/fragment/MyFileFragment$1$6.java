/*
 * Long-click listener on the collaborator list that passes the pressed position to deletCollabs
 * and returns false, reporting the long click as not consumed.
 */
package com.talnorio.file.fragment;

import android.view.View;
import android.widget.AdapterView;

class MyFileFragment$1$6 implements AdapterView.OnItemLongClickListener {
    final MyFileFragment$1 outer;

    MyFileFragment$1$6(MyFileFragment$1 myFileFragment$1) {
	super();
	outer = myFileFragment$1;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
	    int position, long id) {
	outer.fragment.deletCollabs(position);
	return false;
    }
}
