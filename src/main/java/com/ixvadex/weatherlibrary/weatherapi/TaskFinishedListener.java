/*
 * Callback that reports either a finished GeoCellWeather or an error message.
 */
package com.ixvadex.weatherlibrary.weatherapi;

public interface TaskFinishedListener {
	void taskFinished(GeoCellWeather geoCellWeather);
	void taskFinishedWithError(String error);

}
