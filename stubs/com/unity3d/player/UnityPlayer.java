/* Stand-in for Unity's UnityPlayer: a solid colour for the game; messages to its scripts are logged as "Unity". */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class UnityPlayer extends View {

	public UnityPlayer(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(40, 40, 60));
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
