/*
 * Downloads an app update package while showing a progress dialog, then opens the system
 * installer. showDownloadDialog builds and shows the dialog and starts downloadApk. downloadApk
 * writes the response to a cache file on a background thread and reports progress percentages,
 * completion or failure through mHandler. mHandler runs on the thread that created this object,
 * dismisses the dialog and calls installApk on completion. The dialog's cancel button sets
 * interceptFlag, which the download loop checks before each read.
 */
package com.android.manpianyi.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.manpianyi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本升级：带进度框下载新版本安装包，下载完成后打开安装界面
 */
public class UpdateManager {
	private static final String TAG = "UpdateManager";
	/**
	 * Message codes that the download thread sends to mHandler.
	 */
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAILED = 3;

	private Context mContext;
	private Dialog downloadDialog;
	private ProgressBar mProgress;
	private File apkFile;
	/** 取消下载 */
	private volatile boolean interceptFlag = false;

	/**
	 * A Handler created with no Looper binds to the constructing thread, so the object must be
	 * built on the main thread for handleMessage to touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				// arg1 carries a percentage from 0 to 100.
				mProgress.setProgress(msg.arg1);
				break;
			case DOWN_OVER:
				downloadDialog.dismiss();
				installApk();
				break;
			case DOWN_FAILED:
				downloadDialog.dismiss();
				Toast.makeText(mContext, "下载失败，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 显示下载进度框并开始下载
	 * 
	 * @param url 安装包地址
	 */
	public void showDownloadDialog(String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在下载新版本");
		View v = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
		// mProgress must be set before downloadApk starts, because DOWN_UPDATE messages write to
		// it.
		mProgress = (ProgressBar) v.findViewById(R.id.progress);
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The loop stops at its next check, and then neither DOWN_OVER nor the install
				// follows.
				interceptFlag = true;
			}
		});
		downloadDialog = builder.create();
		downloadDialog.show();
		downloadApk(url);
	}

	private void downloadApk(final String url) {
		// getExternalCacheDir can return null when external storage is unavailable; the internal
		// cache is used then.
		File dir = mContext.getExternalCacheDir();
		if (dir == null) {
			dir = mContext.getCacheDir();
		}
		// The file name is the same every time, so a new download overwrites the previous one.
		apkFile = new File(dir, "manpianyi.apk");
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// This is -1 when the server sends no length, and then no progress messages
					// are sent.
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();
					try {
						FileOutputStream fos = new FileOutputStream(apkFile);
						try {
							int count = 0;
							byte[] buf = new byte[4096];
							int numread;
							while (!interceptFlag && (numread = is.read(buf)) != -1) {
								fos.write(buf, 0, numread);
								count += numread;
								if (length > 0) {
									// For example, 2,048,000 bytes of 4,096,000 gives 2,048,000 ×
									// 100 / 4,096,000 = 50. The long multiply avoids the int
									// overflow that count * 100 would hit above 21,474,836 bytes.
									mHandler.obtainMessage(DOWN_UPDATE, (int) (count * 100L / length), 0).sendToTarget();
								}
							}
						} finally {
							fos.close();
						}
					} finally {
						is.close();
					}
					conn.disconnect();
					// A cancelled download ends silently.
					if (!interceptFlag) {
						mHandler.sendEmptyMessage(DOWN_OVER);
					}
				} catch (Exception e) {
					Log.e(TAG, "download failed " + url, e);
					// Any exception from connecting, reading or writing posts DOWN_FAILED.
					mHandler.sendEmptyMessage(DOWN_FAILED);
				}
			}
		}.start();
	}

	/**
	 * 打开系统安装界面
	 */
	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK is needed when mContext is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
