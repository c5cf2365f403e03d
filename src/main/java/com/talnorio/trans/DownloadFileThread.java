/*
 * Runs one download on a worker thread and reports its outcome to the observers of the request
 * that started it. run registers the current thread under the request's task id. It then passes
 * the registry's interruptable for that id to a FileTransfer that performs the download. It copies
 * the result code and the request's file details into the result bean, unregisters the task, and
 * notifies the request's observers through a fresh response. All three registry calls use the same
 * task id, in the order attach, look up, unregister.
 */
package com.talnorio.trans;

import com.talnorio.base.MyApplication;
import com.talnorio.base.NDRequest;
import com.talnorio.base.NDResponse;
import com.talnorio.trans.bean.DownloadFileReq;
import com.talnorio.trans.bean.DownloadFileResult;

import java.util.Observer;

public class DownloadFileThread implements Runnable{
	private DownloadFileReq downloadFileReq;
	private NDRequest<?> ndRequest;
	/**
	 * Response whose observers are notified at the end of run; reBean is taken from it once in the
	 * constructor and filled in run.
	 */
	private NDResponse<DownloadFileResult> rdResp;
	private DownloadFileResult reBean;
	
	public DownloadFileThread(DownloadFileReq downloadFileReq, NDRequest<?> ndRequest){
		this.downloadFileReq = downloadFileReq;
		this.ndRequest = ndRequest;
		this.rdResp = new NDResponse<DownloadFileResult>(DownloadFileResult.class);
		this.reBean = rdResp.getResponse();
	}

	@Override
	public void run() {
		MyApplication.registry.attachThread(downloadFileReq.getTask_id(), Thread.currentThread());
		// This call blocks until the transfer returns, so everything below runs only after the
		// download has ended.
		int rs_type = new FileTransfer(MyApplication.registry.getInterruptable(downloadFileReq.getTask_id())).downloadFile(ndRequest, downloadFileReq, downloadFileReq.getContext());

		reBean.setTask_id(downloadFileReq.getTask_id());
		reBean.setResultCode(rs_type);
		reBean.setFile_name(downloadFileReq.getFile_name());
		reBean.setType(downloadFileReq.getType());
		reBean.setServer_store_path(downloadFileReq.getServer_store_path());
		reBean.setFile_id(downloadFileReq.getFile_id());
		// The request holds size as an int but the result holds a String, so for example 2048
		// becomes "2048".
		reBean.setFile_size(String.valueOf(downloadFileReq.getSize()));
		reBean.setPermission(downloadFileReq.getPermission());
		
		MyApplication.registry.unregister(downloadFileReq.getTask_id());
		
		// Observers registered on the request are added to the response only after the bean is
		// complete and the task unregistered, just before notifyLoaded.
		for (Observer observer : ndRequest.getObservers()) {
			rdResp.addObserver(observer);
		}
		rdResp.notifyLoaded();
	}

}
