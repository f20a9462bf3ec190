package com.ixvadex.weatherlibrary.weatherapi;

import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;

/**
 * The point of a widget saved by older versions; it holds the same members as GeoCoderPoint.
 */
public class GeoPoint extends GeoCoderPoint {

	/**
	 * Must stay 1L, or points saved earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	public GeoPoint(double latitude, double longitude) {
		super(latitude, longitude);
	}
}
