/*
 * Hosts the blocked-folder list as a DiscussItemFragment with id 2 in the fl container. Leaving
 * through the back row or the back key sets result 2 with the launching intent and finishes. That
 * result makes the folder list reload in its onActivityResult.
 */
package com.talnorio.leftnavigation.discuss;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.talnorio.R;

public class ShieldAcitivity extends FragmentActivity{
	
	private LinearLayout ll_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shield);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		DiscussItemFragment fragment = DiscussItemFragment.newInstance(2);
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().replace(R.id.fl, fragment).commit();
		
		ll_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = getIntent();
				ShieldAcitivity.this.setResult(2, intent);
				ShieldAcitivity.this.finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Gives the same result as the back row; for any other key false is returned and
			// nothing is done here.
			ShieldAcitivity.this.setResult(2, getIntent());
			ShieldAcitivity.this.finish();
		}
		return false;
	}
}
