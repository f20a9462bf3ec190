/*
 * Install-state listener that keeps a reference to the main activity; onStateUpdate ignores every
 * update it receives.
 */
package com.ixvadex.weather.clock.library;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public final class ActivityMainAbstractInstallStateListener implements InstallStateUpdatedListener {
	public final ActivityMainAbstract activity;

	public ActivityMainAbstractInstallStateListener(ActivityMainAbstract activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onStateUpdate(InstallState state) {
	}
}
