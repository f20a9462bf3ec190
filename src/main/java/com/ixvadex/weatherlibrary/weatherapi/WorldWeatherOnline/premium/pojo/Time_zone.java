/*
 * Plain data holder keeping a UTC offset and a local time as unparsed strings, each read and
 * written through a getter and setter pair.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.premium.pojo;

public class Time_zone {
	private String utcOffset;

	private String localtime;

	public String getUtcOffset() {
		return utcOffset;
	}

	public void setUtcOffset(String utcOffset) {
		this.utcOffset = utcOffset;
	}

	public String getLocaltime() {
		return localtime;
	}

	public void setLocaltime(String localtime) {
		this.localtime = localtime;
	}

}
