/*
 * Adds pull-to-refresh and load-more to a ListView, using a header and a footer TextView hidden by
 * negative top padding equal to their measured height. onTouchEvent tracks the pull distance,
 * moves between the pull, release and refreshing states, and calls onRefresh on a release past the
 * header height. onScrollStateChanged calls onLoadMore when the last row is visible. Callers must
 * call onRefreshComplete when either finishes; it hides the footer after a load-more, otherwise
 * resets the header.
 */
package com.lanvibex.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、滑到底部加载更多的ListView
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	private static final int STATE_PULL_REFRESH = 0;// 下拉刷新
	private static final int STATE_RELEASE_REFRESH = 1;// 松开刷新
	private static final int STATE_REFRESHING = 2;// 正在刷新

	private TextView mHeaderView;
	private TextView mFooterView;
	private int mHeaderHeight;
	private int mFooterHeight;
	/**
	 * Y of the touch that began the gesture; -1 means unknown, in which case the first move sets
	 * it.
	 */
	private int startY = -1;
	private int mCurrentState = STATE_PULL_REFRESH;
	/**
	 * Blocks repeated onLoadMore calls until onRefreshComplete clears it.
	 */
	private boolean isLoadingMore;
	private OnRefreshListener mListener;

	public RefreshListView(Context context) {
		super(context);
		init();
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mHeaderView = createTip("下拉刷新");
		// The height comes from the measure in createTip, since the view has not been laid out
		// yet.
		mHeaderHeight = mHeaderView.getMeasuredHeight();
		mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
		addHeaderView(mHeaderView);

		mFooterView = createTip("正在加载...");
		mFooterHeight = mFooterView.getMeasuredHeight();
		mFooterView.setPadding(0, -mFooterHeight, 0, 0);
		addFooterView(mFooterView);

		setOnScrollListener(this);
	}

	private TextView createTip(String text) {
		TextView tip = new TextView(getContext());
		tip.setGravity(Gravity.CENTER);
		tip.setPadding(0, 30, 0, 30);
		tip.setText(text);
		// measure(0, 0) uses unspecified specs, so the natural height including the 30 px top and
		// bottom padding is known before layout.
		tip.measure(0, 0);
		return tip;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY == -1) {
				startY = (int) ev.getY();
			}
			// While refreshing, moves go straight to the list and the header stays fully shown.
			if (mCurrentState == STATE_REFRESHING) {
				break;
			}
			int dy = (int) ev.getY() - startY;
			if (dy > 0 && getFirstVisiblePosition() == 0) {
				// Header padding follows the finger, e.g. a 100 px header and a 60 px pull give
				// -40 and stay in pull state; a 130 px pull gives 30 and switches to release.
				int padding = dy - mHeaderHeight;
				mHeaderView.setPadding(0, padding, 0, 0);
				if (padding >= 0 && mCurrentState != STATE_RELEASE_REFRESH) {
					mCurrentState = STATE_RELEASE_REFRESH;
					mHeaderView.setText("松开刷新");
				} else if (padding < 0 && mCurrentState != STATE_PULL_REFRESH) {
					mCurrentState = STATE_PULL_REFRESH;
					mHeaderView.setText("下拉刷新");
				}
				// Consuming the move keeps the list from scrolling while the header is pulled.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			startY = -1;
			if (mCurrentState == STATE_RELEASE_REFRESH) {
				mCurrentState = STATE_REFRESHING;
				mHeaderView.setPadding(0, 0, 0, 0);
				mHeaderView.setText("正在刷新...");
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (mCurrentState == STATE_PULL_REFRESH) {
				// A release short of the header height hides it again without refreshing.
				mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Checked when scrolling stops or a fling starts; getCount includes the header and footer,
		// so the last position is the footer itself.
		if (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) {
			// 滑到最后一条时加载更多
			if (getLastVisiblePosition() == getCount() - 1 && !isLoadingMore) {
				isLoadingMore = true;
				mFooterView.setPadding(0, 0, 0, 0);
				// Scrolls to the now-shown footer so its loading text is visible.
				setSelection(getCount() - 1);
				if (mListener != null) {
					mListener.onLoadMore();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 刷新或加载结束，收起头布局和脚布局
	 */
	public void onRefreshComplete(boolean success) {
		// Load-more is checked first: when both flags are set, one call resets only the footer.
		if (isLoadingMore) {
			isLoadingMore = false;
			mFooterView.setPadding(0, -mFooterHeight, 0, 0);
		} else {
			mCurrentState = STATE_PULL_REFRESH;
			mHeaderView.setText("下拉刷新");
			mHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
		}
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public interface OnRefreshListener {
		void onRefresh();

		void onLoadMore();
	}
}
