/*
 * Widget provider using WidgetWeatherClockGeneral's display update unchanged.
 */
package com.ixvadex.weather.clock.library.widget;

public class WidgetWeatherClockOneTwo extends WidgetWeatherClockGeneral {

}
