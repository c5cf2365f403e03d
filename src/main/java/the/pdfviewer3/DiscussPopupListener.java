/*
 * Opens the discussion popup: after network and permission checks it inflates the dialog layout,
 * sizes it to the screen above the search bar and shows a spinner in toolbarLayout. It then starts
 * background loading of comments and the live socket. It rebinds the activity's toolbarLayout,
 * searchInput and menuPopup to the new views. The message handler later replaces the spinner in
 * toolbarLayout, and the comment sender reads searchInput.
 */
package the.pdfviewer3;

import com.talnorio.R;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talnorio.util.ThreadUtil;
import com.talnorio.util.Util;

class DiscussPopupListener implements View.OnClickListener  {
	final ViewerActivity activity;

	DiscussPopupListener(ViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View s) {
		if(!Util.isNetworkConnected(activity)){
			Toast.makeText(activity, "无网络,请检查网络连接!", Toast.LENGTH_SHORT).show();
			return;
		}

		// Same permission code the handler uses to drop collaborators from the list.
		if ("0000001".equals(activity.permission)) {
			Toast.makeText(activity, "无权限进行评论!", Toast.LENGTH_SHORT).show();
			return;
		}

		View popupView = LayoutInflater.from(activity).inflate(R.layout.alert_dialog, null);
		popupView.setOnClickListener(new DiscussPopupCloseListener(this));

		RelativeLayout layout = (RelativeLayout) popupView.findViewById(R.id.dialog_layout);
		RelativeLayout.LayoutParams paramsDialog = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		paramsDialog.leftMargin = 16;
		paramsDialog.rightMargin = 16;
		paramsDialog.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		paramsDialog.bottomMargin = 0;

		ImageView imageView = (ImageView) popupView.findViewById(R.id.dialog_img);
		RelativeLayout.LayoutParams paramsImageView = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Integer arithmetic; for a 1080-wide screen this gives 324 - 16 - 33 = 275.
		paramsImageView.leftMargin = activity.screenWidth /10 * 3 - 16 - activity.screenWidth /32;
		paramsImageView.addRule(RelativeLayout.BELOW, R.id.tool_bar);
		// A small negative offset, e.g. -9 on a 1920-tall screen, pulls the image up over the
		// toolbar.
		paramsImageView.topMargin = -activity.screenHeight /200;
		imageView.setLayoutParams(paramsImageView);

		ImageView lineImageView = (ImageView) popupView.findViewById(R.id.iv_assist);
		RelativeLayout.LayoutParams paramsLineImageView = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, activity.searchLayout.getHeight());
		paramsLineImageView.addRule(RelativeLayout.BELOW, R.id.dialog_img);
		lineImageView.setLayoutParams(paramsLineImageView);
		
		layout.setLayoutParams(paramsDialog);

		// This spinner is a placeholder; handler cases 1, 2 and 7 clear toolbarLayout and put the
		// loaded content there.
		activity.toolbarLayout = (LinearLayout) popupView.findViewById(R.id.toolbar_layout);
		View loadDiscussDialog = LayoutInflater.from(activity).inflate(R.layout.discuss_loading_dialog, null);
		ImageView loadImage = (ImageView) loadDiscussDialog.findViewById(R.id.loading_window_image);
		Animation catTranslateAnim = AnimationUtils.loadAnimation(activity, R.anim.spin_around);
		loadImage.setAnimation(catTranslateAnim);
		activity.toolbarLayout.addView(loadDiscussDialog);

		// From here on, the activity's searchInput is the popup's field, so sending a comment
		// reads this text.
		activity.searchInput = (EditText) popupView.findViewById(R.id.search_input);
		Button searchButton = (Button) popupView.findViewById(R.id.search_button);
		searchButton.setOnClickListener(activity.menuClickListener);
		activity.searchInput.addTextChangedListener(activity.searchWatcher);

		// Height leaves the search bar uncovered; the last argument makes the popup focusable so
		// the input can receive typing.
		activity.menuPopup = new PopupWindow(popupView, LayoutParams.FILL_PARENT,
				activity.screenHeight - activity.searchLayout.getHeight(), true);
		activity.menuPopup.setAnimationStyle(R.style.AnimationPreview);
		activity.menuPopup.setBackgroundDrawable(new BitmapDrawable());
		activity.menuPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		View anchorView = activity.searchLayout;
		activity.menuPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
		activity.menuPopup.update();
		activity.showOverlay();
		activity.menuPopup.setOnDismissListener(new DiscussPopupDismissListener(this));

		// Loading starts only after the popup and its spinner are showing.
		ThreadUtil.execute(new DiscussSocketRunnable(this));
	}
}
