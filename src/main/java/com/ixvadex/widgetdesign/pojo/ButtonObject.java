package com.ixvadex.widgetdesign.pojo;

import java.io.Serializable;

/**
 * Touch area element of a widget design, listed by LayerObject; the bundled designs hold none.
 */
public class ButtonObject extends WidgetObject implements Serializable
{
	private static final long serialVersionUID = 1L;
}
