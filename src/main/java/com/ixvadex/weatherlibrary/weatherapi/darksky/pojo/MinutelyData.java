package com.ixvadex.weatherlibrary.weatherapi.darksky.pojo;

/**
 * One minute of the precipitation forecast; it has the same values as the app's own Minutely.
 */
public class MinutelyData extends com.ixvadex.weatherlibrary.weatherapi.Minutely {
}
