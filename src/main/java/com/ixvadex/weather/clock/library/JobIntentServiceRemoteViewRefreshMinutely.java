/*
 * Declares a work-queue service whose onHandleWork receives each enqueued intent and takes no
 * action on it.
 */
package com.ixvadex.weather.clock.library;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentServiceWorkAround;

public class JobIntentServiceRemoteViewRefreshMinutely extends JobIntentServiceWorkAround{
	
	@Override
	protected void onHandleWork(@NonNull Intent intent) {
	}
	
	
}
