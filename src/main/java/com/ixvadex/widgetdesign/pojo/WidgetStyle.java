/*
 * Top-level widget design: a list of LayerObject entries plus file-location data and sizing data.
 * File locations are a folder path, zip file and asset folder names, and an isZipFromAssets flag.
 * The constructor sets bitwiseContainsCode, width and height to -1 and designerVersion to 0. A
 * design deserialized without these keys therefore keeps those values instead of Gson's zero
 * defaults.
 */
package com.ixvadex.widgetdesign.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WidgetStyle implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty ArrayList, so getListLayerObject is non-null unless the data holds an
	 * explicit null. The getter returns this same list, not a copy.
	 */
	private List<LayerObject> listLayerObject = new ArrayList<LayerObject>();

	private String folderPath;

	private String zipFileName; 
	
	private String zipAssetFolderName;

	private boolean isZipFromAssets;

	private int bitwiseContainsCode;

	/**
	 * Defaults to 2, and keeps that value when the source data lacks this key.
	 */
	private float scaleWidgetRatio = 2;

	private int typeWidget;
	private int designerVersion;

	private boolean isNotification;
	
    private int width;
    private int height;
    
    private int widgetCategory;

	public WidgetStyle() {
		super();
		this.bitwiseContainsCode = -1;
		this.designerVersion = 0;
		this.width = -1;
		this.height = -1;
	}

	
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}


	public String getZipAssetFolderName() {
		return zipAssetFolderName;
	}


	public void setZipAssetFolderName(String zipAssetFolderName) {
		this.zipAssetFolderName = zipAssetFolderName;
	}


	public String getZipFileName() {
		return zipFileName;
	}
	

	public void setZipFileName(String zipFileName) {
		this.zipFileName = zipFileName;
	}

	public int getBitwiseContainsCode() {
		return bitwiseContainsCode;
	}

	public float getScaleWidgetRatio() {
		return scaleWidgetRatio;
	}

	public String getFolderPath() {
		return folderPath;
	}


	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}


	public int getTypeWidget() {
		return typeWidget;
	}

	public List<LayerObject> getListLayerObject() {
		return listLayerObject;
	}

	public int getDesignerVersion() {
		return designerVersion;
	}
}
