/*
 * Callback contract receiving a context and widget app id after an item deletion.
 */
package com.ixvadex.weather.clock.library;

import android.content.Context;

public interface OnItemDeletedListener {
    void onItemDeleted(Context context, int widgetAppId);
}
