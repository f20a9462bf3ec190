/*
 * Holds one period of weather values that Gson fills from a JSON object, where each field's
 * @SerializedName gives the exact JSON key it is read from. Renaming a field is harmless, but
 * changing an annotation string changes which key is read. There is no constructor or setter, so
 * values arrive only through Gson's reflection and are then read through the getters. Every field
 * is a boxed type, so a key absent from the JSON leaves its field null. Many quantities come in
 * several unit variants that are stored side by side as received, with no conversion between them.
 */
package com.ixvadex.weatherlibrary.weatherapi.aeris.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Period {
    /**
     * Average, maximum and minimum variants (avg*, max*, min*) sit beside the point values such as
     * tempC; nothing derives one from another, so any key the JSON omits simply stays null.
     */
    @Expose
    @SerializedName("avgDewpointC")
    private Integer avgDewpointC;
    @Expose
    @SerializedName("avgDewpointF")
    private Integer avgDewpointF;
    @Expose
    @SerializedName("avgFeelslikeC")
    private Integer avgFeelslikeC;
    @Expose
    @SerializedName("avgFeelslikeF")
    private Integer avgFeelslikeF;
    @Expose
    @SerializedName("avgTempC")
    private Integer avgTempC;
    @Expose
    @SerializedName("avgTempF")
    private Integer avgTempF;
    /**
     * Kept as the raw string from the JSON; nothing here splits or interprets the coded value.
     */
    @Expose
    @SerializedName("cloudsCoded")
    private String cloudsCoded;
    /**
     * ISO date-time text stored unparsed; callers that need a date object must parse it
     * themselves.
     */
    @Expose
    @SerializedName("dateTimeISO")
    private String dateTimeISO;
    @Expose
    @SerializedName("dewpointC")
    private Integer dewpointC;
    @Expose
    @SerializedName("dewpointF")
    private Integer dewpointF;
    @Expose
    @SerializedName("feelslikeC")
    private Integer feelslikeC;
    @Expose
    @SerializedName("feelslikeF")
    private Integer feelslikeF;
    /**
     * Integer fields take whole numbers only: Gson's Integer reading fails the whole parse if the
     * JSON gives a fractional value such as 55.5 here.
     */
    @Expose
    @SerializedName("humidity")
    private Integer humidity;
    @Expose
    @SerializedName("iceaccum")
    private Integer iceaccum;
    @Expose
    @SerializedName("iceaccumIN")
    private Integer iceaccumIN;
    @Expose
    @SerializedName("iceaccumMM")
    private Integer iceaccumMM;
    @Expose
    @SerializedName("icon")
    private String icon;
    /**
     * Boolean rather than boolean, so a missing isDay key reads back as null, not false.
     */
    @Expose
    @SerializedName("isDay")
    private Boolean isDay;
    @Expose
    @SerializedName("maxDewpointC")
    private Integer maxDewpointC;
    @Expose
    @SerializedName("maxDewpointF")
    private Integer maxDewpointF;
    @Expose
    @SerializedName("maxFeelslikeC")
    private Integer maxFeelslikeC;
    @Expose
    @SerializedName("maxFeelslikeF")
    private Integer maxFeelslikeF;
    @Expose
    @SerializedName("maxHumidity")
    private Integer maxHumidity;
    @Expose
    @SerializedName("maxTempC")
    private Integer maxTempC;
    @Expose
    @SerializedName("maxTempF")
    private Integer maxTempF;
    @Expose
    @SerializedName("minDewpointC")
    private Integer minDewpointC;
    @Expose
    @SerializedName("minDewpointF")
    private Integer minDewpointF;
    @Expose
    @SerializedName("minFeelslikeC")
    private Integer minFeelslikeC;
    @Expose
    @SerializedName("minFeelslikeF")
    private Integer minFeelslikeF;
    @Expose
    @SerializedName("minHumidity")
    private Integer minHumidity;
    @Expose
    @SerializedName("minTempC")
    private Integer minTempC;
    @Expose
    @SerializedName("minTempF")
    private Integer minTempF;
    @Expose
    @SerializedName("pop")
    private Integer pop;
    /**
     * Precipitation, pressure and snow amounts use Double so fractional values such as 0.25 are
     * kept; the inch and metric variants are separate keys, not converted here.
     */
    @Expose
    @SerializedName("precipIN")
    private Double precipIN;
    @Expose
    @SerializedName("precipMM")
    private Double precipMM;
    @Expose
    @SerializedName("pressureIN")
    private Double pressureIN;
    @Expose
    @SerializedName("pressureMB")
    private Double pressureMB;
    @Expose
    @SerializedName("sky")
    private Integer sky;
    @Expose
    @SerializedName("snowCM")
    private Double snowCM;
    @Expose
    @SerializedName("snowIN")
    private Double snowIN;
    /**
     * Sunrise and sunset arrive both as an Integer and as ISO text (sunriseISO, sunsetISO); only
     * the ISO forms have getters.
     */
    @Expose
    @SerializedName("sunrise")
    private Integer sunrise;
    @Expose
    @SerializedName("sunriseISO")
    private String sunriseISO;
    @Expose
    @SerializedName("sunset")
    private Integer sunset;
    @Expose
    @SerializedName("sunsetISO")
    private String sunsetISO;
    /**
     * Point readings, as opposed to the avg, max and min variants declared above.
     */
    @Expose
    @SerializedName("tempC")
    private Integer tempC;
    @Expose
    @SerializedName("tempF")
    private Integer tempF;
    /**
     * As an Integer this tops out at 2147483647; a larger JSON number makes Gson's parse fail.
     */
    @Expose
    @SerializedName("timestamp")
    private Integer timestamp;
    @Expose
    @SerializedName("uvi")
    private Integer uvi;
    @Expose
    @SerializedName("validTime")
    private String validTime;
    @Expose
    @SerializedName("weather")
    private String weather;
    @Expose
    @SerializedName("weatherPrimary")
    private String weatherPrimary;
    @Expose
    @SerializedName("weatherPrimaryCoded")
    private String weatherPrimaryCoded;
    /**
     * Wind directions appear as text (windDir...) and as whole degrees (the *DEG fields), at
     * surface level and at 80m, each filled independently from its own key.
     */
    @Expose
    @SerializedName("windDir")
    private String windDir;
    @Expose
    @SerializedName("windDir80m")
    private String windDir80m;
    @Expose
    @SerializedName("windDir80mDEG")
    private Integer windDir80mDEG;
    @Expose
    @SerializedName("windDirDEG")
    private Integer windDirDEG;
    @Expose
    @SerializedName("windDirMax")
    private String windDirMax;
    @Expose
    @SerializedName("windDirMax80m")
    private String windDirMax80m;
    @Expose
    @SerializedName("windDirMax80mDEG")
    private Integer windDirMax80mDEG;
    @Expose
    @SerializedName("windDirMaxDEG")
    private Integer windDirMaxDEG;
    @Expose
    @SerializedName("windDirMin")
    private String windDirMin;
    @Expose
    @SerializedName("windDirMin80m")
    private String windDirMin80m;
    @Expose
    @SerializedName("windDirMin80mDEG")
    private Integer windDirMin80mDEG;
    @Expose
    @SerializedName("windDirMinDEG")
    private Integer windDirMinDEG;
    /**
     * Gust and speed values come in KPH, KTS and MPH variants, plus Max and Min variants at both
     * levels; all are Integer, so the whole-number rule above applies.
     */
    @Expose
    @SerializedName("windGust80mKPH")
    private Integer windGust80mKPH;
    @Expose
    @SerializedName("windGust80mKTS")
    private Integer windGust80mKTS;
    @Expose
    @SerializedName("windGust80mMPH")
    private Integer windGust80mMPH;
    @Expose
    @SerializedName("windGustKPH")
    private Integer windGustKPH;
    @Expose
    @SerializedName("windGustKTS")
    private Integer windGustKTS;
    @Expose
    @SerializedName("windGustMPH")
    private Integer windGustMPH;
    @Expose
    @SerializedName("windSpeed80mKPH")
    private Integer windSpeed80mKPH;
    @Expose
    @SerializedName("windSpeed80mKTS")
    private Integer windSpeed80mKTS;
    @Expose
    @SerializedName("windSpeed80mMPH")
    private Integer windSpeed80mMPH;
    @Expose
    @SerializedName("windSpeedKPH")
    private Integer windSpeedKPH;
    @Expose
    @SerializedName("windSpeedKTS")
    private Integer windSpeedKTS;
    @Expose
    @SerializedName("windSpeedMPH")
    private Integer windSpeedMPH;
    @Expose
    @SerializedName("windSpeedMax80mKPH")
    private Integer windSpeedMax80mKPH;
    @Expose
    @SerializedName("windSpeedMax80mKTS")
    private Integer windSpeedMax80mKTS;
    @Expose
    @SerializedName("windSpeedMax80mMPH")
    private Integer windSpeedMax80mMPH;
    @Expose
    @SerializedName("windSpeedMaxKPH")
    private Integer windSpeedMaxKPH;
    @Expose
    @SerializedName("windSpeedMaxKTS")
    private Integer windSpeedMaxKTS;
    @Expose
    @SerializedName("windSpeedMaxMPH")
    private Integer windSpeedMaxMPH;
    @Expose
    @SerializedName("windSpeedMin80mKPH")
    private Integer windSpeedMin80mKPH;
    @Expose
    @SerializedName("windSpeedMin80mKTS")
    private Integer windSpeedMin80mKTS;
    @Expose
    @SerializedName("windSpeedMin80mMPH")
    private Integer windSpeedMin80mMPH;
    @Expose
    @SerializedName("windSpeedMinKPH")
    private Integer windSpeedMinKPH;
    @Expose
    @SerializedName("windSpeedMinKTS")
    private Integer windSpeedMinKTS;
    @Expose
    @SerializedName("windSpeedMinMPH")
    private Integer windSpeedMinMPH;
    /**
     * Declared as List<Object>, so Gson fills it with generic values (maps for JSON objects,
     * Double for numbers) rather than typed objects; an absent key leaves the null initializer in
     * place.
     */
    @Expose
    @SerializedName("weatherCoded")
    private List<Object> weatherCoded = null;

    /**
     * The getters hand back the stored value directly, with no defaults, so each may return null
     * when its key was missing.
     */
    public Integer getTimestamp() {
        return timestamp;
    }

    public String getDateTimeISO() {
        return dateTimeISO;
    }

    public Integer getMaxTempC() {
        return maxTempC;
    }

    public Integer getMaxTempF() {
        return maxTempF;
    }

    public Integer getMinTempC() {
        return minTempC;
    }

    public Integer getMinTempF() {
        return minTempF;
    }

    public Integer getAvgTempC() {
        return avgTempC;
    }

    public Integer getAvgTempF() {
        return avgTempF;
    }

    public Integer getTempC() {
        return tempC;
    }

    public Integer getTempF() {
        return tempF;
    }

    public Integer getPop() {
        return pop;
    }

    public Double getPrecipMM() {
        return precipMM;
    }

    public Integer getHumidity() {
        return humidity;
    }

    public Integer getUvi() {
        return uvi;
    }

    public Double getPressureMB() {
        return pressureMB;
    }

    public Double getSnowCM() {
        return snowCM;
    }

    public Integer getFeelslikeC() {
        return feelslikeC;
    }

    public Integer getFeelslikeF() {
        return feelslikeF;
    }

    public Integer getAvgFeelslikeC() {
        return avgFeelslikeC;
    }

    public Integer getAvgFeelslikeF() {
        return avgFeelslikeF;
    }

    /**
     * windDirDEG and windDir describe one direction in two forms; they are parsed separately, so
     * nothing here keeps them consistent.
     */
    public Integer getWindDirDEG() {
        return windDirDEG;
    }

    public String getWindDir() {
        return windDir;
    }

    public Integer getWindSpeedKPH() {
        return windSpeedKPH;
    }

    public Integer getWindSpeedMPH() {
        return windSpeedMPH;
    }

    public String getWeatherPrimaryCoded() {
        return weatherPrimaryCoded;
    }

    public String getCloudsCoded() {
        return cloudsCoded;
    }

    /**
     * Returns the ISO text, not the Integer sunrise field.
     */
    public String getSunriseISO() {
        return sunriseISO;
    }

    public String getSunsetISO() {
        return sunsetISO;
    }
}
