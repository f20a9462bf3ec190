/*
 * Gson model for one observation record. It holds per-unit variants of temperature, pressure,
 * wind, visibility and precipitation, with coded and plain-text weather, sun times and
 * quality-control fields. Gson fills the fields by reflection from the keys in @SerializedName,
 * and a key absent from the JSON leaves its field null. Only some fields have getters; each
 * returns the boxed field unchanged, so callers must check for null before unboxing.
 */
package com.ixvadex.weatherlibrary.weatherapi.aeris.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ob {

    /**
     * Kept as the raw string, since no date parsing happens in this class.
     */
    @SerializedName("dateTimeISO")
    @Expose
    private String dateTimeISO;
    /**
     * An Integer field takes only whole JSON numbers. A fractional value here makes Gson fail the
     * whole parse rather than truncate it.
     */
    @SerializedName("timestamp")
    @Expose
    private Integer timestamp;
    /**
     * tempF and dewpointF are Integer while their Celsius partners are Double, so the two scales
     * can differ in precision for one reading.
     */
    @SerializedName("tempC")
    @Expose
    private Double tempC;
    @SerializedName("tempF")
    @Expose
    private Integer tempF;
    @SerializedName("dewpointC")
    @Expose
    private Double dewpointC;
    @SerializedName("dewpointF")
    @Expose
    private Integer dewpointF;
    @SerializedName("feelslikeC")
    @Expose
    private Double feelslikeC;
    @SerializedName("feelslikeF")
    @Expose
    private Double feelslikeF;
    @SerializedName("heatindexC")
    @Expose
    private Double heatindexC;
    @SerializedName("heatindexF")
    @Expose
    private Double heatindexF;
    @SerializedName("windchillC")
    @Expose
    private Double windchillC;
    @SerializedName("windchillF")
    @Expose
    private Double windchillF;
    @SerializedName("humidity")
    @Expose
    private Integer humidity;
    /**
     * The MB pressure fields are Integer while their IN counterparts are Double.
     */
    @SerializedName("pressureMB")
    @Expose
    private Integer pressureMB;
    @SerializedName("pressureIN")
    @Expose
    private Double pressureIN;
    @SerializedName("spressureMB")
    @Expose
    private Integer spressureMB;
    @SerializedName("spressureIN")
    @Expose
    private Double spressureIN;
    @SerializedName("altimeterMB")
    @Expose
    private Integer altimeterMB;
    @SerializedName("altimeterIN")
    @Expose
    private Double altimeterIN;
    /**
     * windKPH and windSpeedKPH are read from separate keys and have separate getters. Neither is
     * derived from the other here.
     */
    @SerializedName("windKPH")
    @Expose
    private Integer windKPH;
    @SerializedName("windMPH")
    @Expose
    private Integer windMPH;
    @SerializedName("windKTS")
    @Expose
    private Integer windKTS;
    @SerializedName("windSpeedKPH")
    @Expose
    private Integer windSpeedKPH;
    @SerializedName("windSpeedMPH")
    @Expose
    private Integer windSpeedMPH;
    @SerializedName("windSpeedKTS")
    @Expose
    private Integer windSpeedKTS;
    @SerializedName("windDirDEG")
    @Expose
    private Integer windDirDEG;

    /**
     * The gust, snow-depth and ceiling fields are typed Object, so Gson accepts any JSON value,
     * including null, and stores its own generic form, such as a Double for a number.
     */
    @SerializedName("windGustKPH")
    @Expose
    private Object windGustKPH;
    @SerializedName("windGustMPH")
    @Expose
    private Object windGustMPH;
    @SerializedName("windGustKTS")
    @Expose
    private Object windGustKTS;
    @SerializedName("windDir")
    @Expose
    private String windDir;
    @SerializedName("visibilityKM")
    @Expose
    private Double visibilityKM;
    @SerializedName("visibilityMI")
    @Expose
    private Double visibilityMI;
    @SerializedName("weather")
    @Expose
    private String weather;
    @SerializedName("weatherShort")
    @Expose
    private String weatherShort;
    @SerializedName("weatherCoded")
    @Expose
    private String weatherCoded;
    @SerializedName("weatherPrimary")
    @Expose
    private String weatherPrimary;
    /**
     * Kept as the raw colon-separated string. HelperAeris splits strings of the
     * coverage:intensity:weather form into their three parts.
     */
    @SerializedName("weatherPrimaryCoded")
    @Expose
    private String weatherPrimaryCoded;
    /**
     * If this is passed to HelperAeris as its cloud argument, only CL, FW, SC, BK and OV pick a
     * code. Any other value falls through to the default.
     */
    @SerializedName("cloudsCoded")
    @Expose
    private String cloudsCoded;
    @SerializedName("icon")
    @Expose
    private String icon;
    @SerializedName("sky")
    @Expose
    private Integer sky;
    @SerializedName("precipMM")
    @Expose
    private Double precipMM;
    @SerializedName("precipIN")
    @Expose
    private Double precipIN;
    @SerializedName("solradWM2")
    @Expose
    private Integer solradWM2;
    @SerializedName("solradMethod")
    @Expose
    private String solradMethod;
    @SerializedName("light")
    @Expose
    private Integer light;
    /**
     * This is a Boolean wrapper, so an absent isDay is null rather than false.
     */
    @SerializedName("isDay")
    @Expose
    private Boolean isDay;
    /**
     * sunrise and sunset are numeric forms stored alongside the ISO strings in sunriseISO and
     * sunsetISO.
     */
    @SerializedName("sunrise")
    @Expose
    private Integer sunrise;
    @SerializedName("sunset")
    @Expose
    private Integer sunset;
    @SerializedName("sunriseISO")
    @Expose
    private String sunriseISO;
    @SerializedName("sunsetISO")
    @Expose
    private String sunsetISO;
    @SerializedName("snowDepthIN")
    @Expose
    private Object snowDepthIN;
    @SerializedName("snowDepthCM")
    @Expose
    private Object snowDepthCM;
    @SerializedName("ceilingFT")
    @Expose
    private Object ceilingFT;
    @SerializedName("ceilingM")
    @Expose
    private Object ceilingM;
    @SerializedName("flightRule")
    @Expose
    private String flightRule;
    @SerializedName("QC")
    @Expose
    private String qC;
    @SerializedName("QCcode")
    @Expose
    private Integer qCcode;

    /**
     *
     * @return
     * The timestamp
     */
    public Integer getTimestamp() {
        // Returns null when the timestamp key is absent, and unboxing that null into an int throws
        // NullPointerException.
        return timestamp;
    }

    /**
     *
     * @return
     * The tempC
     */
    public Double getTempC() {
        return tempC;
    }

    /**
     *
     * @return
     * The tempF
     */
    public Integer getTempF() {
        return tempF;
    }


    /**
     *
     * @return
     * The humidity
     */
    public Integer getHumidity() {
        return humidity;
    }

    /**
     *
     * @return
     * The pressureMB
     */
    public Integer getPressureMB() {
        return pressureMB;
    }

    /**
     *
     * @return
     * The windKPH
     */
    public Integer getWindKPH() {
        return windKPH;
    }

    /**
     *
     * @return
     * The windMPH
     */
    public Integer getWindMPH() {
        return windMPH;
    }




    /**
     *
     * @return
     * The windSpeedKPH
     */
    public Integer getWindSpeedKPH(){
        // Reads windSpeedKPH, not windKPH; the two getters return separately parsed values.
        return windSpeedKPH;
    }
    /**
     *
     * @return
     * The windSpeedMPH
     */
    public Integer getWindSpeedMPH(){
        return windSpeedMPH;
    }

    /**
     *
     * @return
     * The windDirDEG
     */
    public Integer getWindDirDEG() {
        return windDirDEG;
    }


    /**
     *
     * @return
     * The windDir
     */
    public String getWindDir() {
        return windDir;
    }


    /**
     *
     * @return
     * The visibilityKM
     */
    public Double getVisibilityKM() {
        return visibilityKM;
    }

    /**
     *
     * @return
     * The weatherPrimaryCoded
     */
    public String getWeatherPrimaryCoded () {
        // Returns the coded string unparsed. Any splitting or mapping must happen in the caller.
        return weatherPrimaryCoded;
    }


    /**
     *
     * @return
     * The cloudsCoded
     */
    public String getCloudsCoded () {
        return cloudsCoded;
    }


    /**
     *
     * @return
     * The icon
     */
    public String getIcon () {
        return icon;
    }
    /**
     *
     * @return
     * The feelslikeC
     */
    public Double getFeelslikeC() {
        return feelslikeC;
    }

    /**
     *
     * @return
     * The feelslikeF
     */
    public Double getFeelslikeF() {
        return feelslikeF;
    }

    /**
     *
     * @return
     * The precipMM
     */
    public Double getPrecipMM(){
        // Being a Double, this keeps fractional millimetres; it is null when the key is absent.
        return precipMM;
    }

    /**
     *
     * @return
     * The solradWM2
     */
    public Integer getSolradWM2() {
        // Integer-typed, so a fractional solradWM2 in the JSON fails the parse, as with the other
        // Integer fields.
        return solradWM2;
    }

}
