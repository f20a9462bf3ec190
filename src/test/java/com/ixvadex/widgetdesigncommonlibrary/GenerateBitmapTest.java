/*
 * Renders widget designs with GenerateBitmap and checks pixels of the result. It covers the text
 * and weather icon of a design zip, the Celsius or Fahrenheit text, drawing order by zIndex, and
 * placement next to an object with an opacity set. Colours are compared with iconColor, which
 * draws the day drawable HelperWWO picks for a code. Positions in a style are design units, turned
 * into bitmap pixels by scaled. The zip tests read their text back from the style object after
 * rendering.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.ixvadex.mobilerisecommonlibrary.HelperFile;
import com.ixvadex.weatherlibrary.weatherapi.Current;
import com.ixvadex.weatherlibrary.weatherapi.Day;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.HelperWWO;
import com.ixvadex.widgetdesign.pojo.FontObject;
import com.ixvadex.widgetdesign.pojo.LayerObject;
import com.ixvadex.widgetdesign.pojo.WeatherObject;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes Robolectric draw real pixels, which every check here reads; xhdpi
 * pins the screen density the run uses.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class GenerateBitmapTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Now: 21 °C / 70 °F; the sun is up all day long, so icons are the day ones. */
    private static GeoCellWeather weather(String weatherCode) {
        Current current = new Current();
        current.setTempatureCelcius(21);
        current.setTempatureFahrenheit(70);
        current.setCondition(weatherCode);
        // The current condition and the icon code of all five days are the same, so the expected
        // icon holds whichever of them the widget reads.
        Day[] days = new Day[5];
        for (int i = 0; i < days.length; i++) {
            days[i] = new Day();
            days[i].setSunrise("00:00");
            days[i].setSunset("11:59");
            days[i].setIconWeatherCode(weatherCode);
        }
        GeoCellWeather geoCellWeather = new GeoCellWeather();
        geoCellWeather.setCurrent(current);
        geoCellWeather.setDays(days);
        return geoCellWeather;
    }

    /** The colour in the middle of the day icon of a weather code, drawn straight from its drawable. */
    private int iconColor(String weatherCode) {
        // Draws at 20 × 20 and reads (10, 10), its centre. It uses a fresh bitmap each call, so no
        // earlier draw shows through.
        Drawable drawable = ContextCompat.getDrawable(context, HelperWWO.getWeatherIconObject(context, weatherCode).getIconResDrawableDayId());
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 20, 20);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(10, 10);
    }

    private int scaled(WidgetStyle style, int value) {
        // Turns design units into bitmap pixels with the style's ratio, the same way the render's
        // size is checked.
        return WidgetDesignHelper.getScaledValue(context, value, style.getScaleWidgetRatio());
    }

    private int centerPixel(Bitmap bitmap, WidgetStyle style, com.ixvadex.widgetdesign.pojo.WidgetObject object) {
        // The centre is found in design units and then scaled: an object at x 0 with width 40 is
        // sampled at scaled(20).
        return bitmap.getPixel(scaled(style, object.getX() + object.getWidth() / 2), scaled(style, object.getY() + object.getHeight() / 2));
    }

    /** Pixels of the object's box that are nearly the given colour and nearly opaque. */
    private int countPixels(Bitmap bitmap, WidgetStyle style, com.ixvadex.widgetdesign.pojo.WidgetObject object, int color) {
        int count = 0;
        for (int x = scaled(style, object.getX()); x < scaled(style, object.getX() + object.getWidth()); x++) {
            for (int y = scaled(style, object.getY()); y < scaled(style, object.getY() + object.getHeight()); y++) {
                int pixel = bitmap.getPixel(x, y);
                // The alpha bound skips faint edge pixels, and the per-channel gap under 40 lets
                // anti-aliased text still count as the colour.
                if (Color.alpha(pixel) > 200 && Math.abs(Color.red(pixel) - Color.red(color)) < 40
                        && Math.abs(Color.green(pixel) - Color.green(color)) < 40 && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40) {
                    count++;
                }
            }
        }
        return count;
    }

    private String boxPixels(Bitmap bitmap, WidgetStyle style, com.ixvadex.widgetdesign.pojo.WidgetObject object) {
        // Joins every pixel of the box, column by column, into one string, so two renders compare
        // equal only if all of them match.
        StringBuilder pixels = new StringBuilder();
        for (int x = scaled(style, object.getX()); x < scaled(style, object.getX() + object.getWidth()); x++) {
            for (int y = scaled(style, object.getY()); y < scaled(style, object.getY() + object.getHeight()); y++) {
                pixels.append(bitmap.getPixel(x, y)).append(',');
            }
        }
        return pixels.toString();
    }

    @Test
    public void designZipDrawsItsTextAndTheWeatherIconOfTheWeather() {
        WidgetStyle style = GenerateBitmap.getWidgetStyleFromZipByZipName(context, "widget11", "widget_1.zip");
        assertNotNull(style);
        LayerObject layer = style.getListLayerObject().get(0);
        FontObject temperature = layer.getListFontObject().get(0);
        WeatherObject icon = layer.getListWeatherObject().get(0);
        // If both codes drew the same centre colour, the icon checks below would pass whatever
        // icon was drawn.
        assertNotEquals(iconColor("113"), iconColor("116"));

        Bitmap cloudy = new GenerateBitmap().getBitmapByWidgetStyle(context, style, weather("116"), true, 1, 1);
        Bitmap sunny = new GenerateBitmap().getBitmapByWidgetStyle(context, style, weather("113"), true, 1, 1);

        assertEquals(scaled(style, style.getWidth()), cloudy.getWidth());
        assertEquals(scaled(style, style.getHeight()), cloudy.getHeight());
        // The text is read back from the style after rendering; with true, as in the next test, it
        // is the Celsius value.
        assertEquals("21\u00B0", temperature.getItemText());
        // More than ten near-colour pixels in its box show that the text was actually drawn, not
        // just set.
        assertTrue(countPixels(cloudy, style, temperature, temperature.getColorMain()) > 10);
        assertEquals(iconColor("116"), centerPixel(cloudy, style, icon));
        assertEquals(iconColor("113"), centerPixel(sunny, style, icon));
    }

    @Test
    public void unitSwitchChangesTheDrawnTemperature() {
        WidgetStyle style = GenerateBitmap.getWidgetStyleFromZipByZipName(context, "widget11", "widget_1.zip");
        FontObject temperature = style.getListLayerObject().get(0).getListFontObject().get(0);

        Bitmap celsius = new GenerateBitmap().getBitmapByWidgetStyle(context, style, true, weather("116"));
        // Each check sits right after its render, because the next render overwrites the same
        // FontObject's text.
        assertEquals("21\u00B0", temperature.getItemText());
        Bitmap fahrenheit = new GenerateBitmap().getBitmapByWidgetStyle(context, style, false, weather("116"));
        assertEquals("70\u00B0", temperature.getItemText());

        // The box pixels differ, so the changed text also reached the bitmap.
        assertNotEquals(boxPixels(celsius, style, temperature), boxPixels(fahrenheit, style, temperature));
    }

    @Test
    public void layersAndTheirObjectsAreDrawnInZOrderNotListOrder() {
        // Both icons fill the same 40 × 40 box and %d takes the zIndex, so only the drawing order
        // decides the centre colour.
        String icon113 = "{\"x\":0,\"y\":0,\"width\":40,\"height\":40,\"zIndex\":%d,\"weatherIconCode\":\"113\"}";
        String icon116 = "{\"x\":0,\"y\":0,\"width\":40,\"height\":40,\"zIndex\":%d,\"weatherIconCode\":\"116\"}";
        // The zIndex 2 layer is listed first, so the expected 116 at the centre means layers are
        // drawn by rising zIndex, not by list order.
        String json = "{\"width\":40,\"height\":40,\"listLayerObject\":["
                + "{\"zIndex\":2,\"listWeatherObject\":[" + String.format(icon116, 0) + "]},"
                + "{\"zIndex\":1,\"listWeatherObject\":[" + String.format(icon113, 0) + "]}]}";
        WidgetStyle layers = (WidgetStyle) HelperFile.jSonToObject(json, WidgetStyle.class);
        Bitmap bitmap = new GenerateBitmap().getBitmapByWidgetStyle(context, layers);
        // The pixel is picked from the bitmap's own size, so the check does not depend on how the
        // 40 design units are scaled.
        assertEquals(iconColor("116"), bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));

        // Inside one layer the zIndex 3 object (113) is listed first and is still expected on top.
        json = "{\"width\":40,\"height\":40,\"listLayerObject\":[{\"zIndex\":0,\"listWeatherObject\":["
                + String.format(icon113, 3) + "," + String.format(icon116, 1) + "]}]}";
        WidgetStyle objects = (WidgetStyle) HelperFile.jSonToObject(json, WidgetStyle.class);
        bitmap = new GenerateBitmap().getBitmapByWidgetStyle(context, objects);
        assertEquals(iconColor("113"), bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    @Test
    public void aHalfTransparentObjectLeavesTheNextOneInItsOwnPlace() {
        // The 80-wide design puts the zIndex 0 icon, which has an opacity set, in the right half
        // and the zIndex 1 icon in the left.
        String json = "{\"width\":80,\"height\":40,\"listLayerObject\":[{\"zIndex\":0,\"listWeatherObject\":["
                + "{\"x\":40,\"y\":0,\"width\":40,\"height\":40,\"zIndex\":0,\"opacity\":100,\"weatherIconCode\":\"116\"},"
                + "{\"x\":0,\"y\":0,\"width\":40,\"height\":40,\"zIndex\":1,\"weatherIconCode\":\"113\"}]}]}";
        Bitmap bitmap = new GenerateBitmap().getBitmapByWidgetStyle(context, (WidgetStyle) HelperFile.jSonToObject(json, WidgetStyle.class));
        // Width / 4 is the middle of the left half, so 113 there shows the second object was drawn
        // at its own x = 0.
        assertEquals(iconColor("113"), bitmap.getPixel(bitmap.getWidth() / 4, bitmap.getHeight() / 2));
    }
}
