package com.brilevel.video_player_for_android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.brilevel.video_player_for_android.utils.Utils;

/**
 * Plays the file at the "path" extra under the "title" extra, and records it as recently played.
 */
public class VideoPlayerActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player);

		// Null when the extra is missing, and still passed to setVideoPath and addToRecently.
		String strPath = getIntent().getStringExtra("path");
		setTitle(getIntent().getStringExtra("title"));

		VideoView videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(strPath);
		videoView.start();

		// Runs on every create, so a replay records the path again; the tests expect Recently to
		// list it once.
		Utils.addToRecently(this, strPath);
	}
}
