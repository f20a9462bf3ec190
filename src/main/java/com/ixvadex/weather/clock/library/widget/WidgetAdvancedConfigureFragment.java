/*
 * Shows a live preview of one widget style on a configuration pager page and lets the hosting
 * activity restyle it. onCreateView loads the style for this page's index into the shared
 * widgetStyle field and renders it. Each refresh method then finds the matching font or image
 * object inside that same style, changes it in place and renders the preview again; some also push
 * the style to the activity's gallery. saveWidgetStyleJsonToSharedPreferences stores the changed
 * style, so refreshes and saving only act after onCreateView has loaded a style, and before that
 * every lookup returns null.
 */
package com.ixvadex.weather.clock.library.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.notificationlibrary.HelperNotificationLibrary;
import com.ixvadex.weather.clock.library.Constants;
import com.ixvadex.weather.clock.library.HelperWeatherClockLibrary;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.widgetdesign.pojo.FontObject;
import com.ixvadex.widgetdesign.pojo.ImageObject;
import com.ixvadex.widgetdesign.pojo.LayerObject;
import com.ixvadex.widgetdesign.pojo.SensorData;
import com.ixvadex.widgetdesign.pojo.WidgetObject;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;
import com.ixvadex.widgetdesigncommonlibrary.TypefaceFactory;

import java.util.List;

public class WidgetAdvancedConfigureFragment extends Fragment
{
	
	int appWidgetId;

	int fragmentPageIdWidgetFragment;
	
	TypefaceFactory typefaceFactory;
	
	Bitmap bitmapGlobal = null;
	
	
	/**
	 * Loaded in onCreateView and changed in place by the refresh methods; when the activity
	 * returns no style it stays null, so rendering returns early, lookups return null and saving
	 * returns null without writing.
	 */
	WidgetStyle widgetStyle=null;
	 
	public WidgetAdvancedConfigureFragment()
	{

	}
	
	/**
	 * Applies all four colours at once, redraws the preview and refreshes the activity's gallery;
	 * a null font, or one with no match in the style, changes nothing.
	 */
	public void refreshScreen(WidgetAdvancedConfigureFragmentActivity widgetAdvancedConfigureFragmentActivity,int appWidgetId, int argColorMain, int argColorGlow, int argColorBase, int argColorStroke, FontObject fontObjectSelected)
	{
		
		View rootView = getView();

		
		if(fontObjectSelected == null)
		{
			Log.e(Constants.LOG_TAG ,"WidgetAdvancedConfigureFragment refreshScreen fontObjectSelected is null");
			return;
		}

		// Colours are written to the object found inside widgetStyle, because that is the object
		// the preview renders and the save method stores.
		FontObject fontObjectInWidgetStyle = getFontObjectFromWidgetStyle(fontObjectSelected);
		
		if(fontObjectInWidgetStyle != null)
		{
			fontObjectInWidgetStyle.setColorMain(argColorMain);
			fontObjectInWidgetStyle.setColorGlow(argColorGlow);
			fontObjectInWidgetStyle.setColorBase(argColorBase);
			fontObjectInWidgetStyle.setColorStroke(argColorStroke);
			
			setFragmentLayoutClockNextGen(widgetAdvancedConfigureFragmentActivity, rootView, widgetStyle, appWidgetId);
			widgetAdvancedConfigureFragmentActivity.refreshGalleryNextGen(widgetStyle);
		}

	}
	
	/**
	 * Like refreshScreenForBaseColor, this takes a plain Context and only redraws the preview;
	 * unlike the glow and stroke variants, it does not refresh the activity's gallery.
	 */
	public void refreshScreenForMainColor(Context context,int appWidgetId, int argColorMain, FontObject fontObjectSelected)
	{
		View rootView = getView();
		
		if(fontObjectSelected == null)
		{
			return;
		}

		FontObject fontObjectInWidgetStyle = getFontObjectFromWidgetStyle(fontObjectSelected);

		if(fontObjectInWidgetStyle == null)
		{
			return;
		}

		fontObjectInWidgetStyle.setColorMain(argColorMain);
		setFragmentLayoutClockNextGen(context, rootView, widgetStyle, appWidgetId);

	}
	
	public void refreshScreenForGlowColor(WidgetAdvancedConfigureFragmentActivity widgetAdvancedConfigureFragmentActivity,int appWidgetId, int argColorGlow, FontObject fontObjectSelected)
	{
		
		View rootView = getView();

		
		if(fontObjectSelected == null)
		{
			return;
		}

		FontObject fontObjectInWidgetStyle = getFontObjectFromWidgetStyle(fontObjectSelected);
		
		if(fontObjectInWidgetStyle != null)
		{
			fontObjectInWidgetStyle.setColorGlow(argColorGlow);
			setFragmentLayoutClockNextGen(widgetAdvancedConfigureFragmentActivity, rootView, widgetStyle, appWidgetId);
			widgetAdvancedConfigureFragmentActivity.refreshGalleryNextGen(widgetStyle);
		}

	}

	public void refreshScreenForStrokeColor(WidgetAdvancedConfigureFragmentActivity widgetAdvancedConfigureFragmentActivity,int appWidgetId, int argColorStroke, FontObject fontObjectSelected)
	{
		View rootView = getView();

	
		if(fontObjectSelected == null)
		{
			return;
		}

		FontObject fontObjectInWidgetStyle = getFontObjectFromWidgetStyle(fontObjectSelected);
		
		if(fontObjectInWidgetStyle != null)
		{
			fontObjectInWidgetStyle.setColorStroke(argColorStroke);
			setFragmentLayoutClockNextGen(widgetAdvancedConfigureFragmentActivity, rootView, widgetStyle, appWidgetId);
			widgetAdvancedConfigureFragmentActivity.refreshGalleryNextGen(widgetStyle);
			
		}

	}
	
	public void refreshScreenForBaseColor(Context context, int appWidgetId, int argColorBase, FontObject fontObjectSelected)
	{
		View rootView = getView();
		
		if(fontObjectSelected == null)
		{
			return;
		}
		FontObject fontObjectInWidgetStyle = getFontObjectFromWidgetStyle(fontObjectSelected);
		
		if(fontObjectInWidgetStyle != null)
		{
			fontObjectInWidgetStyle.setColorBase(argColorBase);
			setFragmentLayoutClockNextGen(context, rootView, widgetStyle, appWidgetId);

			
		}
	}

	/**
	 * Looks up the style's image by file name and sets its opacity; a null selection or no match
	 * leaves the preview as it is.
	 */
	public void refreshForOpacity(Context context, int appWidgetId, int opacity, ImageObject imageObjectSelected)
	{
		View rootView = getView();
		
		Log.d(Constants.LOG_TAG, "WidgetAdvancedConfigureFragment refreshForOpacity"+" appWidgetId= "+appWidgetId);

		if(imageObjectSelected != null)
		{
			WidgetObject widgetObject = getImageObjectFromWidgetStyle(imageObjectSelected);
			
			if(widgetObject != null)
			{
				widgetObject.setOpacity(opacity);
				setFragmentLayoutClockNextGen(context, rootView, widgetStyle, appWidgetId);

			}
		}

	}
	
	/**
	 * Returns the first font, scanning layers and then fonts in list order, whose type and x and y
	 * position equal the lookup's. For example, a style font with maxLevel 5 matches a lookup
	 * whose maxLevel is null, but not one with maxLevel 4. Layers without a font list are skipped.
	 */
	public FontObject getFontObjectFromWidgetStyle(FontObject fontObjectToLook)
	{

		if(widgetStyle == null)
		{
			return null;
		}
		
		if(fontObjectToLook == null)
		{
			return null;
		}
		
		List<LayerObject> listLayerXML =widgetStyle.getListLayerObject();

		for (LayerObject layerObject : listLayerXML)
		{
			List<FontObject> listFontObject = layerObject.getListFontObject();
			if(listFontObject == null)
			{
				continue;
			}
			for (FontObject fontObject : listFontObject)
			{
				// levels only have to match when both objects define them
				if((fontObject.getTypeFontObject() == fontObjectToLook.getTypeFontObject())
						&& (fontObject.getX() == fontObjectToLook.getX())
						&& (fontObject.getY() == fontObjectToLook.getY())
						&&
						(fontObject.getMaxLevel()== null || fontObjectToLook.getMaxLevel()== null ||
						(fontObject.getMaxLevel().intValue() == fontObjectToLook.getMaxLevel().intValue())
						)
						&&
						(fontObject.getMinLevel()== null || fontObjectToLook.getMinLevel()== null ||
						(fontObject.getMinLevel().intValue() == fontObjectToLook.getMinLevel().intValue())
						)
						)
				{
					return fontObject;
				}
			}

		}

		return null;	
	}
	
	/**
	 * Returns the first image across all layers whose file name equals the lookup's, so file names
	 * act as the identity here; two images sharing a name always resolve to the first one.
	 */
	public ImageObject getImageObjectFromWidgetStyle(ImageObject imageObjectToLook)
	{

		if(widgetStyle == null)
		{
			return null;
		}
		
		
		List<LayerObject> listLayerXML =widgetStyle.getListLayerObject();

		for (LayerObject layerObject : listLayerXML)
		{
			List<ImageObject> listImageObject = layerObject.getListImageObject();
			if(listImageObject == null)
			{
				continue;
			}
			for (ImageObject imageObject : listImageObject)
			{
				if(imageObject.getFileName().equals(imageObjectToLook.getFileName()))
				{
					return imageObject;
				}
			}
			
		}

		return null;	
	}

	
	/**
	 * Stores the current style and returns it, or returns null without writing when no style is
	 * loaded.
	 */
	public WidgetStyle saveWidgetStyleJsonToSharedPreferences(Context context, int appWidgetId)
	{
		HelperWeatherClockLibrary helperWeatherClockLibrary= new HelperWeatherClockLibrary();
		
		if(widgetStyle == null)
		{
				Log.e(Constants.LOG_TAG ,"WidgetAdvancedConfigureFragment saveWidgetStyleJsonToSharedPreferences widgetStyle is null");
				return null;
		}
		
		// In edit mode the storage key comes from the activity's static state, with -1 meaning
		// unset. A notification id is used first, with false as the last argument. A notification
		// icon id comes next, with true. Otherwise the key is the zip id of this pager page.
		// Outside edit mode the style is keyed by appWidgetId.
		if(WidgetAdvancedConfigureFragmentActivity.isEditMode)
		{

			if(WidgetAdvancedConfigureFragmentActivity.notificationId!=-1)
			{
				HelperNotificationLibrary.writeWidgetStyleStringIntoSharedPreferences(context,widgetStyle,WidgetAdvancedConfigureFragmentActivity.notificationId,false);
			}
			else if(WidgetAdvancedConfigureFragmentActivity.notificationIconId!=-1)
			{
				HelperNotificationLibrary.writeWidgetStyleStringIntoSharedPreferences(context,widgetStyle,WidgetAdvancedConfigureFragmentActivity.notificationIconId,true);

			}
			else
			{
				int baseClockForApply = WidgetAdvancedConfigureFragmentActivity.arrayListSuitableZipIds.get(fragmentPageIdWidgetFragment);
				helperWeatherClockLibrary.writeWidgetStyleStringIntoSharedPreferences(context, widgetStyle, baseClockForApply);
			}
			
		}
		else
		{
			helperWeatherClockLibrary.writeWidgetStyleStringIntoSharedPreferences(context, widgetStyle, appWidgetId);
		}
	
		return widgetStyle;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The page index and widget id come from the fragment arguments; both default to 1 when no
		// arguments bundle was set.
		fragmentPageIdWidgetFragment = getArguments() != null ? getArguments().getInt("num") : 1;
		appWidgetId =  getArguments() != null  ? getArguments().getInt("appWidgetId") : 1;

		typefaceFactory = TypefaceFactory.getInstance();
		
		Log.d(Constants.LOG_TAG ,"WidgetAdvancedConfigureFragment onCreate");

		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Context context  = getActivity().getApplicationContext();
		
		// The style shown depends on the widget's type and on the zip id at this page's index in
		// the activity's list, so the page index must fall within that list.
		int appWidgetType = WidgetAdvancedConfigureFragmentActivity.getAppWidgetTypeByAppWidgetId(getActivity().getApplicationContext(),appWidgetId);
		int zipId = WidgetAdvancedConfigureFragmentActivity.arrayListSuitableZipIds.get(fragmentPageIdWidgetFragment);

		widgetStyle = WidgetAdvancedConfigureFragmentActivity.getWidgetStyle(getActivity().getApplicationContext(), appWidgetType, zipId);

		View rootView =  setFragmentScreenLayoutsForWidget(inflater, container, context);

		return rootView;
	}
	
	private View setFragmentScreenLayoutsForWidget(LayoutInflater inflater, ViewGroup container, Context context)
	{
		View rootView = inflater.inflate(R.layout.widget_main_downloaded_base, container, false);

		setFragmentLayoutClockNextGen(context, rootView, widgetStyle, appWidgetId);
		
		Log.d(Constants.LOG_TAG ,"WidgetAdvancedConfigureFragment setFragmentScreenLayoutsForWidget NextGen");

		return rootView;
	}
	
	/**
	 * Renders the style into a bitmap and shows it in imageViewForBackground. The widgetStyle
	 * parameter shadows the field, and every caller here passes the field. A null style leaves the
	 * image view unchanged. Unit settings for the render are read from Constants on each call.
	 */
	private void setFragmentLayoutClockNextGen(Context context, View rootView, WidgetStyle widgetStyle, int appWidgetId)
	{

		if(widgetStyle == null)
		{
			return;
		}	

		GenerateBitmap generateBitmap = new GenerateBitmap();
		

		// preview is rendered with fixed sample sensor values
		Bitmap bitmap = generateBitmap.getBitmapByWidgetStyle(
				context,
				widgetStyle,
				appWidgetId,
				new SensorData(27, 33, 1000),
				Constants.isUseMetricEnabled(context),
				Constants.getIdUnitWindSpeed(context),
				Constants.getIdUnitPressure(context),
				false);
		
		

		ImageView imageViewForBackground = (ImageView) rootView.findViewById(R.id.imageViewForBackground);

		imageViewForBackground.setImageBitmap(bitmap);

	}
	
	
}
