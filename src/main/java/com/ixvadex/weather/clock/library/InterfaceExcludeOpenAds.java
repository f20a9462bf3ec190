package com.ixvadex.weather.clock.library;

/** Marker interface for classes that exclude open ads.
 */
public interface InterfaceExcludeOpenAds {
}
