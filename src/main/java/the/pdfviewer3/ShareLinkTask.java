/*
 * Runnable that asks FileOperation to create a link of kind "file" for the activity's fileId,
 * fileName and linkId, passing the activity's messageHandler.
 */
package the.pdfviewer3;

import com.talnorio.util.FileOperation;

class ShareLinkTask implements Runnable {
    final ShareClickListener listener;

    ShareLinkTask(ShareClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        FileOperation.getInstance().createLink(listener.activity, listener.activity.messageHandler,
                listener.activity.fileId, listener.activity.fileName, "file", listener.activity.linkId);
    }
}
