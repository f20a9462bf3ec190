/*
 * Rate-limits sensor reads for widgets and the notification. Temperature, humidity and pressure
 * readings are cached in static fields along with the time each arrived, and a reading counts as
 * stale once it is more than 5 seconds old. isWidgetWithSensorOkToRefresh reports whether the
 * values a widget shows are fresh; if they are not, it calls lockSensorsAndRequestIfNeeded, which
 * starts at most one request round per 5-second lock and schedules a timer to release the lock.
 * Each request creates a SensorTaskAdmin with a listener that stores the value and its time, then
 * refreshes the sensor widgets and the notification.
 */
package com.ixvadex.weather.clock.library;

import android.content.Context;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.clock.library.widget.WidgetAbstract;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetDesignCommonLibrary;

import java.util.Timer;
import java.util.TimerTask;

public class SensorRequestManager {
	
	/**
	 * Set when a request round starts; the timer clears it 5000 ms later, and calls made in the
	 * meantime return without doing anything.
	 */
	static boolean isSensorLockedFor5Seconds = false;
	
	/**
	 * Last reported values; each stays -1000 until the first reading of its kind arrives.
	 */
	public static int temperatureLevel = -1000;
	public static int humidityLevel = -1000;
	public static int pressureLevel = -1000;
	
	/**
	 * Arrival times in epoch milliseconds; starting at 0 makes every kind count as expired on the
	 * first check.
	 */
	public static long timeTemperatureReturned = 0;
	public static long timeHumidityReturned = 0;
	public static long timePressureReturned = 0;
	
	
	/**
	 * Does nothing while locked; otherwise it locks, schedules the unlock 5000 ms later and
	 * requests each stale reading. When the timer fires and widgets are still queued in
	 * WidgetAbstract.queueRefreshWidgetWithSensor, it starts a new round at once, so rounds repeat
	 * every 5 seconds until the queue empties.
	 */
	public static void lockSensorsAndRequestIfNeeded(final Context context){
		if(isSensorLockedFor5Seconds){
			return; //OK... no action
		}else{
			isSensorLockedFor5Seconds = true;
			Timer timerLockSensorsInFuture = new Timer();
			timerLockSensorsInFuture.schedule(new TimerTask() {
				public void run() {
					isSensorLockedFor5Seconds  = false;
					if(!WidgetAbstract.queueRefreshWidgetWithSensor.isEmpty()){
						lockSensorsAndRequestIfNeeded(context);
					}
					cancel();
				}
			}, 5000);
			
			refreshSensorsIfExpired(context);
		}
	}
	
	/**
	 * request from sensors if expired
	 */
	public static void refreshSensorsIfExpired(final Context context){
		// Each kind is requested only if its last reading is more than 5 seconds old, so one call
		// can start anywhere from zero to three sensor tasks.
		if(isTimeMillisExpired(timeTemperatureReturned)){
			requestTemperatureFromSensors(context);
		}
		if(isTimeMillisExpired(timeHumidityReturned)){
			requestHumidityFromSensors(context);
		}
		if(isTimeMillisExpired(timePressureReturned)){
			requestPressureFromSensors(context);
		}
	}
	
	public static void requestTemperatureFromSensors(final Context context){
		// The listener stores the value and its arrival time before refreshing, so the new
		// timestamp is already set when the widgets and the notification are redrawn.
		MySensorListener mySensorListener = new MySensorListener() {
			@Override
			public void onSensorChange(int index) {
				Log.d(Constants.LOG_TAG, "19071907 temperature returned");
				SensorRequestManager.temperatureLevel = index;
				timeTemperatureReturned = System.currentTimeMillis();
				
				WidgetAbstract.refreshWidgetSensors(context);
				HelperWeatherClockLibrary.refreshNotificationAsync(context);
			}
		};
		
		SensorTaskAdmin sensorTaskAdmin = new SensorTaskAdmin(context, mySensorListener);
		sensorTaskAdmin.startSensorLevelTask(Constants.SENSOR_TYPE_TEMPERATURE);
	}
	
	public static void requestHumidityFromSensors(final Context context){
		// Same flow as the temperature request, but it fills humidityLevel and
		// timeHumidityReturned.
		MySensorListener mySensorListener = new MySensorListener() {
			@Override
			public void onSensorChange(int index) {
				Log.d(Constants.LOG_TAG, "19071907 humidity returned");
				SensorRequestManager.humidityLevel = index;
				timeHumidityReturned = System.currentTimeMillis();
				
				WidgetAbstract.refreshWidgetSensors(context);
				HelperWeatherClockLibrary.refreshNotificationAsync(context);
			}
		};
		
		SensorTaskAdmin sensorTaskAdmin = new SensorTaskAdmin(context, mySensorListener);
		sensorTaskAdmin.startSensorLevelTask(Constants.SENSOR_TYPE_HUMIDITY);
	}
	
	public static void requestPressureFromSensors(final Context context){
		// Same flow as the temperature request, but it fills pressureLevel and
		// timePressureReturned.
		MySensorListener mySensorListener = new MySensorListener() {
			@Override
			public void onSensorChange(int index) {
				Log.d(Constants.LOG_TAG, "Pressure returned");
				SensorRequestManager.pressureLevel = index;
				timePressureReturned = System.currentTimeMillis();
				
				WidgetAbstract.refreshWidgetSensors(context);
				HelperWeatherClockLibrary.refreshNotificationAsync(context);
			}
		};
		
		SensorTaskAdmin sensorTaskAdmin = new SensorTaskAdmin(context, mySensorListener);
		sensorTaskAdmin.startSensorLevelTask(Constants.SENSOR_TYPE_PRESSURE);
	}
	
	/**
	 * Expired means strictly more than 5000 ms have passed: a reading taken at time t is still
	 * fresh at t + 5000 and expired at t + 5001, and a time of 0 is always expired.
	 */
	public static boolean isTimeMillisExpired(long timeMillis){
		long millisPast = System.currentTimeMillis() - timeMillis;
		if(millisPast > 5000){
			return true;
		}else{
			return false;
		}
		
	}
	
	/**
	 * Returns false if any sensor value that the style shows is stale, and in that case starts a
	 * request round, subject to the lock; a style that shows none of the three values returns true
	 * and starts no request.
	 */
	public static boolean isWidgetWithSensorOkToRefresh(Context context, WidgetStyle widgetStyle){
		boolean isWidgetWithSensorOkToRefresh = true;
		
		boolean isWidgetContainsHumidity = HelperWidgetDesignCommonLibrary.isWidgetContains(widgetStyle, 8);
		boolean isWidgetContainsPressure = HelperWidgetDesignCommonLibrary.isWidgetContains(widgetStyle, 4);
		boolean isWidgetContainsTemperature = HelperWidgetDesignCommonLibrary.isWidgetContains(widgetStyle, 16);
		
		Log.d(Constants.LOG_TAG, "isWidgetWithSensorOkToRefresh= thermo="+isWidgetContainsTemperature+" pressure="+isWidgetContainsPressure+" humidity="+isWidgetContainsHumidity);
		
		
		if(isWidgetContainsTemperature && isTimeMillisExpired(timeTemperatureReturned)){
			isWidgetWithSensorOkToRefresh = false;
		}
		if(isWidgetContainsHumidity && isTimeMillisExpired(timeHumidityReturned)){
			isWidgetWithSensorOkToRefresh = false;
		}
		if(isWidgetContainsPressure && isTimeMillisExpired(timePressureReturned)){
			isWidgetWithSensorOkToRefresh = false;
		}
		
		if(isWidgetWithSensorOkToRefresh == false){
			lockSensorsAndRequestIfNeeded(context);
		}
		
		return isWidgetWithSensorOkToRefresh;
	}
}
