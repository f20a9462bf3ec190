package com.ixvadex.geocoderlibrary.WorldWeatherOnline.premium.v2.pojo;

/**
 * Name of a found place, the same as in the first version.
 */
public class AreaName extends com.ixvadex.geocoderlibrary.WorldWeatherOnline.premium.pojo.AreaName {
}
