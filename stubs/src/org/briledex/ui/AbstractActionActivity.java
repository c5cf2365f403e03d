/*
 * Stand-in for the document viewer framework's base activity (EBookDroid's AbstractActionActivity,
 * not served on Maven Central; the renderer is not rebuilt), under the obfuscated names its
 * subclass uses. It runs the subclass's hooks from the activity life cycle, copies the file's
 * extras into fields first, and loads the document: the offline copy when "type" is 2, otherwise a
 * type-1 download into the file cache that this activity observes (its update() opens the file).
 */
package org.briledex.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.talnorio.base.MyApplication;
import com.talnorio.base.NDRequest;
import com.talnorio.trans.DownloadFileThread;
import com.talnorio.trans.bean.DownloadFileReq;
import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

import java.io.File;
import java.util.Arrays;
import java.util.Observer;

public abstract class AbstractActionActivity extends Activity implements Observer {
	/** file_id, file_name, file_size, permission, discuss_count, format_date, version_id */
	protected String i, j, k, l_2, m, n, q;
	/** link_id, type (2: open the offline copy) */
	protected int o, p;
	/** the controller, made by b() on first use of a() */
	public c_2 controller;

	/** (shouldBeTaskRoot, events): the stand-in always runs every hook */
	protected AbstractActionActivity(boolean shouldBeTaskRoot, int... events) {
	}

	/** getController */
	public c_2 a() {
		if (controller == null) {
			controller = b();
		}
		return controller;
	}

	/** createController */
	protected abstract c_2 b();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		i = intent.getStringExtra("file_id");
		j = intent.getStringExtra("file_name");
		k = intent.getStringExtra("file_size");
		l_2 = intent.getStringExtra("permission");
		m = intent.getStringExtra("discuss_count");
		n = intent.getStringExtra("format_date");
		o = intent.getIntExtra("link_id", 0);
		p = intent.getIntExtra("type", 0);
		q = intent.getStringExtra("version_id");
		a(savedInstanceState);
		if (p == 2) {
			a().afterCreate(this, false, Uri.fromFile(new File(Util.OFFLINE_PATH + "/" + j)));
		} else {
			DownloadFileReq req = new DownloadFileReq();
			req.setContext(this);
			req.setFile_id(i);
			req.setFile_name(j);
			req.setSize(Integer.parseInt(k));
			req.setType(1);
			req.setServer_store_path(i + j);
			req.setTask_id(Util.getUniqueID());
			req.setShareKey(intent.getBooleanExtra("isShareKey", false));
			req.setKey(intent.getStringExtra("key"));
			req.setPwd(intent.getStringExtra("pwd"));
			NDRequest<DownloadFileReq> request = new NDRequest<DownloadFileReq>(req);
			request.addObserver(this);
			MyApplication.registry.register(Arrays.asList(req.getTask_id()));
			ThreadUtil.execute(new DownloadFileThread(req, request));
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		a().onPostCreate(savedInstanceState, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		f();
	}

	@Override
	protected void onPause() {
		super.onPause();
		a(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		c(isFinishing());
	}

	/** Drops the open document, so the next afterCreate opens another. */
	public void resetView() {
		a().document = null;
	}

	/** onCreateImpl */
	protected void a(Bundle savedInstanceState) {
	}

	/** onPauseImpl(finishing) */
	protected void a(boolean finishing) {
	}

	/** onResumeImpl */
	protected void f() {
	}

	/** onDestroyImpl(finishing) */
	protected void c(boolean finishing) {
	}

	/** Runs once the document is open. */
	protected void c() {
	}
}
