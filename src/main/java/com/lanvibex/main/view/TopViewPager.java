/*
 * A ViewPager that, on every touch event it receives (the down event included), tells its parent
 * not to intercept, so swipes that start on the pager stay with it inside a scrolling list.
 */
package com.lanvibex.main.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 列表头部的轮播图：左右滑动时不让外层ListView拦截事件
 */
public class TopViewPager extends ViewPager {

	public TopViewPager(Context context) {
		super(context);
	}

	public TopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(ev);
	}
}
