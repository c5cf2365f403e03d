/*
 * Closes the share dialog when clicked; the null check makes the click do nothing if no dialog
 * exists.
 */
package the.pdfviewer3;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final ViewerActivity activity;
	DismissClickListener(ViewerActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View arg0) {
		if(activity.shareDialog!=null){
			activity.shareDialog.dismiss();
		}
	}

}
