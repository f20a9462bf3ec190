/*
 * Gson target for the daytime part of a forecast day: icon number, cloud cover and precipitation
 * chance as boxed integers, and wind and total liquid as nested objects. Any field whose key is
 * missing stays null.
 */
package com.ixvadex.weatherlibrary.weatherapi.accuweather.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The daytime part of a forecast day.
 */
public class Day {

    @SerializedName("Icon")
    @Expose
    private Integer icon;
    @SerializedName("CloudCover")
    @Expose
    private Integer cloudCover;
    @SerializedName("PrecipitationProbability")
    @Expose
    private Integer precipitationProbability;
    @SerializedName("Wind")
    @Expose
    private ForecastWind wind;
    /**
     * Nested objects: ForecastWind carries a direction and one speed, and ValueUnit keeps only the
     * numeric value.
     */
    @SerializedName("TotalLiquid")
    @Expose
    private ValueUnit totalLiquid;

    public Integer getIcon() {
        return icon;
    }

    public Integer getCloudCover() {
        return cloudCover;
    }

    public Integer getPrecipitationProbability() {
        return precipitationProbability;
    }

    public ForecastWind getWind() {
        return wind;
    }

    public ValueUnit getTotalLiquid() {
        return totalLiquid;
    }
}
