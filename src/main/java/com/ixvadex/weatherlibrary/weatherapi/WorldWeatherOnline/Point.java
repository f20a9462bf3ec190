package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline;

/**
 * The same point as the geocoder library's, under the name this package's GeocellGenerator uses.
 */
public class Point extends com.ixvadex.geocoderlibrary.Point {
}
