/*
 * Holds one Search_api value, which stays null until setSearch_api is called, behind a no-argument
 * constructor.
 */
package com.ixvadex.geocoderlibrary.WorldWeatherOnline.premium.pojo;

public class WorldWeatherOnlineResultList {

    public WorldWeatherOnlineResultList() {
    }

    private Search_api search_api;

    public Search_api getSearch_api() {
        return search_api;
    }

    public void setSearch_api(Search_api search_api) {
        this.search_api = search_api;
    }

}
