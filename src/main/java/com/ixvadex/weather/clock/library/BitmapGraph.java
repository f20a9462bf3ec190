/*
 * Builds AChartEngine line-chart Views from a GeoCellWeather, either for the coming hours'
 * temperatures or for 60 minutes of precipitation intensity. The public getters first set the
 * line, text and glow colours and then call a draw method. Each draw method turns the forecast
 * into a double array, converting units as it goes, and returns null when data is missing.
 * drawChart plots any such array as one series, with its index as x and the y axis pinned to the
 * array's minimum and maximum. It hides the axes, grid and labels, and prints each point's value
 * in a font chosen by application id.
 */
package com.ixvadex.weather.clock.library;

import com.ixvadex.weather.skyblue.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.Hourly;
import com.ixvadex.weatherlibrary.weatherapi.Minutely;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetDesignCommonLibrary;
import com.ixvadex.widgetdesigncommonlibrary.TypefaceFactory;

import java.text.DecimalFormat;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BitmapGraph {
	HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
	HelperWeatherClockLibrary helperWeatherClockLibrary = new HelperWeatherClockLibrary();
	GenerateBitmap generateBitmap;
	/**
	 * Cached by getGeoCellWeather; once set it is returned on every later call, even if the
	 * selected weather id has changed since.
	 */
	private GeoCellWeather geoCellWeather;
	int dayId = 2;
	int currentPercent = 0;
	private Bitmap[] bitmap8 = new Bitmap[8];
	/**
	 * These start as colour resource ids; the getters overwrite all three with colour values
	 * before calling drawChart.
	 */
	int colorGraphLine = R.color.ixvadex_white;

	int colorGraphTextMain = R.color.ixvadex_white;

	int colorGraphTextGlow = R.color.ixvadex_white;


	public BitmapGraph() {
		
	}

	/**
	 * The freshly read object only serves the null check; the chart itself is drawn from
	 * getGeoCellWeather, which returns the cached object if one was read before.
	 */
	public View getBitmapGraphChartPrecipMinutely(Context context) {
		GeoCellWeather geoCellWeatherTemp = helperWeatherLibrary
				.readGeoCellWeatherWithWidgetIdFromMemory(context,
						HelperWeatherClockLibrary.getSelectedWeatherId(context));
		if (geoCellWeatherTemp == null)
			return null;
		Log.d(Constants.LOG_TAG, "BitmapGraph");
		generateBitmap = new GenerateBitmap();
		colorGraphLine = Color.WHITE;
		colorGraphTextMain = Color.WHITE;
		colorGraphTextGlow = ApplicationMain.getIntegerPrimaryGlowColor(context);
		
		GeoCellWeather cloneGeoCellWeatherTemp = getGeoCellWeather(context);
		return (drawChartPrecipMinutely(
				context, cloneGeoCellWeatherTemp));
	}

	/**
	 * Here the caller supplies the weather instead of it being read from memory; a null argument
	 * returns null before any colours are set.
	 */
	public View getBitmapGraphChartNext24HourDegree(Context context,
			GeoCellWeather cloneGeoCellWeatherTemp) {
		if (cloneGeoCellWeatherTemp == null)
			return null;
		Log.d(Constants.LOG_TAG, "BitmapGraph");
		generateBitmap = new GenerateBitmap();
		colorGraphLine = Color.WHITE;
		colorGraphTextMain = Color.WHITE;
		colorGraphTextGlow = ApplicationMain.getIntegerPrimaryGlowColor(context);
		
		return (drawChartNext24HourDegree(
				context, cloneGeoCellWeatherTemp));
	}


	public GeoCellWeather getGeoCellWeather(Context context) {
		if (geoCellWeather == null) {
			geoCellWeather = new HelperWeatherLibrary()
					.readGeoCellWeatherWithWidgetIdFromMemory(context,
							HelperWeatherClockLibrary.getSelectedWeatherId(context));

		}
		return geoCellWeather;
	}
	
	public View drawChartNext24HourDegree(Context context,GeoCellWeather geoCellWeatherTemp) {
		if (geoCellWeatherTemp == null)
			return null;

		// The loop below reads indices 0 to pointCount-1, so this array must hold at least
		// pointCount entries; pointCount is 24, or 13 when the provider id is 8.
		Hourly[] next24HoursArray = HelperWidgetDesignCommonLibrary.getHourlyNext24HoursArray(geoCellWeatherTemp);
		int pointCount=24;
		if(com.ixvadex.weatherlibrary.weatherapi.Constants.getWeatherProviderIdActivity(context) == 8)
		{
			pointCount=13;
		}
		double[] tempretureArray = new double[pointCount];
		if (next24HoursArray == null)
			return null;
		for (int hourIndex = 0; hourIndex < pointCount; hourIndex++) {
			Hourly hourlyWeather = next24HoursArray[hourIndex];
			if (hourlyWeather != null) {
				// The metric setting chooses Celsius or Fahrenheit, and the value is turned into
				// text and parsed back into a double.
				tempretureArray[hourIndex] = Double.parseDouble(Constants
						.isUseMetricEnabled(context) ? (""
						+ hourlyWeather.getTemperatureC() + "")
						: (hourlyWeather.getTemperatureF() + ""));
			} else {
				// One missing hour abandons the whole chart, not just that point.
				return null;
			}
		}
		
		return drawChart(context, tempretureArray,"°");
	}

	private View drawChartPrecipMinutely(Context context,GeoCellWeather geoCellWeatherTemp) {
		if (geoCellWeatherTemp.getMinutely() == null)
			return null;

		// The minutely data must hold at least 60 entries, one per plotted point.
		double[] minutlyArray = new double[60];
		for (int minutlyIndex = 0; minutlyIndex < 60; minutlyIndex++) {
			Minutely minute = geoCellWeatherTemp.getMinutely()
					.get(minutlyIndex);

			double precipIntensity = minute.getPrecipIntensity();

			// Whether to convert is decided by the wind-speed unit's metric-distance test. When it
			// is not metric, the millimetre value is passed through a float and converted to
			// inches.
			if (!HelperWidgetDesignCommonLibrary.isUnitMetricDistanceByUnitId(Constants.getIdUnitWindSpeed(context))) {
				precipIntensity = (double) HelperWeatherLibrary
						.getInchesFromMM((float) precipIntensity);
			}
			minutlyArray[minutlyIndex] = precipIntensity;
		}
		// Precipitation values get no suffix, while temperatures get "°".
		return drawChart(context, minutlyArray,"");
	}



	private View drawChart(Context context, double[] pointValuesArray,String valuesSuffix) {
		// The x value of each point is its array index, so for example a 13-point array spans x
		// from 0 to 12.
		XYSeries xYSeries = new XYSeries("");
		for (int i = 0; i < pointValuesArray.length; i++) {
			xYSeries.add(i, pointValuesArray[i]);
		}

		// The y axis is later set to exactly these bounds, so the lowest and highest points sit on
		// the plot's bottom and top edges; for example, temperatures from 12 to 20 give an axis
		// from 12 to 20.
		double maxTemp = HelperWeatherClockLibrary
				.getMaxValueFromTempretureArray(pointValuesArray);
		double minTemp = HelperWeatherClockLibrary
				.getMinValueFromTempretureArray(pointValuesArray);		

		XYSeriesRenderer xYSeriesRenderer = new XYSeriesRenderer();
		xYSeriesRenderer.setLineWidth(HelperWeatherClockLibrary
				.getScaledValue(context, 2));
		
		xYSeriesRenderer.setColor(colorGraphLine);
		xYSeriesRenderer.setmChartValuesColor(colorGraphTextMain);
		xYSeriesRenderer.setLabelOffset(valuesSuffix);

		xYSeriesRenderer.setDisplayBoundingPoints(true);
		
		// textSize is used only to widen the top margin below, to 10+10 scaled units for most
		// applications and 10+20 for id 3.
		int textSize=10;
		String customTypefaceFile="";
		
		if(Constants.isApplicationUnityWeather())
		{
			customTypefaceFile="RobotoCondensed-Light.ttf";
			textSize=10;
		}
		else if (Constants.getApplicationWeatherClockId() == 4
				|| Constants.getApplicationWeatherClockId() == 7)
		{
			textSize=10;
			customTypefaceFile="ARIAL.TTF";

		}
		else if (Constants.getApplicationWeatherClockId() == 3)
		{

			textSize=20;
			customTypefaceFile="ixvadex_digital.ttf";
			
			// Only application id 3 gets glowing value text, scaled from 20 for size and 3 for
			// interval.
			xYSeriesRenderer.setmChartValuesGlowColor(colorGraphTextGlow);
			xYSeriesRenderer.setmChartValuesGlowSize(HelperWeatherClockLibrary
					.getScaledValue(context, 20));
			xYSeriesRenderer.setmChartValuesGlowInterval(HelperWeatherClockLibrary
					.getScaledValue(context, 3));
		}
		else
		{
			customTypefaceFile="ixvadex_digital.ttf";
		}
		// The chosen font file name is looked up under the "fonts/" folder.
		xYSeriesRenderer.setmChartValuesTypeface(getTypeFace(context, "fonts/"
				+ customTypefaceFile));

		xYSeriesRenderer.setDisplayBoundingPoints(true);
		xYSeriesRenderer.setPointStyle(PointStyle.CIRCLE);
		xYSeriesRenderer.setPointStrokeWidth(HelperWeatherClockLibrary
				.getScaledValue(context, 4));
		xYSeriesRenderer.setDisplayChartValues(true);
		// Values show at most one decimal place, so 21.46 prints as "21.5" and 20.0 prints as
		// "20".
		xYSeriesRenderer.setChartValuesFormat(new DecimalFormat("#.#"));
		xYSeriesRenderer.setChartValuesTextSize(HelperWeatherClockLibrary
				.getScaledValue(context, 14));
		xYSeriesRenderer.setChartValuesSpacing(HelperWeatherClockLibrary
				.getScaledValue(context, 10));
		xYSeriesRenderer.setDisplayChartValuesDistance(HelperWeatherClockLibrary
				.getScaledValue(context, 35));

		XYMultipleSeriesRenderer xYMultipleSeriesRenderer = new XYMultipleSeriesRenderer();
		xYMultipleSeriesRenderer.addSeriesRenderer(xYSeriesRenderer);

		XYMultipleSeriesDataset xYMultipleSeriesDataset = new XYMultipleSeriesDataset();
		xYMultipleSeriesDataset.addSeries(xYSeries);

		// The alpha is 0, so the margins are fully transparent and the host background shows
		// through.
		xYMultipleSeriesRenderer.setMarginsColor(Color.argb(0, 255, 0, 0));

		xYMultipleSeriesRenderer.setPanEnabled(false, false);

		xYMultipleSeriesRenderer.setYAxisMax(maxTemp);
		xYMultipleSeriesRenderer.setYAxisMin(minTemp);
		// A count of 0 suppresses the x-axis labels, since the index positions have no meaning to
		// show.
		xYMultipleSeriesRenderer.setXLabels(0);

		xYMultipleSeriesRenderer.setXLabelsTextSize(HelperWeatherClockLibrary
				.getScaledValue(context, 13));
		xYMultipleSeriesRenderer.setLabelsTextSize(HelperWeatherClockLibrary
				.getScaledValue(context, 13));

		xYMultipleSeriesRenderer.setShowGrid(false);
		xYMultipleSeriesRenderer.setShowAxes(false);
		xYMultipleSeriesRenderer.setShowLabels(false, false);

		xYMultipleSeriesRenderer.setShowCustomTextGridX(false);
		xYMultipleSeriesRenderer.setShowTickMarks(false);
		xYMultipleSeriesRenderer.setShowLegend(false);
		
		// In AChartEngine's top, left, bottom, right order, the top margin grows with textSize so
		// the value labels above the highest point have room.
		xYMultipleSeriesRenderer
				.setMargins(new int[] {
						HelperWeatherClockLibrary.getScaledValue(context,
								10+textSize),
						HelperWeatherClockLibrary.getScaledValue(context, 15),
						HelperWeatherClockLibrary.getScaledValue(context, 7),
						HelperWeatherClockLibrary.getScaledValue(context, 15) });

		return (ChartFactory.getLineChartView(context,
				xYMultipleSeriesDataset, xYMultipleSeriesRenderer));
	
	}

	private Typeface getTypeFace(Context context, String fileName) {
		// Fonts are loaded through the shared TypefaceFactory instance, not created on each call.
		return TypefaceFactory.getInstance().getFont(context, fileName);
	}
}
