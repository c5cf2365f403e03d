/*
 * Runs one upload on a worker thread and reports the outcome to the request's observers. run
 * registers the current thread for the task id and builds one FileTransfer on that task's
 * interruptable. It posts the file, and posts it a single time more when the first attempt returns
 * 2. The final code, the file name and size, and the transfer's bean go into the result. The task
 * is then unregistered, and the request's observers are attached to the response and notified.
 */
package com.talnorio.trans;

import com.talnorio.base.MyApplication;
import com.talnorio.base.NDRequest;
import com.talnorio.base.NDResponse;
import com.talnorio.trans.bean.UploadFileReq;
import com.talnorio.trans.bean.UploadFileResult;

import java.util.Observer;

public class UploadFileThread implements Runnable{
	private UploadFileReq uploadFileReq;
	private NDRequest<?> ndRequest;
	private NDResponse<UploadFileResult> rdResp;
	private UploadFileResult reBean;
	
	public UploadFileThread(UploadFileReq uploadFileReq, NDRequest<?> ndRequest){
		this.uploadFileReq = uploadFileReq;
		this.ndRequest = ndRequest;
		this.rdResp = new NDResponse<UploadFileResult>(UploadFileResult.class);
		this.reBean = rdResp.getResponse();
	}
	@Override
	public void run() {
		MyApplication.registry.attachThread(uploadFileReq.getTask_id(), Thread.currentThread());
		// One transfer object serves both attempts, and getBean is read from it after the last
		// one.
		FileTransfer transfer = new FileTransfer(MyApplication.registry.getInterruptable(uploadFileReq.getTask_id()));
		int rs_type = transfer.uploadPostForm(uploadFileReq, ndRequest);

		// result code 2: try the upload once more
		if(rs_type == 2){
			// There is only one retry: whatever the second attempt returns is final, even 2 again.
			rs_type = transfer.uploadPostForm(uploadFileReq, ndRequest);
		}
		
		reBean.setTask_id(uploadFileReq.getTask_id());
		reBean.setResultCode(rs_type);
		reBean.setFile_name(uploadFileReq.getFile_name());
		// The int file size is stored as a String, for example 4096 becomes "4096".
		reBean.setFile_size(String.valueOf(uploadFileReq.getFile_size()));
		reBean.setBean(transfer.getBean());
		
		MyApplication.registry.unregister(uploadFileReq.getTask_id());
		
		for (Observer observer : ndRequest.getObservers()) {
			rdResp.addObserver(observer);
		}
		rdResp.notifyLoaded();
	}

}
