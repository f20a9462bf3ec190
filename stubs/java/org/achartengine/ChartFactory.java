// Stand-in for achartengine's org.achartengine.ChartFactory (library not served): only the line chart the app uses.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
    private ChartFactory() {
    }

    /** A view that draws every series of the dataset as a line chart with the renderer's settings. */
    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer) {
        // No check here; achartengine throws when series and renderer counts differ.
        return new GraphicalView(context, dataset, renderer);
    }
}
