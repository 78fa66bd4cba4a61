/*
 * Empty View subclass with only the context constructor; it draws and handles nothing itself.
 */
package com.lanvibex.main.cityaddress.wheel.widget;

import android.content.Context;
import android.view.View;

/**
 * 滚轮控件，监听接口的参数类型
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}
}
