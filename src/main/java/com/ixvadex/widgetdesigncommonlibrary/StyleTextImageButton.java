/*
 * An ImageButton whose image is a two-state StateListDrawable that GenerateBitmap draws from one
 * zip-packaged widget style named in XML. The constructor loads the style, applies glow color,
 * text, text size, width and height from the attributes, and then builds the drawable. The text,
 * size and color setters edit the same stored style and rebuild the image. Four static colors are
 * shared by all instances, with 2132143243 as an unset marker, and the package name decides
 * whether a rebuild changes glow or main colors.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.ImageButton;

import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary2017.R;

public class StyleTextImageButton extends ImageButton {
    /**
     * Static, so a setter on one button changes the value every button sees, though only that
     * button's image is rebuilt at once.
     */
    public static int integerPrimaryGlowColor = 2132143243;
    public static int integerPrimaryMainColor = 2132143243;
    public static int integerPrimarySecondaryColor = 2132143243;
    /**
     * Read only for packages containing weatherriseclock, and only when it is not 2132143243.
     */
    public static int integerPrimaryStrokeColor = 2132143243;
    Context context;
    GenerateBitmap generateBitmap;
    String text;
    int textSize;
    private WidgetStyle widgetStyle;

    public StyleTextImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StyleTextImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        generateBitmap = new GenerateBitmap();
        // In the layout editor the style stays null and no image is set.
        if (isInEditMode()) return;

        TypedArray themedAttributes = context.obtainStyledAttributes(attrs, R.styleable.StyleTextImageView);
        if (themedAttributes == null) return;
        // This view reads the StyleTextImageView attributes, and -1 marks an absent dimension.
        String zipAssetPath = themedAttributes.getString(R.styleable.StyleTextImageView_zipName);
        String text = themedAttributes.getString(R.styleable.StyleTextImageView_text);
        float f_textSize = themedAttributes.getDimension(R.styleable.StyleTextImageView_textSize, -1);
        float f_width = themedAttributes.getDimension(R.styleable.StyleTextImageView_width, -1);
        float f_height = themedAttributes.getDimension(R.styleable.StyleTextImageView_height, -1);

        if (zipAssetPath != null) {
            context.getAssets();

            widgetStyle = generateBitmap.getWidgetStyleFromZipByZipName(context, "main", zipAssetPath);
            // A null result leads to exactly one more load with the same arguments.
            if (widgetStyle == null) {
                widgetStyle = generateBitmap.getWidgetStyleFromZipByZipName(context, "main", zipAssetPath);
            }

            // apply the primary glow color except for these packages
            String packageName = context.getApplicationContext().getPackageName();

            // The glow color is applied here only for packages outside this list; listed packages
            // keep the zip's glow color.
            if (!(
                    packageName.contains("skyblue")
                            || packageName.contains("live.animated")
                            || packageName.contains("animated3d")
                            || packageName.contains("nature")
                            || packageName.contains("weather.clock.free")
                            || packageName.contains("weatherriseclock")
            ))
                widgetStyle = HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, integerPrimaryGlowColor);

            // Only the last font object by z-index in each layer gets the XML text, unlike
            // setText, which changes all of them.
            if (text != null && !text.isEmpty()) {
                widgetStyle = HelperWidgetStyle.changeWidgetStyleFontTextOfLastIndex(widgetStyle, text);
            }

            // The dimension is cast to int, dropping any fraction, then scaled by the style's own
            // ratio.
            if (f_textSize > 0) {
                int newTextSize = WidgetDesignHelper.getScaledValue(context, (int) f_textSize, widgetStyle.getScaleWidgetRatio());
                widgetStyle = HelperWidgetStyle.changeWidgetStyleFontTextSize(widgetStyle, newTextSize);
            }

            if (f_width > 0) {
                int newWidth = WidgetDesignHelper.getScaledValue(context, (int) f_width, widgetStyle.getScaleWidgetRatio());
                widgetStyle.setWidth(newWidth);
                widgetStyle = HelperWidgetStyle.changeWidgetStyleFontTextWidth(widgetStyle, newWidth);
            }

            if (f_height > 0) {
                int newHeight = WidgetDesignHelper.getScaledValue(context, (int) f_height, widgetStyle.getScaleWidgetRatio());
                widgetStyle.setHeight(newHeight);
                widgetStyle = HelperWidgetStyle.changeWidgetStyleFontTextHeight(widgetStyle, newHeight);
            }

            // The stored style is passed in and changed by the builder, so afterwards it carries
            // the glow changes made while drawing.
            setImageDrawable(getStateListDrawablesForButton(context, widgetStyle, 35, getIntegerPrimaryGlowColor()));
        }

        // Recycled on every path past the null check, including when no zip name was given.
        themedAttributes.recycle();
    }

    public String getText() {
        return text;
    }

    /**
     * Changes every font object except those whose text is empty, then rebuilds; widgetStyle must
     * already be set.
     */
    public void setText(String text) {
        this.text = text;
        HelperWidgetStyle.changeWidgetStyleFontText(widgetStyle, text, "");
        // This rebuilds the normal and pressed drawables with the new text.
        setImageDrawable(getStateListDrawablesForButton(context, widgetStyle, 35, integerPrimaryGlowColor));
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * The size is applied as given, without the scale ratio used for the XML textSize.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;

        HelperWidgetStyle.changeWidgetStyleFontTextSize(widgetStyle, textSize);
        setImageDrawable(getStateListDrawablesForButton(context, widgetStyle, 35, integerPrimaryGlowColor));
    }

    public WidgetStyle getWidgetStyle() {
        return widgetStyle;
    }

    /**
     * Only stores the style; the image changes at the next setter that rebuilds.
     */
    public void setWidgetStyle(WidgetStyle widgetStyle) {
        this.widgetStyle = widgetStyle;
    }

    public void setIntegerPrimaryGlowColor(int integerPrimaryGlowColor) {
        this.integerPrimaryGlowColor = integerPrimaryGlowColor;
        setImageDrawable(getStateListDrawablesForButton(context, widgetStyle, 35, integerPrimaryGlowColor));
    }

    public int getIntegerPrimaryGlowColor() {
        return integerPrimaryGlowColor;
    }

    public int getIntegerPrimaryMainColor() {
        return integerPrimaryMainColor;
    }

    /**
     * The main and secondary colors only matter when rebuilding for the listed packages, where
     * they recolor the normal and pressed bitmaps.
     */
    public void setIntegerPrimaryMainColor(int integerPrimaryMainColor) {
        this.integerPrimaryMainColor = integerPrimaryMainColor;
        setImageDrawable(getStateListDrawablesForButton(context, widgetStyle, 35, integerPrimaryGlowColor));
    }

    public int getIntegerPrimarySecondaryColor() {
        return integerPrimarySecondaryColor;
    }

    public void setIntegerPrimarySecondaryColor(int integerPrimarySecondaryColor) {
        this.integerPrimarySecondaryColor = integerPrimarySecondaryColor;
        setImageDrawable(getStateListDrawablesForButton(context, widgetStyle, 35, integerPrimaryGlowColor));
    }

    public void setIntegerPrimaryMainAndSecondaryColor(int integerPrimaryMainColor, int integerPrimarySecondaryColor) {
        this.integerPrimaryMainColor = integerPrimaryMainColor;
        this.integerPrimarySecondaryColor = integerPrimarySecondaryColor;
        setImageDrawable(getStateListDrawablesForButton(context, widgetStyle, 35, integerPrimaryGlowColor));
    }

    /**
     * The given style is mutated in place; for listed packages the original main color is put
     * back after drawing. With the main color still at its 2132143243 marker, listed packages
     * get no recolor.
     */
    public StateListDrawable getStateListDrawablesForButton(Context context, WidgetStyle widgetStyle, int fontGlowSize, int fontGlowColor) {
        GenerateBitmap generateBitmap = new GenerateBitmap();

        Bitmap normalBitmap;
        Bitmap pressedBitmap;

        // Copied to locals so the weatherriseclock override below can replace the main color for
        // this build without touching the static field.
        int localPrimaryMainColor = integerPrimaryMainColor;
        int localPrimarySecondaryColor = integerPrimarySecondaryColor;

        //override style for some live wallpapers.
        String packageName = context.getApplicationContext().getPackageName();
        if (packageName.contains("weatherriseclock")) {

            int localPrimaryStrokeColor = integerPrimaryStrokeColor;
            // Strokes whose color is -16777215 take the configured stroke color; the unset marker
            // leaves strokes alone.
            if (localPrimaryStrokeColor != 2132143243) {
                widgetStyle = HelperWidgetStyle.changeWidgetStyleFontStrokeColor(widgetStyle, -16777215, localPrimaryStrokeColor);
            }
            localPrimaryMainColor = -16777216;
        }

        //GLOW Color
        if (packageName.contains("skyblue")
                || packageName.contains("live.animated")
                || packageName.contains("animated3d")
                || packageName.contains("nature")
                || packageName.contains("weather.clock.free")
                || packageName.contains("weatherriseclock")) {
            // The test reads the static main color, but the color applied is the local one, which
            // for weatherriseclock is -16777216.
            if (integerPrimaryMainColor != 2132143243)
                widgetStyle = HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, -16743216, localPrimaryMainColor);
        } else {
            // Other packages get the glow color and a fixed glow size of 14 for the normal bitmap.
            widgetStyle = HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, fontGlowColor);
            widgetStyle = HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStyle, 14);
        }
        normalBitmap = generateBitmap.getBitmapByWidgetStyle(context, widgetStyle);

        //GLOW Size
        boolean isMainColorChanged = false;
        if (packageName.contains("skyblue")
                || packageName.contains("live.animated")
                || packageName.contains("animated3d")
                || packageName.contains("nature")
                || packageName.contains("weather.clock.free")
                || packageName.contains("weatherriseclock")) {
            // Example with main A and secondary B: the normal pass turned -16743216 into A, this
            // pass turns A into B for the pressed bitmap, and the restore below turns B back into
            // -16743216.
            if (integerPrimaryMainColor != 2132143243) {
                widgetStyle = HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, localPrimaryMainColor, localPrimarySecondaryColor);
                isMainColorChanged = true;
            }
        } else {
            // The glow size is absolute, so the next build's normal pass resets it to 14.
            widgetStyle = HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStyle, fontGlowSize);
        }
        pressedBitmap = generateBitmap.getBitmapByWidgetStyle(context, widgetStyle);

        // restore the original main color so a later rebuild can recolor it again
        if (isMainColorChanged)
            widgetStyle = HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, localPrimarySecondaryColor, -16743216);

        // Pressed shows the pressed bitmap; every other state falls through to the wildcard normal
        // bitmap.
        StateListDrawable res = new StateListDrawable();
        res.addState(new int[]{
                        android.R.attr.state_pressed},
                new BitmapDrawable(context.getResources(), pressedBitmap));
        res.addState(
                StateSet.WILD_CARD,
                new BitmapDrawable(context.getResources(), normalBitmap));

        return res;
    }
}
