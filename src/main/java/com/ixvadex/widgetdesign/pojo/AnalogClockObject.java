package com.ixvadex.widgetdesign.pojo;

import java.io.Serializable;

/**
 * Analog clock element of a widget design, listed by LayerObject; the bundled designs hold none.
 */
public class AnalogClockObject extends WidgetObject implements Serializable
{
	private static final long serialVersionUID = 1L;
}
