/*
 * Puts the given link on the system clipboard and confirms with a toast, reaching the activity
 * through the handler's activity field.
 */
package the.pdfviewer3;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Toast;

/**
 * 复制链接
 */
class CopyLinkClickListener implements View.OnClickListener {
    final ViewerMessageHandler activity;
    private final String link;

    CopyLinkClickListener(ViewerMessageHandler activity, String link) {
        this.activity = activity;
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        // This is the older android.text.ClipboardManager, whose setText stores plain text.
        ClipboardManager cmb = (ClipboardManager) activity.activity.getSystemService(Context.CLIPBOARD_SERVICE); //得到剪贴板管理器
        cmb.setText(link);
        Toast.makeText(activity.activity, "链接已复制到粘贴板", Toast.LENGTH_SHORT).show();
    }
}
