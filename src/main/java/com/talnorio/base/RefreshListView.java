/*
 * ListView with a pull-down header driven by four states. When refreshing is enabled, onTouchEvent
 * records where a pull starts, moves the header by a third of the finger's travel and switches
 * between the pull and release states. On release it enters REFRESHING and calls the listener,
 * which must later call onRefreshComplete to return to DONE. changeHeaderViewByState draws each
 * state, and every touch still reaches ListView's own handling.
 */
package com.talnorio.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talnorio.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新的ListView：列表在顶部时下拉头部，松开后回调OnRefreshListener。
 * 头部占据第0个位置，所以条目的position要减1
 */
public class RefreshListView extends ListView {
	private final static int RELEASE_TO_REFRESH = 0;
	private final static int PULL_TO_REFRESH = 1;
	private final static int REFRESHING = 2;
	private final static int DONE = 3;
	// 手指移动距离与头部移动距离的比例
	private final static int RATIO = 3;

	private LinearLayout headView;
	private ImageView arrowImageView;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	/**
	 * Measured once in init; the hidden header sits at a top padding of minus this height.
	 */
	private int headContentHeight;
	// 开始下拉时的y坐标，-1表示没有在记录
	private int startY = -1;
	private int state = DONE;
	private boolean isRefreshable;
	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		headView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.refresh_list_head, null);
		arrowImageView = (ImageView) headView.findViewById(R.id.head_arrowImageView);
		tipsTextview = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// The header is not laid out yet, so it is measured without limits to learn its natural
		// height.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		// Added as not selectable, so tapping the header fires no item click.
		addHeaderView(headView, null, false);
		changeHeaderViewByState();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isRefreshable) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull can only start while the first row, the header, is on screen; otherwise
				// -1 means nothing is tracked.
				startY = getFirstVisiblePosition() == 0 ? (int) event.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				// Lets a pull begin in the middle of a gesture once the list has scrolled back to
				// the top.
				if (startY == -1 && getFirstVisiblePosition() == 0) {
					startY = tempY;
				}
				// While REFRESHING, moves are ignored so the header stays fully shown.
				if (startY != -1 && state != REFRESHING) {
					// Example: with a 150 px header, 300 px of finger travel gives offset 100,
					// which is PULL_TO_REFRESH with padding -50; at 450 px the offset reaches 150,
					// the state becomes RELEASE_TO_REFRESH and the padding is 0.
					int offset = (tempY - startY) / RATIO;
					if (offset > 0) {
						state = offset >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
						changeHeaderViewByState();
						headView.setPadding(0, offset - headContentHeight, 0, 0);
						// Keeps the header row in view while it grows.
						setSelection(0);
					} else if (state != DONE) {
						// Moving back up to or above the start point hides the header again.
						state = DONE;
						changeHeaderViewByState();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			// CANCEL is treated like UP, so an interrupted pull past the threshold still starts a
			// refresh.
			case MotionEvent.ACTION_CANCEL:
				if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					changeHeaderViewByState();
					// Without a listener the header stays in REFRESHING until onRefreshComplete is
					// called.
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				} else if (state == PULL_TO_REFRESH) {
					state = DONE;
					changeHeaderViewByState();
				}
				startY = -1;
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	// 根据状态更新头部
	private void changeHeaderViewByState() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			// The flipped arrow shows that letting go will refresh.
			arrowImageView.setRotation(180);
			tipsTextview.setText("松开刷新");
			break;
		case PULL_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(0);
			tipsTextview.setText("下拉刷新");
			break;
		case REFRESHING:
			headView.setPadding(0, 0, 0, 0);
			arrowImageView.setVisibility(View.GONE);
			tipsTextview.setText("正在刷新...");
			break;
		default:
			// DONE hides the header by pushing it up by its full height.
			headView.setPadding(0, -headContentHeight, 0, 0);
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setRotation(0);
			tipsTextview.setText("下拉刷新");
			break;
		}
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		// Setting a listener also enables pulling; setRefreshable(false) can turn pulling off
		// again without removing the listener.
		isRefreshable = true;
	}

	public void setRefreshable(boolean refreshable) {
		isRefreshable = refreshable;
	}

	public void onRefreshComplete() {
		state = DONE;
		// Stamps the current local time as the last update before hiding the header.
		lastUpdatedTextView.setText("最近更新:" + new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date()));
		changeHeaderViewByState();
	}
}
