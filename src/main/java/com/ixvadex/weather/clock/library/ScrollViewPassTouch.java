/*
 * ScrollView subclass offering only the inflation constructors; it adds no behaviour, so touch
 * handling is ScrollView's default.
 */
package com.ixvadex.weather.clock.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewPassTouch extends ScrollView{

	public ScrollViewPassTouch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollViewPassTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
}
