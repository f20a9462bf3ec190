package com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo;

/**
 * Features list of the response header; nothing reads it.
 */
public class Features {
}
