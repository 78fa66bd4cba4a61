/*
 * Application subclass whose video-class getter returns null and whose setter stores nothing.
 */
package com.lanvibex.main.global;

import android.app.Application;

import java.util.ArrayList;

public class MyApp extends Application{

	public ArrayList getVRGetVideoClass() {
		return null;
	}

	public void setVRGetVideoClass() {
	}
	
}
