package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

/**
 * The results of a search response, in the same form as the geocoder library's.
 */
public class Search_api extends com.ixvadex.geocoderlibrary.WorldWeatherOnline.premium.pojo.Search_api {
}
