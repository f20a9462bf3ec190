/*
 * Mutable holder for one widget refresh: its style, RemoteViews, app widget id, layout resource id
 * and a retry counter starting at 0. Fields are package-private, so appWidgetId and
 * refreshTryCount, which lack getters, are reachable only from this package.
 */
package com.ixvadex.weather.clock.library;

import android.widget.RemoteViews;

import com.ixvadex.widgetdesign.pojo.WidgetStyle;

public class RefreshWidgetInformationPojo {
	WidgetStyle widgetStyle;
	RemoteViews remoteView;
	int appWidgetId;
	int resourceIdLayout;
	int refreshTryCount = 0;

	public WidgetStyle getWidgetStyle() {
		return widgetStyle;
	}

	public void setWidgetStyle(WidgetStyle widgetStyle) {
		this.widgetStyle = widgetStyle;
	}

	public RemoteViews getRemoteView() {
		return remoteView;
	}

	public void setRemoteView(RemoteViews remoteView) {
		this.remoteView = remoteView;
	}

	public int getResourceIdLayout() {
		return resourceIdLayout;
	}

	public void setResourceIdLayout(int resourceIdLayout) {
		this.resourceIdLayout = resourceIdLayout;
	}

	public void setAppWidgetId(int appWidgetId) {
		this.appWidgetId = appWidgetId;
	}
}
