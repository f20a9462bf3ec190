// Stand-in for achartengine's org.achartengine.renderer.XYMultipleSeriesRenderer (library not served), as in the
// patched fork the app was written against (setXLabelsTextSize).
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** Chart-wide settings: series renderers, margins, Y range, axes, grid, labels and legend. */
public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
    private int marginsColor = Color.TRANSPARENT;
    /** Top, left, bottom, right, in pixels. */
    private int[] margins = { 20, 30, 10, 20 };
    private double yAxisMin = Double.NaN;
    private double yAxisMax = Double.NaN;
    private int xLabels = 5;
    private float xLabelsTextSize = 10;
    private float labelsTextSize = 10;
    private boolean showGrid;
    private boolean showAxes = true;
    private boolean showXLabels = true;
    private boolean showYLabels = true;
    private boolean showTickMarks = true;
    private boolean showLegend = true;

    public synchronized void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public synchronized int getSeriesRendererCount() {
        return seriesRenderers.size();
    }

    public synchronized XYSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }

    /** Colour of the area outside the plot, between the view's edges and the margins. */
    public int getMarginsColor() {
        return marginsColor;
    }

    public void setMarginsColor(int color) {
        this.marginsColor = color;
    }

    /** The chart view takes no touch input, so it never pans whatever is set here. */
    public void setPanEnabled(boolean enabledX, boolean enabledY) {
    }

    /** NaN when not set: the Y range then comes from the data. */
    public double getYAxisMin() {
        return yAxisMin;
    }

    public void setYAxisMin(double min) {
        this.yAxisMin = min;
    }

    public double getYAxisMax() {
        return yAxisMax;
    }

    public void setYAxisMax(double max) {
        this.yAxisMax = max;
    }

    /** Number of labels along the X axis; 0 shows none. */
    public int getXLabels() {
        return xLabels;
    }

    public void setXLabels(int xLabels) {
        this.xLabels = xLabels;
    }

    public float getXLabelsTextSize() {
        return xLabelsTextSize;
    }

    public void setXLabelsTextSize(float textSize) {
        this.xLabelsTextSize = textSize;
    }

    /** Text size of the Y labels and the legend. */
    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setLabelsTextSize(float textSize) {
        this.labelsTextSize = textSize;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public boolean isShowAxes() {
        return showAxes;
    }

    public void setShowAxes(boolean showAxes) {
        this.showAxes = showAxes;
    }

    public boolean isShowXLabels() {
        return showXLabels;
    }

    public boolean isShowYLabels() {
        return showYLabels;
    }

    public void setShowLabels(boolean showXLabels, boolean showYLabels) {
        this.showXLabels = showXLabels;
        this.showYLabels = showYLabels;
    }

    /** Grid lines at custom X text labels; this chart has no custom text labels, so there is nothing to show. */
    public void setShowCustomTextGridX(boolean showGrid) {
    }

    public boolean isShowTickMarks() {
        return showTickMarks;
    }

    public void setShowTickMarks(boolean showTickMarks) {
        this.showTickMarks = showTickMarks;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }
}
