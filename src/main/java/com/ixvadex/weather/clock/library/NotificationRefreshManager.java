/*
 * Refreshes the notification synchronously on the caller's thread, and does nothing unless
 * notifications are enabled. In weather builds that are not weather-alarm builds, it first looks
 * up the selected weather point's stored data. If that data is expired or flagged for manual
 * refresh, it requests a new fetch. It then rebuilds the notification from the static sensor
 * levels and the unit preferences, but only when the selected notification style passes the sensor
 * refresh check. A null context, no added weather point or missing stored data ends the call
 * early.
 */
package com.ixvadex.weather.clock.library;

import android.content.Context;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.notificationlibrary.ConstantsNotificationLibrary;
import com.ixvadex.notificationlibrary.HelperNotificationLibrary;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.FetchWeatherTask;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.widgetdesign.pojo.SensorData;

public class NotificationRefreshManager {

    public static void refreshNotificationDirectly(Context context) {
        Log.d(Constants.LOG_TAG, "NotificationRefreshManager refreshNotificationDirectly");
        if (context == null) {
            Log.e(Constants.LOG_TAG, "NotificationRefreshManager refreshNotificationDirectly context is null");
            return;
        }

        if (HelperWeatherClockLibrary.isNotificationEnabled(context)) {
            // Only weather builds that are not weather-alarm builds take the fetch path; others go
            // straight to the sensor check below.
            if (Constants.isWeatherApp() && !Constants.isWeatherAlarmApp()) {
                /**
                 * Check should a request be sent to renew the data on the weather library
                 */
                if (!HelperWeatherClockLibrary.isAnyWeatherPointAdded(context)) {
                    // Returning here skips the notification rebuild below as well, not just the
                    // fetch.
                    return;
                }

                HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();

                int selectedWeatherId = HelperWeatherClockLibrary.getSelectedWeatherId(context);

                GeoCellWeather geoCellWeather = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromMemory(context, selectedWeatherId);

                if (geoCellWeather == null) {
                    Log.e(Constants.LOG_TAG, "HelperWeatherClockLibrary refreshNotificationWeatherInfoIfExpired geoCellWeather is null");

                    // This early return also skips rebuilding the notification for this call.
                    return;
                }

                boolean isNeedFetch = false;

                // Either condition alone is enough: expired stored data (checked with the flag
                // argument true) or a pending manual refresh request.
                if (FetchWeatherTask.isGeoCellWeatherExpired(context, geoCellWeather, true) || geoCellWeather.isRefreshRequestedManually()) {
                    isNeedFetch = true;
                }

                Log.d(Constants.LOG_TAG, "HelperWeatherClockLibrary refreshNotificationWeatherInfoIfExpired is need fetch=" + isNeedFetch);

                if (isNeedFetch) {
                    HelperWeatherClockLibrary.requestWeather(context, geoCellWeather, true);
                }
            }

            // The style checked is the one belonging to the currently selected notification id, so
            // switching notifications can change whether a rebuild happens.
            if (SensorRequestManager.isWidgetWithSensorOkToRefresh(context, HelperNotificationLibrary.getNotificationWidgetStyleById(context, ConstantsNotificationLibrary.getSelectedNotificationId(context)))) {

                // Readings are taken from static fields on SensorRequestManager, so they are
                // whatever values were last stored there.
                SensorData sensorData = new SensorData(SensorRequestManager.temperatureLevel, SensorRequestManager.humidityLevel, SensorRequestManager.pressureLevel);

                boolean metricEnabled = Constants.isUseMetricEnabled(context);
                int unitWindSpeed = Constants.getIdUnitWindSpeed(context);
                int unitPressure = Constants.getIdUnitPressure(context);

                String clickAction = context.getString(R.string.notification_click_launch_activity);

                // The selected weather id is read again here instead of reusing the earlier local,
                // because that local exists only inside the weather branch.
                HelperNotificationLibrary.createNotification(context, HelperWeatherClockLibrary.getSelectedWeatherId(context), clickAction, sensorData, metricEnabled, unitWindSpeed, unitPressure);
            }
        }
    }
}
