/*
 * Static helpers that change a WidgetStyle in place. Each one walks the style's layers and, in
 * each layer, its font or weather objects, setting a color, size, text or hour id on every
 * matching item. Each public method returns the style object it received, so callers can chain
 * calls or reassign the result, as the custom views do. Layers with a null font or weather list
 * are skipped; some methods also skip null layers and null items, while others assume neither is
 * null. Passing 1253465445 as the old color to the main or stroke color methods turns the color
 * match into a wildcard.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import android.content.Context;

import com.ixvadex.widgetdesign.pojo.FontObject;
import com.ixvadex.widgetdesign.pojo.LayerObject;
import com.ixvadex.widgetdesign.pojo.WeatherObject;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class HelperWidgetStyle {
    /**
     * Sets the glow color of every font object in every layer, with no old-color match. The style,
     * its layer list and each layer must not be null; only a null font list is skipped.
     */
    public static WidgetStyle changeWidgetStyleFontGlowColor(WidgetStyle widgetStyle, int integerNewColor) {
        List<LayerObject> listLayerObject = widgetStyle.getListLayerObject();
        for (LayerObject itemLayerObject : listLayerObject) {
            List<FontObject> listFontObject = itemLayerObject.getListFontObject();
            if (listFontObject == null) continue;
            for (FontObject itemFontObject : listFontObject) {
                itemFontObject.setColorGlow(integerNewColor);
            }
        }
        return widgetStyle;
    }

    /**
     * Replaces the main color of font objects whose main color equals integerOldColor, or of all
     * of them when integerOldColor is 1253465445. Equal old and new colors return at once, so a
     * call such as (style, X, X) changes nothing, even when X is the wildcard value. Null layers,
     * lists, iterators and items are skipped.
     */
    public static WidgetStyle changeWidgetStyleFontMainColor(WidgetStyle widgetStyle, int integerOldColor, int integerNewColor) {
        if (integerOldColor == integerNewColor) return widgetStyle;
        List<LayerObject> listLayerObject = widgetStyle.getListLayerObject();
        if (listLayerObject != null) {
            Iterator<LayerObject> iteratorLayerObject = listLayerObject.iterator();
            if (iteratorLayerObject != null) {
                while (iteratorLayerObject.hasNext()) {
                    LayerObject itemLayerObject = iteratorLayerObject.next();
                    if (itemLayerObject == null) continue;
                    List<FontObject> listFontObject = itemLayerObject.getListFontObject();
                    if (listFontObject == null) continue;
                    Iterator<FontObject> iteratorFontObject = listFontObject.iterator();
                    if (iteratorFontObject == null) continue;
                    while (iteratorFontObject.hasNext()) {
                        FontObject itemFontObject = iteratorFontObject.next();
                        if (itemFontObject == null) continue;
                        // 1253465445 as old color matches every font object
                        if (integerOldColor != 1253465445 && itemFontObject.getColorMain() != integerOldColor)
                            continue;
                        itemFontObject.setColorMain(integerNewColor);
                    }
                }
            }
        }
        return widgetStyle;
    }

    /**
     * Recolors every font object by passing the wildcard as the old color; the context is not
     * read. A new color equal to 1253465445 hits the equal-colors early return and leaves the
     * style unchanged.
     */
    public static WidgetStyle changeWidgetStyleFontMainColor(Context context, WidgetStyle widgetStyle, int integerNewColor) {
        return changeWidgetStyleFontMainColor(widgetStyle, 1253465445, integerNewColor);
    }

    /**
     * Uses the same match rule as the main color method, with two differences. Font objects with
     * no stroke color are left alone, even under the wildcard. There is no early return when the
     * old and new colors are equal, so such a call just rewrites the same value.
     */
    public static WidgetStyle changeWidgetStyleFontStrokeColor(WidgetStyle widgetStyle, int intOldColor, int integerNewColor) {
        List<LayerObject> listLayerObject = widgetStyle.getListLayerObject();
        if (listLayerObject != null) {
            Iterator<LayerObject> iteratorLayerObject = listLayerObject.iterator();
            if (iteratorLayerObject != null) {
                while (iteratorLayerObject.hasNext()) {
                    LayerObject itemLayerObject = iteratorLayerObject.next();
                    if (itemLayerObject == null) continue;
                    List<FontObject> listFontObject = itemLayerObject.getListFontObject();
                    if (listFontObject == null) continue;
                    Iterator<FontObject> iteratorFontObject = listFontObject.iterator();
                    if (iteratorFontObject == null) continue;
                    while (iteratorFontObject.hasNext()) {
                        FontObject itemFontObject = iteratorFontObject.next();
                        if (itemFontObject == null || itemFontObject.getColorStroke() == null)
                            continue;
                        // 1253465445 as old color matches every font object
                        if (intOldColor != 1253465445 && itemFontObject.getColorStroke() != intOldColor)
                            continue;
                        itemFontObject.setColorStroke(integerNewColor);
                    }
                }
            }
        }
        return widgetStyle;
    }

    /**
     * Sets the hour id on font and weather objects, also in layers without a font list.
     */
    public static WidgetStyle changeWidgetStyleHourId(Context context, WidgetStyle widgetStyle, int hourId) {
        // A null style returns null; otherwise the layer list and its layers must not be null.
        if (widgetStyle == null) return null;
        for (LayerObject itemLayerObject : widgetStyle.getListLayerObject()) {
            List<FontObject> listFontObject = itemLayerObject.getListFontObject();
            if (listFontObject != null) {
                for (FontObject itemFontObject : listFontObject) {
                    itemFontObject.setHourId(hourId);
                }
            }
            // The font step sits in an if block instead of a continue, so this weather step is
            // still reached for layers whose font list is null.
            List<WeatherObject> listWeatherObject = itemLayerObject.getListWeatherObject();
            if (listWeatherObject == null) continue;
            for (WeatherObject itemWeatherObject : listWeatherObject) {
                itemWeatherObject.setHourId(hourId);
            }
        }
        return widgetStyle;
    }

    /**
     * Unlike changeWidgetStyleFontGlowSize, this adds to each font object's current glow size, so
     * repeated calls accumulate. For example, a glow of 10 called twice with 5 ends at 20. A
     * negative value shrinks the glow.
     */
    public static WidgetStyle changeWidgetStyleFontGlowSizeByValue(Context context, WidgetStyle widgetStyle, int newFontGlowSize) {

        for (LayerObject itemLayerObject : widgetStyle.getListLayerObject()) {
            List<FontObject> listFontObject = itemLayerObject.getListFontObject();
            if (listFontObject == null) continue;
            for (FontObject itemFontObject : listFontObject) {
                itemFontObject.setSizeGlow(itemFontObject.getSizeGlow() + newFontGlowSize);
            }
        }

        return widgetStyle;
    }

    /**
     * Writes both weather color fields on every non-null weather object, without comparing them to
     * the current values.
     */
    public static WidgetStyle changeWidgetStyleWeatherObjectSvgColor(WidgetStyle widgetStyle,
                                                                     int newColorOld, int newColorNew) {
        List<LayerObject> listLayerObject = widgetStyle.getListLayerObject();
        if (listLayerObject != null) {
            Iterator<LayerObject> iteratorLayerObject = listLayerObject.iterator();
            if (iteratorLayerObject != null) {
                while (iteratorLayerObject.hasNext()) {
                    LayerObject itemLayerObject = iteratorLayerObject.next();
                    if (itemLayerObject == null) continue;
                    List<WeatherObject> listWeatherObject = itemLayerObject.getListWeatherObject();
                    if (listWeatherObject == null) continue;
                    Iterator<WeatherObject> iteratorWeatherObject = listWeatherObject.iterator();
                    if (iteratorWeatherObject == null) continue;
                    while (iteratorWeatherObject.hasNext()) {
                        WeatherObject itemWeatherObject = iteratorWeatherObject.next();
                        if (itemWeatherObject == null) continue;
                        itemWeatherObject.setColorOld(newColorOld);
                        itemWeatherObject.setColorNew(newColorNew);
                    }
                }
            }
        }

        return widgetStyle;
    }

    /**
     * Sets one absolute text size on all font objects; a null style returns null.
     */
    public static WidgetStyle changeWidgetStyleFontTextSize(WidgetStyle widgetStyle, int newFontTextSize) {
        if (widgetStyle == null) return null;
        for (LayerObject itemLayerObject : widgetStyle.getListLayerObject()) {
            List<FontObject> listFontObject = itemLayerObject.getListFontObject();
            if (listFontObject == null) continue;
            for (FontObject itemFontObject : listFontObject) {
                itemFontObject.setSizeText(newFontTextSize);
            }
        }
        return widgetStyle;
    }

    /**
     * Overwrites every font object's own height with one value; the custom views pass the scaled
     * widget height here.
     */
    public static WidgetStyle changeWidgetStyleFontTextHeight(WidgetStyle widgetStyle, int newFontTextHeight) {

        for (LayerObject itemLayerObject : widgetStyle.getListLayerObject()) {
            List<FontObject> listFontObject = itemLayerObject.getListFontObject();
            if (listFontObject == null) continue;
            for (FontObject itemFontObject : listFontObject) {
                itemFontObject.setHeight(newFontTextHeight);
            }
        }

        return widgetStyle;
    }

    /**
     * Same as the height method but for width, also fed with the scaled widget width.
     */
    public static WidgetStyle changeWidgetStyleFontTextWidth(WidgetStyle widgetStyle, int newFontTextWidth) {

        for (LayerObject itemLayerObject : widgetStyle.getListLayerObject()) {
            List<FontObject> listFontObject = itemLayerObject.getListFontObject();
            if (listFontObject == null) continue;
            for (FontObject itemFontObject : listFontObject) {
                itemFontObject.setWidth(newFontTextWidth);
            }
        }

        return widgetStyle;
    }

    /**
     * A null defaultText turns off the skip rule, so every font object gets the text.
     */
    public static WidgetStyle changeWidgetStyleFontText(WidgetStyle widgetStyle, String text) {
        return changeWidgetStyleFontText(widgetStyle, text, null);
    }

    /**
     * In each layer, only the font object that sorts last under the z-index comparator gets the
     * text. Layers with an empty font list are passed over by the size check.
     */
    public static WidgetStyle changeWidgetStyleFontTextOfLastIndex(WidgetStyle widgetStyle, String text) {
        for (LayerObject itemLayerObject : widgetStyle.getListLayerObject()) {
            List<FontObject> listFontObject = itemLayerObject.getListFontObject();

            if (listFontObject == null) continue;
            // Collections.sort reorders the list returned by getListFontObject in place before the
            // last element is taken.
            listFontObject = sortFontObjectsByZIndex(listFontObject);

            int size = listFontObject.size();
            if (size < 1) continue;
            FontObject fontObject = listFontObject.get(size - 1);

            fontObject.setItemText(text);
        }

        return widgetStyle;
    }

    /**
     * Font objects whose current text equals defaultText keep it. That check calls equals on
     * getItemText, so item texts must be non-null whenever defaultText is set. The sort only
     * changes the visiting order, not which items get the text.
     */
    public static WidgetStyle changeWidgetStyleFontText(WidgetStyle widgetStyle, String text, String defaultText) {
        for (LayerObject itemLayerObject : widgetStyle.getListLayerObject()) {
            List<FontObject> listFontObject = itemLayerObject.getListFontObject();

            if (listFontObject == null) continue;
            listFontObject = sortFontObjectsByZIndex(listFontObject);

            for (FontObject fontObject : listFontObject) {
                if (defaultText != null && fontObject.getItemText().equals(defaultText)) {
                    continue;
                }
                fontObject.setItemText(text);
            }
        }

        return widgetStyle;
    }

    /**
     * Sets an absolute glow size, so repeated calls do not stack; the views rely on this to reuse
     * one style for bitmaps with different glow sizes.
     */
    public static WidgetStyle changeWidgetStyleFontGlowSize(WidgetStyle widgetStyle, int newFontGlowSize) {
        for (LayerObject itemLayerObject : widgetStyle.getListLayerObject()) {
            List<FontObject> listFontObject = itemLayerObject.getListFontObject();
            if (listFontObject == null) continue;
            for (FontObject itemFontObject : listFontObject) {
                itemFontObject.setSizeGlow(newFontGlowSize);
            }
        }
        return widgetStyle;
    }

    /**
     * Returns the same list it received, after sorting it in place.
     */
    private static List<FontObject> sortFontObjectsByZIndex(List<FontObject> listFontObject) {
        Collections.sort(listFontObject, new GenerateBitmap.OrderWidgetObjectByZIndex());
        return listFontObject;
    }
}
