/* Replacement for ShareSDK's Platform: where to share, what, and who hears how it ended. */
package cn.sharesdk.framework;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class Platform {

	public static final int SHARE_IMAGE = 2;

	protected final Context context;
	protected PlatformActionListener listener;

	protected Platform(Context context) {
		this.context = context;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Returns before the listener hears back, which gets its answer on the main looper. */
	public abstract void share(ShareParams params);

	public static class ShareParams {
		public String text;
		public int shareType;
		public Bitmap imageData;

		public void setText(String text) {
			this.text = text;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}
	}
}
