/* Replacement for ShareSDK's WeChat Moments: an ACTION_SEND to the WeChat client's Moments screen. */
package cn.sharesdk.wechat.moments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class WechatMoments extends Platform {

	public static final String NAME = "WechatMoments";
	private static final int ACTION_SHARE = 9;

	public WechatMoments(Context context) {
		super(context);
	}

	@Override
	public void share(Platform.ShareParams params) {
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
		intent.setType(params.shareType == SHARE_IMAGE ? "image/*" : "text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, params.text);
		Throwable error = null;
		if (context.getPackageManager().resolveActivity(intent, 0) == null) {
			error = new ActivityNotFoundException("WeChat client is not installed");
		} else if (params.imageData != null) {
			File file = new File(context.getExternalCacheDir(), "share.png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				params.imageData.compress(Bitmap.CompressFormat.PNG, 100, out);
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			} catch (IOException e) {
				error = e;
			}
		}
		final Throwable failure = error;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (failure != null) {
					listener.onError(WechatMoments.this, ACTION_SHARE, failure);
				} else {
					context.startActivity(intent);
					listener.onComplete(WechatMoments.this, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		});
	}

	public static class ShareParams extends Platform.ShareParams {
	}
}
