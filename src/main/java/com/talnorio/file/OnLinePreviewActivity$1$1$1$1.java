/*
 * Runnable that carries the tapped list position and the link id, and on run passes both to the
 * activity's changeLinkPermission.
 */
package com.talnorio.file;

class OnLinePreviewActivity$1$1$1$1 implements Runnable {
	final OnLinePreviewActivity$1$1$1 this$3;
	private final int val$position;
	private final String val$id;

	OnLinePreviewActivity$1$1$1$1(OnLinePreviewActivity$1$1$1 listener,
			int position, String id) {
		this.this$3 = listener;
		this.val$position = position;
		this.val$id = id;
	}

	@Override
	public void run() {
		// Reaches the activity through the three captured outer-listener references.
		this.this$3.this$2.this$1.this$0.changeLinkPermission(this.val$position,
				this.val$id);
	}
}
