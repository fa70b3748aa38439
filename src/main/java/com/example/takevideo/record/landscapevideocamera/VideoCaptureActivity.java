/*
 * Records one landscape video from the default camera into a file and returns its path to the
 * caller. onCreate picks the output path and registers for surface callbacks. surfaceCreated opens
 * the camera and starts the preview. The record button switches between startRecording and
 * stopRecording, which lend the camera to a MediaRecorder and then take it back. The recording and
 * recorded flags gate the buttons: accept returns a result only after a stop that left a non-empty
 * file. A camera or recorder failure ends the activity with RESULT_ERROR, and pausing or losing
 * the surface stops a running recording.
 */
package com.example.takevideo.record.landscapevideocamera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

import net.zalnemex.iemsbase.R;

/**
 * 横屏录像：用摄像头和 MediaRecorder 录一段视频到文件。
 * 点“使用”后以 RESULT_OK 返回，文件路径在 extra EXTRA_OUTPUT_FILENAME 中；
 * 点“取消”返回 RESULT_CANCELED；录制出错返回 RESULT_ERROR，原因在 EXTRA_ERROR_MESSAGE 中。
 * 启动时 EXTRA_OUTPUT_FILENAME 可给出输出文件，为空时在应用的 Movies 目录下按时间命名。
 */
public class VideoCaptureActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener,
        RecordingButtonInterface, VideoRecorderInterface {

    public static final String EXTRA_OUTPUT_FILENAME = "com.jmolsmobile.extraoutputfilename";
    public static final String EXTRA_ERROR_MESSAGE = "com.jmolsmobile.extraerrormessage";
    /**
     * Used only by onRecordingFailed. It differs from RESULT_OK (-1) and RESULT_CANCELED (0), so a
     * caller can tell a failure from a cancel.
     */
    public static final int RESULT_ERROR = 753245;
    /** 最长录制时间（毫秒） */
    private static final int MAX_DURATION_MS = 60 * 1000;

    private SurfaceHolder surfaceHolder;
    private Button btnRecord;
    private Button btnAccept;
    private Button btnDecline;
    private TextView tvTimer;

    private Camera camera;
    private MediaRecorder mediaRecorder;
    /**
     * Set only after mediaRecorder.start() succeeds, and cleared by stopRecording or decline.
     * onPause, surfaceDestroyed and the info listener check it before stopping.
     */
    private boolean recording = false;
    /**
     * True only after stopRecording found a non-empty output file. A new take resets it, and
     * accept is ignored while it is false.
     */
    private boolean recorded = false;
    /**
     * Resolved once in onCreate, so every retake in this activity overwrites the same file.
     */
    private String outputPath;
    private long startTime;
    /**
     * Bound to the thread that builds the activity, the main thread, so timer ticks may touch
     * views.
     */
    private final Handler handler = new Handler();
    /**
     * Shows elapsed time as mm:ss and reposts itself every second only while recording. For
     * example, 75 s elapsed gives 01:15.
     */
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            long seconds = (System.currentTimeMillis() - startTime) / 1000;
            tvTimer.setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
            if (recording) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.activity_video_capture);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.video_capture_surface);
        btnRecord = (Button) findViewById(R.id.video_capture_record);
        btnAccept = (Button) findViewById(R.id.video_capture_accept);
        btnDecline = (Button) findViewById(R.id.video_capture_decline);
        tvTimer = (TextView) findViewById(R.id.video_capture_timer);
        btnRecord.setOnClickListener(this);
        btnAccept.setOnClickListener(this);
        btnDecline.setOnClickListener(this);

        outputPath = getOutputPath(getIntent().getStringExtra(EXTRA_OUTPUT_FILENAME));
        surfaceHolder = surfaceView.getHolder();
        // The camera is opened in surfaceCreated, not here, because setPreviewDisplay needs a
        // surface that already exists.
        surfaceHolder.addCallback(this);
    }

    /**
     * 输出文件：调用方给出的，或应用 Movies 目录下按时间命名的 mp4
     */
    private String getOutputPath(String requested) {
        // A null, empty or whitespace-only extra falls back to a generated name. A given path is
        // used trimmed, and its directory is not created here.
        if (requested != null && requested.trim().length() > 0) {
            return requested.trim();
        }
        // getExternalFilesDir returns null when external storage is unavailable, so internal
        // storage is used instead.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, Utils.setRecordVideoFileName()).getAbsolutePath();
    }

    @Override
    public void onClick(View v) {
        if (v == btnRecord) {
            onRecordButtonClicked();
        } else if (v == btnAccept) {
            onAcceptButtonClicked();
        } else if (v == btnDecline) {
            onDeclineButtonClicked();
        }
    }

    // ================= 预览 =================

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stop first: the recorder still holds the unlocked camera, and releaseRecorder relocks it
        // before releaseCamera releases it.
        if (recording) {
            stopRecording();
        }
        releaseCamera();
    }

    private void openCamera() {
        // Does nothing if the camera is already open, so both surfaceCreated and startRecording
        // can call it.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Camera.open() returns null on a device with no back-facing camera, which ends the
            // activity with RESULT_ERROR.
            if (camera == null) {
                onRecordingFailed("没有可用的摄像头");
                return;
            }
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            // Released before failing so the camera is not left held while the activity finishes.
            releaseCamera();
            onRecordingFailed("无法打开摄像头");
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        // Stopping here finalizes the file before the activity leaves the foreground and runs the
        // usual success or too-short handling.
        if (recording) {
            stopRecording();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(timerRunnable);
        // The recorder goes first because releaseRecorder relocks the camera that releaseCamera
        // then frees.
        releaseRecorder();
        releaseCamera();
        super.onDestroy();
    }

    // ================= 录制 =================

    private void startRecording() {
        // Reopens the camera if surfaceDestroyed released it earlier.
        if (camera == null) {
            openCamera();
            if (camera == null) {
                return;
            }
        }
        // The old file is removed so the size check in stopRecording judges only this take.
        File old = new File(outputPath);
        if (old.exists()) {
            old.delete();
        }
        try {
            // MediaRecorder.setCamera needs an unlocked camera; releaseRecorder locks it again
            // afterwards.
            camera.unlock();
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setCamera(camera);
            // Sources must be set before the profile or output format, the output file after them,
            // and prepare before start, as MediaRecorder requires.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // Prefers the 480p profile, then the low-quality one. If neither exists, format and
            // encoders are set by hand.
            CamcorderProfile profile = CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)
                    ? CamcorderProfile.get(CamcorderProfile.QUALITY_480P) : null;
            if (profile == null && CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_LOW)) {
                profile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
            }
            if (profile != null) {
                mediaRecorder.setProfile(profile);
            } else {
                // 设备没有录像配置时用通用的 mp4 / H.264 / AAC
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            mediaRecorder.setOutputFile(outputPath);
            // Reaching 60000 ms raises MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, which the
            // listener below turns into a normal stop.
            mediaRecorder.setMaxDuration(MAX_DURATION_MS);
            mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
            mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // The recording check keeps an info event that arrives after a manual stop
                    // from stopping a second time.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && recording) {
                        stopRecording();
                    }
                }
            });
            mediaRecorder.prepare();
            mediaRecorder.start();
            recording = true;
            onRecordingStarted();
        } catch (Exception e) {
            e.printStackTrace();
            // Also relocks the camera, so preview can go on before the activity finishes.
            releaseRecorder();
            onRecordingFailed("无法开始录制：" + e.getMessage());
        }
    }

    private void stopRecording() {
        // Cleared first so the timer stops reposting and the info listener ignores later events.
        recording = false;
        handler.removeCallbacks(timerRunnable);
        boolean ok = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // 录制太短时没有有效数据
            ok = false;
        }
        releaseRecorder();
        File file = new File(outputPath);
        // A take counts only if stop returned normally and the file exists with a non-zero length.
        // Otherwise the partial file is deleted and the user is asked to record again.
        if (ok && file.exists() && file.length() > 0) {
            onRecordingSuccess();
        } else {
            file.delete();
            onRecordingStopped("录制时间太短，请重新录制");
        }
    }

    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        // Relocks the camera so this activity can use or release it again. A lock failure is only
        // logged.
        if (camera != null) {
            try {
                camera.lock();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    // ================= RecordingButtonInterface =================

    @Override
    public void onRecordButtonClicked() {
        if (recording) {
            stopRecording();
        } else {
            // Cleared before a new take so accept stays off until that take succeeds.
            recorded = false;
            startRecording();
        }
    }

    @Override
    public void onAcceptButtonClicked() {
        // Taps before a successful take do nothing.
        if (!recorded) {
            return;
        }
        Intent result = new Intent();
        result.putExtra(EXTRA_OUTPUT_FILENAME, outputPath);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onDeclineButtonClicked() {
        // Stops without stopRecording, so no toast or button changes happen before finishing.
        if (recording) {
            recording = false;
            handler.removeCallbacks(timerRunnable);
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            releaseRecorder();
        }
        // Deletes the output file in every case, including a path the caller supplied.
        new File(outputPath).delete();
        setResult(RESULT_CANCELED);
        finish();
    }

    // ================= VideoRecorderInterface =================

    @Override
    public void onRecordingStarted() {
        startTime = System.currentTimeMillis();
        tvTimer.setText("00:00");
        // The first tick comes after one second, and "00:00" shows until then.
        handler.postDelayed(timerRunnable, 1000);
        btnRecord.setText("停止");
        btnAccept.setVisibility(View.GONE);
    }

    @Override
    public void onRecordingSuccess() {
        recorded = true;
        btnRecord.setText("重录");
        btnAccept.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRecordingStopped(String message) {
        recorded = false;
        // A null message skips the toast but still resets the buttons.
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
        btnRecord.setText("录制");
        btnAccept.setVisibility(View.GONE);
    }

    @Override
    public void onRecordingFailed(String message) {
        Intent result = new Intent();
        result.putExtra(EXTRA_ERROR_MESSAGE, message);
        // Every camera or recorder failure ends here and closes the activity.
        setResult(RESULT_ERROR, result);
        finish();
    }
}
