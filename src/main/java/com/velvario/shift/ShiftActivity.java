/*
 * Hosts the Unity game and exposes public methods that show interstitial ads, report the device
 * language to a Unity object, confirm exit and share an image to WeChat Moments through ShareSDK.
 * onCreate must run first, because it sets mContext and the progress dialog that the handlers and
 * ShareWXFriend use, checks the signing certificate prefix and creates the ad and SDK objects.
 * Work that touches views is moved onto the UI thread with runOnUiThread or one of the two
 * handlers, and ShareSDK is stopped in onDestroy.
 */
package com.velvario.shift;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.HashMap;

public class ShiftActivity extends UnityPlayerActivity {
	
	private InterstitialAd interstitialAd;
    private ProgressDialog dialog;
    private Context mContext;
	
    /**
     * A Handler built without a looper binds to the thread that creates the activity, so the
     * dialog is shown there whatever thread sends the message; the message content is ignored.
     */
    private Handler handlerDialog =  new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    };
    /**
     * Bound to the same thread as handlerDialog; the share error callback uses it to show a fixed
     * toast.
     */
    private Handler handlerToast = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Toast.makeText(mContext, "请安装微信客户端", Toast.LENGTH_LONG).show();
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
        dialog = new ProgressDialog(mContext);
		
		// VerificationKeyStore returns the first 17 characters of the signing certificate, or
		// "goto" if the package lookup fails. Either accepted value lets startup continue; any
		// other value shows a toast and ends the process 3000 ms later, while the initialization
		// below still runs during that delay.
		String tempString = VerificationKeyStore();
		if (!tempString.equals("30820243308201aca") && !tempString.equals("goto")) {
			Toast.makeText(mContext, "请下载官方软件", Toast.LENGTH_LONG).show();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					System.exit(0);
				}
			}, 3000);
		}
		
        interstitialAd = new InterstitialAd(this, "YOUR_AD_UNIT_ID");
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
	}
	
	@Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(this);
    }
	
	/**
	 * Shows only an ad that is already loaded; otherwise nothing happens, so a LoadInterstitialAd
	 * request must have finished earlier.
	 */
	public void ShowInterstitialAd() {
        runOnUiThread(new Runnable() {
            public void run() {
                if (interstitialAd.isReady()) {
                    interstitialAd.show();
                }
            }
        });
    }
	
	/**
	 * Skips the request when an ad is already ready, so a loaded ad is not replaced.
	 */
	public void LoadInterstitialAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!interstitialAd.isReady()) {
                    interstitialAd.loadAd(new AdRequest());
                }
            }
        });
    }
	
	/**
	 * Looks up this package by its fixed name with GET_SIGNATURES and takes the character form of
	 * the first signature, cut to 17 characters. Only NameNotFoundException is caught, and it maps
	 * to "goto".
	 */
	private String VerificationKeyStore() {
		PackageManager pm = mContext.getPackageManager();
		String tempString;
		try {
			// 通过pm.getPackageInfo获得包信息，然后通过signatures信息获取Sign签名
			tempString = pm.getPackageInfo("com.velvario.shift", PackageManager.GET_SIGNATURES).signatures[0].toCharsString().substring(0, 17);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			tempString = "goto";
		}
		return tempString;
	}
	
	/**
     * 判断语言
     */
    public void JudgeLanguage() {
        // Only the locale's country decides. For example, zh_CN or zh_TW sends "cn", while en_US
        // or zh_HK sends "en" to the method JudgeLanguage on the Unity object Homepage.
        if (this.getResources().getConfiguration().locale.getCountry().equals("CN")
                || this.getResources().getConfiguration().locale.getCountry().equals("TW")) {
            UnityPlayer.UnitySendMessage("Homepage", "JudgeLanguage", "cn");
        } else {
            UnityPlayer.UnitySendMessage("Homepage", "JudgeLanguage", "en");
        }
    }
	
	/**
     * 游戏退出
     */
    public void gameExit(){
    	runOnUiThread(new Runnable() {
            public void run() {
                // The dialog is built on the UI thread. Confirm calls finish, which closes the
                // activity, and cancel only dismisses the dialog.
                final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(R.string.exit_title);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });
    }
    
    /**
     * 分享到朋友圈
     */
    public void ShareWXFriend(final String imagePath){
    	// The progress dialog is shown through handlerDialog before the share is set up. Each
    	// listener callback below dismisses it again.
    	if(!dialog.isShowing()){
            handlerDialog.sendEmptyMessage(0);
        }
    	runOnUiThread(new Runnable() {
            public void run() {
                WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
                sp.setText("您的小伙伴在玩《颠倒黑白的世界》这款游戏，快来体验下吧！");
                sp.setShareType(Platform.SHARE_IMAGE);
                File file = new File(imagePath);
                // A missing file leaves the image data unset, yet the share is still sent with the
                // image type.
                if(file.exists()){
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    sp.setImageData(bitmap);
                }
                Platform wechatMoments = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
                wechatMoments.setPlatformActionListener(new PlatformActionListener() {
                    public void onError(Platform platform, int i, Throwable throwable) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The error toast goes through handlerToast instead of being shown
                        // directly, so it appears on the handler's thread.
                        handlerToast.sendEmptyMessage(0);
                    }
                    public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                        Log.e("success", "success wechatMoments...........");
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    public void onCancel(Platform platform, int i) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
                wechatMoments.share(sp);
            }
        });
    }
}
