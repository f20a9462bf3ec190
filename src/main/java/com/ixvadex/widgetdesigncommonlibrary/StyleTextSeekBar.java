/*
 * Styles a SeekBar with bitmaps rendered from WidgetStyle zips: the progress track is made of two
 * bottom-line bitmaps and the thumb is a circle bitmap, both tinted with the static glow color.
 * The constructor loads the XML-named style into widgetStyle and applies text and dimension
 * overrides, then setDrawables renders the track and thumb from two fixed zip names, so those
 * overrides do not change what is drawn. setIntegerPrimaryGlowColor updates the shared static
 * color and redraws.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.SeekBar;

import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary2017.R;

public class StyleTextSeekBar extends SeekBar
{
	private WidgetStyle widgetStyle;

	GenerateBitmap generateBitmap;

	Context context;

	/**
	 * These three colors are static and private; the main and secondary colors are only read by
	 * their getters here.
	 */
	private static int integerPrimaryMainColor = 2132143243;

	private static int integerPrimarySecondaryColor = 2132143243;

	private static int integerPrimaryGlowColor = 2132143243;

	public StyleTextSeekBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public StyleTextSeekBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;

		generateBitmap = new GenerateBitmap();

		// In the layout editor preview the platform track and thumb are left in place.
		if (!this.isInEditMode())
		{
			TypedArray AttributeArray = context.obtainStyledAttributes(attrs, R.styleable.StyleTextImageView);

			if (AttributeArray != null)
			{
				String zipName = AttributeArray.getString(R.styleable.StyleTextImageView_zipName);
				String text = AttributeArray.getString(R.styleable.StyleTextImageView_text);

				float textSize = AttributeArray.getDimension(R.styleable.StyleTextImageView_textSize, -1);

				float width = AttributeArray.getDimension(R.styleable.StyleTextImageView_width, -1);

				float height = AttributeArray.getDimension(R.styleable.StyleTextImageView_height, -1);

				if (zipName != null)
				{
					context.getAssets();

					widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(context, "main", zipName);

					if (widgetStyle == null) widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(context, "main", zipName);

					String packageName = context.getApplicationContext().getPackageName();

					// The glow color is applied only when the package name contains none of the
					// listed substrings.
					if (!packageName.contains("skyblue") && !packageName.contains("live.animated")
							&& !packageName.contains("live.animated"))
						HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, integerPrimaryGlowColor);

					if (text != null && !text.isEmpty())
						HelperWidgetStyle.changeWidgetStyleFontTextOfLastIndex(widgetStyle, text);

					if (textSize > 0)
					{
						// The pixel value is truncated to int before being scaled by the style's
						// ratio.
						textSize = WidgetDesignHelper.getScaledValue(context, (int) textSize, widgetStyle.getScaleWidgetRatio());
						HelperWidgetStyle.changeWidgetStyleFontTextSize(widgetStyle, (int) textSize);
					}

					if (width > 0)
					{
						width = WidgetDesignHelper.getScaledValue(context, (int) width, widgetStyle.getScaleWidgetRatio());
						widgetStyle.setWidth((int) width);

						HelperWidgetStyle.changeWidgetStyleFontTextWidth(widgetStyle, (int) width);
					}

					if (height > 0)
					{
						height = WidgetDesignHelper.getScaledValue(context, (int) height, widgetStyle.getScaleWidgetRatio());

						widgetStyle.setHeight((int) height);

						HelperWidgetStyle.changeWidgetStyleFontTextHeight(widgetStyle, (int) height);
					}

					// Track and thumb are replaced only when a zip name was given.
					setDrawables();
				}

				AttributeArray.recycle();
			}

		}
	}// end constructor

	/**
	 * Each call renders three bitmaps (two track, one thumb) from their zips, so every glow change
	 * costs three renders.
	 */
	private void setDrawables()
	{
		this.setProgressDrawable(getProgressBackgroundLayerDrawable());

		Bitmap bitmapThumb = getBitmapThumb();

		Drawable drawable = new BitmapDrawable(context.getResources(), bitmapThumb);

		this.setThumb(drawable);
	}

	public WidgetStyle getWidgetStyle()
	{
		return widgetStyle;
	}

	public void setWidgetStyle(WidgetStyle widgetStyle)
	{
		this.widgetStyle = widgetStyle;
	}

	public void setIntegerPrimaryGlowColor(int integerPrimaryGlowColor)
	{
		// Static, so buttons built later start with this color too; setDrawables reads it back
		// through the getter.
		StyleTextSeekBar.integerPrimaryGlowColor = integerPrimaryGlowColor;

		setDrawables();
	}

	public int getIntegerPrimaryGlowColor()
	{
		return integerPrimaryGlowColor;
	}

	public int getIntegerPrimaryMainColor()
	{
		return integerPrimaryMainColor;
	}

	public int getIntegerPrimarySecondaryColor()
	{
		return integerPrimarySecondaryColor;
	}

	private LayerDrawable getProgressBackgroundLayerDrawable()
	{
		context.getResources();
		Bitmap bitmapBottomLine = getBitmapBottomLine();
		Bitmap bitmapBottomLine2 = getBitmapBottomLine();
		BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), bitmapBottomLine);
		BitmapDrawable bitmapDrawable2 = new BitmapDrawable(context.getResources(), bitmapBottomLine2);

		// The background line is dimmed and the progress line is clipped by the level the seek bar
		// sets, so the part up to the thumb stands out.
		bitmapDrawable.setAlpha(80);
		// SeekBar sets the clip level to progress / max * 10000, so progress 30 of 100 gives 3000
		// and reveals the left 30% of the full-alpha line over the dimmed one.
		ClipDrawable clipDrawable = new ClipDrawable(bitmapDrawable2, Gravity.LEFT, ClipDrawable.HORIZONTAL);

		LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bitmapDrawable,clipDrawable});
		// SeekBar finds the layers by these ids, taking the android.R.id.progress layer as the one
		// whose level tracks progress.
		layerDrawable.setId(0, android.R.id.background);
		layerDrawable.setId(1, android.R.id.progress);

		return layerDrawable;
	}

	private Bitmap getBitmapBottomLine()
	{

		GenerateBitmap generateBitmap = new GenerateBitmap();

		// A fixed zip name, independent of the XML zipName; only the glow color is changed.
		WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(context, "main",
				"widget_icon_bottom_line.zip");

		HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, getIntegerPrimaryGlowColor());

		Bitmap bitmap = generateBitmap.getBitmapByWidgetStyle(context, widgetStyle);

		return bitmap;
	}

	private Bitmap getBitmapThumb()
	{

		GenerateBitmap generateBitmap = new GenerateBitmap();

		// The thumb uses its own fixed zip, tinted with the same static glow color as the track.
		WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(context, "main",
				"widget_thumb_circle.zip");

		HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, getIntegerPrimaryGlowColor());

		Bitmap bitmap = generateBitmap.getBitmapByWidgetStyle(context, widgetStyle);

		return bitmap;
	}
}
