package com.ixvadex.geocoderlibrary;

/**
 * A latitude and longitude kept as the strings GeocellGenerator parses.
 */
public class Point {
	/**
	 * Both stay null until their setters run.
	 */
	private String latitude;
	private String longitude;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
