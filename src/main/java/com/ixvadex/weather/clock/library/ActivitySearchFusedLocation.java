/*
 * Asks for coarse location permission through EasyPermissions and, once it is held, uses the fused
 * location client to pass the last known location and then periodic updates to locationReceived,
 * whose body is empty in this class. manageFusedLocationServices builds the callback and request,
 * and only creates the client when permission is held, so every later call checks for a null
 * client. Updates start in onResume and are removed in onPause. A grant reported through
 * onRequestPermissionsResult runs manageFusedLocationServices again to create the client and start
 * updates.
 */
package com.ixvadex.weather.clock.library;

import android.Manifest;
import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class ActivitySearchFusedLocation extends ActivityAbstractIxvadex implements EasyPermissions.PermissionCallbacks {
	private static int UPDATE_INTERVAL = 10000;
	/* 10 secs */
	private static int FASTEST_INTERVAL = 5000;
	/* 5 secs */
	private static int DISPLACEMENT = 3000;
	/* 3000 meters */
	private FusedLocationProviderClient mFusedLocationClient;
	private LocationCallback mLocationCallback;
	LocationRequest mLocationRequest;
	/**
	 * Passed with each permission request so EasyPermissions can match the result to it.
	 */
	int requestCode_LOCATION = 257;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(R.layout.activity_search_zip);

		// Runs before the permission check, so with permission already held updates can start at
		// once; without it only the callback and request are built.
		manageFusedLocationServices();
		if (!isPermissionLocationEnabled()) {
			// The prompt at launch is skipped when the user already has a weather point saved.
			if (!HelperWeatherClockLibrary.isAnyWeatherPointAdded(this)) {
				manageLocationPermission();
			}
		}

	}

	@SuppressLint("MissingPermission")
	private void manageFusedLocationServices() {
		mLocationCallback = new LocationCallback() {
			@Override
			public void onLocationResult(LocationResult locationResult) {
				Log.d(Constants.LOG_TAG, "ActivitySearch manageFusedLocationServices mLocationCallback onLocationResult");

				if (locationResult == null) {
					return;
				}
				// Only the first location of the result is used
				for (Location location : locationResult.getLocations()) {
					locationReceived(location);
					break;
				}
			}
		};

		createLocationRequest();

		if (isPermissionLocationEnabled()) {
			// The client is created only here, under a permission check; until then it stays null
			// and startLocationUpdates and stopLocationUpdates return early.
			mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
			// The cached location may arrive along with the first update, so locationReceived can
			// be called more than once in quick succession.
			mFusedLocationClient.getLastLocation()
					.addOnSuccessListener(this, new OnSuccessListener<Location>() {
						@Override
						public void onSuccess(Location location) {
							// Got last known location. In some rare situations this can be null.
							if (location != null) {
								locationReceived(location);
							}
						}
					});

			if (isPermissionLocationEnabled() && HelperWeatherLibrary.isLocationEnabled(this)) {
				startLocationUpdates();
			}
		}
	}

	@SuppressLint("MissingPermission")
	private void startLocationUpdates() {

		String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION};

		// Without permission this asks for it and returns; a grant later arrives through
		// onPermissionsGranted.
		if (!EasyPermissions.hasPermissions(ActivitySearchFusedLocation.this, perms)) {
			// Do not have permissions, request them now
			EasyPermissions.requestPermissions(ActivitySearchFusedLocation.this,
					getString(R.string.permission_description_location),
					requestCode_LOCATION, perms);
			return;
		}

		if (mFusedLocationClient == null) {
			return;
		}

		// With a null Looper the callback runs on the calling thread's looper, here the main
		// thread.
		mFusedLocationClient.requestLocationUpdates(mLocationRequest,
				mLocationCallback,
				null /* Looper */);
	}

	private void createLocationRequest() {
		mLocationRequest = new LocationRequest();
		mLocationRequest.setInterval(UPDATE_INTERVAL);
		mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
		// Balanced power priority, with the 3000-meter smallest displacement, means an update is
		// only delivered after the device has moved at least that far.
		mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
		mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
	}

	@Override
	public void onResume() {
		Log.d(Constants.LOG_TAG, "ActivitySearch onResume");

		// Restarts updates on each resume to pair with their removal in onPause.
		if (isPermissionLocationEnabled()) {
			if (isPermissionLocationEnabled() && HelperWeatherLibrary.isLocationEnabled(this)) {
				startLocationUpdates();
			}
		}


		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		stopLocationUpdates();
	}

	private void stopLocationUpdates() {

		// The client is null if permission was never held, and then there is nothing to remove.
		if (mFusedLocationClient == null) {
			return;
		}
		if (mLocationCallback == null) {
			return;
		}
		mFusedLocationClient.removeLocationUpdates(mLocationCallback);
	}


	public void locationReceived(Location userlocation) {
	}

	public void manageLocationPermission() {
		String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION};


		if (!EasyPermissions.hasPermissions(ActivitySearchFusedLocation.this, perms)) {
			// Do not have permissions, request them now
			EasyPermissions.requestPermissions(ActivitySearchFusedLocation.this,
					getString(R.string.permission_description_location),
					requestCode_LOCATION, perms);
		}

	}

	public boolean isPermissionLocationEnabled() {
		String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION};


		if (EasyPermissions.hasPermissions(ActivitySearchFusedLocation.this, perms)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);


		// Hands the result to EasyPermissions, which calls onPermissionsGranted or
		// onPermissionsDenied.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, ActivitySearchFusedLocation.this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {

		Log.d(Constants.LOG_TAG, "Permission onPermissionsGranted");

		// Checked again before building the location services, so nothing starts unless coarse
		// location is actually held.
		if (EasyPermissions.hasPermissions(ActivitySearchFusedLocation.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
			manageFusedLocationServices();
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		Log.d(Constants.LOG_TAG, "Permission onPermissionsDenied");

	}
}
