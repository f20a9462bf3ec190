/*
 * Reads and writes two ints in a private preference file, and each getter falls back to a resource
 * default when nothing is saved. The setters save with apply, so the write reaches disk
 * asynchronously, while a later get in the same process already sees the new value. The two
 * app-type checks pass straight through to Constants.
 */
package com.ixvadex.notificationlibrary;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvadex.weather.clock.library.Constants;

/**
 * Stores the chosen notification background id and small icon id in the library's preference
 * file; with nothing saved the resource defaults are used.
 */
public class ConstantsNotificationLibrary {

	public static int getSelectedNotificationId(Context context) {
		SharedPreferences customSharedPreference = context.getSharedPreferences("notification_library_shared_pref_name", Context.MODE_PRIVATE);
		// The default is read from an integer resource on every call, even when a value is already
		// saved.
		return customSharedPreference.getInt("selected_notification_id", context.getResources().getInteger(R$integer.default_notification_id_by_dimen));
	}

	public static void setSelectedNotificationId(Context context, int selectedNotificationId) {
		SharedPreferences.Editor editor = context.getSharedPreferences("notification_library_shared_pref_name", Context.MODE_PRIVATE).edit();
		editor.putInt("selected_notification_id", selectedNotificationId);
		editor.apply();
	}

	public static int getSelectedNotificationIconId(Context context) {
		// Integer.parseInt throws NumberFormatException if the string resource is not a plain
		// integer, and the string is parsed on each call whether or not a value is saved.
		SharedPreferences customSharedPreference = context.getSharedPreferences("notification_library_shared_pref_name", Context.MODE_PRIVATE);
		// The default icon id is kept as a string resource.
		return customSharedPreference.getInt("selected_notification_icon_id", Integer.parseInt(context.getString(R$string.default_notification_icon_id)));
	}

	public static void setSelectedNotificationIconId(Context context, int selectedNotificationIconId) {
		SharedPreferences.Editor editor = context.getSharedPreferences("notification_library_shared_pref_name", Context.MODE_PRIVATE).edit();
		editor.putInt("selected_notification_icon_id", selectedNotificationIconId);
		editor.apply();
	}

	/**
	 * The context argument is not used; the answer comes from Constants alone.
	 */
	public static boolean isWeatherApp(Context context) {
		return Constants.isWeatherApp();
	}

	public static boolean isWeatherAlarmApp(Context context) {
		return Constants.isWeatherAlarmApp();
	}
}
