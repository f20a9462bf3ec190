/*
 * Base for several widget size classes; its display update draws nothing and only logs the widget
 * id.
 */
package com.ixvadex.weather.clock.library.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.clock.library.Constants;

public class WidgetWeatherClockGeneral extends WidgetAbstract {
    Bitmap bitmapGlobal = null;

    /**
     * Logs the same FourFour text whichever subclass runs it.
     */
    @Override
    public void updateDisplayState(Context context, int appWidgetId)
    {
        Log.d(Constants.LOG_TAG, "WidgetWeatherClockFourFour updateDisplayState " + appWidgetId);

    }
}
