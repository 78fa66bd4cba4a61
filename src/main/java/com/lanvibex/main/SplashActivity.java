/*
 * Starts two background tasks on creation, one for the scroll pictures and one for the video
 * classes; the activity itself sets no content view and starts no other screen.
 */
package com.lanvibex.main;

import android.app.Activity;
import android.os.Bundle;

import com.lanvibex.main.global.GlobalContants;
import com.lanvibex.main.tasks.VRGetVideoClassTasks;
import com.lanvibex.main.tasks.VRScrollPicTask;

/**
 * 启动页：取轮播图和视频分类、列表，VRGetListTask取完精选后打开引导页或首页
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new VRScrollPicTask(this).execute();
		new VRGetVideoClassTasks(this, GlobalContants.GETVIDEOCLASS_URL).execute();
	}
}
