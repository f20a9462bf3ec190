/*
 * Shows the tutorial screen: it sets the layout, loads a raw resource as the background of the
 * help area, and fills two ImageViews with two string resources rendered as glowing text.
 * getBitmapTutorialText does the rendering. It uses an Arial typeface from TypefaceFactory and
 * centres the text on a fixed 900 by 100 bitmap.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvadex.weather.skyblue.R;
import com.ixvadex.widgetdesigncommonlibrary.TypefaceFactory;

public class ActivityTutorial extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tutorial_activity);
		LinearLayout linearLayoutHelpScreenImage=(LinearLayout)findViewById(R.id.linearLayoutHelpScreenImage);
		HelperWeatherClockLibrary.setBackgroundBitmap(this.getApplicationContext(), linearLayoutHelpScreenImage, R.raw.thermometer_help_screen);

		String tutorial_message_1=this.getString(R.string.tutorial_message_1);
		String tutorial_message_2=this.getString(R.string.tutorial_message_2);

		// The value 15 only acts as a switch (greater than 0) for the glow; the blur radii come
		// from the loop in getBitmapTutorialText.
		Bitmap tutorialMessageBitmap1= getBitmapTutorialText(this.getApplicationContext(), tutorial_message_1, Color.WHITE, -21423 , 15);
		Bitmap tutorialMessageBitmap2= getBitmapTutorialText(this.getApplicationContext(), tutorial_message_2, Color.WHITE, -21423, 15);


		ImageView imageViewTutorialText1=(ImageView)findViewById(R.id.imageViewTutorialText1);
		imageViewTutorialText1.setImageBitmap(tutorialMessageBitmap1);

		ImageView imageViewTutorialText2=(ImageView)findViewById(R.id.imageViewTutorialText2);
		imageViewTutorialText2.setImageBitmap(tutorialMessageBitmap2);		



	}

	public static Bitmap getBitmapTutorialText(Context context,String text, int fillColor, int shadowColor, int shadowRadius)
	{
		Paint.Align align=Paint.Align.CENTER;

		// The bitmap size is fixed. Text is centred at x 450, half the width, with its baseline at
		// y 65. Text wider than 900 pixels at size 40 is cut off at the edges.
		Bitmap textBitmap = Bitmap.createBitmap(900,100, getBitmapConfig());
		Canvas canvas = new Canvas(textBitmap);
		Paint paint = new Paint();
		Typeface typeface=getTypeFace(context, "ARIAL.TTF");


		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		paint.setTypeface(typeface);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);




		paint.setTextSize(40);
		paint.setTextAlign(align);


		paint.setColor(fillColor);
		canvas.drawText("", 450, 65, paint);

		if(shadowRadius>0){



			// Layered glow: redraw the text with growing shadow radii
			for(int xValue = 0; xValue < 20; xValue += 2)
			{
				// xValue takes the values 0, 2, and so on up to 18, so the text is drawn ten
				// times, each time with a larger blur. The layered draws build up a glow in
				// shadowColor behind the fill.
				paint.setShadowLayer((float)xValue , 0f, 0f, shadowColor);
				canvas.drawText(text, 450, 65, paint);
			}
		}else{
			// With a radius of 0 or less, the text is drawn once, without a shadow.
			canvas.drawText(text, 450, 65, paint);
		}





		return textBitmap;
	}

	/**
	 * Fonts are looked up by asset name through the shared TypefaceFactory instance.
	 */
	private static Typeface getTypeFace(Context context,String font) {

		TypefaceFactory typefaceFactory = TypefaceFactory.getInstance();
		return typefaceFactory.getFont(context, font);
	}

	/**
	 * ARGB_8888 keeps an alpha channel, so the area around the text stays transparent over the
	 * background.
	 */
	public static Bitmap.Config getBitmapConfig() {
		return  Bitmap.Config.ARGB_8888;
	}

}
