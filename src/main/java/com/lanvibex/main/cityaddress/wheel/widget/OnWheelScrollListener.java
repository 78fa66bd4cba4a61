package com.lanvibex.main.cityaddress.wheel.widget;

/**
 * Wheel scrolled listener interface.
 * <p>
 * The onScrollingStarted() and  onScrollingFinished() method is called respectively
 * when wheel view's scrolling is started and finished.
 * <ul>
 * <li> Wheel view is scrolled
 * <li> Wheel view scrolling is finished
 * </ul>
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view 
	 */
	public void onScrollingStarted(WheelView wheel);
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view 
	 */
	public void onScrollingFinished(WheelView wheel);

}
