/*
 * A CheckBox whose background is a StateListDrawable of bitmaps that GenerateBitmap draws from two
 * zip-packaged widget styles named in XML, one for the unchecked look and one for the checked
 * look. The constructor reads the zip names and the optional width and height, installs the
 * background, and keeps a separately loaded unchecked style. setText and
 * setIntegerPrimaryGlowColor rebuild the background from the stored zip names. The glow color is
 * held in a static field, so all instances share it.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.CheckBox;

import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary2017.R;

public class StyleTextCheckBox extends CheckBox {

    GenerateBitmap generateBitmap;
    String text;
    String zipAssetPath;
    String zipCheckedAssetPath;
    Context context;
    private WidgetStyle widgetStyle;
    /**
     * Static and shared by all instances: the setter writes it for every check box but rebuilds
     * only the background of the view it is called on.
     */
    public static int integerPrimaryGlowColor = 2132143243;

    public StyleTextCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StyleTextCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        generateBitmap = new GenerateBitmap();

        // In the layout editor nothing is loaded, so the view keeps its default background and a
        // null style.
        if (isInEditMode()) return;

        TypedArray themedAttributes = context.obtainStyledAttributes(attrs, R.styleable.StyleTextCheckBox);
        if (themedAttributes == null) return;
        zipAssetPath = themedAttributes.getString(R.styleable.StyleTextCheckBox_zipName);
        zipCheckedAssetPath = themedAttributes.getString(R.styleable.StyleTextCheckBox_zipNameChecked);
        // -1 is returned when the attribute is absent, and the later > 0 checks treat that as
        // unset.
        float f_width = themedAttributes.getDimension(R.styleable.StyleTextCheckBox_width, -1);
        float f_height = themedAttributes.getDimension(R.styleable.StyleTextCheckBox_height, -1);

        // Without both zip names there is no custom background and widgetStyle stays null. The
        // attributes are recycled here because this return skips the recycle at the end.
        if (zipAssetPath == null || zipCheckedAssetPath == null) {
            themedAttributes.recycle();
            return;
        }

        context.getAssets();
        // The background is built from the zip names with glow size 25 before width and height are
        // applied, so those size changes do not reach the bitmaps already drawn.
        setBackground(getStateListDrawablesForRadioButton(context, zipAssetPath, zipCheckedAssetPath, 25));
        // the style the size attributes below change is the one of the zip named in XML
        widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(context, "main", zipAssetPath);
        if (f_width > 0) {
            // The XML pixel dimension is cast to int and converted with the style's scale ratio,
            // then stored on both the style and each font object.
            int newWidth = WidgetDesignHelper.getScaledValue(context, (int) f_width, widgetStyle.getScaleWidgetRatio());
            widgetStyle.setWidth(newWidth);
            HelperWidgetStyle.changeWidgetStyleFontTextWidth(widgetStyle, newWidth);
        }

        if (f_height > 0) {
            int newHeight = WidgetDesignHelper.getScaledValue(context, (int) f_height, widgetStyle.getScaleWidgetRatio());
            widgetStyle.setHeight(newHeight);
            HelperWidgetStyle.changeWidgetStyleFontTextHeight(widgetStyle, newHeight);
        }

        themedAttributes.recycle();
    }

    public WidgetStyle getWidgetStyle() {
        return widgetStyle;
    }

    public void setWidgetStyle(WidgetStyle widgetStyle) {
        this.widgetStyle = widgetStyle;
    }

    public void setIntegerPrimaryGlowColor(int integerPrimaryGlowColor) {
        this.integerPrimaryGlowColor = integerPrimaryGlowColor;
        setBackground(getStateListDrawablesForRadioButton(context, zipAssetPath, zipCheckedAssetPath, 25));
    }

    public int getIntegerPrimaryGlowColor() {
        return integerPrimaryGlowColor;
    }

    /**
     * Delegates to getStateListDrawablesForCheckBox with the current static glow color and no
     * text.
     */
    public StateListDrawable getStateListDrawablesForRadioButton(Context context, String zipName, String zipCheckedName, int fontGlowSize) {
        return getStateListDrawablesForCheckBox(context, zipName, zipCheckedName, fontGlowSize, getIntegerPrimaryGlowColor(), null);
    }

    /**
     * Builds three bitmaps: checked, pressed and normal. Packages whose name contains skyblue,
     * live.animated or animated3d get main-color changes instead of glow changes. Otherwise the
     * checked style gets glow size 17. The unchecked style is drawn twice, first with fontGlowSize
     * for pressed and then with glow 5 for normal, which works because glow sizes are set, not
     * added.
     */
    public static StateListDrawable getStateListDrawablesForCheckBox(Context context, String zipName, String zipCheckedName, int fontGlowSize, int fontGlowColor, String text) {
        GenerateBitmap generateBitmap = new GenerateBitmap();
        WidgetStyle widgetStyle = generateBitmap.getWidgetStyleFromZipByZipName(context, "main", zipName);
        WidgetStyle widgetStyleChecked = generateBitmap.getWidgetStyleFromZipByZipName(context, "main", zipCheckedName);
        Bitmap normalBitmap;

        // Text goes only to the unchecked style, skipping font objects whose text is "S"; the
        // checked bitmap keeps the zip's text.
        if (text != null) {
            HelperWidgetStyle.changeWidgetStyleFontText(widgetStyle, text, "S");
        }

        boolean liveWallpaper = false;
        String packageName = context.getApplicationContext().getPackageName();
        if (packageName.contains("skyblue")
                || packageName.contains("live.animated")
                || packageName.contains("animated3d")
                )
            liveWallpaper = true;

        if (liveWallpaper) {
            widgetStyle = HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, -16743216, -16198657);
        } else {
            widgetStyle = HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, fontGlowColor);
            widgetStyleChecked = HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyleChecked, fontGlowColor);

            widgetStyleChecked = HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStyleChecked, 17);
        }
        // In the live branch nothing changes widgetStyleChecked, so the checked bitmap uses the
        // zip's colors as loaded.
        Bitmap checkedBitmap = generateBitmap.getBitmapByWidgetStyle(context, widgetStyleChecked);

        if (liveWallpaper) {
            widgetStyle = generateBitmap.getWidgetStyleFromZipByZipName(context, "main", zipName);
            widgetStyle = HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, -16743216, -17920);
        } else {
            widgetStyle = HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStyle, fontGlowSize);
        }

        Bitmap pressedBitmap = generateBitmap.getBitmapByWidgetStyle(context, widgetStyle);


        if (liveWallpaper) {
            widgetStyle = generateBitmap.getWidgetStyleFromZipByZipName(context, "main", zipName);
            // Old and new colors are equal here, so changeWidgetStyleFontMainColor returns at once
            // and the normal bitmap shows the zip's main colors.
            widgetStyle = HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, -16743216, -16743216);
        } else {
            widgetStyle = HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStyle, 5);
        }
        normalBitmap = generateBitmap.getBitmapByWidgetStyle(context, widgetStyle);

        // A StateListDrawable picks the first state set that matches. Checked and not pressed
        // shows the checked bitmap, and pressed and not checked shows the pressed bitmap.
        // Everything else, including pressed while checked, falls through to the wildcard normal
        // bitmap.
        StateListDrawable res = new StateListDrawable();
        res.addState(new int[]{
                        -android.R.attr.state_pressed,
                        android.R.attr.state_checked},
                new BitmapDrawable(context.getResources(), checkedBitmap));
        res.addState(new int[]{
                        android.R.attr.state_pressed,
                        -android.R.attr.state_checked
                },
                new BitmapDrawable(context.getResources(), pressedBitmap));

        res.addState(
                StateSet.WILD_CARD,
                new BitmapDrawable(context.getResources(), normalBitmap));

        return res;
    }

    @Override
    public String getText() {
        // Returns only what setText stored, so it is null until setText is called.
        return text;
    }

    /**
     * Rebuilds the background with the text and glow size 25. The text also goes into the stored
     * style, skipping font objects with empty text, so that style must already be set by the
     * constructor or setWidgetStyle.
     */
    public void setText(String text) {
        this.text = text;
        HelperWidgetStyle.changeWidgetStyleFontText(widgetStyle, text, "");
        setBackground(getStateListDrawablesForCheckBox(context, zipAssetPath, zipCheckedAssetPath, 25, getIntegerPrimaryGlowColor(), text));
    }
}
