/*
 * Stand-in for the document viewer framework's ActionDialogBuilder (not served on Maven Central),
 * under the obfuscated name its callers use. The only action the viewer binds is closing the
 * activity, so the stand-in's action button does that.
 */
package org.briledex.ui.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.briledex.ui.c_2;

public class d extends AlertDialog.Builder {
	private final Context context;

	public d(Context context, c_2 controller) {
		super(context);
		this.context = context;
	}

	/** setPositiveButton(textRes, actionId, params) */
	public d a(int textRes, int actionId, j... params) {
		setPositiveButton(textRes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				((android.app.Activity) context).finish();
			}
		});
		return this;
	}
}
