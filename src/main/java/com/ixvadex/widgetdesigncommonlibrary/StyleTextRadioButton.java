/*
 * Builds a radio button whose background is a StateListDrawable of three bitmaps rendered from a
 * zip-packaged WidgetStyle: one for pressed, one for checked or an unfocused window, and one for
 * every other state. The constructor reads the same StyleTextImageView attributes as the image
 * view, keeps the zip name in zipAssetPath and applies text and dimension overrides to
 * widgetStyle. The background bitmaps come from a style that getStateListBitmapsForRadioButton
 * loads afresh from the zip, so those overrides are not part of them. The three color fields are
 * static, so their setters affect every button that builds its background afterwards.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.RadioButton;

import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary2017.R;

public class StyleTextRadioButton extends RadioButton
{
	GenerateBitmap generateBitmap;

	Context context;

	private WidgetStyle widgetStyle;

	/**
	 * Static like the two main colors below, so a change made through one button is seen by all.
	 */
	public static int integerPrimaryGlowColor = 2132143243;

	public static int integerPrimaryMainColor = 2132143243;

	public static int integerSecondaryMainColor = 2132143243;

	/**
	 * Zip asset name from XML, kept so the color setters can rebuild the background; null when the
	 * attribute is absent.
	 */
	String zipAssetPath;

	public StyleTextRadioButton(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public StyleTextRadioButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		this.context = context;

		generateBitmap = new GenerateBitmap();

		if (!this.isInEditMode())
		{
			// Reads the StyleTextImageView styleable, so this button takes the same zipName, text,
			// textSize, width and height attributes.
			TypedArray AttributeArray = context.obtainStyledAttributes(attrs, R.styleable.StyleTextImageView);

			if (AttributeArray != null)
			{
				zipAssetPath = AttributeArray.getString(R.styleable.StyleTextImageView_zipName);
				String text = AttributeArray.getString(R.styleable.StyleTextImageView_text);

				float textSize = AttributeArray.getDimension(R.styleable.StyleTextImageView_textSize, -1);

				float width = AttributeArray.getDimension(R.styleable.StyleTextImageView_width, -1);

				float height = AttributeArray.getDimension(R.styleable.StyleTextImageView_height, -1);

				if (zipAssetPath != null)
				{
					context.getAssets();

					// the style the attributes below change is the one of the zip named in XML
					widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(context, "main", zipAssetPath);

					if (text != null && !text.isEmpty())
						HelperWidgetStyle.changeWidgetStyleFontText(widgetStyle, text);

					if (textSize > 0)
					{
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

					// 25 is the glow size of the pressed bitmap on the glow path of the bitmap
					// builder.
					StateListDrawable stateListDrawables = getStateListDrawablesForRadioButton(context, zipAssetPath,
							25);

					this.setBackground(stateListDrawables);
				}

				AttributeArray.recycle();
			}
		}
	}// end constructor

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
		// Written to the static field before the rebuild, since the builder reads the static
		// value.
		StyleTextRadioButton.integerPrimaryGlowColor = integerPrimaryGlowColor;

		StateListDrawable stateListDrawables = getStateListDrawablesForRadioButton(context, zipAssetPath,
				25);

		this.setBackground(stateListDrawables);
	}

	public int getIntegerPrimaryGlowColor()
	{
		return integerPrimaryGlowColor;
	}

	/**
	 * Renders the three bitmaps with the current static glow color, wraps them as drawables and
	 * maps them to states; packageNameMain receives the zip asset name.
	 */
	public StateListDrawable getStateListDrawablesForRadioButton(Context context, String packageNameMain, int glowSize)
	{
		BitmapDrawable[] stateListBitmapDrawablesForRadioButton = getStateListBitmapDrawablesForRadioButton(context, packageNameMain, glowSize,
				integerPrimaryGlowColor);

		StateListDrawable stateListDrawablesForRadioButton = getStateListDrawablesForRadioButton(context, stateListBitmapDrawablesForRadioButton);

		return stateListDrawablesForRadioButton;
	}

	/**
	 * StateListDrawable uses the first entry whose spec matches, so a pressed button shows index 0
	 * even when checked, a checked button or one in an unfocused window shows index 1, and the
	 * wild-card index 2 must stay last or it would hide the others; the array needs at least three
	 * entries.
	 */
	public static StateListDrawable getStateListDrawablesForRadioButton(Context context, BitmapDrawable[] stateListBitmapDrawablesForRadioButton)
	{
		StateListDrawable stateListDrawable = new StateListDrawable();

		stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, stateListBitmapDrawablesForRadioButton[0]);

		stateListDrawable.addState(new int[] { android.R.attr.state_checked }, stateListBitmapDrawablesForRadioButton[1]);

		stateListDrawable.addState(new int[] { -android.R.attr.state_window_focused }, stateListBitmapDrawablesForRadioButton[1]);

		stateListDrawable.addState(StateSet.WILD_CARD, stateListBitmapDrawablesForRadioButton[2]);

		return stateListDrawable;
	}

	/**
	 * One BitmapDrawable per bitmap in the same order, built with the context's resources so the
	 * bitmap's density is taken into account.
	 */
	public static BitmapDrawable[] getStateListBitmapDrawablesForRadioButton(Context context, String packageNameMain, int glowSize,
			int integerPrimaryGlowColor)
	{
		BitmapDrawable[] bitmapDrawables = new BitmapDrawable[3];
		Bitmap[] bitmaps = getStateListBitmapsForRadioButton(context, packageNameMain, glowSize, integerPrimaryGlowColor);

		bitmapDrawables[0] = new BitmapDrawable(context.getResources(), bitmaps[0]);
		bitmapDrawables[1] = new BitmapDrawable(context.getResources(), bitmaps[1]);
		bitmapDrawables[2] = new BitmapDrawable(context.getResources(), bitmaps[2]);

		return bitmapDrawables;
	}

	/**
	 * Renders three variants, choosing between two paths by whether the app's package name
	 * contains any of six substrings. On that path each variant recolors a fixed font main color
	 * (first with the secondary color, then with a second fixed color, then with the primary or
	 * black), and one package also recolors the stroke. On the other path one style object is
	 * changed in place: glow color and size 17, then glowSize, then 5, so the glow color from the
	 * first step carries into all three.
	 */
	public static Bitmap[] getStateListBitmapsForRadioButton(Context context, String packageNameMain, int glowSize, int integerPrimaryGlowColor)
	{
		WidgetStyle widgetStyle;
		GenerateBitmap generateBitmap = new GenerateBitmap();
		Bitmap bitmap;
		widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(context, "main", packageNameMain);

		int primaryMainColor = integerPrimaryMainColor;
		int secondaryMainColor = integerSecondaryMainColor;

		String packageName = context.getApplicationContext().getPackageName();

		// The same six-substring test appears again before the second and third renders.
		if (packageName.contains("weather.clock.free") || packageName.contains("weatherriseclock")
				|| packageName.contains("skyblue") || packageName.contains("live.animated") || packageName.contains("animated3d")
				|| packageName.contains("nature"))
		{
			if (packageName.contains("weatherriseclock"))
				HelperWidgetStyle.changeWidgetStyleFontStrokeColor(widgetStyle, 0xff000001, StyleTextRadioButton.integerPrimaryMainColor);

			HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, 0xff0084d0, secondaryMainColor);
		}
		else
		{
			HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, integerPrimaryGlowColor);

			HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStyle, 17);
		}

		// First render: it becomes the checked bitmap at index 1.
		bitmap = generateBitmap.getBitmapByWidgetStyle(context, widgetStyle);

		if (packageName.contains("weather.clock.free") || packageName.contains("weatherriseclock")
				|| packageName.contains("skyblue") || packageName.contains("live.animated") || packageName.contains("animated3d")
				|| packageName.contains("nature"))
		{
			// Reloads the style so that the recolor from the first render does not carry into this
			// one.
			widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(context, "main", packageNameMain);

			HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, 0xff0084d0, 0xffffb900);
		}
		else
		{
			// Reuses the style as changed above, so only the glow size differs; callers pass 25.
			HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStyle, glowSize);
		}

		Bitmap bitmap2 = generateBitmap.getBitmapByWidgetStyle(context, widgetStyle);

		if (packageName.contains("weather.clock.free") || packageName.contains("weatherriseclock")
				|| packageName.contains("skyblue") || packageName.contains("live.animated") || packageName.contains("animated3d")
				|| packageName.contains("nature"))
		{
			widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(context, "main", packageNameMain);

			if (packageName.contains("weatherriseclock"))
			{
				HelperWidgetStyle.changeWidgetStyleFontStrokeColor(widgetStyle, 0xff000001, StyleTextRadioButton.integerPrimaryMainColor);

				// For this package the default-state bitmap uses black instead of the static
				// primary main color, while the stroke still uses the static value.
				primaryMainColor = Color.BLACK;
			}

			HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, 0xff0084d0, primaryMainColor);
		}
		else
		{
			HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStyle, 5);
		}

		Bitmap bitmap3 = generateBitmap.getBitmapByWidgetStyle(context, widgetStyle);

		Bitmap[] bitmaps = new Bitmap[3];

		// pressed, checked, default
		bitmaps[0] = bitmap2;
		// Render order differs from array order: the second render is pressed (0), the first is
		// checked (1), the third is default (2).
		bitmaps[1] = bitmap;
		bitmaps[2] = bitmap3;

		return bitmaps;
	}

	public int getIntegerPrimaryMainColor()
	{
		return integerPrimaryMainColor;
	}

	/**
	 * Both static colors are used only on the package-name path of the bitmap builder; on the glow
	 * path the rebuilt background looks the same.
	 */
	public void setColorsAndDraw(int primaryMainColor, int secondaryMainColor)
	{

		StyleTextRadioButton.integerPrimaryMainColor = primaryMainColor;
		StyleTextRadioButton.integerSecondaryMainColor = secondaryMainColor;

		StateListDrawable stateListDrawables = getStateListDrawablesForRadioButton(context, zipAssetPath,
				25);

		this.setBackground(stateListDrawables);
	}
}
