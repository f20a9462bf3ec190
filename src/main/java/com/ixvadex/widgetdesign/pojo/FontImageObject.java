package com.ixvadex.widgetdesign.pojo;

import java.io.Serializable;

/**
 * Text drawn as pictures of a font of a widget design, listed by LayerObject; the bundled designs hold none.
 */
public class FontImageObject extends WidgetObject implements Serializable
{
	private static final long serialVersionUID = 1L;
}
