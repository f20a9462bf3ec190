/*
 * Loads typefaces by path and caches them per TypefaceFactory instance in a map keyed by the
 * normalized path. getFont checks the cache, then the app's assets, then a file under
 * HelperWidgetDesignCommonLibrary.pathForFiles, and caches only a successful load. getInstance
 * returns one shared instance, but the public constructor lets callers make others, each with its
 * own cache.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import android.content.Context;
import android.graphics.Typeface;

import com.ixvadex.mobilerisecommonlibrary.Log;

import java.util.HashMap;

public class TypefaceFactory
{
	private static TypefaceFactory instance = new TypefaceFactory();
	private HashMap<String, Typeface> fontMap;

	public static TypefaceFactory getInstance()
	{
		return instance;
	}

	public TypefaceFactory()
	{
		fontMap = new HashMap<String, Typeface>();
	}

	public Typeface getFont(Context context, String font)
	{
		// font must be non-null, or replace throws NullPointerException; collapsing "//" lets
		// "fonts//a.ttf" and "fonts/a.ttf" share one cache entry.
		font = font.replace("//", "/");
		// Cached typeface, if any
		Typeface holofont = fontMap.get(font);
		if (holofont == null)
		{
			Log.d("WidgetDesignCommonLibrary", "TypeFaceFactory getFont() font= "
					+ font);

			holofont = getFontFromAssets(context, font);
			if (holofont == null)
			{
				holofont = getFontFromFile(HelperWidgetDesignCommonLibrary.pathForFiles
						+ font);
			}
			// Failed loads are not cached, so a missing font is retried and logged on every call.
			if (holofont == null)
				return null;
			else
			{
				fontMap.put(font, holofont);
			}
		}
		return holofont;
	}

	public Typeface getFontFromAssets(Context context, String font)
	{
		Log.d("WidgetDesignCommonLibrary",
				"TypeFaceFactory getFontFromAssets font= " + font);

		try
		{
			// createFromAsset throws a RuntimeException for a missing asset; it is turned into
			// null so getFont can try the file path.
			return Typeface.createFromAsset(context.getResources().getAssets(),
					font);
		}
		catch (java.lang.RuntimeException e)
		{
			return null;
		}
	}

	public Typeface getFontFromFile(String font)
	{
		Log.d("WidgetDesignCommonLibrary",
				"TypeFaceFactory getFontFromFile font= " + font);

		try
		{
			// Same null-on-RuntimeException contract as the asset loader; this is the last source
			// getFont tries.
			return Typeface.createFromFile(font);
		}
		catch (java.lang.RuntimeException e)
		{
			return null;
		}
	}
}
