package com.ixvadex.widgetdesign.pojo;

import java.io.Serializable;

/**
 * Battery level element of a widget design, listed by LayerObject; the bundled designs hold none.
 */
public class BatteryObject extends WidgetObject implements Serializable
{
	private static final long serialVersionUID = 1L;
}
