/*
 * Wraps the android.hardware.Camera API. start() opens the camera and arms a one-shot preview
 * callback, and the preview is attached to the SurfaceView only once the camera is open and the
 * surface exists, whichever happens second. onPreviewFrame decodes each frame with zxing: a
 * failure re-arms the callback for the next frame, and a success clears scanning and calls the
 * listener. The surface callbacks, start/stop and the frame callback share three flags:
 * surfaceReady, previewing and scanning. stop() releases the camera, so start() must be called
 * again to resume.
 */
package net.zalnemex.zhinengweiuser.base.android.util;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码扫描（MipcaActivityCapture 与 MipcaCaptureFragment 共用）：
 * 相机预览显示在 SurfaceView 上，逐帧（NV21）用 zxing 解码，解出后停止扫描并回调 OnDecodedListener。
 */
public class QRCodeScanner implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = "QRCodeScanner";

    /**
     * 解出二维码
     */
    public interface OnDecodedListener {
        void onDecoded(String text);
    }

    private final SurfaceHolder holder;
    private final OnDecodedListener listener;
    /**
     * One reader is reused for every frame; the hints set in the constructor persist because
     * decodeWithState does not replace them.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private int previewWidth;
    private int previewHeight;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; start() checks it to decide whether
     * it can begin the preview itself.
     */
    private boolean surfaceReady;
    private boolean previewing;
    /**
     * Gate for onPreviewFrame; frames that arrive while this is false are ignored.
     */
    private boolean scanning;

    public QRCodeScanner(SurfaceView surfaceView, OnDecodedListener listener) {
        this.listener = listener;
        this.holder = surfaceView.getHolder();
        this.holder.addCallback(this);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only QR codes are tried, and byte content is read as UTF-8.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    /**
     * 打开相机（已打开时沿用）并开始扫描；打不开相机时返回 false
     */
    public boolean start() {
        if (camera == null) {
            try {
                // Camera.open() opens the first back-facing camera and returns null when there is
                // none; it throws when the camera is busy or access is denied, and both cases lead
                // to false.
                camera = Camera.open();
            } catch (RuntimeException e) {
                Log.e(TAG, "open camera failed", e);
                camera = null;
            }
            if (camera == null) {
                return false;
            }
            // 竖屏显示预览
            camera.setDisplayOrientation(90);
            // The preview size is read once, when the camera opens, and is then used to interpret
            // every frame buffer; the 90-degree display rotation affects only the on-screen
            // preview, not the frame data.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
        }
        scanning = true;
        // Armed on every call because a previous success left no callback pending.
        camera.setOneShotPreviewCallback(this);
        // When the surface is not ready yet, surfaceCreated starts the preview instead.
        if (surfaceReady && !previewing) {
            startPreview();
        }
        return true;
    }

    /**
     * 停止扫描并释放相机
     */
    public void stop() {
        scanning = false;
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            if (previewing) {
                camera.stopPreview();
            }
            camera.release();
            camera = null;
        }
        // Reset even when there is no camera, so the next start() begins a fresh preview.
        previewing = false;
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewing = true;
        } catch (IOException e) {
            Log.e(TAG, "start preview failed", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        surfaceReady = true;
        if (camera != null && !previewing) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The camera stays open and only the preview stops; surfaceCreated restarts it if the
        // camera is still held.
        surfaceReady = false;
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (!scanning) {
            return;
        }
        String text = decode(data, previewWidth, previewHeight);
        if (text != null) {
            // Cleared before the listener is called, so a listener that calls start() turns
            // scanning back on.
            scanning = false;
            listener.onDecoded(text);
        } else if (camera != null) {
            // 没解出，等下一帧
            camera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * 解码一帧 NV21 预览数据（只用亮度平面），解不出返回 null
     */
    public String decode(byte[] data, int width, int height) {
        // An NV21 frame begins with a width×height luminance plane; 640×480 needs at least 307200
        // bytes, and shorter buffers are rejected.
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        // The whole frame is used as the crop area, without horizontal mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Reset after every attempt, whether it succeeds or not, so no state carries over to
            // the next frame.
            reader.reset();
        }
    }
}
