// Stand-in for achartengine's org.achartengine.GraphicalView (library not served): the view returned by
// ChartFactory.getLineChartView, drawing the line chart itself in onDraw.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Draws each series of the dataset as a line through its points, scaled into the area inside the margins:
 * X over the data's own range, Y over the renderer's Y range (the data's own where unset). A flat range puts
 * the points on the middle line. The background stays transparent; only the margins get the margins colour.
 */
public class GraphicalView extends View {
    private static final float POINT_RADIUS = 3;
    private static final int Y_LABELS = 5;
    private static final float TICK_LENGTH = 4;

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint();

    private float left, top, right, bottom;
    private double minX, maxX, minY, maxY;

    /**
     * Unlike achartengine's GraphicalView, which takes a chart object and handles touches to pan
     * and zoom when the renderer enables them, this stub keeps the dataset and renderer, draws the
     * line chart itself in onDraw, and does not override touch handling, so the chart never pans
     * or zooms.
     */
    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int[] margins = renderer.getMargins();
        top = margins[0];
        left = margins[1];
        bottom = height - margins[2];
        right = width - margins[3];

        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(renderer.getMarginsColor());
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, bottom, width, height, paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, width, bottom, paint);

        minX = minY = Double.POSITIVE_INFINITY;
        maxX = maxY = Double.NEGATIVE_INFINITY;
        int seriesCount = dataset.getSeriesCount();
        for (int s = 0; s < seriesCount; s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        if (minX > maxX) {
            return;
        }
        if (!Double.isNaN(renderer.getYAxisMin())) {
            minY = renderer.getYAxisMin();
        }
        if (!Double.isNaN(renderer.getYAxisMax())) {
            maxY = renderer.getYAxisMax();
        }

        drawAxesGridAndLabels(canvas);
        int rendererCount = renderer.getSeriesRendererCount();
        for (int s = 0; s < seriesCount && rendererCount > 0; s++) {
            drawSeries(canvas, dataset.getSeriesAt(s), renderer.getSeriesRendererAt(s % rendererCount));
        }
        if (renderer.isShowLegend()) {
            drawLegend(canvas, height);
        }
    }

    private float toScreenX(double x) {
        return maxX == minX ? (left + right) / 2 : (float) (left + (x - minX) / (maxX - minX) * (right - left));
    }

    private float toScreenY(double y) {
        return maxY == minY ? (top + bottom) / 2 : (float) (bottom - (y - minY) / (maxY - minY) * (bottom - top));
    }

    private void drawSeries(Canvas canvas, XYSeries series, XYSeriesRenderer seriesRenderer) {
        int count = series.getItemCount();
        if (count == 0) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            float x = toScreenX(series.getX(i));
            float y = toScreenY(series.getY(i));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(seriesRenderer.getColor());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(seriesRenderer.getLineWidth());
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawPath(path, paint);

        if (seriesRenderer.getPointStyle() == PointStyle.CIRCLE) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(seriesRenderer.getPointStrokeWidth());
            for (int i = 0; i < count; i++) {
                canvas.drawCircle(toScreenX(series.getX(i)), toScreenY(series.getY(i)), POINT_RADIUS, paint);
            }
        }

        if (seriesRenderer.isDisplayChartValues()) {
            float lastLabelX = 0;
            for (int i = 0; i < count; i++) {
                float x = toScreenX(series.getX(i));
                if (i > 0 && Math.abs(x - lastLabelX) < seriesRenderer.getDisplayChartValuesDistance()) {
                    continue;
                }
                lastLabelX = x;
                String text = formatValue(seriesRenderer, series.getY(i));
                drawValueLabel(canvas, seriesRenderer, text, x,
                        toScreenY(series.getY(i)) - seriesRenderer.getChartValuesSpacing());
            }
        }
    }

    private String formatValue(XYSeriesRenderer seriesRenderer, double value) {
        String text;
        if (seriesRenderer != null && seriesRenderer.getChartValuesFormat() != null) {
            text = seriesRenderer.getChartValuesFormat().format(value);
        } else if (value == Math.rint(value) && !Double.isInfinite(value)) {
            text = Long.toString((long) value);
        } else {
            text = Double.toString(value);
        }
        if (seriesRenderer != null && seriesRenderer.getLabelOffset() != null) {
            text += seriesRenderer.getLabelOffset();
        }
        return text;
    }

    /** Draws a value label centred at x with its baseline at y, over a glow when a glow size is set. */
    private void drawValueLabel(Canvas canvas, XYSeriesRenderer seriesRenderer, String text, float x, float y) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(seriesRenderer.getChartValuesTextSize());
        paint.setTypeface(seriesRenderer.getmChartValuesTypeface());

        int glowSize = seriesRenderer.getmChartValuesGlowSize();
        int glowColor = seriesRenderer.getmChartValuesGlowColor();
        if (glowSize > 0 && Color.alpha(glowColor) > 0) {
            // Layers of outlined text reaching glowSize beyond the letters, then narrower in steps of the glow
            // interval: the translucent layers add up, so the glow is strongest next to the letters.
            int step = Math.max(1, seriesRenderer.getmChartValuesGlowInterval());
            int layerAlpha = Math.max(1, Color.alpha(glowColor) * step / glowSize);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(glowColor);
            paint.setAlpha(layerAlpha);
            for (int width = glowSize; width > 0; width -= step) {
                paint.setStrokeWidth(2 * width);
                canvas.drawText(text, x, y, paint);
            }
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColor(seriesRenderer.getmChartValuesColor());
        canvas.drawText(text, x, y, paint);
    }

    private void drawAxesGridAndLabels(Canvas canvas) {
        int xLabels = minX == maxX ? Math.min(1, renderer.getXLabels()) : renderer.getXLabels();
        int yLabels = minY == maxY ? 1 : Y_LABELS;
        boolean ticks = renderer.isShowAxes() && renderer.isShowTickMarks();
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        for (int k = 0; k < xLabels; k++) {
            double value = xLabels == 1 ? minX : minX + k * (maxX - minX) / (xLabels - 1);
            float x = toScreenX(value);
            if (renderer.isShowGrid()) {
                paint.setColor(Color.argb(75, 200, 200, 200));
                canvas.drawLine(x, top, x, bottom, paint);
            }
            paint.setColor(Color.LTGRAY);
            if (ticks) {
                canvas.drawLine(x, bottom, x, bottom + TICK_LENGTH, paint);
            }
            if (renderer.isShowXLabels()) {
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(renderer.getXLabelsTextSize());
                canvas.drawText(formatValue(null, value), x, bottom + TICK_LENGTH + renderer.getXLabelsTextSize(),
                        paint);
            }
        }
        for (int k = 0; k < yLabels; k++) {
            double value = yLabels == 1 ? minY : minY + k * (maxY - minY) / (yLabels - 1);
            float y = toScreenY(value);
            if (renderer.isShowGrid()) {
                paint.setColor(Color.argb(75, 200, 200, 200));
                canvas.drawLine(left, y, right, y, paint);
            }
            paint.setColor(Color.LTGRAY);
            if (ticks) {
                canvas.drawLine(left - TICK_LENGTH, y, left, y, paint);
            }
            if (renderer.isShowYLabels()) {
                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setTextSize(renderer.getLabelsTextSize());
                canvas.drawText(formatValue(null, value), left - TICK_LENGTH - 2, y + renderer.getLabelsTextSize() / 3,
                        paint);
            }
        }
        if (renderer.isShowAxes()) {
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(left, top, left, bottom, paint);
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
    }

    /** Series titles in their series' colours, side by side along the bottom edge. */
    private void drawLegend(Canvas canvas, int height) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setTextSize(renderer.getLabelsTextSize());
        float x = left;
        int rendererCount = renderer.getSeriesRendererCount();
        for (int s = 0; s < dataset.getSeriesCount() && rendererCount > 0; s++) {
            String title = dataset.getSeriesAt(s).getTitle();
            if (title == null || title.length() == 0) {
                continue;
            }
            paint.setColor(renderer.getSeriesRendererAt(s % rendererCount).getColor());
            canvas.drawText(title, x, height - 2, paint);
            x += paint.measureText(title) + renderer.getLabelsTextSize();
        }
    }
}
