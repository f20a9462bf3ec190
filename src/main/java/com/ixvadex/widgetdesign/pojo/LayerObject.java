package com.ixvadex.widgetdesign.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One drawing layer; each element list is null, not empty, when the JSON leaves it out.
 */
public class LayerObject implements Serializable
{
	private static final long serialVersionUID = 1L;

    private List<FontObject> listFontObject = null;
    private List<FontImageObject> listFontImageObject = null;
    private List<AnalogClockObject> listAnalogClockObject = null;
    private List<BatteryObject> listBatteryObject = null;
    private List<ImageObject> listImageObject = null;
    private List<WeatherObject> listWeatherObject = null;
    private List<ButtonObject> listButtonObject = null;

    /**
     * No zero adapter here, unlike WidgetObject.zIndex.
     */
    private int zIndex;

	public List<ButtonObject> getListButtonObject() {
		return listButtonObject;
	}

	public List<FontObject> getListFontObject() {
		return listFontObject;
	}

	public List<FontImageObject> getListFontImageObject() {
		return listFontImageObject;
	}

	public List<AnalogClockObject> getListAnalogClockObject() {
		return listAnalogClockObject;
	}

	public List<BatteryObject> getListBatteryObject() {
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
