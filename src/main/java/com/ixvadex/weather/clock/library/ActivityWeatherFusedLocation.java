/*
 * Requests coarse location permission through EasyPermissions, then delivers the last known
 * location and ongoing fused location updates to the locationReceived hook, which subclasses
 * override. manageFusedLocationServices must run first: it creates the callback, the request and
 * the client that startLocationUpdates and stopLocationUpdates use. Updates stop in onPause, and
 * each permission denial opens ActivitySearch.
 */
package com.ixvadex.weather.clock.library;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class ActivityWeatherFusedLocation extends ActivityAnimatedBackground implements EasyPermissions.PermissionCallbacks {
    /**
     * Incremented on each denial in onPermissionsDenied.
     */
    protected int permissionDeniedCount_Location = 0;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationCallback mLocationCallback;

    /**
     * Units follow LocationRequest: 60000 ms is a one-minute update interval, 8000 ms the fastest
     * accepted interval, and 3000 the smallest displacement in metres.
     */
    private static int UPDATE_INTERVAL = 60000;
    private static int FASTEST_INTERVAL = 8000;
    private static int DISPLACEMENT = 3000;
    int requestCode_LOCATION = 257;
    LocationRequest mLocationRequest;

    /**
     * ActivityWeatherAbstract overrides this and unregisters its receivers before calling super,
     * so location updates stop after the receivers.
     */
    @Override
    public void onPause() {
        super.onPause();

        // stop location updates when Activity is no longer active
        stopLocationUpdates();
    }

    /**
     * The null checks cover the case where manageFusedLocationServices returned before creating
     * the client and callback because permission was missing.
     */
    private void stopLocationUpdates() {
        if (mFusedLocationClient != null && mLocationCallback != null) {
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions turns the raw result into onPermissionsGranted or onPermissionsDenied on
        // this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(Constants.LOG_TAG, "Permission onPermissionsGranted");

        // Checks coarse location again before starting, whatever permissions were in the granted
        // list.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            manageFusedLocationServices();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(Constants.LOG_TAG, "Permission onPermissionsDenied");

        permissionDeniedCount_Location++;

        openActivitySearch(this);
    }

    public static void openActivitySearch(Activity activity) {
        Intent intent = new Intent(activity, ActivitySearch.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing ActivitySearch instance and removes the
        // activities above it; the result comes back with PLACE_AUTOCOMPLETE_REQUEST_CODE.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivityForResult(intent, MainFragmentActivity.PLACE_AUTOCOMPLETE_REQUEST_CODE);
    }

    @SuppressLint("MissingPermission")
    protected void manageFusedLocationServices() {
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION};

        // Without permission it asks only when no weather point exists yet; with at least one
        // point it returns silently and no location work starts.
        if (!EasyPermissions.hasPermissions(this, permissions)) {

            if (HelperWeatherClockLibrary.isAnyWeatherPointAdded(context)) {
                return;
            }

            EasyPermissions.requestPermissions(this, getString(com.ixvadex.weather.skyblue.R.string.permission_description_location), requestCode_LOCATION, permissions);
            return;
        }

        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                Log.d(Constants.LOG_TAG, "ActivityWeatherAbstract manageFusedLocationServices mLocationCallback onLocationResult");
                if (locationResult != null) {
                    List<Location> locationList = locationResult.getLocations();
                    // Only the first location of each batch is forwarded; an empty batch is
                    // ignored.
                    if (locationList.size() > 0) {
                        Location location = locationList.iterator().next();

                        locationReceived(location);
                    }
                }
            }
        };

        createLocationRequest();

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // The cached last location is delivered once right away; when there is none, the progress
        // dialog is dismissed.
        mFusedLocationClient.getLastLocation().addOnSuccessListener(ActivityWeatherFusedLocation.this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    locationReceived(location);
                } else {
                    dismissProgressDialog();
                }
            }
        });

        // Periodic updates start only when permission is held and device location is switched on;
        // otherwise only the one-time last location above is used.
        if (isPermissionLocationEnabled()) {
            if (HelperWeatherLibrary.isLocationEnabled(context)) {
                startLocationUpdates();
            }
        }
    }

    /**
     * Empty here; ActivityWeatherAbstract overrides it to save or move the my-location point.
     */
    public void locationReceived(Location location) {
    }

    public void dismissProgressDialog() {

    }

    private void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        mLocationRequest.setSmallestDisplacement(DISPLACEMENT);
    }

    public boolean isPermissionLocationEnabled() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return true;
        } else {

            return false;
        }
    }

    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        if (mFusedLocationClient == null) {
            return;
        }

        // A null Looper makes callbacks run on the calling thread's Looper.
        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
    }
}
