/*
 * Supplies a wheel with its item count, string items and maximum length.
 */
package com.lanvibex.main.cityaddress.wheel.widget;

/**
 * Wheel adapter interface
 */
public interface WheelAdapter {

	public int getItemsCount();

	public String getItem(int index);

	public int getMaximumLength();
}
