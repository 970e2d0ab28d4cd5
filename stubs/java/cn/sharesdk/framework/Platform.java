// Stand-in for ShareSDK's Platform (cn.sharesdk.framework): a share writes what would be shared to
// the log and reports completion. Written from the app's callers.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.HashMap;

/**
 * One share target (Weibo, WeChat, Moments, QQ). Nothing is sent and nobody signs in.
 */
public abstract class Platform {
	private static final String TAG = "ShareSDK";
	private static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Logs the share and tells the listener it completed.
	 */
	public void share(ShareParams params) {
		Log.i(TAG, "share to " + name + ": type=" + params.shareType + ", title=" + params.title
				+ ", text=" + params.text + ", url=" + params.url + ", imageUrl=" + params.imageUrl
				+ ", image " + (params.imageData != null ? "attached" : "none"));
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	/**
	 * What a share sends.
	 */
	public static class ShareParams {
		private String title;
		private String text;
		private int shareType;
		private Bitmap imageData;
		private String imageUrl;
		private String url;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
