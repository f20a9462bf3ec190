package com.ixvadex.geocoderlibrary.WorldWeatherOnline.premium.pojo;

/**
 * Region of a found place.
 */
public class Region {

    /**
     * Filled only by the parser, which matches this field name.
     */
    private String value;

    public String getValue() {
        return value;
    }

}
