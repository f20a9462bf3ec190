package com.ixvadex.geocoderlibrary.WorldWeatherOnline.premium.pojo;

/**
 * Country of a found place.
 */
public class Country {

    /**
     * No setter exists, so the parser fills this by its field name.
     */
    private String value;

    public String getValue() {
        return value;
    }

}
