/* Replacement for ShareSDK's entry point; its platforms share through the clients on the device. */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	// No ShareSDK server here: no app key to register, nothing to stop.
	public static void initSDK(Context context, String appKey) {
	}

	public static void stopSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return WechatMoments.NAME.equals(name) ? new WechatMoments(context) : null;
	}
}
