/*
 * Refreshes the stored weather list on a background thread for an Activity it holds only weakly,
 * so a closed or collected Activity ends the work early. doInBackground sets a lazy flag from the
 * Activity's class and loads the list of GeoCellWeather with that flag. It then has
 * HelperWeatherClockLibrary refresh the expired entries and returns the list. onPostExecute only
 * logs the list's size, after checking again that the Activity is still alive.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.os.AsyncTask;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AsyncTaskRefreshWeathersIfNecessary extends AsyncTask<Integer, Integer, ArrayList<GeoCellWeather>> {
	/**
	 * Held weakly so the running task does not keep the Activity from being collected; each
	 * callback reads it again and stops if it is gone or finishing.
	 */
	private WeakReference<Activity> activityReference;


	AsyncTaskRefreshWeathersIfNecessary(Activity context) {
		activityReference = new WeakReference<Activity>(context);

	}
	
	@Override
	protected void onPreExecute() {
		Log.d(Constants.LOG_TAG, "RefreshAllWeathersIfExpiredAsyncTask onPreExecute");
	}

	@Override
	protected ArrayList<GeoCellWeather> doInBackground(Integer... params) {
		long startTime=System.currentTimeMillis();
		Log.d(Constants.LOG_TAG, "RefreshAllWeathersIfExpiredAsyncTask doInBackground");
		Activity myActivity=activityReference.get();
		// Returning null here means onPostExecute skips its size log.
		if(myActivity==null||myActivity.isFinishing())
			return null;

		// Lazy is true for any Activity that is not an ActivityWeatherAbstract, and ActivitySearch
		// forces it to false; for example, a plain Activity gives true and ActivitySearch gives
		// false.
		boolean isRefreshLazy= !ActivityWeatherAbstract.class.isInstance(myActivity);
		
		isRefreshLazy= ActivitySearch.class.isInstance(myActivity)?false:isRefreshLazy;
		
		ArrayList<GeoCellWeather> arrayListWeatherPoint = HelperWeatherClockLibrary.getArrayListGeoCellWeather(myActivity, isRefreshLazy);		
		
		// The list refreshed here is the same reference that is returned below.
		HelperWeatherClockLibrary.refreshAllWeathersIfExpired(myActivity, arrayListWeatherPoint);
		
		Log.d(Constants.LOG_TAG, "RefreshAllWeathersIfExpiredAsyncTask operation time=" + (System.currentTimeMillis()-startTime));
		return arrayListWeatherPoint;

	}

	@Override
	protected void onPostExecute(ArrayList<GeoCellWeather> result) {
		Activity myActivity=activityReference.get();
		// Checked again because the Activity may have finished while doInBackground was running.
		if(myActivity==null||myActivity.isFinishing())
			return;
		Log.d(Constants.LOG_TAG, "RefreshAllWeathersIfExpiredAsyncTask onPostExecute");
		if(result!=null)
		{
			Log.d(Constants.LOG_TAG, "RefreshAllWeathersIfExpiredAsyncTask onPostExecute arrayListWeatherPoint size=" + result.size());
		}
	}
}
