/*
 * Base screen for QR scanning. It owns the camera across resume and pause, feeds preview frames
 * one at a time to a single background decoder, and reports a hit through a main-looper handler.
 * Two flags link the threads: decodingFrame keeps at most one frame in flight, and scanning gates
 * delivery so that handleDecode runs once per scan. Subclasses implement handleDecode, call
 * restartPreview to scan again and light to toggle the torch, and may add views below the preview
 * while an animated line sweeps it.
 */
package com.zbar.lib;

import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import normenex.zbar.R;

/**
 * 扫码基类：相机预览帧交给 ZXing 识别二维码，识别成功后在主线程调用一次 handleDecode，
 * 之后停止识别，直到 restartPreview()。
 */
public abstract class CaptureBaseActivity extends ActionBarActivity
        implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private Camera.Size previewSize;
    private SurfaceHolder surfaceHolder;
    /**
     * True while results are wanted; it is cleared on the first successful decode and set again
     * only by restartPreview.
     */
    private boolean scanning = true;
    /**
     * True from the moment a frame goes to the decoder until its success or failure message
     * arrives; frames that come in meanwhile are dropped.
     */
    private boolean decodingFrame;
    /**
     * Torch state as toggled by light(); it is reset to off whenever the camera is opened.
     */
    private boolean lightOn;
    private ExecutorService decodeExecutor;

    /**
     * Bound to the main looper, so handleDecode and the flag updates run on the UI thread whatever
     * thread sent the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == R.id.decode_succeeded) {
                // Also cleared on success, so that after restartPreview new frames are accepted
                // again.
                decodingFrame = false;
                // A success that arrives after scanning was turned off is dropped, which keeps
                // handleDecode to one call per scan.
                if (scanning) {
                    scanning = false;
                    playBeep();
                    handleDecode((String) msg.obj);
                }
            } else if (msg.what == R.id.decode_failed) {
                decodingFrame = false;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_base_activity);
        SurfaceView preview = (SurfaceView) findViewById(R.id.capture_preview);
        surfaceHolder = preview.getHolder();
        surfaceHolder.addCallback(this);
        // A single thread means decode jobs never overlap; together with decodingFrame, only one
        // frame is queued at a time.
        decodeExecutor = Executors.newSingleThreadExecutor();

        // The scan line moves from the top to 95% of its parent's height over 1500 ms, then jumps
        // back and repeats forever.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0.95f);
        animation.setDuration(1500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        findViewById(R.id.capture_scan_line).startAnimation(animation);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending decode results so that handleDecode is not called on a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // Interrupts a running decode and discards queued ones; after this the executor accepts no
        // more work.
        decodeExecutor.shutdownNow();
    }

    private void openCamera() {
        // Already open: nothing to do, so onResume and restartPreview can both call this safely in
        // sequence.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Rotates the on-screen preview 90 degrees for portrait; the byte arrays passed to
            // onPreviewFrame keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceHolder);
            camera.setPreviewCallback(this);
            camera.startPreview();
            // Read once the preview starts; onPreviewFrame needs this size to interpret each frame
            // buffer.
            previewSize = camera.getParameters().getPreviewSize();
        } catch (Exception e) {
            // 无相机或无权限时不扫描
            camera = null;
        }
        lightOn = false;
    }

    private void closeCamera() {
        if (camera != null) {
            // Detaching the callback first stops frames from arriving for a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface can be created after onResume has opened the camera, so the display is
        // attached again here; any failure is ignored.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Skips the frame when no scan is wanted, a frame is already being decoded, or the camera
        // is closed.
        if (!scanning || decodingFrame || data == null || camera == null) {
            return;
        }
        // Read here and captured as finals so that the background job never touches previewSize.
        final int width = previewSize.width;
        final int height = previewSize.height;
        decodingFrame = true;
        decodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String text = null;
                try {
                    // The whole frame is the scan area (offset 0,0, full width and height) and is
                    // not mirrored; ZXing reads luminance from the leading Y plane of the buffer.
                    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                            0, 0, width, height, false);
                    Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
                    text = result.getText();
                } catch (Exception e) {
                    // 本帧无二维码
                }
                // Each job sends exactly one message, and that message is what clears
                // decodingFrame on the main thread.
                if (text != null) {
                    handler.obtainMessage(R.id.decode_succeeded, text).sendToTarget();
                } else {
                    handler.sendEmptyMessage(R.id.decode_failed);
                }
            }
        });
    }

    private void playBeep() {
        try {
            // A new player is made for each beep and released by its completion listener after
            // playback; any failure just skips the sound.
            MediaPlayer player = MediaPlayer.create(this, R.raw.beep);
            if (player != null) {
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                player.start();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 识别出的二维码内容（主线程）
     */
    public abstract void handleDecode(String result);

    /**
     * 重新开始识别
     */
    public void restartPreview() {
        // If the camera is still open, frames are already arriving and the next one gets decoded;
        // if it failed to open earlier, it is tried again here.
        scanning = true;
        if (camera == null) {
            openCamera();
        }
    }

    /**
     * 开关闪光灯
     */
    public void light() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Flips the stored state and requests torch or off to match; any error from the device
            // is swallowed.
            lightOn = !lightOn;
            parameters.setFlashMode(lightOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (Exception e) {
        }
    }

    public void addToBelowContainerView(View view) {
        // Both add methods rely on the layout set in onCreate, which contains
        // below_container_view.
        ViewGroup container = (ViewGroup) findViewById(R.id.below_container_view);
        container.addView(view);
    }

    public void addViewToBelowContainer(int layoutRes) {
        ViewGroup container = (ViewGroup) findViewById(R.id.below_container_view);
        // Inflating with a root attaches the new layout to the container directly.
        View.inflate(this, layoutRes, container);
    }
}
