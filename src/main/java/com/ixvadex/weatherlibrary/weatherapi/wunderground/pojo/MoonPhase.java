package com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo;

/**
 * Moon phase block of the response; nothing reads it.
 */
public class MoonPhase {
}
