/*
 * Finds every instance of this app's eight widget providers and drives their refresh; it also
 * builds the broadcast PendingIntents that widget controls send. refreshAllWidgetsInAsyncTask
 * starts a background task that checks isAnyWidgetAdded and then calls
 * refreshAllWidgetsAfterApi17. That method caches each widget's stored style in WidgetAbstract's
 * shared map, queues the widget ids into WidgetAbstract's refresh queue by priority, and hands off
 * to WidgetAbstract.refreshWidgetsAll. The static flag isRunningWidgetUpdateAsyncTask stops a
 * second task from starting while one is in flight.
 */
package com.ixvadex.weather.clock.library.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.clock.library.Constants;
import com.ixvadex.weather.clock.library.HelperWeatherClockLibrary;
import com.ixvadex.weather.clock.library.RefreshWidgetInformationPojo;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Stack;

public class WidgetHelper
{

    /**
     * Set by onPreExecute and cleared when the task finishes or is cancelled;
     * refreshAllWidgetsInAsyncTask reads it before starting a new task.
     */
    public static boolean isRunningWidgetUpdateAsyncTask = false;

    /**
     * Incremented on every makeControlPendingIntent call so each PendingIntent gets its own
     * request code.
     */
    public static int uniqueRequestCode = 1;

    /**
     * Builds an immutable broadcast limited to this package, carrying the widget id both as an
     * extra and inside the data URI.
     */
    public static PendingIntent makeControlPendingIntent(Context context,
                                                         String command,
                                                         int appWidgetId)
    {
        Log.d(Constants.LOG_TAG, "WidgetHelper makeControlPendingIntent" +
                                 " appWidgetId=" +
                                 appWidgetId +
                                 " command=" +
                                 command);

        Intent intentWidgetControl = new Intent();
        intentWidgetControl.setAction(Constants.getACTION_WIDGET_CONTROL(context));
        intentWidgetControl.setPackage(context.getPackageName());

        intentWidgetControl.putExtra("appWidgetId", appWidgetId);
        intentWidgetControl.setData(Uri.parse("" + appWidgetId));

        // The data URI joins the command and the widget id, so intents for different commands or
        // widgets differ under Intent.filterEquals and do not share one PendingIntent.
        intentWidgetControl.setData(Uri.withAppendedPath(
                Uri.parse(Constants.getURI_SCHEME(context) + "://widget/id/#" + command),
                String.valueOf(appWidgetId)));

        // The counter supplies the request code: the first call uses 1, the next 2.
        // FLAG_UPDATE_CURRENT replaces extras only when a matching intent with the same code
        // already exists.
        return PendingIntent.getBroadcast(context, uniqueRequestCode++, intentWidgetControl,
                                          PendingIntent.FLAG_IMMUTABLE |
                                          PendingIntent.FLAG_UPDATE_CURRENT);

    }


    /**
     * The fixed list of provider classes; every lookup of placed widgets in this class walks it in
     * this order.
     */
    public static ComponentName[] getAllComponentNames(Context context)
    {
        ComponentName[] componentNames = new ComponentName[8];
        componentNames[0] = new ComponentName(context, WidgetWeatherClockOneFour.class);
        componentNames[1] = new ComponentName(context, WidgetWeatherClockTwoFour.class);
        componentNames[2] = new ComponentName(context, WidgetWeatherClockFourFour.class);
        componentNames[3] = new ComponentName(context, WidgetWeatherClockTwoTwo.class);
        componentNames[4] = new ComponentName(context, WidgetWeatherClockOneOne.class);
        componentNames[5] = new ComponentName(context, WidgetWeatherClockThreeThree.class);
        componentNames[6] = new ComponentName(context, WidgetWeatherClockTwoThree.class);
        componentNames[7] = new ComponentName(context, WidgetWeatherClockOneTwo.class);


        return componentNames;
    }

    /**
     * Returns true at the first provider with at least one id. Any exception from the manager is
     * printed and the method falls through to false, so a failure reads as no widgets placed.
     */
    public static boolean isAnyWidgetAdded(Context context)
    {
        long startTime = System.currentTimeMillis();
        
        try
        {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName[] componentNames = getAllComponentNames(context);
            
            for(ComponentName componentName : componentNames)
            {
                Log.d(Constants.LOG_TAG, "Checking component: " + componentName.toString());
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
                Log.d(Constants.LOG_TAG, "Widget IDs: " + Arrays.toString(appWidgetIds));
                if(appWidgetIds.length > 0)
                {
                    Log.d(Constants.LOG_TAG, "Widget found!");
                    return true;
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        Log.d(Constants.LOG_TAG, "WidgetHelper isAnyWidgetAdded=false" +
                " total time milis=" + (System.currentTimeMillis() - startTime));
        return false;
    }

    /**
     * Called from WidgetUpdateAsyncTask.doInBackground, so the style reads and queueing run off
     * the calling thread.
     */
    private static void refreshAllWidgetsAfterApi17(Context context,
                                                    boolean isForceRefresh)
    {
        long startTime = System.currentTimeMillis();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName[] componentNames = getAllComponentNames(context);

        int[] appWidgetIds;

        Stack<Integer> stackAppwidgetKeyguard = new Stack<>();
        Stack<Integer> stackAppwidgetOthers = new Stack<>();
        Stack<Integer> stackAppwidgetClock = new Stack<>();

        HelperWeatherClockLibrary helperWeatherClockLibrary = new HelperWeatherClockLibrary();

        for(int i = 0; i < componentNames.length; i++)
        {
            // Reset for each provider so a failed lookup skips that provider rather than reusing
            // the previous provider's ids.
            appWidgetIds = null;

            try
            {
                appWidgetIds = appWidgetManager.getAppWidgetIds(componentNames[i]);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            if(appWidgetIds != null && appWidgetIds.length >= 1)
            {
                for(int j = 0; j < appWidgetIds.length; j++)
                {
                    int appWidgetId = appWidgetIds[j];
                    // Each widget's stored style is cached with its id in the shared map before
                    // queueing. The same style decides whether the widget falls into the clock
                    // category.
                    WidgetStyle widgetStyle = helperWeatherClockLibrary
                            .readWidgetStyleStringFromSharedPreferences(
                                    context,
                                    appWidgetId);
                    RefreshWidgetInformationPojo refreshWidgetInformationPojo = new RefreshWidgetInformationPojo();
                    refreshWidgetInformationPojo.setAppWidgetId(appWidgetId);

                    refreshWidgetInformationPojo.setWidgetStyle(widgetStyle);
                    WidgetAbstract.concurrentHashMapRefreshWidgetInformationPojoAll
                            .put(appWidgetId,
                                    refreshWidgetInformationPojo
                            );

                    // Placement wins over content: a lock-screen widget that contains a clock goes
                    // to the keyguard stack.
                    if(isKeyguardWidget(appWidgetManager, appWidgetId))
                    {
                        stackAppwidgetKeyguard.push(appWidgetId);
                    }
                    else if(WidgetAbstract.isWidgetContainsClock(widgetStyle))
                    {
                        stackAppwidgetClock.push(appWidgetId);
                    }
                    else
                    {
                        stackAppwidgetOthers.push(appWidgetId);
                    }

                }

            }
        }

//PRIORITY IS 
//1-KEYGUARADS
//2-CLOCKS
//3-OTHERS

        while(!stackAppwidgetKeyguard.isEmpty())
        {
            // Stacks pop in reverse order of discovery, so clocks found as 10, 11 and 12 are
            // queued as 12, 11 and 10.
            Integer appWidgetIdPopped = stackAppwidgetKeyguard.pop();
            int appWidgetId = appWidgetIdPopped;

            // The contains check stops an id already waiting in the shared queue from being added
            // a second time.
            if(!WidgetAbstract.queueRefreshWidgetAll.contains(appWidgetId))
            {
                WidgetAbstract.queueRefreshWidgetAll.add(appWidgetId);
            }

        }

        while(!stackAppwidgetClock.isEmpty())
        {
            Integer appWidgetIdPopped = stackAppwidgetClock.pop();
            int appWidgetId = appWidgetIdPopped;

            if(!WidgetAbstract.queueRefreshWidgetAll.contains(appWidgetId))
            {
                WidgetAbstract.queueRefreshWidgetAll.add(appWidgetId);
            }

        }

        while(!stackAppwidgetOthers.isEmpty())
        {
            Integer appWidgetIdPopped = stackAppwidgetOthers.pop();
            int appWidgetId = appWidgetIdPopped;

            if(!WidgetAbstract.queueRefreshWidgetAll.contains(appWidgetId))
            {
                WidgetAbstract.queueRefreshWidgetAll.add(appWidgetId);
            }

        }

        // Starts processing the queue built above, passing isForceRefresh through unchanged.
        WidgetAbstract.refreshWidgetsAll(context,
                isForceRefresh);

        Log.d(Constants.LOG_TAG, "WidgetHelper refreshAllWidgetsAfterApi17 5 total time milis=" +
                (System.currentTimeMillis() - startTime) + " END");


    }

    /**
     * When the options bundle has no host category, the -1 default makes the widget count as
     * non-keyguard.
     */
    private static boolean isKeyguardWidget(AppWidgetManager appWidgetHost, int widgetId)
    {
        return appWidgetHost.getAppWidgetOptions(widgetId)
                .getInt(AppWidgetManager.OPTION_APPWIDGET_HOST_CATEGORY, -1) ==
                AppWidgetProviderInfo.WIDGET_CATEGORY_KEYGUARD;
    }

    /**
     * Joins the ids of all providers, in getAllComponentNames order, into one array that is empty
     * when no widget is placed. Unlike isAnyWidgetAdded, it does not catch exceptions from the
     * manager.
     */
    public static int[] getInstalledAppWidgetIds(Context context)
    {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName[] componentNames = getAllComponentNames(context);
        int[] tempAppWidgetIds = null;

        ArrayList<Integer> listWidgetIds = new ArrayList<Integer>();

        for(int i = 0; i < componentNames.length; i++)
        {

            tempAppWidgetIds = appWidgetManager.getAppWidgetIds(componentNames[i]);

            if(tempAppWidgetIds.length > 0)
            {

                for(int j = 0; j < tempAppWidgetIds.length; j++)
                {
                    listWidgetIds.add(tempAppWidgetIds[j]);
                }

            }

        }

        int[] appWidgetIds = new int[listWidgetIds.size()];
        int forIterator = 0;
        for(int tempWidgetId : listWidgetIds)
        {
            appWidgetIds[forIterator] = tempWidgetId;
            forIterator++;
        }

        return appWidgetIds;
    }

    /**
     * Returns without starting anything while a previous task is running. onPreExecute runs
     * synchronously inside executeOnExecutor, so the flag is already set when this method returns.
     */
    public static void refreshAllWidgetsInAsyncTask(Context context,
                                                    boolean isForceRefresh)
    {
        Log.d(Constants.LOG_TAG, "WidgetHelper refreshAllWidgetsInAsyncTask");

        if(isRunningWidgetUpdateAsyncTask)
        {
            Log.d(Constants.LOG_TAG, "MainFragment refreshAllWidgetsInAsyncTask isAsyncRunning " +
                    "isRunningWidgetUpdateAsyncTask=true skipping");

            return;
        }

        WidgetUpdateAsyncTask widgetUpdateAsyncTask = new WidgetUpdateAsyncTask(context,
                isForceRefresh);
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting on
        // the serial executor.
        widgetUpdateAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    private static class WidgetUpdateAsyncTask
            extends AsyncTask<String, Void, String>
    {
        private Context context;
        /**
         * Passed unchanged to refreshAllWidgetsAfterApi17.
         */
        boolean isForceRefresh;


        public WidgetUpdateAsyncTask(Context context,
                                     boolean isForceRefresh)
        {
            super();
            this.context = context;
            this.isForceRefresh = isForceRefresh;

        }

        @Override
        protected void onPostExecute(String result)
        {
            isRunningWidgetUpdateAsyncTask = false;
        }

        @Override
        protected void onPreExecute()
        {
            isRunningWidgetUpdateAsyncTask = true;
        }

        @Override
        protected void onCancelled(String result)
        {
            isRunningWidgetUpdateAsyncTask = false;
        }

        @Override
        protected void onProgressUpdate(Void... values)
        {

        }

        /**
         * Returns an empty string on every path, and onPostExecute ignores it. Catching every
         * exception lets the task complete normally, so onPostExecute still runs and clears the
         * running flag.
         */
        @Override
        protected String doInBackground(String... params)
        {

            try
            {
                Log.d(Constants.LOG_TAG,
                        "WigdetUpdate Ixvadex --WidgetHelper refreshAllWidgets ******* " +
                                "REFRESHING *******");
                boolean isAnyWidgetAdded = isAnyWidgetAdded(context);

                // With no widget placed, nothing is cached, queued or refreshed.
                if(!isAnyWidgetAdded)
                {
                    return "";
                }
                refreshAllWidgetsAfterApi17(context, isForceRefresh);

            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }

            return "";
        }
    }


}
