/*
 * Robolectric tests that start ShiftActivity with a refused signature, then call its public
 * methods as the game's scripts would. Results are read back from toasts, dialogs, started
 * intents, and the log lines that the UnityPlayer and InterstitialAd stubs tag "Unity" and "Ads".
 * The static helpers are reused by ShiftExample.
 */
package com.velvario.shift;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ShiftActivityTest {

	private static final String TEXT = "您的小伙伴在玩《颠倒黑白的世界》这款游戏，快来体验下吧！";
	private ShiftActivity activity;

	/** Starts Shift signed with a made-up certificate, which the check refuses. */
	static ShiftActivity startShift() {
		// Must run before buildActivity, since the refusal toast is expected once create, start
		// and resume return.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
				"com.velvario.shift").signatures = new Signature[] {new Signature("0123456789abcdef0123")};
		return Robolectric.buildActivity(ShiftActivity.class).create().start().resume().get();
	}

	/** Calls from a thread of its own, as Unity does, then runs what is due now. */
	static void fromUnity(Runnable call) throws InterruptedException {
		Thread unity = new Thread(call);
		unity.start();
		unity.join();
		// Idle runs only tasks due now, so posts made by the call run here, including the share
		// listener's from the stub; delayed ones, such as the exit 3000 ms later, stay queued.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> logs(String tag) {
		// Message texts for one tag, in logged order; every earlier line of the same test is
		// included.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList();
	}

	@Before
	public void setUp() {
		activity = startShift();
	}

	@Test
	public void startRefusesTheUnofficialSignatureAndPostsTheExit() {
		assertEquals("请下载官方软件", ShadowToast.getTextOfLatestToast());
		// The clock has not moved since start, so the exit task sits exactly 3000 ms ahead: uptime
		// 100 gives 3100.
		assertEquals(Duration.ofMillis(SystemClock.uptimeMillis() + 3000),
				shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void judgeLanguageSendsCnOnlyForChinaAndTaiwan() throws Exception {
		// The same activity is asked three times; only the last, zh-rHK, is expected to give en.
		for (String qualifiers : new String[] {"zh-rCN", "zh-rTW", "zh-rHK"}) {
			RuntimeEnvironment.setQualifiers(qualifiers);
			fromUnity(activity::JudgeLanguage);
		}
		assertEquals(List.of("Homepage.JudgeLanguage(cn)", "Homepage.JudgeLanguage(cn)",
				"Homepage.JudgeLanguage(en)"), logs("Unity"));
	}

	@Test
	public void interstitialShowsOnlyALoadedAdAndOnlyOnce() throws Exception {
		// The stub's loadAd logs every call, so one request line from two loads means the second
		// load must not reach it; the last show finds the stub no longer ready.
		fromUnity(() -> {
			activity.ShowInterstitialAd();
			activity.LoadInterstitialAd();
			activity.LoadInterstitialAd();
			activity.ShowInterstitialAd();
			activity.ShowInterstitialAd();
		});
		assertEquals(List.of("request YOUR_AD_UNIT_ID", "show YOUR_AD_UNIT_ID"), logs("Ads"));
	}

	@Test
	public void exitDialogCancelStaysAndConfirmFinishes() throws Exception {
		fromUnity(activity::gameExit);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.exit_title), shadowOf(exit).getTitle().toString());
		// Neutral is expected to dismiss without finishing; the second gameExit opens a fresh
		// dialog, reached below through getLatestAlertDialog.
		exit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		fromUnity(activity::gameExit);
		assertFalse(exit.isShowing());
		assertFalse(activity.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareClosesTheDialogAndSendsTheImageOnlyWhenItExistsOrAsksForWeChat() throws Exception {
		fromUnity(() -> activity.ShareWXFriend("/no/such/image.png"));
		// With no WeChat activity registered, the stub posts onError; by then the share's dialog
		// is expected closed and the install toast shown.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());

		ComponentName moments = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(moments);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(moments, IntentFilter.create(Intent.ACTION_SEND, "image/*"));
		File image = new File(activity.getCacheDir(), "shot.png");
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
				new FileOutputStream(image));
		fromUnity(() -> activity.ShareWXFriend(image.getPath()));
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(moments, sent.getComponent());
		assertEquals(TEXT, sent.getStringExtra(Intent.EXTRA_TEXT));
		assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// WeChat now resolves but the file is absent, so a text-only share without EXTRA_STREAM is
		// expected.
		fromUnity(() -> activity.ShareWXFriend(image.getPath() + ".missing"));
		sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(TEXT, sent.getStringExtra(Intent.EXTRA_TEXT));
		assertNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
