/*
 * Scans barcodes and QR codes from the camera preview, one frame at a time. surfaceCreated opens
 * the camera, starts the preview and asks for a single frame. onPreviewFrame hands that frame to a
 * background HandlerThread, which runs decode and posts success or failure back to mainHandler. A
 * failure asks for the next frame, so at most one frame is in flight and frames are never queued.
 * A success sends the text through openResult, which ends the activity. The camera is released
 * both when the surface is destroyed and in onDestroy; closeCamera nulls the field, so the second
 * call does nothing.
 */
package com.android.manpianyi.activity.second;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.android.manpianyi.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.List;

/**
 * 扫一扫：从相机预览帧中识别二维码/条码，再打开扫描内容对应的界面
 */
@SuppressWarnings("deprecation")
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private static final String TAG = "MipcaActivityCapture";

	/**
	 * Null until the surface exists and again after closeCamera; requestFrame checks it, so a
	 * decode result that arrives after release requests nothing.
	 */
	private Camera camera;
	/**
	 * Read after the focus parameters are applied, so its width and height describe the frames the
	 * preview delivers; onPreviewFrame passes them as arg1 and arg2.
	 */
	private Camera.Size previewSize;
	private HandlerThread decodeThread;
	private Handler decodeHandler;

	/** 识别结果回到主线程 */
	private Handler mainHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Created during construction with the default Looper, so this runs on the main
			// thread, where openResult may show toasts and start activities.
			if (msg.what == R.id.decode_succeeded) {
				openResult((String) msg.obj);
			} else if (msg.what == R.id.decode_failed) {
				// Nothing found in this frame, so one more frame is requested; this keeps the
				// decode loop going until a code is read.
				requestFrame();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		surfaceView.getHolder().addCallback(this);
		findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 识别在单独的线程中进行，不阻塞预览
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		// Bound to the decode thread's Looper, so decode runs there, off the main thread; the
		// message carries the frame in obj and its width and height in arg1 and arg2.
		decodeHandler = new Handler(decodeThread.getLooper()) {
			public void handleMessage(Message msg) {
				if (msg.what == R.id.decode) {
					String text = decode((byte[]) msg.obj, msg.arg1, msg.arg2);
					if (text != null) {
						mainHandler.obtainMessage(R.id.decode_succeeded, text).sendToTarget();
					} else {
						mainHandler.sendEmptyMessage(R.id.decode_failed);
					}
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeCamera();
		// Quitting the looper drops any frame still waiting in the decode queue.
		decodeThread.quit();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open throws a RuntimeException when the camera cannot be opened and returns
			// null when there is no back-facing camera; both cases reach the null check below,
			// which ends the activity.
			camera = Camera.open();
		} catch (RuntimeException e) {
			Log.e(TAG, "open camera failed", e);
		}
		if (camera == null) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			Log.e(TAG, "preview display failed", e);
		}
		// 竖屏显示
		camera.setDisplayOrientation(90);
		Camera.Parameters parameters = camera.getParameters();
		List<String> focusModes = parameters.getSupportedFocusModes();
		// Continuous focus is requested only when the device lists it; otherwise the camera's
		// default focus mode stays.
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(parameters);
		}
		// Read again after setParameters so the size reflects the parameters the camera now holds.
		previewSize = camera.getParameters().getPreviewSize();
		camera.startPreview();
		// Starts the one-shot loop: each requestFrame yields exactly one onPreviewFrame call.
		requestFrame();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared, then the preview stopped, then the camera released; a
			// released Camera must not be used again, hence the null.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** 取下一帧预览 */
	private void requestFrame() {
		if (camera != null) {
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Camera callbacks arrive on the thread that opened the camera, here the main thread; the
		// byte array reference is handed to the decode thread, which reads it there.
		decodeHandler.obtainMessage(R.id.decode, previewSize.width, previewSize.height, data).sendToTarget();
	}

	/**
	 * 识别一帧预览图（YUV，前 width*height 字节为亮度）中的二维码或条码
	 * 
	 * @return 扫描到的文字，没有识别出时为 null
	 */
	public static String decode(byte[] data, int width, int height) {
		// The crop rectangle is the whole frame at offset 0,0 with no mirroring, so a code
		// anywhere in the image can be found; a 640x480 frame is read as 307200 luminance bytes.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width,
				height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			// A new reader is built on each call; NotFoundException is the only case turned into
			// null.
			return new MultiFormatReader().decode(bitmap).getText();
		} catch (NotFoundException e) {
			return null;
		}
	}

	/**
	 * 按扫描到的网址打开结果页：含 "choujiang" 为抽奖详情，含 "tixing" 为开抢提醒，含 "goumai" 为扫码购买，
	 * 含 "tiaozhuan" 为由服务器给出地址的网页，其它网址直接在网页中打开；不是网址的内容只提示出来
	 */
	private void openResult(String text) {
		Log.i(TAG, "scan result = " + text);
		Intent intent = null;
		if (!text.startsWith("http://") && !text.startsWith("https://")) {
			Toast.makeText(this, "扫描结果：" + text, Toast.LENGTH_LONG).show();
		} else if (text.contains("choujiang")) {
			intent = new Intent(this, LuckyDetailActivity.class);
			intent.putExtra("type", "3");
			intent.putExtra("scanResult", text);
		} else if (text.contains("tixing")) {
			intent = new Intent(this, ScanResultRemindActivity.class);
			intent.putExtra("scan", text);
		} else if (text.contains("goumai")) {
			intent = new Intent(this, ScanResultBuyActivity.class);
			intent.putExtra("scan", text);
		} else {
			intent = new Intent(this, ScanResultWebActivity.class);
			intent.putExtra("scan", text);
			// A URL containing tiaozhuan sends type 2; every other URL that reaches this branch
			// sends type 1.
			intent.putExtra("type", text.contains("tiaozhuan") ? "2" : "1");
		}
		if (intent != null) {
			startActivity(intent);
		}
		// Runs in every case, so the scanner closes after its first successful decode.
		finish();
	}
}
