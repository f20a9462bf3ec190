/*
 * Keeps one shared LRU cache of drawables keyed by resource id, sized to an eighth of the maximum
 * heap in kilobytes. getDrawable returns a cached drawable or loads it with ContextCompat and
 * caches it, so every caller with the same id gets the same Drawable instance and shares its
 * state, such as bounds and alpha.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

import androidx.core.content.ContextCompat;

import com.ixvadex.mobilerisecommonlibrary.Log;

public class WeatherDrawableFactory
{
	private static WeatherDrawableFactory instance = new WeatherDrawableFactory();

	private LruCache<Integer, Drawable> mLruCache;

	public static WeatherDrawableFactory getInstance()
	{
		return instance;
	}

	public WeatherDrawableFactory()
	{
		// A 256 MB maximum heap gives 262144 KB here and a cache of 32768 KB.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

		// Use 1/8th of the available memory for this memory cache.
		final int cacheSize = maxMemory / 8;

		Log.d("Weather_Library", "max memory " + maxMemory
				+ " cache size " + cacheSize);

		mLruCache = new LruCache<Integer, Drawable>(cacheSize)
		{
			@Override
			protected int sizeOf(Integer key, Drawable drawable)
			{
				// The cache size will be measured in kilobytes rather than
				// number of items.
				int memory = drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth() * 4;
				Log.d("Weather_Library", "memory for this res id="
						+ key + " in kb " + memory / 1024);
				return memory / 1024;
			}
		};
	}

	public void addDrawableToMemoryCache(int key, Drawable drawable)
	{
		// An existing entry is kept, and this lookup also marks it most recently used.
		if (getDrawableFromMemCache(key) == null)
		{
			mLruCache.put(key, drawable);
		}
	}

	private Drawable getDrawableFromMemCache(int key)
	{
		return mLruCache.get(key);
	}

	public Drawable getDrawable(Context context, int key)
	{
		// A hit returns the same instance stored earlier, not a copy.
		Drawable drawable = getDrawableFromMemCache(key);
		if (drawable != null)
			return drawable;

		drawable = ContextCompat.getDrawable(context, key);
		addDrawableToMemoryCache(key, drawable);
		return drawable;
	}
}
