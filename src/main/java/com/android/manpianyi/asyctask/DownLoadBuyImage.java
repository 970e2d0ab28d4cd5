/*
 * Downloads one image off the UI thread and hands the decoded Bitmap to a caller-supplied
 * callback. doInBackground passes params[0] to DownLoadBuyImageByte.getBitmap, decodes the
 * returned bytes, and onPostExecute calls CallBackBitmap.getBitmap on the UI thread.
 */
package com.android.manpianyi.asyctask;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.android.manpianyi.utils.DownLoadBuyImageByte;

public class DownLoadBuyImage extends AsyncTask<String, Void, Bitmap> {
	private static final String TAG = "DownLoadBuyImage";
	private CallBackBitmap callBack;

	public DownLoadBuyImage(CallBackBitmap callBack) {
		this.callBack = callBack;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		Bitmap temp = null;

		Log.e(TAG, "image-------" + params[0]);
		// Only params[0] is read; extra arguments are ignored, and executing with no argument
		// throws here.
		byte[] bt = DownLoadBuyImageByte.getBitmap(params[0]);
		if (bt != null && bt.length != 0) {
			temp = BitmapFactory.decodeByteArray(bt, 0, bt.length);
		} else {
			Log.e(TAG, "图片数组为空");
		}
		return temp;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// A null or empty download, or bytes that do not decode, leave result null, so the
		// callback is skipped silently.
		if (result != null) {
			callBack.getBitmap(result);
		}
	}

	public interface CallBackBitmap {
		public void getBitmap(Bitmap bm);
	}
}
