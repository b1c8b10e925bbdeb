/*
 * Plays the default notification sound or vibrates the device for half a second.
 */
package com.alex.app.util;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

public class NotifyUtil {

	public static void playRingtone(Context context) {
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone rt = RingtoneManager.getRingtone(context, uri);
		// getRingtone can return null when no sound is available, and playback is then skipped.
		if (rt != null) {
			rt.play();
		}
	}

	public static void vibrate2(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(500);
	}
}
