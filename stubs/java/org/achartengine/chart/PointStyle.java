// Stand-in for achartengine's org.achartengine.chart.PointStyle (library not served): only the style the app uses.
package org.achartengine.chart;

/** Marker drawn at each data point of a line chart. */
public enum PointStyle {
    /** A filled circle. */
    CIRCLE
}
