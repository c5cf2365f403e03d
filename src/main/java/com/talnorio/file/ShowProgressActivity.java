/*
 * Hosts the TransFragment declared in the layout and wires the delete row to it. onCreate looks
 * the fragment up, makes it shown, and then routes clicks on ll_delete into it.
 */
package com.talnorio.file;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.talnorio.R;
import com.talnorio.leftnavigation.trans.TransFragment;

public class ShowProgressActivity extends FragmentActivity{

	TransFragment transFragment;
	private LinearLayout ll_delete;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_progress);
		ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
		transFragment = (TransFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
		getSupportFragmentManager().beginTransaction().show(transFragment).commit();
		ll_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click only forwards to the fragment's operation method. The activity keeps
				// no state of its own.
				transFragment.operation();
			}
		});
	}
	
	
	
}
