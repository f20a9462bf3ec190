/*
 * Turns a weather code string into everything the UI needs to show that condition: display text,
 * raw animation ids, drawable ids in two sizes, icon-file names, glyph letters for an icon font
 * and the code as an int. getWeatherIconObject first calls getWeatherConditionFromWeatherCode to
 * get a localized condition string. It then finds the branch of its if-else chain whose condition
 * resource has that same text. The matching branch overwrites local defaults, and the locals are
 * copied into a fresh WeatherIconObject. The two methods must name the same string resources and
 * share the "empty_icon" marker for the round trip to land on the right branch. Nothing is kept
 * between calls; each call reads strings from the given Context again.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline;

import android.content.Context;

import com.ixvadex.weather.skyblue.R;

/**
 * All members are static and the class keeps no fields, so calls from any caller see the same
 * mapping. Results depend only on the arguments and on the string resources of the Context passed
 * in.
 */
public class HelperWWO
{
	/**
	 * Always asks for iconType 0, the first set of raw animations. Callers that want the alternate
	 * _02 animations must call the three-argument form with 2.
	 */
	public static WeatherIconObject getWeatherIconObject(Context context, String weatherCode)
	{
		return getWeatherIconObject(context, weatherCode, 0);
	}

	/**
	 * The code is first turned into localized text, and that text, not the code, picks the branch.
	 * Only iconType 0 and 2 are checked. With any other value no branch touches the raw ids, so
	 * they stay at the sunny and starry defaults while every other field still follows the
	 * condition. For example, ("302", 1) returns drawables weather_ic_drizzle, glyph n and code
	 * 302, but raw ids ic_sunny and ic_night_starry. weatherCode must not be null, because the
	 * lookup calls equals on it.
	 */
	public static WeatherIconObject getWeatherIconObject(Context context, String weatherCode, int iconType)
	{
		// The branches set only the condition text on this object directly; every other field is
		// gathered in locals and written by the setters after the chain.
		WeatherIconObject weatherIconObject = new WeatherIconObject();
		// Yields a localized condition for a known code, the localized unknown text for "-999",
		// the marker "empty_icon" for "-998" and the literal "Unknown Weather" for anything else.
		// Each branch test below calls getString again rather than caching the strings, so an
		// unknown code pays for every lookup in the chain.
		String weatherCondition = getWeatherConditionFromWeatherCode(context, weatherCode);

		// These defaults are the clear-sky look. The clear-sky branch sets no drawable ids and
		// keeps these values, so editing them changes what clear sky shows. The raw ids here also
		// survive for any iconType other than 0 or 2.
		int resIdDay = R.raw.ic_sunny;
		int resIdNight = R.raw.ic_night_starry;
		int resDrawableIdDay = R.drawable.weather_real_sunny;
		int resDrawableIdNight = R.drawable.weather_ic_night_starry;

		// Each drawable comes in a regular and a _256 version. Every branch after clear sky sets
		// both sizes together, and the pair usually differs only by the suffix.
		int resDrawableIdDay_256 = R.drawable.weather_real_sunny_256;
		int resDrawableIdNight_256 = R.drawable.weather_ic_night_starry_256;


		// Only the clear-sky path keeps these names. Every other branch, the two fallbacks
		// included, replaces them with ic_sunny_cloudy and ic_night_cloudy, so the file names tell
		// clear sky apart from everything else and nothing finer.
		String iconFileNameDay = "ic_sunny";
		String iconFileNameNight = "ic_night_starry";

		// These start empty, but each branch, the two fallbacks included, assigns a glyph letter,
		// so no returned object carries an empty font id.
		String iconFontDayId = "";
		String iconFontNightId = "";

		// Each matched branch replaces this with the numeric form of its code; for example, "296"
		// yields 296. Both fallback branches set -1 again, so "-999", "-998" and unrecognized
		// codes all come back as -1 rather than as their own value.
		int weatherCodeInt = -1;

		// The first equal text wins. If two condition resources had identical text in the active
		// locale, the later branch could never be reached, and its code would be reported as the
		// earlier one's.
		if (weatherCondition.equals(context.getString(R.string.weather_condition_clear_sunny)))
		{
			// For type 0 this repeats the defaults and for type 2 it switches to the _02
			// animations. Any other type leaves the defaults, which here is the same result as
			// type 0.
			if (iconType == 0) {
				resIdDay = R.raw.ic_sunny;
				resIdNight = R.raw.ic_night_starry;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_sunny_02;
				resIdNight = R.raw.ic_night_starry_02;
			}

			// Glyph letters keep one pattern in every branch: the day glyph is lowercase, and the
			// night glyph is either the uppercase form or the same lowercase letter repeated.
			iconFontDayId = "a";
			iconFontNightId = "A";

			// Trace for "113": the lookup gives the clear_sunny text, this branch matches, and the
			// object carries code 113, ic_sunny and ic_night_starry for type 0, drawables
			// weather_real_sunny and weather_ic_night_starry, and glyphs a and A.
			weatherCodeInt = 113;

			// The stored text is the looked-up resource string, so it follows the device language.
			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_partly_cloudy)))
		{
			// Partly cloudy and cloudy, the next branch, give identical animations, drawables,
			// file names and b/B glyphs. Only the code, 116 or 119, and the condition text tell
			// them apart.
			if (iconType == 0) {
				resIdDay = R.raw.ic_sunny_cloudy;
				resIdNight = R.raw.ic_night_cloudy;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_sunny_cloudy_02;
				resIdNight = R.raw.ic_night_cloudy_02;
			}
			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_sunny_cloudy;
			resDrawableIdNight = R.drawable.weather_ic_night_cloudy;

			resDrawableIdDay_256 = R.drawable.weather_ic_sunny_cloudy_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_cloudy_256;

			iconFontDayId = "b";
			iconFontNightId = "B";

			weatherCodeInt = 116;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_cloudy)))
		{
			if (iconType == 0) {
				resIdDay = R.raw.ic_sunny_cloudy;
				resIdNight = R.raw.ic_night_cloudy;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_sunny_cloudy_02;
				resIdNight = R.raw.ic_night_cloudy_02;
			}


			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_sunny_cloudy;
			resDrawableIdNight = R.drawable.weather_ic_night_cloudy;

			resDrawableIdDay_256 = R.drawable.weather_ic_sunny_cloudy_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_cloudy_256;


			iconFontDayId = "b";
			iconFontNightId = "B";

			// This code and the condition text are the only values that differ from the
			// partly-cloudy branch.
			weatherCodeInt = 119;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_overcast)))
		{

			// One animation serves day and night: the night id is copied from the day id after the
			// day id is chosen. For type 2 the night id therefore becomes ic_very_cloudy_02 as
			// well.
			if (iconType == 0) {
				resIdDay = R.raw.ic_very_cloudy;
				resIdNight = resIdDay;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_very_cloudy_02;
				resIdNight = resIdDay;
			}


			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			// Overcast uses the same very-cloudy drawable for day and night, in both sizes, and
			// its glyph c is repeated for night.
			resDrawableIdDay = R.drawable.weather_ic_very_cloudy;
			resDrawableIdNight = R.drawable.weather_ic_very_cloudy;

			resDrawableIdDay_256 = R.drawable.weather_ic_very_cloudy_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_very_cloudy_256;


			iconFontDayId = "c";
			iconFontNightId = "c";

			weatherCodeInt = 122;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_mist)))
		{

			// Mist and fog give the same animations, ic_misty_3 and ic_night_misty_2 for type 0,
			// the same misty drawables and the same d/D glyphs. They differ only in code, 143
			// against 248, and in text.
			if (iconType == 0) {
				resIdDay = R.raw.ic_misty_3;
				resIdNight = R.raw.ic_night_misty_2;
			} else if (iconType == 2) {
				// For type 2, mist, fog and freezing fog all use ic_misty_02 with
				// ic_night_misty_02.
				resIdDay = R.raw.ic_misty_02;
				resIdNight = R.raw.ic_night_misty_02;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_sunny_misty;
			resDrawableIdNight = R.drawable.weather_ic_night_misty;

			resDrawableIdDay_256 = R.drawable.weather_ic_sunny_misty_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_misty_256;


			iconFontDayId = "d";
			iconFontNightId = "D";

			weatherCodeInt = 143;

			// This branch passes a fresh getString lookup instead of weatherCondition. The branch
			// test has just found the two equal, so the stored text is the same as in the other
			// branches.
			weatherIconObject.setWeatherConditionText(context.getString(R.string.weather_condition_mist));
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_patchy_rain_nearby)))
		{

			// This chance-of-rain look, with its animations, rainy_chance drawables and e/E
			// glyphs, recurs for patchy light rain (293), moderate rain at times (299) and heavy
			// rain at times (305). Light rain shower (353) keeps the animations and glyphs but
			// takes the plain rainy drawables.
			if (iconType == 0) {
				resIdDay = R.raw.ic_chance_of_rain;
				resIdNight = R.raw.ic_night_chance_of_rain;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_sunny_rainy_02;
				resIdNight = R.raw.ic_night_rainy_02;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_rainy_chance;
			resDrawableIdNight = R.drawable.weather_ic_night_rainy_chance;

			resDrawableIdDay_256 = R.drawable.weather_ic_rainy_chance_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_rainy_chance_256;

			iconFontDayId = "e";
			iconFontNightId = "E";

			// The value is the code string as a number, so a caller comparing getWeatherCode with
			// the code it passed in gets equality for every recognized code.
			weatherCodeInt = 176;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_patchy_snow_nearby)))
		{

			// This chance-of-snow set with f/F glyphs is reused unchanged by patchy moderate snow
			// (329). Light snow showers (368) keep the animations and glyphs but use the plain
			// snowy drawables.
			if (iconType == 0) {
				resIdDay = R.raw.ic_chance_of_snow;
				resIdNight = R.raw.ic_night_chance_of_snow;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_snowy_sunny_02;
				resIdNight = R.raw.ic_night_snowy_02;
			}


			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_snowy_chance;
			resDrawableIdNight = R.drawable.weather_ic_night_snowy_chance;

			resDrawableIdDay_256 = R.drawable.weather_ic_snowy_chance_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_snowy_chance_256;

			iconFontDayId = "f";
			iconFontNightId = "F";

			weatherCodeInt = 179;

			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_patchy_sleet_nearby)))
		{

			// The type 2 pair ic_sunny_sleet_02 and ic_night_sleet_02 is shared with several
			// freezing-drizzle and light-sleet branches. Only this branch has the sleet_chance
			// drawables and the g/G glyphs.
			if (iconType == 0) {
				resIdDay = R.raw.ic_chance_of_sleet;
				resIdNight = R.raw.ic_night_chance_of_sleet;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_sunny_sleet_02;
				resIdNight = R.raw.ic_night_sleet_02;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_sleet_chance;
			resDrawableIdNight = R.drawable.weather_ic_night_sleet_chance;

			resDrawableIdDay_256 = R.drawable.weather_ic_sleet_chance_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_sleet_chance_256;

			iconFontDayId = "g";
			iconFontNightId = "G";

			weatherCodeInt = 182;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_patchy_freezing_drizzle_nearby)))
		{

			// For type 0 a single ic_sleet animation is shared by day and night, while type 2 has
			// separate day and night animations. The two types therefore differ in whether night
			// gets its own animation. Freezing drizzle (281), light sleet (317) and light sleet
			// showers (362) follow the same pattern.
			if (iconType == 0) {
				resIdDay = R.raw.ic_sleet;
				resIdNight = resIdDay;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_sunny_sleet_02;
				resIdNight = R.raw.ic_night_sleet_02;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_sleet;
			resDrawableIdNight = R.drawable.weather_ic_night_sleet;

			resDrawableIdDay_256 = R.drawable.weather_ic_sleet_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_sleet_256;

			// Glyph h is used for both day and night here, and also in the other branches that
			// show the sleet drawables: 281, 317, 320 and 362.
			iconFontDayId = "h";
			iconFontNightId = "h";

			weatherCodeInt = 185;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_thundery_outbreaks_in_nearby)))
		{

			// The thunderstorm_chance drawables and the j/J glyphs appear only in this branch.
			if (iconType == 0) {
				resIdDay = R.raw.ic_chance_of_thunderstorms;
				resIdNight = R.raw.ic_night_chance_of_thunderstorms;

			} else if (iconType == 2) {
				resIdDay = R.raw.ic_thunderstorm_sunny_02;
				resIdNight = R.raw.ic_thunderstorm_night_02;
			}


			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_thunderstorm_chance;
			resDrawableIdNight = R.drawable.weather_ic_night_thunderstorm_chance;

			resDrawableIdDay_256 = R.drawable.weather_ic_thunderstorm_chance_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_thunderstorm_chance_256;

			iconFontDayId = "j";
			iconFontNightId = "J";

			weatherCodeInt = 200;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_blowing_snow)))
		{

			// This snowy set has k/K glyphs. Moderate snow (332) reuses the drawables and the type
			// 0 animations, but repeats k for night and uses ic_snowy_sunny_02 as its type 2 day
			// animation.
			if (iconType == 0) {
				resIdDay = R.raw.ic_snowy;
				resIdNight = R.raw.ic_night_snowy;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_snowy_02;
				resIdNight = R.raw.ic_night_snowy_02;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_snowy;
			resDrawableIdNight = R.drawable.weather_ic_night_snowy;

			resDrawableIdDay_256 = R.drawable.weather_ic_snowy_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_snowy_256;

			iconFontDayId = "k";
			iconFontNightId = "K";

			weatherCodeInt = 227;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_blizzard)))
		{

			// Blizzard has its own animations, drawables and l/L glyphs, and no other code shares
			// them.
			if (iconType == 0) {
				resIdDay = R.raw.ic_blizzard;
				resIdNight = R.raw.ic_night_blizzard;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_blizzard_02;
				resIdNight = R.raw.ic_night_blizzard_02;
			}


			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_blizzard;
			resDrawableIdNight = R.drawable.weather_ic_night_blizzard;

			resDrawableIdDay_256 = R.drawable.weather_ic_blizzard_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_blizzard_256;

			iconFontDayId = "l";
			iconFontNightId = "L";

			weatherCodeInt = 230;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_fog)))
		{

			// Trace for "248": the lookup gives the fog text and this branch matches. The result
			// is code 248 with the same icons and d/D glyphs as mist.
			if (iconType == 0) {
				resIdDay = R.raw.ic_misty_3;
				resIdNight = R.raw.ic_night_misty_2;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_misty_02;
				resIdNight = R.raw.ic_night_misty_02;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_sunny_misty;
			resDrawableIdNight = R.drawable.weather_ic_night_misty;

			resDrawableIdDay_256 = R.drawable.weather_ic_sunny_misty_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_misty_256;

			iconFontDayId = "d";
			iconFontNightId = "D";

			weatherCodeInt = 248;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_freezing_fog)))
		{

			// Freezing fog reuses the misty drawables. For type 0 it takes ic_misty and
			// ic_night_misty rather than the _3 and _2 files that mist and fog use, and it has its
			// own m/M glyphs.
			if (iconType == 0) {
				resIdDay = R.raw.ic_misty;
				resIdNight = R.raw.ic_night_misty;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_misty_02;
				resIdNight = R.raw.ic_night_misty_02;
			}


			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_sunny_misty;
			resDrawableIdNight = R.drawable.weather_ic_night_misty;

			resDrawableIdDay_256 = R.drawable.weather_ic_sunny_misty_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_misty_256;

			iconFontDayId = "m";
			iconFontNightId = "M";

			weatherCodeInt = 260;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_patchy_light_drizzle)))
		{

			// This drizzle set uses one animation for day and night, with separate day and night
			// drawables. Light drizzle (266) and moderate rain (302) produce the same ids and
			// glyph n, so only the code and text tell the three apart.
			if (iconType == 0) {
				resIdDay = R.raw.ic_drizzle;
				resIdNight = resIdDay;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_drizzle_02;
				resIdNight = resIdDay;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_drizzle;
			resDrawableIdNight = R.drawable.weather_ic_night_drizzle;

			resDrawableIdDay_256 = R.drawable.weather_ic_drizzle_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_drizzle_256;


			iconFontDayId = "n";
			iconFontNightId = "n";

			weatherCodeInt = 263;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_light_drizzle)))
		{

			if (iconType == 0) {
				resIdDay = R.raw.ic_drizzle;
				resIdNight = resIdDay;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_drizzle_02;
				resIdNight = resIdDay;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_drizzle;
			resDrawableIdNight = R.drawable.weather_ic_night_drizzle;

			resDrawableIdDay_256 = R.drawable.weather_ic_drizzle_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_drizzle_256;

			iconFontDayId = "n";
			iconFontNightId = "n";

			weatherCodeInt = 266;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_freezing_drizzle)))
		{

			if (iconType == 0) {
				resIdDay = R.raw.ic_sleet;
				resIdNight = resIdDay;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_sunny_sleet_02;
				resIdNight = R.raw.ic_night_sleet_02;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_sleet;
			resDrawableIdNight = R.drawable.weather_ic_night_sleet;

			resDrawableIdDay_256 = R.drawable.weather_ic_sleet_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_sleet_256;

			iconFontDayId = "h";
			iconFontNightId = "h";

			weatherCodeInt = 281;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_heavy_freezing_drizzle)))
		{

			// The sets are mixed here: type 0 uses the ic_very_rainy animation, type 2 uses
			// ic_drizzle_02, and the drawables are the rain_heavy ones with glyph o.
			if (iconType == 0) {
				resIdDay = R.raw.ic_very_rainy;
				resIdNight = resIdDay;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_drizzle_02;
				resIdNight = resIdDay;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_rain_heavy;
			resDrawableIdNight = R.drawable.weather_ic_night_rain_heavy;

			resDrawableIdDay_256 = R.drawable.weather_ic_rain_heavy_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_rain_heavy_256;

			iconFontDayId = "o";
			iconFontNightId = "o";

			weatherCodeInt = 284;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_patchy_light_rain)))
		{

			if (iconType == 0) {
				resIdDay = R.raw.ic_chance_of_rain;
				resIdNight = R.raw.ic_night_chance_of_rain;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_sunny_rainy_02;
				resIdNight = R.raw.ic_night_rainy_02;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_rainy_chance;
			resDrawableIdNight = R.drawable.weather_ic_night_rainy_chance;

			resDrawableIdDay_256 = R.drawable.weather_ic_rainy_chance_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_rainy_chance_256;

			iconFontDayId = "e";
			iconFontNightId = "E";

			weatherCodeInt = 293;


			weatherIconObject.setWeatherConditionText(weatherCondition);

		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_light_rain)))
		{

			// Only light rain uses the rain_low day drawable. Its night drawable is the plain
			// night rainy one, and its glyphs p/P appear nowhere else.
			if (iconType == 0) {
				resIdDay = R.raw.ic_sunny_rainy;
				resIdNight = R.raw.ic_night_rainy;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_sunny_rainy_02;
				resIdNight = R.raw.ic_night_rainy_02;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_rain_low;
			resDrawableIdNight = R.drawable.weather_ic_night_rainy;

			resDrawableIdDay_256 = R.drawable.weather_ic_rain_low_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_rainy_256;

			iconFontDayId = "p";
			iconFontNightId = "P";

			weatherCodeInt = 296;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_moderate_rain_at_times)))
		{

			if (iconType == 0) {
				resIdDay = R.raw.ic_chance_of_rain;
				resIdNight = R.raw.ic_night_chance_of_rain;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_sunny_rainy_02;
				resIdNight = R.raw.ic_night_rainy_02;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_rainy_chance;
			resDrawableIdNight = R.drawable.weather_ic_night_rainy_chance;

			resDrawableIdDay_256 = R.drawable.weather_ic_rainy_chance_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_rainy_chance_256;

			iconFontDayId = "e";
			iconFontNightId = "E";

			weatherCodeInt = 299;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_moderate_rain)))
		{
			if (iconType == 0) {
				resIdDay = R.raw.ic_drizzle;
				resIdNight = resIdDay;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_drizzle_02;
				resIdNight = resIdDay;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_drizzle;
			resDrawableIdNight = R.drawable.weather_ic_night_drizzle;

			resDrawableIdDay_256 = R.drawable.weather_ic_drizzle_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_drizzle_256;

			iconFontDayId = "n";
			iconFontNightId = "n";

			weatherCodeInt = 302;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_heavy_rain_at_times)))
		{

			if (iconType == 0) {
				resIdDay = R.raw.ic_chance_of_rain;
				resIdNight = R.raw.ic_night_chance_of_rain;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_sunny_rainy_02;
				resIdNight = R.raw.ic_night_rainy_02;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_rainy_chance;
			resDrawableIdNight = R.drawable.weather_ic_night_rainy_chance;

			resDrawableIdDay_256 = R.drawable.weather_ic_rainy_chance_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_rainy_chance_256;

			iconFontDayId = "e";
			iconFontNightId = "E";


			weatherCodeInt = 305;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_heavy_rain)))
		{

			// Heavy rain, moderate or heavy rain shower (356) and torrential rain shower (359)
			// give identical results: ic_very_rainy or ic_heavy_rain_02 shared by day and night,
			// rain_heavy drawables and glyph o.
			if (iconType == 0) {
				resIdDay = R.raw.ic_very_rainy;
				resIdNight = resIdDay;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_heavy_rain_02;
				resIdNight = resIdDay;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_rain_heavy;
			resDrawableIdNight = R.drawable.weather_ic_night_rain_heavy;

			resDrawableIdDay_256 = R.drawable.weather_ic_rain_heavy_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_rain_heavy_256;

			iconFontDayId = "o";
			iconFontNightId = "o";

			weatherCodeInt = 308;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_light_freezing_rain)))
		{

			// For type 0 one ic_very_rainy animation is shared by day and night. Type 2 switches
			// to separate sunny and night rainy animations.
			if (iconType == 0) {
				resIdDay = R.raw.ic_very_rainy;
				resIdNight = resIdDay;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_sunny_rainy_02;
				resIdNight = R.raw.ic_night_rainy_02;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_rain_heavy;
			resDrawableIdNight = R.drawable.weather_ic_night_rain_heavy;

			resDrawableIdDay_256 = R.drawable.weather_ic_rain_heavy_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_rain_heavy_256;

			iconFontDayId = "o";
			iconFontNightId = "o";

			weatherCodeInt = 311;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_moderate_or_heavy_freezing_rain)))
		{

			// Only this branch uses the ic_heavy_rain type 0 animation and glyph r.
			if (iconType == 0) {
				resIdDay = R.raw.ic_heavy_rain;
				resIdNight = resIdDay;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_heavy_rain_02;
				resIdNight = resIdDay;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_rain_heavy;
			resDrawableIdNight = R.drawable.weather_ic_night_rain_heavy;

			resDrawableIdDay_256 = R.drawable.weather_ic_rain_heavy_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_rain_heavy_256;

			iconFontDayId = "r";
			iconFontNightId = "r";

			weatherCodeInt = 314;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_light_sleet)))
		{

			if (iconType == 0) {
				resIdDay = R.raw.ic_sleet;
				resIdNight = resIdDay;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_sunny_sleet_02;
				resIdNight = R.raw.ic_night_sleet_02;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_sleet;
			resDrawableIdNight = R.drawable.weather_ic_night_sleet;

			resDrawableIdDay_256 = R.drawable.weather_ic_sleet_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_sleet_256;

			iconFontDayId = "h";
			iconFontNightId = "h";

			weatherCodeInt = 317;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_moderate_or_heavy_sleet)))
		{

			// Unlike the other sleet branches, type 2 here also shares one animation, ic_sleet_02,
			// between day and night.
			if (iconType == 0) {
				resIdDay = R.raw.ic_sleet;
				resIdNight = resIdDay;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_sleet_02;
				resIdNight = resIdDay;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_sleet;
			resDrawableIdNight = R.drawable.weather_ic_night_sleet;

			resDrawableIdDay_256 = R.drawable.weather_ic_sleet_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_sleet_256;

			iconFontDayId = "h";
			iconFontNightId = "h";

			weatherCodeInt = 320;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_patchy_light_snow)))
		{

			// Patchy light snow and light snow (326) are identical apart from code and text. Both
			// use the shared light-snow animation, the light_snow drawables and glyph s.
			if (iconType == 0) {
				resIdDay = R.raw.ic_light_snow;
				resIdNight = resIdDay;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_light_snow_02;
				resIdNight = resIdDay;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_light_snow;
			resDrawableIdNight = R.drawable.weather_ic_night_light_snow;

			resDrawableIdDay_256 = R.drawable.weather_ic_light_snow_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_light_snow_256;

			iconFontDayId = "s";
			iconFontNightId = "s";

			weatherCodeInt = 323;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_light_snow)))
		{

			if (iconType == 0) {
				resIdDay = R.raw.ic_light_snow;
				resIdNight = resIdDay;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_light_snow_02;
				resIdNight = resIdDay;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_light_snow;
			resDrawableIdNight = R.drawable.weather_ic_night_light_snow;

			resDrawableIdDay_256 = R.drawable.weather_ic_light_snow_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_light_snow_256;

			iconFontDayId = "s";
			iconFontNightId = "s";

			weatherCodeInt = 326;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_patchy_moderate_snow)))
		{

			if (iconType == 0) {
				resIdDay = R.raw.ic_chance_of_snow;
				resIdNight = R.raw.ic_night_chance_of_snow;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_snowy_sunny_02;
				resIdNight = R.raw.ic_night_snowy_02;
			}


			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_snowy_chance;
			resDrawableIdNight = R.drawable.weather_ic_night_snowy_chance;

			resDrawableIdDay_256 = R.drawable.weather_ic_snowy_chance_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_snowy_chance_256;

			iconFontDayId = "f";
			iconFontNightId = "F";

			weatherCodeInt = 329;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_moderate_snow)))
		{

			if (iconType == 0) {
				resIdDay = R.raw.ic_snowy;
				resIdNight = R.raw.ic_night_snowy;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_snowy_sunny_02;
				resIdNight = R.raw.ic_night_snowy_02;
			}


			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_snowy;
			resDrawableIdNight = R.drawable.weather_ic_night_snowy;

			resDrawableIdDay_256 = R.drawable.weather_ic_snowy_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_snowy_256;

			iconFontDayId = "k";
			iconFontNightId = "k";

			weatherCodeInt = 332;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_patchy_heavy_snow)))
		{


			// Patchy heavy snow and heavy snow (338) are identical apart from code and text. Both
			// use one heavy-snow animation for day and night and glyph t.
			if (iconType == 0) {
				resIdDay = R.raw.ic_heavy_snow;
				resIdNight = resIdDay;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_heavy_snow_02;
				resIdNight = resIdDay;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_heavy_snow;
			resDrawableIdNight = R.drawable.weather_ic_night_heavy_snow;

			resDrawableIdDay_256 = R.drawable.weather_ic_heavy_snow_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_heavy_snow_256;

			iconFontDayId = "t";
			iconFontNightId = "t";

			weatherCodeInt = 335;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_heavy_snow)))
		{

			if (iconType == 0) {
				resIdDay = R.raw.ic_heavy_snow;
				resIdNight = resIdDay;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_heavy_snow_02;
				resIdNight = resIdDay;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_heavy_snow;
			resDrawableIdNight = R.drawable.weather_ic_night_heavy_snow;

			resDrawableIdDay_256 = R.drawable.weather_ic_heavy_snow_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_heavy_snow_256;

			iconFontDayId = "t";
			iconFontNightId = "t";

			weatherCodeInt = 338;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_ice_pellets)))
		{

			// This rain-hail set with u/U glyphs is repeated unchanged for light (374) and
			// moderate or heavy (377) showers of ice pellets.
			if (iconType == 0) {
				resIdDay = R.raw.ic_rain_hail;
				resIdNight = R.raw.ic_night_rain_hail;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_rain_hail_02;
				resIdNight = R.raw.ic_night_rain_hail_02;
			}


			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_rain_hail;
			resDrawableIdNight = R.drawable.weather_ic_night_rain_hail;

			resDrawableIdDay_256 = R.drawable.weather_ic_rain_hail_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_rain_hail_256;

			iconFontDayId = "u";
			iconFontNightId = "U";

			weatherCodeInt = 350;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_light_rain_shower)))
		{

			if (iconType == 0) {
				resIdDay = R.raw.ic_chance_of_rain;
				resIdNight = R.raw.ic_night_chance_of_rain;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_sunny_rainy_02;
				resIdNight = R.raw.ic_night_rainy_02;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_rainy;
			resDrawableIdNight = R.drawable.weather_ic_night_rainy;

			resDrawableIdDay_256 = R.drawable.weather_ic_rainy_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_rainy_256;

			iconFontDayId = "e";
			iconFontNightId = "E";

			weatherCodeInt = 353;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_moderate_or_heavy_rain_shower)))
		{

			if (iconType == 0) {
				resIdDay = R.raw.ic_very_rainy;
				resIdNight = resIdDay;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_heavy_rain_02;
				resIdNight = resIdDay;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_rain_heavy;
			resDrawableIdNight = R.drawable.weather_ic_night_rain_heavy;

			resDrawableIdDay_256 = R.drawable.weather_ic_rain_heavy_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_rain_heavy_256;

			iconFontDayId = "o";
			iconFontNightId = "o";

			weatherCodeInt = 356;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_torrential_rain_shower)))
		{

			if (iconType == 0) {
				resIdDay = R.raw.ic_very_rainy;
				resIdNight = resIdDay;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_heavy_rain_02;
				resIdNight = resIdDay;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_rain_heavy;
			resDrawableIdNight = R.drawable.weather_ic_night_rain_heavy;

			resDrawableIdDay_256 = R.drawable.weather_ic_rain_heavy_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_rain_heavy_256;

			iconFontDayId = "o";
			iconFontNightId = "o";

			weatherCodeInt = 359;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_light_sleet_showers)))
		{

			if (iconType == 0) {
				resIdDay = R.raw.ic_sleet;
				resIdNight = resIdDay;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_sunny_sleet_02;
				resIdNight = R.raw.ic_night_sleet_02;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_sleet;
			resDrawableIdNight = R.drawable.weather_ic_night_sleet;

			resDrawableIdDay_256 = R.drawable.weather_ic_sleet_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_sleet_256;

			iconFontDayId = "h";
			iconFontNightId = "h";

			weatherCodeInt = 362;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_moderate_or_heavy_sleet_showers)))
		{

			// Only this branch uses the rainy-snowy animation and drawables and glyph v. The
			// animation is shared by day and night, while the drawables have separate sunny and
			// night versions.
			if (iconType == 0) {
				resIdDay = R.raw.ic_rainy_snowy_sunny;
				resIdNight = resIdDay;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_rainy_snowy_sunny_02;
				resIdNight = resIdDay;
			}
			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_sunny_rainy_snow;
			resDrawableIdNight = R.drawable.weather_ic_night_rainy_snow;

			resDrawableIdDay_256 = R.drawable.weather_ic_sunny_rainy_snow_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_rainy_snow_256;

			iconFontDayId = "v";
			iconFontNightId = "v";

			weatherCodeInt = 365;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_light_snow_showers)))
		{

			if (iconType == 0) {
				resIdDay = R.raw.ic_chance_of_snow;
				resIdNight = R.raw.ic_night_chance_of_snow;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_snowy_sunny_02;
				resIdNight = R.raw.ic_night_snowy_02;
			}


			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_snowy;
			resDrawableIdNight = R.drawable.weather_ic_night_snowy;

			resDrawableIdDay_256 = R.drawable.weather_ic_snowy_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_snowy_256;

			iconFontDayId = "f";
			iconFontNightId = "F";

			weatherCodeInt = 368;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_moderate_or_heavy_snow_showers)))
		{

			// For type 0 this pairs ic_snowy_sunny with ic_night_snowy. The drawables are the
			// light_snow ones, and the w/W glyphs belong to this branch alone.
			if (iconType == 0) {
				resIdDay = R.raw.ic_snowy_sunny;
				resIdNight = R.raw.ic_night_snowy;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_snowy_sunny_02;
				resIdNight = R.raw.ic_night_snowy_02;
			}


			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_light_snow;
			resDrawableIdNight = R.drawable.weather_ic_night_light_snow;

			resDrawableIdDay_256 = R.drawable.weather_ic_light_snow_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_light_snow_256;

			iconFontDayId = "w";
			iconFontNightId = "W";

			weatherCodeInt = 371;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_light_showers_of_ice_pellets)))
		{

			if (iconType == 0) {
				resIdDay = R.raw.ic_rain_hail;
				resIdNight = R.raw.ic_night_rain_hail;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_rain_hail_02;
				resIdNight = R.raw.ic_night_rain_hail_02;
			}


			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_rain_hail;
			resDrawableIdNight = R.drawable.weather_ic_night_rain_hail;

			resDrawableIdDay_256 = R.drawable.weather_ic_rain_hail_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_rain_hail_256;

			iconFontDayId = "u";
			iconFontNightId = "U";

			weatherCodeInt = 374;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_moderate_or_heavy_showers_of_ice_pellets)))
		{

			if (iconType == 0) {
				resIdDay = R.raw.ic_rain_hail;
				resIdNight = R.raw.ic_night_rain_hail;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_rain_hail_02;
				resIdNight = R.raw.ic_night_rain_hail_02;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_rain_hail;
			resDrawableIdNight = R.drawable.weather_ic_night_rain_hail;

			resDrawableIdDay_256 = R.drawable.weather_ic_rain_hail_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_rain_hail_256;

			iconFontDayId = "u";
			iconFontNightId = "U";

			weatherCodeInt = 377;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_patchy_light_rain_in_area_with_thunder)))
		{

			// The thunderstorm drawables and the x/X glyphs appear only in this branch.
			if (iconType == 0) {
				resIdDay = R.raw.ic_lightning_storm_rainy;
				resIdNight = R.raw.ic_night_lightning_storm_rainy;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_lightning_storm_rainy_02;
				resIdNight = R.raw.ic_night_lightning_storm_rainy_02;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_thunderstorm;
			resDrawableIdNight = R.drawable.weather_ic_night_thunderstorm;

			resDrawableIdDay_256 = R.drawable.weather_ic_thunderstorm_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_thunderstorm_256;

			iconFontDayId = "x";
			iconFontNightId = "X";

			weatherCodeInt = 386;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_moderate_or_heavy_rain_in_area_with_thunder)))
		{

			// Type 0 uses ic_lightning_rainy and type 2 uses the day lightning-storm animation,
			// each shared with night. The drawables are the plain rain_heavy ones, and the glyph
			// is y for both.
			if (iconType == 0) {
				resIdDay = R.raw.ic_lightning_rainy;
				resIdNight = resIdDay;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_lightning_storm_rainy_02;
				resIdNight = resIdDay;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_rain_heavy;
			resDrawableIdNight = R.drawable.weather_ic_night_rain_heavy;

			resDrawableIdDay_256 = R.drawable.weather_ic_rain_heavy_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_rain_heavy_256;

			iconFontDayId = "y";
			iconFontNightId = "y";

			weatherCodeInt = 389;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_patchy_light_snow_in_area_with_thunder)))
		{

			// Both snow-with-thunder branches, 392 and the next one, 395, are identical apart from
			// code and text. Only the night drawables show thunder; the day drawables are the
			// plain snowy ones. The k/K glyphs match blowing snow.
			if (iconType == 0) {
				resIdDay = R.raw.ic_snowy;
				resIdNight = R.raw.ic_night_snowy;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_thunder_snowy_02;
				resIdNight = R.raw.ic_thunder_snowy_night_02;
			}


			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_snowy;
			resDrawableIdNight = R.drawable.weather_ic_night_snowy_thunder;

			resDrawableIdDay_256 = R.drawable.weather_ic_snowy_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_snowy_thunder_256;

			iconFontDayId = "k";
			iconFontNightId = "K";

			weatherCodeInt = 392;


			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (weatherCondition.equals(context.getString(R.string.weather_condition_moderate_or_heavy_snow_in_area_with_thunder)))
		{

			if (iconType == 0) {
				resIdDay = R.raw.ic_snowy;
				resIdNight = R.raw.ic_night_snowy;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_thunder_snowy_02;
				resIdNight = R.raw.ic_thunder_snowy_night_02;
			}


			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_ic_snowy;
			resDrawableIdNight = R.drawable.weather_ic_night_snowy_thunder;

			resDrawableIdDay_256 = R.drawable.weather_ic_snowy_256;
			resDrawableIdNight_256 = R.drawable.weather_ic_night_snowy_thunder_256;

			iconFontDayId = "k";
			iconFontNightId = "K";

			weatherCodeInt = 395;

			weatherIconObject.setWeatherConditionText(weatherCondition);
		} else if (!weatherCondition.equals("empty_icon"))
		{
			// Any unrecognized condition falls back to the question-mark icon.

			if (iconType == 0) {
				// Reached for "-999" (the localized unknown text), for any code the lookup does
				// not know ("Unknown Weather") and for any text no branch above matched. Types 0
				// and 2 both pick ic_unknown_weather, so the type matters only in that other types
				// keep the sunny defaults.
				resIdDay = R.raw.ic_unknown_weather;
				resIdNight = resIdDay;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_unknown_weather;
				resIdNight = resIdDay;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_real_question;
			resDrawableIdNight = R.drawable.weather_real_question;

			resDrawableIdDay_256 = R.drawable.weather_real_question_256;
			resDrawableIdNight_256 = R.drawable.weather_real_question_256;


			// Both fallbacks use z, so the glyph cannot tell unknown from empty; the drawable ids
			// and the stored text can.
			iconFontDayId = "z";
			iconFontNightId = "z";

			// Resetting to -1 means every recognized code yields its own positive number, while -1
			// means no known code matched.
			weatherCodeInt = -1;


			// The text is kept as received. An unmatched code therefore stores the fixed English
			// "Unknown Weather", while "-999" stores the localized unknown string.
			weatherIconObject.setWeatherConditionText(weatherCondition);
		}else {

			// Reached only when the lookup returned "empty_icon", which it does for "-998". Trace
			// for "-998": no condition text matches, the negated test above is false, and this
			// branch sets the empty animation, weather_real_empty and code -1.
			if (iconType == 0) {
				resIdDay = R.raw.ic_empty_icon;
				resIdNight = resIdDay;
			} else if (iconType == 2) {
				resIdDay = R.raw.ic_empty_icon;
				resIdNight = resIdDay;
			}

			iconFileNameDay = "ic_sunny_cloudy";
			iconFileNameNight = "ic_night_cloudy";

			resDrawableIdDay = R.drawable.weather_real_empty;
			resDrawableIdNight = R.drawable.weather_real_empty;

			// Both sizes use weather_real_empty here, so the regular and _256 ids are equal on
			// this path.
			resDrawableIdDay_256 = R.drawable.weather_real_empty;
			resDrawableIdNight_256 = R.drawable.weather_real_empty;


			iconFontDayId = "z";
			iconFontNightId = "z";

			weatherCodeInt = -1;


			// The stored condition text is the marker "empty_icon" itself, not a resource string.
			weatherIconObject.setWeatherConditionText(weatherCondition);
		}

		// The setters run once, after the chain, for every path. Each field, except the condition
		// text set inside the branches, is therefore written in one place.
		weatherIconObject.setIconResDayId(resIdDay);
		weatherIconObject.setIconResNightId(resIdNight);

		weatherIconObject.setIconFileNameDay(iconFileNameDay);
		weatherIconObject.setIconFileNameNight(iconFileNameNight);

		weatherIconObject.setIconResDrawableDayId(resDrawableIdDay);
		weatherIconObject.setIconResDrawableNightId(resDrawableIdNight);

		weatherIconObject.setIconResDrawableDayId_256(resDrawableIdDay_256);
		weatherIconObject.setIconResDrawableNightId_256(resDrawableIdNight_256);

		weatherIconObject.setIconFontDayId(iconFontDayId);
		weatherIconObject.setIconFontNightId(iconFontNightId);

		// This is the int form of the matched code, or -1 for both fallbacks.
		weatherIconObject.setWeatherCode(weatherCodeInt);

		// Each call builds and returns a new object.
		return weatherIconObject;
	}

	/**
	 * Maps a code string to its display text with exact String.equals tests. Input such as "113 "
	 * or "0113" does not match and falls through to "Unknown Weather". A null keyCode throws
	 * NullPointerException at the first test. Codes are compared as strings, so a numeric code
	 * must be converted to its decimal text before the call.
	 */
	public static String getWeatherConditionFromWeatherCode(Context c, String keyCode)
	{
		if (keyCode.equals("113"))
		{
			// getWeatherIconObject compares each returned string against the same resource. The
			// resources named here and the branches there must therefore stay paired: a code added
			// here without a matching branch there would get the question-mark icon.
			return c.getString(R.string.weather_condition_clear_sunny);
		} else if (keyCode.equals("116"))
		{
			return c.getString(R.string.weather_condition_partly_cloudy);
		} else if (keyCode.equals("119"))
		{
			return c.getString(R.string.weather_condition_cloudy);
		} else if (keyCode.equals("122"))
		{
			return c.getString(R.string.weather_condition_overcast);
		} else if (keyCode.equals("143"))
		{
			return c.getString(R.string.weather_condition_mist);
		} else if (keyCode.equals("176"))
		{
			return c.getString(R.string.weather_condition_patchy_rain_nearby);
		} else if (keyCode.equals("179"))
		{
			return c.getString(R.string.weather_condition_patchy_snow_nearby);
		} else if (keyCode.equals("182"))
		{
			return c.getString(R.string.weather_condition_patchy_sleet_nearby);
		} else if (keyCode.equals("185"))
		{
			return c.getString(R.string.weather_condition_patchy_freezing_drizzle_nearby);
		} else if (keyCode.equals("200"))
		{
			return c.getString(R.string.weather_condition_thundery_outbreaks_in_nearby);
		} else if (keyCode.equals("227"))
		{
			return c.getString(R.string.weather_condition_blowing_snow);
		} else if (keyCode.equals("230"))
		{
			return c.getString(R.string.weather_condition_blizzard);
		} else if (keyCode.equals("248"))
		{
			return c.getString(R.string.weather_condition_fog);
		} else if (keyCode.equals("260"))
		{
			return c.getString(R.string.weather_condition_freezing_fog);
		} else if (keyCode.equals("263"))
		{
			return c.getString(R.string.weather_condition_patchy_light_drizzle);
		} else if (keyCode.equals("266"))
		{
			return c.getString(R.string.weather_condition_light_drizzle);
		} else if (keyCode.equals("281"))
		{
			return c.getString(R.string.weather_condition_freezing_drizzle);
		} else if (keyCode.equals("284"))
		{
			return c.getString(R.string.weather_condition_heavy_freezing_drizzle);
		} else if (keyCode.equals("293"))
		{
			return c.getString(R.string.weather_condition_patchy_light_rain);
		} else if (keyCode.equals("296"))
		{
			return c.getString(R.string.weather_condition_light_rain);
		} else if (keyCode.equals("299"))
		{
			return c.getString(R.string.weather_condition_moderate_rain_at_times);
		} else if (keyCode.equals("302"))
		{
			return c.getString(R.string.weather_condition_moderate_rain);
		} else if (keyCode.equals("305"))
		{
			return c.getString(R.string.weather_condition_heavy_rain_at_times);
		} else if (keyCode.equals("308"))
		{
			return c.getString(R.string.weather_condition_heavy_rain);
		} else if (keyCode.equals("311"))
		{
			return c.getString(R.string.weather_condition_light_freezing_rain);
		} else if (keyCode.equals("314"))
		{
			return c.getString(R.string.weather_condition_moderate_or_heavy_freezing_rain);
		} else if (keyCode.equals("317"))
		{
			return c.getString(R.string.weather_condition_light_sleet);
		} else if (keyCode.equals("320"))
		{
			return c.getString(R.string.weather_condition_moderate_or_heavy_sleet);
		} else if (keyCode.equals("323"))
		{
			return c.getString(R.string.weather_condition_patchy_light_snow);
		} else if (keyCode.equals("326"))
		{
			return c.getString(R.string.weather_condition_light_snow);
		} else if (keyCode.equals("329"))
		{
			return c.getString(R.string.weather_condition_patchy_moderate_snow);
		} else if (keyCode.equals("332"))
		{
			return c.getString(R.string.weather_condition_moderate_snow);
		} else if (keyCode.equals("335"))
		{
			return c.getString(R.string.weather_condition_patchy_heavy_snow);
		} else if (keyCode.equals("338"))
		{
			return c.getString(R.string.weather_condition_heavy_snow);
		} else if (keyCode.equals("350"))
		{
			return c.getString(R.string.weather_condition_ice_pellets);
		} else if (keyCode.equals("353"))
		{
			return c.getString(R.string.weather_condition_light_rain_shower);
		} else if (keyCode.equals("356"))
		{
			return c.getString(R.string.weather_condition_moderate_or_heavy_rain_shower);
		} else if (keyCode.equals("359"))
		{
			return c.getString(R.string.weather_condition_torrential_rain_shower);
		} else if (keyCode.equals("362"))
		{
			return c.getString(R.string.weather_condition_light_sleet_showers);
		} else if (keyCode.equals("365"))
		{
			return c.getString(R.string.weather_condition_moderate_or_heavy_sleet_showers);
		} else if (keyCode.equals("368"))
		{
			return c.getString(R.string.weather_condition_light_snow_showers);
		} else if (keyCode.equals("371"))
		{
			return c.getString(R.string.weather_condition_moderate_or_heavy_snow_showers);
		} else if (keyCode.equals("374"))
		{
			return c.getString(R.string.weather_condition_light_showers_of_ice_pellets);
		} else if (keyCode.equals("377"))
		{
			return c.getString(R.string.weather_condition_moderate_or_heavy_showers_of_ice_pellets);
		} else if (keyCode.equals("386"))
		{
			return c.getString(R.string.weather_condition_patchy_light_rain_in_area_with_thunder);
		} else if (keyCode.equals("389"))
		{
			return c.getString(R.string.weather_condition_moderate_or_heavy_rain_in_area_with_thunder);
		} else if (keyCode.equals("392"))
		{
			return c.getString(R.string.weather_condition_patchy_light_snow_in_area_with_thunder);
		} else if (keyCode.equals("395"))
		{
			return c.getString(R.string.weather_condition_moderate_or_heavy_snow_in_area_with_thunder);
		}else if (keyCode.equals("-999"))
		{
			// The localized unknown text is not one of the resources getWeatherIconObject tests
			// for, so this code lands in its question-mark fallback.
			return c.getString(R.string.weather_condition_unknown);
		} else if (keyCode.equals("-998"))
		{
			// This returns a fixed marker rather than a resource string. getWeatherIconObject
			// tests for exactly this literal to choose the empty icon, so the two literals must
			// stay identical.
			return "empty_icon";
		} else
		{
			// Any other code, the empty string included, gets this fixed English text. It is not
			// localized, and it leads to the question-mark branch with code -1.
			return "Unknown Weather";
		}
	}


}
