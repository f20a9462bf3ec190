/*
 * Groups a layer's widget elements into one list per element kind, alongside a zIndex value. Every
 * list starts null and the class has no setters, so the lists come from deserialization. Getters
 * hand back the stored lists themselves, so callers must null-check them, and any change a caller
 * makes alters the layer.
 */
package com.ixvadex.widgetdesign.pojo;

import java.io.Serializable;
import java.util.List;

public class LayerObject implements Serializable
{
	private static final long serialVersionUID = 1L;

    private List<FontObject> listFontObject = null;
    private List<WidgetObject> listFontImageObject = null;
    private List<WidgetObject> listAnalogClockObject = null;
    private List<WidgetObject> listBatteryObject = null;
    private List<ImageObject> listImageObject = null;
    private List<WeatherObject> listWeatherObject = null;
    /**
     * Declared with Object elements, so Gson fills this list with generic maps rather than a typed
     * model.
     */
    private List<Object> listButtonObject = null;

    private int zIndex;

	public List<Object> getListButtonObject() {
		return listButtonObject;
	}

	public List<FontObject> getListFontObject() {
		return listFontObject;
	}

	public List<WidgetObject> getListFontImageObject() {
		return listFontImageObject;
	}

	public List<WidgetObject> getListAnalogClockObject() {
		return listAnalogClockObject;
	}

	public List<WidgetObject> getListBatteryObject() {
		return listBatteryObject;
	}

	public List<ImageObject> getListImageObject() {
		return listImageObject;
	}

	public List<WeatherObject> getListWeatherObject() {
		return listWeatherObject;
	}

	public int getzIndex() {
		return zIndex;
	}
}
