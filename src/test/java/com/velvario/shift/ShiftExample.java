/*
 * Runs the activity once and prints what it produced instead of asserting. It reuses
 * ShiftActivityTest's helpers, so the scripts' calls come from another thread and the main looper
 * is idled afterwards.
 */
package com.velvario.shift;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The start, Robolectric as Android, a thread as the game's scripts: mvn test -Dtest=ShiftExample -Dimage=PATH */
@RunWith(RobolectricTestRunner.class)
public class ShiftExample {

	@Test
	public void run() throws Exception {
		// Sends every log line, the Unity and Ads tags included, to standard output.
		ShadowLog.stream = System.out;
		ShiftActivity activity = ShiftActivityTest.startShift();
		System.out.println("content: " + ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		ShiftActivityTest.fromUnity(() -> {
			activity.JudgeLanguage();
			activity.LoadInterstitialAd();
			activity.ShowInterstitialAd();
			activity.ShareWXFriend(System.getProperty("image"));
			activity.gameExit();
		});
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			System.out.println(dialog + " showing: " + dialog.isShowing());
		}
		// Prints the title of the dialog opened by gameExit, the last call made.
		System.out.println("exit dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
