package com.ixvadex.weatherlibrary.weatherapi.accuweather;

import android.content.Context;

public class HelperAccuWeather {

	/**
	 * Maps an AccuWeather icon code to a WWO weather code; unknown codes default to 113.
	 */
	public static int getWwoWeatherCodeFromAccuWeatherIconCode(Context context, int iconCode, int cloudCover){
		int weatherCode = 113;
		
		switch (iconCode) {
		case 1: 	//	1		Sunny
		case 33: 	//	33		Clear
			weatherCode = 113;
			break;
		case 2: 	//	2		Mostly Sunny
		case 34: 	//	34		Mostly Clear
		case 3: 	//	 3		Partly Sunny
		case 35: 	//	 35		Partly Cloudy
		case 4: 	//	 4		Intermittent Clouds
		case 36: 	//	 36		Intermittent Clouds
			weatherCode = 116;
			break;
		case 5: 	//	 5		Hazy Sunshine
		case 37: 	//	 37		Hazy Moonlight
			weatherCode = 248;
			break;
		case 6: 	//	 6		Mostly Cloudy
		case 38: 	//	 38		Mostly Cloudy		Ixvadex: xc (light cloud)
			weatherCode = 119;
			break;
		case 7: 	//	 7		Cloudy
			weatherCode = 119;
			break;
		case 8: 	//	 8		Dreary (Overcast)
			weatherCode = 122;
			break;
			//	9 		Not used
		case 11: 	//	 11		Fog
			weatherCode = 248;
			break;
		case 12: 	//	 12		Showers
			weatherCode = 356;
			break;
		case 13: 	//	 13		Mostly Cloudy w/ Showers
		case 40: 	//	 40		Mostly Cloudy w/ Showers
		case 14: 	//	 14		Partly Sunny w/ Showers
		case 39: 	//	 39		Partly Cloudy w/ Showers
			weatherCode = 356;
			break;
		case 15: 	//	 15		T-Storms
			weatherCode = 389;
			break;
		case 16: 	//	 16		Mostly Cloudy w/ T-Storms
		case 42: 	//	 42		Mostly Cloudy w/ T-Storms		Ixvadex: xh (cloud and lightning)
			weatherCode = 389;
			break;
		case 17: 	//	 17		Partly Sunny w/ T-Storms
		case 41: 	//	 41		Partly Cloudy w/ T-Storms
			weatherCode = 386;
			break;
		case 18: 	//	 18		Rain
			weatherCode = 302;
			break;
		case 19: 	//	 19		Flurries
			weatherCode = 326;
			break;
		case 20: 	//	 20		Mostly Cloudy w/ Flurries
		case 43: 	//	 43		Mostly Cloudy w/ Flurries
		case 21: 	//	 21		Partly Sunny w/ Flurries
			weatherCode = 326;
			break;
		case 22: 	//	 22		Snow
			weatherCode = 332;
			break;
		case 23: 	//	 23		Mostly Cloudy w/ Snow
		case 44: 	//	 44		Mostly Cloudy w/ Snow
			weatherCode = 329;
			break;
		case 25: 	//	 25		Sleet
			weatherCode = 320;
			break;
		case 26: 	//	 26		Freezing Rain
			weatherCode = 314;
			break;
		case 29: 	//	 29		Rain and Snow
			weatherCode = 320;
			break;
		case 24: 	//	 24		Ice		
			// Codes with no direct match are chosen by cloud cover instead.
			weatherCode = getWeatherCodeByCloudCoverPercentage(cloudCover);
			break;
		case 30: 	//	 30		Hot
		case 31: 	//	 31		Cold
		case 32: 	//	 32		Windy
			weatherCode = getWeatherCodeByCloudCoverPercentage(cloudCover);
			break;
		default:
			break;
		}
		return weatherCode;
	}

	/**
	 * Cloud cover bands: below 20 gives 113, 20 to 49 gives 116, 50 to 84 gives 119, 85 and above
	 * gives 122.
	 */
	private static int getWeatherCodeByCloudCoverPercentage(int percentage){
		if (percentage < 20){
			return 113;
		} else if ((percentage >= 20) && (percentage < 50)){
			return 116;
		} else if ((percentage >= 50) && (percentage < 85)){
			return 119;
		} else if (percentage >= 85){
			return 122;
		} else {
			return 113;
		}
	}
}
