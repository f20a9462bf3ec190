/*
 * Renders a text styled by a zip-packaged WidgetStyle into a bitmap and shows it as this
 * ImageView's image. The constructor reads the zip name, text, text size, width and height from
 * XML attributes, loads the style, applies the shared glow color and any given overrides, then
 * draws once. The text, text size and glow color setters each edit the same stored style and
 * redraw it through GenerateBitmap. The glow color is a static field, so a value set on one view
 * is also used by every view built afterwards.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary2017.R;

public class StyleTextImageView extends ImageView
{
    String                        text;
    int                           textSize;

    GenerateBitmap                generateBitmap;
    Context                       context;
    private WidgetStyle           widgetStyle;
    /**
     * Shared by every instance; each constructor applies it to its new style, so a call to
     * setIntegerPrimaryGlowColor also changes the color that later views start with.
     */
    public static int integerPrimaryGlowColor            = 2132143243;

    public StyleTextImageView(Context context, AttributeSet attrs)
    {
	this(context, attrs, 0);
    }

    public StyleTextImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;

        generateBitmap = new GenerateBitmap();

        // In the layout editor preview, attribute parsing and asset loading are skipped and a
        // plain ImageView is left.
        if (!this.isInEditMode())
        {
            TypedArray AttributeArray = context.obtainStyledAttributes(attrs,
                    R.styleable.StyleTextImageView);

            if (AttributeArray != null)
            {
                String zipName = AttributeArray.getString(R.styleable.StyleTextImageView_zipName);
                String text = AttributeArray.getString(R.styleable.StyleTextImageView_text);

                // Dimensions default to -1, so the "> 0" checks below skip any attribute not set
                // in XML.
                float textSize = AttributeArray.getDimension(R.styleable.StyleTextImageView_textSize, -1);

                float width = AttributeArray.getDimension(R.styleable.StyleTextImageView_width, -1);

                float height = AttributeArray.getDimension(R.styleable.StyleTextImageView_height, -1);

                // Without a zip name no style is loaded, widgetStyle stays null and no bitmap is
                // set.
                if (zipName != null)
                {
                    context.getAssets();

                    widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(context, "main", zipName);

                    HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle,
                            integerPrimaryGlowColor);

                    if (text != null && !text.isEmpty()) HelperWidgetStyle
                            .changeWidgetStyleFontText(widgetStyle, text);

                    if (textSize > 0)
                    {
                        // getDimension already gives pixels; the value is truncated to int and
                        // then scaled by the style's own ratio, so 24.7 px enters the scaling as
                        // 24.
                        textSize = WidgetDesignHelper.getScaledValue(context, (int) textSize,
                                widgetStyle.getScaleWidgetRatio());
                        HelperWidgetStyle.changeWidgetStyleFontTextSize(widgetStyle, (int) textSize);
                    }

                    if (width > 0)
                    {
                        width = WidgetDesignHelper.getScaledValue(context, (int) width,
                                widgetStyle.getScaleWidgetRatio());
                        // The scaled width is written both to the style and to its font text
                        // width.
                        widgetStyle.setWidth((int)width);

                        HelperWidgetStyle.changeWidgetStyleFontTextWidth(widgetStyle, (int) width);
                    }

                    if (height > 0)
                    {
                        height = WidgetDesignHelper.getScaledValue(context, (int) height,
                                widgetStyle.getScaleWidgetRatio());

                        widgetStyle.setHeight((int)height);

                        HelperWidgetStyle.changeWidgetStyleFontTextHeight(widgetStyle, (int) height);
                    }

                    // Drawn only after every override, so the one bitmap reflects all of them.
                    Bitmap bitmapByWidgetStyle = generateBitmap.getBitmapByWidgetStyle(context,
                            widgetStyle);

                    this.setImageBitmap(bitmapByWidgetStyle);
                }

                // The TypedArray is recycled whether or not a zip name was given.
                AttributeArray.recycle();
            }
        }
    }// end constructor

    public String getText()
    {
	return text;
    }

    public void setText(String text)
    {
	this.text = text;
	// Each setter redraws from the whole stored style, so a new text keeps the size, dimensions
	// and glow color set earlier.
	HelperWidgetStyle.changeWidgetStyleFontText(widgetStyle, text);
	Bitmap bitmap;
	bitmap = generateBitmap.getBitmapByWidgetStyle(context, widgetStyle);
	this.setImageBitmap(bitmap);
    }

    public int getTextSize()
    {
	return textSize;
    }

    public void setTextSize(int textSize)
    {
	this.textSize = textSize;
	// The size is passed without scaling, unlike the XML textSize, which the constructor
	// multiplies by the style's scale ratio.
	HelperWidgetStyle.changeWidgetStyleFontTextSize(widgetStyle, textSize);
	Bitmap bitmap;
	bitmap = generateBitmap.getBitmapByWidgetStyle(context, widgetStyle);
	this.setImageBitmap(bitmap);
    }

    public WidgetStyle getWidgetStyle()
    {
        return widgetStyle;
    }

    public void setWidgetStyle(WidgetStyle widgetStyle)
    {
        // Only swaps the reference; nothing is redrawn until the text, size or glow setter runs.
        this.widgetStyle = widgetStyle;
    }

    public void setIntegerPrimaryGlowColor(int integerPrimaryGlowColor)
    {
        StyleTextImageView.integerPrimaryGlowColor = integerPrimaryGlowColor;

        HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, integerPrimaryGlowColor);

        Bitmap bitmap = generateBitmap.getBitmapByWidgetStyle(context,widgetStyle);

        this.setImageBitmap(bitmap);
    }

    public int getIntegerPrimaryGlowColor()
    {
        return integerPrimaryGlowColor;
    }
}
