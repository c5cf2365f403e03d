/*
 * Tabbed screen with two child fragments declared in its layout, one for download tasks and one
 * for upload tasks. Clicking a tab hides both, shows the chosen one and colors that tab dark red.
 * It then calls set() on both children. The index of the visible tab is kept in current, which
 * operation() uses to choose which child to clear. The first tab comes from
 * MyApplication.transState. If there are no downloads but there are uploads, the screen then
 * switches to the upload tab.
 */
package com.talnorio.leftnavigation.trans;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnorio.R;
import com.talnorio.base.IOpeartion;
import com.talnorio.base.MyApplication;
import com.talnorio.util.Util;

public class TransFragment extends Fragment implements IOpeartion {
	TextView tv_download,tv_upload;
	UploadFragment uploadFragment;
	DownloadFragment downloadFragment;
	/**
	 * 0 means the download tab is shown and 1 the upload tab; both listeners and operation() rely
	 * on this.
	 */
	int current = 0;
	/**
	 * Index 0 is the download fragment and index 1 the upload fragment, the same objects as the
	 * typed fields above.
	 */
	Fragment[] mFragments;
	FragmentTransaction mFragmentTransaction;
	FragmentManager mFragmentManager;
	private View.OnClickListener DownloadTaskListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			current = 0;
			// Both children are hidden before the chosen one is shown, so only one is visible
			// whatever state came before.
			mFragmentTransaction = mFragmentManager.beginTransaction().hide(mFragments[0]).hide(mFragments[1]);
			mFragmentTransaction.show(mFragments[0]).commit();
			tv_download.setTextColor(getActivity().getResources().getColor(R.color.dark_red));
			tv_upload.setTextColor(getActivity().getResources().getColor(R.color.text_color));
			uploadFragment.set();
			downloadFragment.set();
		}
	};
	private View.OnClickListener UploadTaskListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			current = 1;
			mFragmentTransaction = mFragmentManager.beginTransaction().hide(mFragments[0]).hide(mFragments[1]);
			mFragmentTransaction.show(mFragments[1]).commit();
			tv_download.setTextColor(getActivity().getResources().getColor(R.color.text_color));
			tv_upload.setTextColor(getActivity().getResources().getColor(R.color.dark_red));
			downloadFragment.set();
			uploadFragment.set();
		}
	};
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView has applied transState. It moves to the upload tab only when
		// downloads are empty and uploads are not, by running the upload tab's click handler.
		if(downloadFragment.getSize() == 0 && uploadFragment.getSize() > 0) {
			tv_upload.performClick();
		}
		Util.showGuide(getActivity(), 2, downloadFragment.getSize() + uploadFragment.getSize());
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_trans, null);
		tv_download = (TextView) v.findViewById(R.id.frag_trans_tv_download);
		tv_upload = (TextView) v.findViewById(R.id.frag_trans_tv_upload);
		tv_download.setOnClickListener(DownloadTaskListener);
		tv_upload.setOnClickListener(UploadTaskListener);
		downloadFragment = (DownloadFragment) getChildFragmentManager()
				.findFragmentById(R.id.frag_trans_frag_download);
		uploadFragment = (UploadFragment) getChildFragmentManager()
				.findFragmentById(R.id.frag_trans_frag_upload);
		// The typed fields and this array must point at the same two fragments, since the
		// listeners use both.
		mFragments = new Fragment[2];
		mFragmentManager = getChildFragmentManager();
		mFragments[0] = mFragmentManager
				.findFragmentById(R.id.frag_trans_frag_download);
		mFragments[1] = mFragmentManager
				.findFragmentById(R.id.frag_trans_frag_upload);
		// Shows the fragment at the current index at once; the transState block below can then
		// switch to the other one.
		mFragmentTransaction = mFragmentManager.beginTransaction().hide(mFragments[0])
				.hide(mFragments[1]);
		mFragmentTransaction.show(mFragments[current]).commit();
		uploadFragment.set();
		downloadFragment.set();
		// Any non-zero transState opens the upload tab.
		current = MyApplication.transState;
		if(current == 0) {
			mFragmentTransaction = mFragmentManager.beginTransaction()
					.hide(mFragments[0]).hide(mFragments[1]);
			mFragmentTransaction.show(mFragments[0]).commit();
			tv_download.setTextColor(getActivity().getResources().getColor(R.color.dark_red));
			tv_upload.setTextColor(getActivity().getResources().getColor(R.color.text_color));
			uploadFragment.set();
			downloadFragment.set();
		} else {
			mFragmentTransaction = mFragmentManager.beginTransaction()
					.hide(mFragments[0]).hide(mFragments[1]);
			mFragmentTransaction.show(mFragments[1]).commit();
			tv_download.setTextColor(getActivity().getResources().getColor(R.color.text_color));
			tv_upload.setTextColor(getActivity().getResources().getColor(R.color.dark_red));
			downloadFragment.set();
			uploadFragment.set();
		}
		return v;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// While the activity is not finishing, both child fragments are removed from the manager.
		// commitAllowingStateLoss lets this commit run even after state has been saved, where
		// commit would throw.
		if(!getActivity().isFinishing()) {
			mFragmentManager.beginTransaction().remove(mFragments[0]).commitAllowingStateLoss();
			mFragmentManager.beginTransaction().remove(mFragments[1]).commitAllowingStateLoss();
		}
	}
	@Override
	public void operation() {
		if(current == 0) {
			downloadFragment.clear();
		} else {
			uploadFragment.clear();
		}
		
	}
}
