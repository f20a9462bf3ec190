package com.ixvadex.geocoderlibrary.WorldWeatherOnline.premium.pojo;

/**
 * Name of a found place.
 */
public class AreaName {

    /**
     * With no setter or constructor, only the JSON parser fills this, by field name.
     */
    private String value;

    public String getValue() {
        return value;
    }

}
