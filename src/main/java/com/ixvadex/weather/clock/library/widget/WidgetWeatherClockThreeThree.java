/*
 * Widget provider extending WidgetAbstract directly; its display update only writes a debug log
 * line with the widget id.
 */
package com.ixvadex.weather.clock.library.widget;

import android.content.Context;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.clock.library.Constants;

public class WidgetWeatherClockThreeThree extends WidgetAbstract {

    @Override
    public void updateDisplayState(Context context, int appWidgetId)
    {
        Log.d(Constants.LOG_TAG, "WidgetWeatherClockThreeThree updateDisplayState " + appWidgetId);

    }
}
