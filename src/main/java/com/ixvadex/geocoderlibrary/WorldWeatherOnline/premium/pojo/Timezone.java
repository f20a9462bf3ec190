package com.ixvadex.geocoderlibrary.WorldWeatherOnline.premium.pojo;

/**
 * UTC offset of a found place in hours, as a string such as "1.0".
 */
public class Timezone {

    /**
     * Integer.parseInt fails on a value such as "1.0"; parse it as a decimal.
     */
    private String offset;

    public String getOffset() {
        return offset;
    }

}
