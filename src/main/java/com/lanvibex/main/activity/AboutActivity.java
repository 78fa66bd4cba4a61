/*
 * Displays the about page from its layout; the back image area only finishes the activity,
 * returning to whichever screen opened it.
 */
package com.lanvibex.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lanvibex.main.R;

/**
 * 关于我们
 */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		findViewById(R.id.rl_backimg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
