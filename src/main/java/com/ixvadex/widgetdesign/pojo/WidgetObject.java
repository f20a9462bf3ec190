/*
 * Base placement and appearance data shared by widget elements: position, size, scale, rotation,
 * opacity, hue, color replacement arrays and text alignment. It serves both Java serialization and
 * Gson. Several zero-default fields are read and written through IntIgnoreZeroAdapter or
 * FloatIgnoreZeroAdapter. FontObject and WeatherObject inherit these fields.
 */
package com.ixvadex.widgetdesign.pojo;

import android.graphics.Paint;

import com.google.gson.annotations.JsonAdapter;
import com.ixvadex.GsonAdepters.FloatIgnoreZeroAdapter;
import com.ixvadex.GsonAdepters.IntIgnoreZeroAdapter;

import java.io.Serializable;

public class WidgetObject implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	@JsonAdapter(IntIgnoreZeroAdapter.class)
	private int zIndex;

	private float scaleX;
	private float scaleY;
	
	private int x;
	private int y;
	private int width;
	private int height;
	
	@JsonAdapter(FloatIgnoreZeroAdapter.class)
	private float rotation = 0;
	
	private String menuImageName;
	private String tag;

	/**
	 * Either array may be null when the source data omits it.
	 */
	private int[] colorReplaceOld;
	private int[] colorReplaceNew;
	
	/**
	 * Defaults to CENTER. The initializer runs for the implicit constructor and for subclass
	 * constructors calling super(), so deserialized objects lacking an align value keep CENTER.
	 */
	private Paint.Align align = Paint.Align.CENTER;

	@JsonAdapter(IntIgnoreZeroAdapter.class)
	private int opacity;
	
	@JsonAdapter(FloatIgnoreZeroAdapter.class)
	private float rotateOut = 0;
	
	@JsonAdapter(FloatIgnoreZeroAdapter.class)
	private float rotateIn = 0;
	
	@JsonAdapter(IntIgnoreZeroAdapter.class)
	private int colorHue;
	
	@JsonAdapter(IntIgnoreZeroAdapter.class)
	private int fileDestination;
	
	public int getFileDestination() {
		return fileDestination;
	}

	public int getColorHue() {
		return colorHue;
	}

	public float getRotateOut() {
		return rotateOut;
	}

	public void setRotateOut(float rotateOut) {
		this.rotateOut = rotateOut;
	}

	public float getRotateIn() {
		return rotateIn;
	}

	public void setRotateIn(float rotateIn) {
		this.rotateIn = rotateIn;
	}

	public Paint.Align getAlign() {
		return align;
	}

	public int getOpacity() {
		return opacity;
	}

	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}

	public void setMenuImageName(String menuImageName) {
		this.menuImageName = menuImageName;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getHeight() {
		return height;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}

	public float getRotation() {
		return rotation;
	}
	
	public void setRotation(float rotation) {
		this.rotation = rotation;
	}
	
	public int getzIndex() {
		return zIndex;
	}
}
