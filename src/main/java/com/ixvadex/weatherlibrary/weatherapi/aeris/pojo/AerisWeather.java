/*
 * Top-level Gson model with three sections of a weather payload: daily forecast, current
 * observation and hourly forecast. Each field is bound from the JSON key given in its
 * @SerializedName.
 */
package com.ixvadex.weatherlibrary.weatherapi.aeris.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AerisWeather {

    /**
     * A section whose key is absent stays null, so its getter returns null.
     */
    @SerializedName("forecastDaily")
    @Expose
    public ForecastDaily forecastDaily;
    @SerializedName("observation")
    @Expose
    private Observation observation;
    @SerializedName("forecastHourly")
    @Expose
    public ForecastHourly forecastHourly;

    /**
     *
     * @return
     * The observation
     */
    public Observation getObservation() {
        return observation;
    }

    /**
     *
     * @return
     * The forecastDaily
     */
    public ForecastDaily getForecastDaily() {
        return forecastDaily;
    }

    /**
     *
     * @return
     * The forecastHourly
     */
    public ForecastHourly getForecastHourly() {
        return forecastHourly;
    }
}
