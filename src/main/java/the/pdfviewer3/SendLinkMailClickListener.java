/*
 * Opens the SendLinkByMail screen, passing the link and the activity's currentId and
 * currentFolderName as the extras link_message, current_id and current_folder_name.
 */
package the.pdfviewer3;

import android.content.Intent;
import android.view.View;

import com.talnorio.file.SendLinkByMail;

class SendLinkMailClickListener implements View.OnClickListener {
    final ViewerMessageHandler activity;
    private final String link;

    SendLinkMailClickListener(ViewerMessageHandler activity, String link) {
        this.activity = activity;
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        Intent sendLink = new Intent(activity.activity, SendLinkByMail.class);
        sendLink.putExtra("link_message", link);
        sendLink.putExtra("current_id", activity.activity.currentId);
        sendLink.putExtra("current_folder_name", activity.activity.currentFolderName);
        activity.activity.startActivity(sendLink);
    }
}
