/*
 * Keeps a foreground service running for widget and notification refreshes. Each start command
 * first promotes the service to the foreground with a quick notification. When the intent carries
 * the UPDATE_ALL_REMOTE_VIEWS extra, it then refreshes the notification and all widgets
 * asynchronously and starts location updates through the inherited startLocationUpdates. Binding
 * returns a LocalBinder with no members.
 */
package com.ixvadex.weather.clock.library;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.notificationlibrary.HelperNotificationLibrary;
import com.ixvadex.weather.clock.library.widget.WidgetHelper;
import com.ixvadex.weather.skyblue.R;

public class UpdateWidgetService extends ServiceAbstractLocation
{
	
	
	// Binder given to clients
	private final IBinder mBinder = new LocalBinder();
	
	
	int lastShownNotificationId = 1;
	public class LocalBinder extends Binder
	{
	
	}
	
	
	@Override
	public void onCreate()
	{
		Log.d(Constants.LOG_TAG,
				"WigdetUpdate Ixvadex -- UpdateWidgetService onCreate()");
	}
	
	
	@Override
	public void onTaskRemoved(Intent rootIntent)
	{
		Log.d(Constants.LOG_TAG,
				"WigdetUpdate Ixvadex -- UpdateWidgetService onTaskRemoved()");
		super.onTaskRemoved(rootIntent);
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// This runs first on every start, so the service is in the foreground before any refresh
		// work begins. The fixed id means repeated calls replace the same notification.
		createAndShowQuickForegroundNotification(this, 234567);
		Log.d(Constants.LOG_TAG,
				"WigdetUpdate Ixvadex -- UpdateWidgetService onStartCommand");
		// A null intent arrives when the system recreates the sticky service. In that case only
		// the foreground notification is shown.
		if (intent != null) {
			if (intent.hasExtra("UPDATE_ALL_REMOTE_VIEWS")) {
				
				HelperWeatherClockLibrary.refreshNotificationAsync(UpdateWidgetService.this);
				WidgetHelper.refreshAllWidgetsInAsyncTask(this, false);
				
				startLocationUpdates(this);
			} else if (intent.hasExtra("SCREEN_OFF")) {
			
			}
		}
		
		// START_STICKY asks the system to recreate the service after it is killed, passing a null
		// intent.
		return START_STICKY;
	}
	
	
	@Override
	public void onDestroy()
	{
		Log.d(Constants.LOG_TAG,
				"WigdetUpdate Ixvadex -- UpdateWidgetService onDestroy");
		
		super.onDestroy();
	}
	
	
	@Override
	public IBinder onBind(Intent intent)
	{
		Log.d(Constants.LOG_TAG,
				"WigdetUpdate Ixvadex -- UpdateWidgetService onBind");
		return mBinder;
	}
	
	
	private void createAndShowQuickForegroundNotification(Service service, int lastNotificationId)
	{
		NotificationManager notificationManager = (NotificationManager) service
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		Notification regularNotification = HelperNotificationLibrary.getQuickNotificaton(
				service, notificationManager, service.getString(R.string.notification_click_launch_activity));
		
		// From API 29 on, startForeground takes foreground service types, here data sync and
		// location to match the location updates. Older versions take no type argument.
		if (Build.VERSION.SDK_INT >= 29) {
			service.startForeground(lastNotificationId, regularNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC | ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
		} else {
			service.startForeground(lastNotificationId, regularNotification);
		}
		
		
	}
	
	
}
