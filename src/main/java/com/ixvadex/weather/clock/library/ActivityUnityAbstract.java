/*
 * Chooses the content layout by runtime type: MainFragmentActivity instances get the main layout,
 * and every other subclass gets the tabbed one. It then attaches an insets listener to the root of
 * the inflated layout. The listener reads the display cutout and passes the insets on unchanged.
 */
package com.ixvadex.weather.clock.library;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;

/**
 * Extends {@link FragmentActivityAbstractAds}; sets the main or tabbed layout
 * and leaves the weather state and ad hooks empty.
 */
public class ActivityUnityAbstract extends FragmentActivityAbstractAds {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (this instanceof MainFragmentActivity) {
			setContentView(com.ixvadex.weather.skyblue.R.layout.activity_main);
		} else {
			setContentView(com.ixvadex.weather.skyblue.R.layout.activity_tabbed);
		}

		// The first child of the content frame is the root of the layout just set. This lookup
		// must follow setContentView, or there is no child to attach the listener to.
		View rootView = ((ViewGroup) getWindow().findViewById(android.R.id.content)).getChildAt(0);

		ViewCompat.setOnApplyWindowInsetsListener(rootView, new OnApplyWindowInsetsListener() {
			public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsetsCompat) {
				windowInsetsCompat.getDisplayCutout();
				// Insets are passed on unchanged
				return windowInsetsCompat;
			}
		});
	}

	/**
	 * Does nothing here; this overload and the one below only act when a subclass overrides them.
	 */
	protected void processUnityWeatherStates(Context context) {

	}

	protected void processUnityWeatherStates(Context context, GeoCellWeather geoCellWeather, int selectedTabPosition) {
	}

	/**
	 * Calling this on this class has no effect.
	 */
	public void removeAds() {
	}
}
