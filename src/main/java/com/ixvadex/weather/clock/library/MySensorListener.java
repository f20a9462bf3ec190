/*
 * Callback contract whose implementers receive an int sensor value through onSensorChange.
 */
package com.ixvadex.weather.clock.library;

public interface MySensorListener {
    public void onSensorChange(int sensor);
}
