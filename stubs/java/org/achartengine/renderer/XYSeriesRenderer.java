// Stand-in for achartengine's org.achartengine.renderer.XYSeriesRenderer (library not served), as in the patched
// fork the app was written against: value labels with their own colour, typeface and glow (setmChartValues*) and
// a suffix (setLabelOffset).
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Typeface;

import org.achartengine.chart.PointStyle;

import java.text.NumberFormat;

/** How one series is drawn: its line, point markers and value labels. */
public class XYSeriesRenderer {
    private int color = Color.BLUE;
    private float lineWidth = 1;
    /**
     * Null by default here; achartengine starts at PointStyle.POINT, which this stub's PointStyle
     * lacks.
     */
    private PointStyle pointStyle;
    private float pointStrokeWidth = 1;
    private boolean displayChartValues;
    private NumberFormat chartValuesFormat;
    private float chartValuesTextSize = 10;
    private float chartValuesSpacing = 5;
    /**
     * Starts at 0 here, so no label is skipped for being close; achartengine starts it at 100
     * pixels.
     */
    private int displayChartValuesDistance;
    private int chartValuesColor = Color.WHITE;
    private Typeface chartValuesTypeface;
    private int chartValuesGlowColor;
    private int chartValuesGlowSize;
    private int chartValuesGlowInterval = 1;
    private String labelOffset = "";

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /**
     * Whether the points just outside a visible X range are kept so the line runs to the edge. The X range is
     * always the data's own here, so every point is drawn either way.
     */
    public void setDisplayBoundingPoints(boolean display) {
    }

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    public void setPointStyle(PointStyle pointStyle) {
        this.pointStyle = pointStyle;
    }

    public float getPointStrokeWidth() {
        return pointStrokeWidth;
    }

    public void setPointStrokeWidth(float pointStrokeWidth) {
        this.pointStrokeWidth = pointStrokeWidth;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public void setDisplayChartValues(boolean display) {
        this.displayChartValues = display;
    }

    public NumberFormat getChartValuesFormat() {
        return chartValuesFormat;
    }

    public void setChartValuesFormat(NumberFormat format) {
        this.chartValuesFormat = format;
    }

    public float getChartValuesTextSize() {
        return chartValuesTextSize;
    }

    public void setChartValuesTextSize(float textSize) {
        this.chartValuesTextSize = textSize;
    }

    /** Distance in pixels between a point and the baseline of its value label above it. */
    public float getChartValuesSpacing() {
        return chartValuesSpacing;
    }

    public void setChartValuesSpacing(float spacing) {
        this.chartValuesSpacing = spacing;
    }

    /** Smallest horizontal distance in pixels between two value labels; labels closer to the last shown are skipped. */
    public int getDisplayChartValuesDistance() {
        return displayChartValuesDistance;
    }

    public void setDisplayChartValuesDistance(int distance) {
        this.displayChartValuesDistance = distance;
    }

    public int getmChartValuesColor() {
        return chartValuesColor;
    }

    public void setmChartValuesColor(int color) {
        this.chartValuesColor = color;
    }

    public Typeface getmChartValuesTypeface() {
        return chartValuesTypeface;
    }

    public void setmChartValuesTypeface(Typeface typeface) {
        this.chartValuesTypeface = typeface;
    }

    public int getmChartValuesGlowColor() {
        return chartValuesGlowColor;
    }

    public void setmChartValuesGlowColor(int color) {
        this.chartValuesGlowColor = color;
    }

    /** Width in pixels of the glow around the value labels; 0 draws no glow. */
    public int getmChartValuesGlowSize() {
        return chartValuesGlowSize;
    }

    public void setmChartValuesGlowSize(int size) {
        this.chartValuesGlowSize = size;
    }

    /** Step in pixels between the layers the glow is built from. */
    public int getmChartValuesGlowInterval() {
        return chartValuesGlowInterval;
    }

    public void setmChartValuesGlowInterval(int interval) {
        this.chartValuesGlowInterval = interval;
    }

    /** Text appended to each value label, such as a degree sign. */
    public String getLabelOffset() {
        return labelOffset;
    }

    public void setLabelOffset(String labelOffset) {
        this.labelOffset = labelOffset;
    }
}
