/*
 * List adapter for the team chooser. Each row shows the team's cloud name and makes the
 * civ_default image visible only when the team's cloud id equals MyApplication.cloud_id, marking
 * the active cloud.
 */
package com.talnorio.file.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.talnorio.R;
import com.talnorio.adapter.CommonAdapter;
import com.talnorio.adapter.ViewHolder;
import com.talnorio.base.MyApplication;
import com.talnorio.leftnavigation.team.Team;

import java.util.List;

class MyFileFragment$1$7 extends CommonAdapter<Team> {
    final MyFileFragment$1 outer;

    MyFileFragment$1$7(MyFileFragment$1 myFileFragment$1, Context context,
	    List teams, int layoutId) {
	super(context, teams, layoutId);
	outer = myFileFragment$1;
    }

    @Override
    public void convert(ViewHolder holder, Team t, int position) {
	holder.setText(R.id.tv_cloud_name, t.getCloud_name());

	ImageView civ_default = holder.getView(R.id.civ_default);
	// Both branches set visibility, so a reused row view never keeps a mark left from another
	// team; a null cloud id on the team would throw here.
	if (t.getCloud_id().equals(MyApplication.cloud_id)) {
	    civ_default.setVisibility(View.VISIBLE);
	} else {
	    civ_default.setVisibility(View.GONE);
	}

    }
}
