/*
 * Widget provider extending WidgetAbstract directly rather than WidgetWeatherClockGeneral; its
 * display update only writes a debug log line with the widget id.
 */
package com.ixvadex.weather.clock.library.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.clock.library.Constants;

public class WidgetWeatherClockTwoFour extends WidgetAbstract {
    Bitmap bitmapGlobal = null;

    @Override
    public void updateDisplayState(Context context, int appWidgetId)
    {
        Log.d(Constants.LOG_TAG, "WidgetWeatherClockTwoFour updateDisplayState " + appWidgetId);
    }
}
