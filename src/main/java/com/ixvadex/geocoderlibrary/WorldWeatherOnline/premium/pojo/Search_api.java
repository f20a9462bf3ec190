package com.ixvadex.geocoderlibrary.WorldWeatherOnline.premium.pojo;

import java.util.List;

/**
 * The list of places a search found; null when nothing matched.
 */
public class Search_api {

    /**
     * Null rather than empty when nothing matched; check before iterating.
     */
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

}
