/*
 * Holds text, font, color, glow, stroke and level settings on top of the position and transform
 * data inherited from WidgetObject, for both Java serialization and Gson. Several int fields are
 * read and written through IntIgnoreZeroAdapter instead of Gson's default int handling. Boxed
 * Integer fields such as radius, the stroke settings and the level bounds stay null when unset, so
 * callers can tell absence from zero. Plain ints default to 0.
 */
package com.ixvadex.widgetdesign.pojo;

import com.google.gson.annotations.JsonAdapter;
import com.ixvadex.GsonAdepters.IntIgnoreZeroAdapter;

import java.io.Serializable;

public class FontObject extends WidgetObject implements Serializable
{	
	/**
	 * Fixed stream version id. Changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String itemText;
	/**
	 * Starts at 0 when unset, unlike WeatherObject, whose hourId initializer sets -999.
	 */
	private int hourId;
	
	private String direction;
	private Integer radius;
	/**
	 * The explicit 0 equals the int default. Objects built by the implicit no-arg constructor,
	 * including those Gson creates, start at 0 either way.
	 */
	@JsonAdapter(IntIgnoreZeroAdapter.class)
	private int additionalTolerance = 0;
	@JsonAdapter(IntIgnoreZeroAdapter.class)
	private int changeInnerMarginX;
	@JsonAdapter(IntIgnoreZeroAdapter.class)
	private int changeInnerMarginY;
	private String fileName;
	private String baseText;
	private String fontName;
	
	private int typeFontObject;
	private int colorMain;
	
	
	@JsonAdapter(IntIgnoreZeroAdapter.class)
	private int colorBase;
	private int sizeText;
	

	@JsonAdapter(IntIgnoreZeroAdapter.class)
	private int glowDirectionX;
	
    @JsonAdapter(IntIgnoreZeroAdapter.class)
	private int glowDirectionY;
	
   	private int glowInterval;
   	
	@JsonAdapter(IntIgnoreZeroAdapter.class)
	private int colorGlow;
	
	@JsonAdapter(IntIgnoreZeroAdapter.class)
	private int sizeGlow;
	
	/**
	 * Boxed stroke settings. Null means no value was given, which is distinct from 0, so their
	 * getters may return null and callers must check before unboxing.
	 */
	private Integer colorStroke;

	private Integer strokeJoin;
	private Integer strokeCap;
	private Integer sizeStroke;

	/**
	 * Boxed level bounds stay null unless the data supplies them. Assigning a null getter result
	 * to an int throws NullPointerException.
	 */
	private Integer minLevel;
	private Integer maxLevel;

	public String getDirection() {
		return direction;
	}

	public Integer getRadius() {
		return radius;
	}

	public int getAdditionalTolerance() {
		return additionalTolerance;
	}

	public int getGlowDirectionX() {
		return glowDirectionX;
	}

	public int getGlowDirectionY() {
		return glowDirectionY;
	}

	public String getBaseText() {
		return baseText;
	}

	public void setBaseText(String baseText) {
		this.baseText = baseText;
	}

	public int getChangeInnerMarginX() {
		return changeInnerMarginX;
	}

	public int getChangeInnerMarginY() {
		return changeInnerMarginY;
	}

	public int getGlowInterval() {
		return glowInterval;
	}

	public String getFontName() {
		return fontName;
	}

	public int getTypeFontObject() {
		return typeFontObject;
	}
	
	public int getColorMain() {
		return colorMain;
	}

	public void setColorMain(int colorMain) {
		this.colorMain = colorMain;
	}

	public int getColorGlow() {
		return colorGlow;
	}

	public void setColorGlow(int colorGlow) {
		this.colorGlow = colorGlow;
	}

	public int getColorBase() {
		return colorBase;
	}

	public void setColorBase(int colorBase) {
		this.colorBase = colorBase;
	}

	public int getSizeText() {
		return sizeText;
	}

	public void setSizeText(int sizeText) {
		this.sizeText = sizeText;
	}

	public int getSizeGlow() {
		return sizeGlow;
	}

	public void setSizeGlow(int sizeGlow) {
		this.sizeGlow = sizeGlow;
	}

	public String getItemText() {
		return itemText;
	}

	public void setItemText(String itemText) {
		this.itemText = itemText;
	}

	public int getHourId() {
		return hourId;
	}

	public void setHourId(int hourId) {
		this.hourId = hourId;
	}
	
	public Integer getMaxLevel() {
		return maxLevel;
	}
	
	public Integer getMinLevel() {
		return minLevel;
	}

	public Integer getSizeStroke() {
		return sizeStroke;
	}

	public Integer getColorStroke() {
		return colorStroke;
	}

	public void setColorStroke(Integer colorStroke) {
		this.colorStroke = colorStroke;
	}

	public Integer getStrokeJoin() {
		return strokeJoin;
	}

	public Integer getStrokeCap() {
		return strokeCap;
	}
}
