/*
 * Plays one video full screen: a VideoView built in code is the whole content, a MediaController
 * supplies the play controls, and playback starts as soon as the activity is created.
 */
package com.lanvibex.main.vrplay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 全屏播放：playpath是缓存的文件路径或视频地址
 */
public class PlayVRFullActivity extends Activity {

	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoView = new VideoView(this);
		setContentView(videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(getIntent().getStringExtra("playpath"));
		videoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Nothing here restarts playback when the activity returns; the controls do that.
		videoView.pause();
	}
}
