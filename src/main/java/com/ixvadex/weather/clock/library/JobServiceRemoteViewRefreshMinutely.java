/*
 * Runs as a scheduled job on API 21 and later. When the job starts, it broadcasts the job
 * clock-tick action to this app only and reports at once that the work is done. A stop request is
 * only logged.
 */
package com.ixvadex.weather.clock.library;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

import com.ixvadex.mobilerisecommonlibrary.Log;

@TargetApi(21)
public class JobServiceRemoteViewRefreshMinutely extends JobService
{

	
	public JobServiceRemoteViewRefreshMinutely()
	{
		
	}
	
	
	@Override
	public boolean onStartJob(JobParameters params)
	{
		Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- JobSchedule JobServiceRemoteViewRefreshMinutely onStartJob");
		Intent clockTickIntent = new Intent(Constants.getACTION_WIDGET_JOB_CLOCK_TICK(JobServiceRemoteViewRefreshMinutely.this));
		// Setting the package limits delivery to receivers inside this app.
		clockTickIntent.setPackage(getPackageName());
		sendBroadcast(clockTickIntent);
		// Returning false tells the scheduler that no work goes on after this method, so the job
		// ends here.
		return false;
	}
	
	
	@Override
	public boolean onStopJob(JobParameters params)
	{
		Log.d(Constants.LOG_TAG, "WigdetUpdate Ixvadex -- JobSchedule JobServiceRemoteViewRefreshMinutely onStopJob");
		// Returning false asks the system not to reschedule the stopped job.
		return false;
	}
	
	
}
