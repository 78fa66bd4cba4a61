/*
 * Shows the guide screen; tapping its submit button records in preferences that the guide was
 * seen, opens MainActivity and finishes, so back does not return here.
 */
package com.lanvibex.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanvibex.main.utils.PrefUtils;

/**
 * 第一次启动时的引导页
 */
public class GuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		findViewById(R.id.bt_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 记录引导页已经显示过，下次启动直接进入首页
				PrefUtils.setBoolean(GuideActivity.this, "is_user_guide_showed", true);
				startActivity(new Intent(GuideActivity.this, MainActivity.class));
				finish();
			}
		});
	}
}
