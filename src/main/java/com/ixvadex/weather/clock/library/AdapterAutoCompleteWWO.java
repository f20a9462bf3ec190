/*
 * Autocomplete list adapter that draws each geocoder result as two styled text lines, a location
 * name above an address. Rows reuse recycled views through a holder stored in the view's tag, and
 * the glow colour passed to the constructor is applied once, when a row is inflated.
 */
package com.ixvadex.weather.clock.library;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.widgetdesigncommonlibrary.StyleTextImageView;

import java.util.ArrayList;

public class AdapterAutoCompleteWWO extends
		com.ixvadex.geocoderlibrary.AdapterAutoCompleteWWO {

	class ViewHolder {
		StyleTextImageView styleText1;
		StyleTextImageView styleText2;
	}

	int integerPrimaryGlowColor;
	Context context;

	public AdapterAutoCompleteWWO(Context context2,
			int textViewResourceId, int integerPrimaryGlowColor2) {
		super(context2, textViewResourceId);

		integerPrimaryGlowColor = integerPrimaryGlowColor2;
		context = context2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// The glow colour is set only here, because recycled rows already carry it.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_autocomplete,
					null);
			holder = new ViewHolder();
			holder.styleText1 = (StyleTextImageView) convertView
					.findViewById(R.id.text1);
			holder.styleText2 = (StyleTextImageView) convertView
					.findViewById(R.id.text2);

			holder.styleText1
					.setIntegerPrimaryGlowColor(integerPrimaryGlowColor);
			holder.styleText2
					.setIntegerPrimaryGlowColor(integerPrimaryGlowColor);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ArrayList<GeoCoderPoint> resultList = this.resultList;
		// A position past the end of the result list, or a null entry, leaves the texts of a
		// recycled row unchanged rather than clearing them.
		if (resultList != null && resultList.size() > position) {
			GeoCoderPoint geoCoderPoint = this.resultList.get(position);
			if (geoCoderPoint != null) {
				holder.styleText1.setText(geoCoderPoint.getLocationName());
				holder.styleText2.setText(geoCoderPoint.getAddress());
			}
		}

		return convertView;
	}

}
