package com.ixvadex.widgetdesign.pojo;

import java.io.Serializable;

/**
 * Readings of the device's own sensors at drawing time; -1000 means no reading.
 */
public class SensorData implements Serializable
{
	/**
	 * Changing this value breaks reading back earlier serialized objects.
	 */
	private static final long serialVersionUID = 1L;

	private int temperature;
	private int humidity;
	private int pressure;

	/**
	 * Zero is drawn as a real reading; pass -1000 for a sensor with no value.
	 */
	public SensorData(int temperature, int humidity, int pressure) {
		this.temperature = temperature;
		this.humidity = humidity;
		this.pressure = pressure;
	}

	public int getTemperature() {
		return temperature;
	}

	public int getHumidity() {
		return humidity;
	}

	public int getPressure() {
		return pressure;
	}
}
