package com.ixvadex.weatherlibrary.weatherapi.aeris.pojo;

/**
 * Place block of a response; nothing reads it.
 */
public class Place {
}
