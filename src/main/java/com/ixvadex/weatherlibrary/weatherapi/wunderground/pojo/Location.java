package com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo;

/**
 * Location block of the response; nothing reads it.
 */
public class Location {
}
