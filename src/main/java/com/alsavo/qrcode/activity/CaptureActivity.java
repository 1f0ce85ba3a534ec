/*
 * QR scan screen built on the legacy Camera API. Preview frames arrive on the main thread, and one
 * at a time is handed to a decode thread created on each resume. The first decoded text comes back
 * to the main thread and is delivered once. mDone makes delivery and failure mutually exclusive
 * and blocks the camera from reopening. The camera opens only with permission and a valid surface,
 * and is released on pause, on surface loss and on destroy.
 */
package com.alsavo.qrcode.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alsavo.base.log.DDLog;
import com.alsavo.qrcode.context.DDQrscanContext;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码扫描界面：相机预览，逐帧用 zxing 识别二维码，识别到的文字交给 DDQrscanContext.onResultCallback。
 * 没有相机或没有相机权限时按扫描失败回报并关闭。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final String TAG = "CaptureActivity";
	private static final int REQUEST_CAMERA = 1;

	/**
	 * Static so a caller can set the receiver before the activity exists. It is shared by every
	 * instance and never cleared here; when it is null, a fresh DDQrscanContext is used.
	 */
	private static DDQrscanContext sQRContext;

	private SurfaceView mSurfaceView;
	private Camera mCamera;
	private HandlerThread mDecodeThread;
	private Handler mDecodeHandler;
	private final MultiFormatReader mReader = new MultiFormatReader();
	/**
	 * Written on the decode thread and read on the main thread. It is true while a frame is queued
	 * or being decoded.
	 */
	private volatile boolean mDecoding;
	private boolean mDone;

	/** 设置接收扫描结果的 DDQrscanContext **/
	public static void setQRContext(DDQrscanContext context) {
		sQRContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSurfaceView = new SurfaceView(this);
		setContentView(mSurfaceView);
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		mReader.setHints(hints);
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			// Until permission is granted, startCamera returns early; onRequestPermissionsResult
			// then starts the camera, and a denial goes to fail.
			requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CAMERA) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startCamera();
			} else {
				fail();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mDecodeThread = new HandlerThread("qr-decode");
		mDecodeThread.start();
		mDecodeHandler = new Handler(mDecodeThread.getLooper());
		mSurfaceView.getHolder().addCallback(this);
		// If the surface survived the pause, surfaceCreated will not fire again, so the camera
		// starts here.
		if (mSurfaceView.getHolder().getSurface() != null && mSurfaceView.getHolder().getSurface().isValid()) {
			startCamera();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mSurfaceView.getHolder().removeCallback(this);
		stopCamera();
		if (mDecodeThread != null) {
			mDecodeThread.quit();
			mDecodeThread = null;
			// quit drops any queued decode, which would leave mDecoding true and block every later
			// frame.
			mDecoding = false;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopCamera();
	}

	private void startCamera() {
		// Stops onResume, surfaceCreated and the permission result from opening the camera twice,
		// and stops any reopening after a result.
		if (mCamera != null || mDone) {
			return;
		}
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		try {
			mCamera = Camera.open();
			// Camera.open returns null when there is no back-facing camera.
			if (mCamera == null) {
				fail();
				return;
			}
			Camera.Parameters parameters = mCamera.getParameters();
			if (parameters.getSupportedFocusModes() != null
					&& parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				mCamera.setParameters(parameters);
			}
			// Only the on-screen preview is rotated; frame data stays in sensor orientation.
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(mSurfaceView.getHolder());
			mCamera.setPreviewCallback(this);
			mCamera.startPreview();
		} catch (Exception e) {
			DDLog.e(TAG, "open camera fail: ", e.getMessage());
			stopCamera();
			fail();
		}
	}

	private void stopCamera() {
		if (mCamera != null) {
			// The callback is cleared first so no frame reaches a released camera.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	@Override
	public void onPreviewFrame(final byte[] data, Camera camera) {
		// At most one frame is queued. Frames are dropped while one is being decoded or after a
		// result.
		if (mDecoding || mDone || mDecodeHandler == null) {
			return;
		}
		// Read on the main thread before posting, since the camera may be released by the time the
		// decode runs.
		final Camera.Size size = camera.getParameters().getPreviewSize();
		mDecoding = true;
		mDecodeHandler.post(new Runnable() {
			@Override
			public void run() {
				final String text = decode(data, size.width, size.height);
				mDecoding = false;
				if (text != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							deliver(text);
						}
					});
				}
			}
		});
	}

	/** 识别一帧 NV21 预览图，没有二维码时返回 null **/
	private String decode(byte[] data, int width, int height) {
		try {
			// Crops the whole frame. The first width x height bytes of NV21 data are the luminance
			// plane.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			Result result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (ReaderException e) {
			return null;
		} finally {
			// Resets the reader so the next frame starts fresh, whether or not this one decoded.
			mReader.reset();
		}
	}

	private void deliver(String text) {
		// A queued delivery may arrive after an earlier result or a failure; only the first one
		// counts.
		if (mDone) {
			return;
		}
		mDone = true;
		stopCamera();
		DDQrscanContext context = sQRContext != null ? sQRContext : new DDQrscanContext();
		context.onResultCallback(this, text);
	}

	/** 扫描失败：回报空结果后关闭 **/
	private void fail() {
		if (mDone) {
			return;
		}
		mDone = true;
		DDQrscanContext context = sQRContext != null ? sQRContext : new DDQrscanContext();
		context.onResultCallback(this, null);
		// Unlike deliver, this path closes the screen itself.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopCamera();
	}
}
