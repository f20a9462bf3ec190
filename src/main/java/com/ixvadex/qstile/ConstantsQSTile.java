/*
 * Saves the icon id chosen for each of two quick settings tiles in one private preferences file,
 * with one int key per tile. Until a value is saved, each getter returns that tile's default from
 * integer resources.
 */
package com.ixvadex.qstile;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvadex.weather.skyblue.R;

public class ConstantsQSTile {

	public static int getSelectedQSTileIconId_1(Context context) {
		SharedPreferences customSharedPreference = context.getSharedPreferences("qstile_shared_pref_name", Context.MODE_PRIVATE);
		// The resource default is used only while no value has been saved under this key.
		int selectedQSTileIconId = customSharedPreference.getInt("selected_qstile_icon_id", context.getResources().getInteger(R.integer.default_qstile_icon_id_1));
		return selectedQSTileIconId;
	}

	public static void setSelectedQSTileIconId_1(Context context, int selectedQSTileIconId) {
		SharedPreferences customSharedPreference = context.getSharedPreferences("qstile_shared_pref_name", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = customSharedPreference.edit();
		editor.putInt("selected_qstile_icon_id", selectedQSTileIconId);
		// apply updates memory at once and writes to disk later. Any int is stored as given, with
		// no range check.
		editor.apply();
	}
	
	public static int getSelectedQSTileIconId_2(Context context) {
		SharedPreferences customSharedPreference = context.getSharedPreferences("qstile_shared_pref_name", Context.MODE_PRIVATE);
		// The second tile's key adds a suffix, while the first tile's key has none.
		int selectedQSTileIconId = customSharedPreference.getInt("selected_qstile_icon_id_2", context.getResources().getInteger(R.integer.default_qstile_icon_id_2));
		return selectedQSTileIconId;
	}

	public static void setSelectedQSTileIconId_2(Context context, int selectedQSTileIconId) {
		SharedPreferences customSharedPreference = context.getSharedPreferences("qstile_shared_pref_name", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = customSharedPreference.edit();
		editor.putInt("selected_qstile_icon_id_2", selectedQSTileIconId);
		editor.apply();
	}
	
}
