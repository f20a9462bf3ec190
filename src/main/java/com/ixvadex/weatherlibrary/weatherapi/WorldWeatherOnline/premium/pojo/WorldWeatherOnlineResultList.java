/*
 * Wraps a single Search_api value in a bean with one getter and setter pair.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

public class WorldWeatherOnlineResultList {

	private Search_api search_api;

	public Search_api getSearch_api() {
		return search_api;
	}

	public void setSearch_api(Search_api search_api) {
		this.search_api = search_api;
	}

}
