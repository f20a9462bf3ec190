/*
 * Runs refreshNotificationDirectly off the main thread through AsyncTask. A static flag is true
 * from onPreExecute until the task finishes or is cancelled. Any exception from the refresh is
 * printed and swallowed, so the result is always an empty string.
 */
package com.ixvadex.weather.clock.library;

import android.content.Context;
import android.os.AsyncTask;

public class RefreshNotificationAsyncTask extends AsyncTask<Context, Integer, String> {

    public static boolean isRunningAsyncTask = false;

    @Override
    protected void onPreExecute() {
        isRunningAsyncTask = true;
    }

    @Override
    protected String doInBackground(Context... params) {
        Context context = params[0];

        try {
            NotificationRefreshManager.refreshNotificationDirectly(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        isRunningAsyncTask = false;
    }

    @Override
    protected void onCancelled(String result) {
        isRunningAsyncTask = false;
    }
}
