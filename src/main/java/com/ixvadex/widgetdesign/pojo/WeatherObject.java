/*
 * Extends WidgetObject with an icon code, a day index, an hour index, a set id and optional
 * colors. The public constructor stores the menu image name through the inherited setter and sets
 * the icon code, plus dayId from daysLeft. It leaves hourId at -999 unless setHourId changes it.
 */
package com.ixvadex.widgetdesign.pojo;

import java.io.Serializable;

public class WeatherObject extends WidgetObject implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String weatherIconCode;
	private int dayId;
	/**
	 * Starts at -999 instead of the int default 0. FontObject's hourId has no such initializer and
	 * starts at 0.
	 */
	private int hourId = -999;

	private int weatherSetId;
	private int additionalTolerance = 0;

	
	/**
	 * Boxed, so null stays distinct from color value 0. The setters accept null to clear a value.
	 */
	private Integer colorOld;
	private Integer colorNew;

	/**
	 * Used by JSON deserialization so that field initializers such as the hourId default run.
	 */
	private WeatherObject() {
		super();
	}

	public WeatherObject(String imageFileName, String weatherIconCode, int daysLeft) {
		super();
		setMenuImageName(imageFileName);
		this.weatherIconCode = weatherIconCode;		
		this.dayId = daysLeft;
		
	}
	
	public int getAdditionalTolerance() {
		return additionalTolerance;
	}

	public String getWeatherIconCode() {
		return weatherIconCode;
	}

	public void setWeatherIconCode(String weatherIconCode) {
		this.weatherIconCode = weatherIconCode;
	}

	public int getDayId() {
		return dayId;
	}

	public int getWeatherSetId() {
		return weatherSetId;
	}

	public int getHourId() {
		return hourId;
	}


	public void setHourId(int hourId) {
		this.hourId = hourId;
	}

	public Integer getColorOld() {
		return colorOld;
	}

	public void setColorOld(Integer colorOld) {
		this.colorOld = colorOld;
	}

	public Integer getColorNew() {
		return colorNew;
	}

	public void setColorNew(Integer colorNew) {
		this.colorNew = colorNew;
	}
}
