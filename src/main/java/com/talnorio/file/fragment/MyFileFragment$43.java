/*
 * Background task that posts the given message through the shared HttpRequestService instance,
 * then empties the fragment's remindBeans.
 */
package com.talnorio.file.fragment;

import com.talnorio.http.HttpRequestService;

// 发送文件提醒
class MyFileFragment$43 implements Runnable {
	final MyFileFragment fragment;
	private final String message;

	MyFileFragment$43(MyFileFragment fragment, String message) {
		this.fragment = fragment;
		this.message = message;
	}

	public void run() {
		HttpRequestService service = HttpRequestService
				.getInstance();
		service.setMessage(this.message);
		service
				.setUrl("http://www.cloudfiles.example/api/file/remind");
		try {
			service.execute(true, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The list is cleared even when execute throws, because the exception is only printed.
		this.fragment.remindBeans.clear();
	}
}
