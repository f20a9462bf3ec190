package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

import java.util.List;

/**
 * One forecast day: date, sun times, high and low temperatures, UV index and the hourly entries.
 */
public class Weather {
	private String date;
	private List<Astronomy> astronomy;
	/**
	 * Temperatures stay text; parse them before any arithmetic or comparison.
	 */
	private String maxtempC;
	private String maxtempF;
	private String mintempC;
	private String mintempF;
	private String uvIndex;
	/**
	 * Null when the response has no hourly entries.
	 */
	private List<Hourly> hourly;

	public String getDate() {
		return date;
	}

	public List<Astronomy> getAstronomy() {
		return astronomy;
	}

	public String getMaxtempC() {
		return maxtempC;
	}

	public String getMaxtempF() {
		return maxtempF;
	}

	public String getMintempC() {
		return mintempC;
	}

	public String getMintempF() {
		return mintempF;
	}

	public String getUvIndex() {
		return uvIndex;
	}

	public List<Hourly> getHourly() {
		return hourly;
	}

}
