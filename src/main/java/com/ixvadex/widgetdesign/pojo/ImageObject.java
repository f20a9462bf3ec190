package com.ixvadex.widgetdesign.pojo;

import java.io.Serializable;

/**
 * Picture element of a widget design; fileName names the image inside the design's zip.
 */
public class ImageObject extends WidgetObject implements Serializable
{
	/**
	 * Changing this value breaks reading back earlier serialized objects.
	 */
	private static final long serialVersionUID = 1L;

	private String fileName;

	public String getFileName() {
		return fileName;
	}
}
