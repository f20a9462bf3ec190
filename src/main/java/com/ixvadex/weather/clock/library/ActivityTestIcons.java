/*
 * Builds a test screen with one vertical column per weather code in a fixed list, appended to a
 * container from the layout. For each code, HelperWWO supplies the condition text and a
 * WeatherIconObject. getBitmapOld rasterises that object's SVG resource through
 * getScaledBitmapFromSVGZPictureDrawable. getWeatherNeonClockCurrentIconBitmap draws its drawable
 * resource instead. Both renderings are requested with isDay set to true, so only day icons are
 * shown, above a text label. setContentView must run before the loop so that findViewById can
 * return the container.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.HelperWWO;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.WeatherIconObject;

public class ActivityTestIcons extends Activity{
	protected LinearLayout myTitleBarLayout = null;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_testicons);
		LinearLayout linearLayoutForWeatherTestgenel=(LinearLayout)this.findViewById(R.id.linearLayoutForWeatherTestgenel);

		// Codes are turned into strings with codes[i]+"" because both HelperWWO lookups take a
		// String code.
		int[]codes={113, 116, 119, 122, 143, 176, 179, 182, 185, 200, 227, 230, 248, 260, 263, 266, 281, 284, 293, 296, 299, 302, 305, 308, 311, 314, 317, 320, 323, 326, 329, 332, 335, 338, 350, 353, 356, 359, 362, 365, 368, 371, 374, 377, 386, 389, 392, 395};
		// One scaled size of 150 is used for both the width and the height of every image and
		// label, so each column holds three equal squares.
		int defaultWeatherIconSize=HelperWeatherClockLibrary.getScaledValue(this,150);
		for (int i=0;i<codes.length;i++){
			String conditionText=HelperWWO.getWeatherConditionFromWeatherCode(this,codes[i]+"");	
			WeatherIconObject weatherIconObject=HelperWWO.getWeatherIconObject(this,codes[i]+"");


			ImageView imageViewSplitTemp1OldBackGround=new ImageView(this);		
			imageViewSplitTemp1OldBackGround.setLayoutParams(new LinearLayout.LayoutParams(defaultWeatherIconSize
					, defaultWeatherIconSize)
					);		
			imageViewSplitTemp1OldBackGround.setImageBitmap(getBitmapOld(weatherIconObject, true));

			Bitmap weatherClockCurrentIconBitmap=getWeatherNeonClockCurrentIconBitmap(this, weatherIconObject, true);

			ImageView imageViewSplitTemp1NewBackGround=new ImageView(this);		
			imageViewSplitTemp1NewBackGround.setLayoutParams(new LinearLayout.LayoutParams(defaultWeatherIconSize
					, defaultWeatherIconSize)
					);		

			imageViewSplitTemp1NewBackGround.setImageBitmap(weatherClockCurrentIconBitmap);


			final TextView textViewSub1=new TextView(this);	
			textViewSub1.setLayoutParams(new LinearLayout.LayoutParams(defaultWeatherIconSize
					, defaultWeatherIconSize)
					);		
			// The label puts the code before the condition text, for example 113 followed by a
			// space and that code's text.
			textViewSub1.setText(weatherIconObject.getWeatherCode() + " " +  conditionText);

			LinearLayout tempLayoutVertical1=getNewLinearLayoutVertical();
			tempLayoutVertical1.addView(imageViewSplitTemp1OldBackGround);
			tempLayoutVertical1.addView(imageViewSplitTemp1NewBackGround);
			tempLayoutVertical1.addView(textViewSub1);
			// Columns are added in array order, so the screen follows the order of codes.
			linearLayoutForWeatherTestgenel.addView(tempLayoutVertical1);

		}

	}

	/**
	 * Chooses the day or night SVG resource id from the icon object, colours it, and returns a
	 * bitmap from a base size of 60 by 60 scaled for the device.
	 */
	public  android.graphics.Bitmap getBitmapOld(WeatherIconObject weatherIconObject, boolean isDay){
		int iconResId;

		if (isDay)
			iconResId=weatherIconObject.getIconResDayId();
		else
			iconResId=weatherIconObject.getIconResNightId();


		// The same packed colour int is used as the glow colour in ActivityTutorial.
		int fillColor=-21423;
		int borderColor=HelperWeatherClockLibrary.fetchColorPrimary(this);
		PictureDrawable svgPictureDrawable=HelperWeatherLibrary.getSvgPictureDrawable(this.getResources(), iconResId, fillColor, borderColor);

		Log.d(Constants.LOG_TAG, "WidgetWeatherOneOne setOneOneWidgetLayout width="+svgPictureDrawable.getIntrinsicWidth()+" height"+svgPictureDrawable.getIntrinsicHeight());

		return getScaledBitmapFromSVGZPictureDrawable(this, svgPictureDrawable, 60, 60);


	}
	/**
	 * Both requested sizes are scaled first. The picture is then drawn into a new ARGB_8888 bitmap
	 * with a RectF that covers the whole bitmap. The picture is stretched to fill that rectangle,
	 * so its aspect ratio is not kept when it differs from width to height.
	 */
	public static android.graphics.Bitmap getScaledBitmapFromSVGZPictureDrawable(Context context, PictureDrawable picture,int width, int height)
	{


		int iconWidth=HelperWeatherClockLibrary.getScaledValue(context, width);
		int iconHeight=HelperWeatherClockLibrary.getScaledValue(context, height);
		Picture pict = picture.getPicture();

		android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(iconWidth,iconHeight,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		canvas.drawPicture(pict, new RectF(0, 0, iconWidth, iconHeight));


		return bm;
	}

	/**
	 * Gives a column the parent's full width, a height that wraps its children, and vertical
	 * stacking.
	 */
	public LinearLayout getNewLinearLayoutVertical(){
		LinearLayout linearLayoutTime=new LinearLayout(this);
		linearLayoutTime.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		linearLayoutTime.setOrientation(LinearLayout.VERTICAL);
		return linearLayoutTime;
	}

	/**
	 * Returns the drawable icon for day or night. A LayerDrawable is drawn onto a 1024 by 1024
	 * canvas, while any BitmapDrawable is returned at its own size.
	 */
	private android.graphics.Bitmap getWeatherNeonClockCurrentIconBitmap(Activity activity,WeatherIconObject weatherIconObject, boolean isDay){
		Log.d(Constants.LOG_TAG, "MainFragment getCurrentDayWeatherConditionIcon weatherConditionCode="+weatherIconObject.getWeatherConditionText());


		int conditionIcon=0;
		if(isDay)
			conditionIcon=weatherIconObject.getIconResDrawableDayId();
		else
			conditionIcon=weatherIconObject.getIconResDrawableNightId();

		Log.d(Constants.LOG_TAG, "weatherConditionCode="+weatherIconObject.getWeatherConditionText());



		LayerDrawable ld=null;
		try{

			// The cast throws ClassCastException for any drawable that is not a layer list; the
			// catch then treats it as a BitmapDrawable.
			ld = (LayerDrawable)getResources().getDrawable(conditionIcon);
		}

		catch(ClassCastException e){
			// Plain bitmap resources are returned as they are
			return ((BitmapDrawable)getResources().getDrawable(conditionIcon)).getBitmap();
		}

		// The fixed 1024 pixel square does not depend on view size; the ImageView scales it into
		// its 150-based box.
		android.graphics.Bitmap whiteStarBitmap = android.graphics.Bitmap.createBitmap(1024,1024,Bitmap.Config.ARGB_8888);

		// Bounds must be set before draw; without them, each layer draws at its default bounds
		// instead of filling the bitmap.
		ld.setBounds(0,0,1024,1024);

		Canvas canvas = new Canvas(whiteStarBitmap);
		ld.draw(canvas);




		return whiteStarBitmap;
	}



}
