/*
 * Plays the video named by the intent's "path" extra, under a top bar whose left area closes the
 * screen. A progress dialog held in a static field is shown first. It is dismissed when the player
 * reports it is prepared, or when Back is pressed on the dialog. A path starting with "http" is
 * played as a URI, any other path only if a file exists there, and otherwise a toast is shown.
 */
package com.example.takevideo.record.landscapevideocamera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.io.File;

import net.zalnemex.bulb.androidstandard.utils.PackageManagerUtils;
import net.zalnemex.iemsbase.R;

public class PlayVideo extends Activity implements View.OnClickListener {
	VideoView vv;
	String path;
    TextView title_topbar ;
    TextView title_tv_menu ;
    TextView title_tv_right ;
    RelativeLayout title_layout_left;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_play);
		vv = (VideoView) findViewById(R.id.vv);
        title_layout_left= (RelativeLayout) findViewById(R.id.title_layout_left);
        title_layout_left.setOnClickListener(this);
        title_topbar= (TextView)findViewById(R.id.title_topbar);
        title_tv_menu= (TextView)findViewById(R.id.title_tv_menu);
        title_tv_right= (TextView)findViewById(R.id.title_tv_right);
        title_tv_menu.setText(getString(R.string.fanhui));
        title_topbar.setText(getString(R.string.shipinbofang));
        title_tv_right.setVisibility(View.GONE);

        // The dialog is shown before the prepared listener is attached, so the later prepare
        // callback is what hides it.
        show(PlayVideo.this, getString(R.string.loading));
        dialog.setOnKeyListener(onKeyListener);
		vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				hide();
			}
		});
		vv.setMediaController(new MediaController(this));
		try {
			Intent intent = getIntent();
			path = intent.getStringExtra("path");
		} catch (Exception e) {
			e.printStackTrace();
			path = "";
		}
		// With no extra, path is null, no source is set and no toast appears, yet start is still
		// called below.
		if (path != null) {
			// The prefix test also matches "https" addresses.
			if (path.startsWith("http")) {
				Uri uri = Uri.parse(path);
				vv.setVideoURI(uri);
			} else if (new File(path).exists()) {
				vv.setVideoPath(path);
			} else {
				Toast.makeText(this, "视频文件不存在,请录制视频", Toast.LENGTH_LONG)
						.show();
			}
		}
		vv.start();
		vv.requestFocus();
	}

	static ProgressDialog dialog;

	@Override
	public void onClick(View view) {

		if (view == title_layout_left) {
		finish();

		}
	}
	/**
	 * 显示进度框
	 */
	public static void show(Context context, String message) {
		// A new dialog is built only when none is showing; an open dialog keeps its old message.
		if (dialog == null || !dialog.isShowing()) {
			String title = PackageManagerUtils.getInstance(context).getAppName();
			dialog = new ProgressDialog(context);
			dialog.setTitle(title);
			dialog.setMessage(message);
			dialog.setCancelable(false);
			dialog.show();
		}
		dialog.setOnKeyListener(onKeyListener);
	}

	/**
	 * 隐藏进度框
	 */
	public static void hide() {
		if (dialog != null) {
			dialog.dismiss();
			// Nulling the field lets the next show call build a fresh dialog.
			dialog = null;
		}
	}

	/**
	 * 按键事件
	 */
	private static DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK: {
					switch (event.getAction()) {
						// The dialog is not cancelable, so this key-down branch is what lets Back
						// close it; returning false leaves the event unconsumed.
						case KeyEvent.ACTION_DOWN: {
							hide();
							break;
						}
						case KeyEvent.ACTION_UP: {
							break;
						}
					}
					break;
				}
				default: {
					break;
				}
			}
			return false;
		}
	};
}
