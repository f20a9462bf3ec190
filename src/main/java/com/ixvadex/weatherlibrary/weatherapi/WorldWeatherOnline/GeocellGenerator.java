/*
 * Turns a latitude and longitude into a 13-character hex cell id by splitting the current box into
 * a 4×4 grid again and again. Each character names the sub-box that holds the point, so two points
 * whose ids share a prefix lie in the same enclosing box.
 */
package com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline;

public class GeocellGenerator {

    public static String compute(Point location) {
        // The Point coordinates are strings; text that cannot be parsed throws
        // NumberFormatException.
        return compute(Double.parseDouble( location.getLatitude()),Double.parseDouble( location.getLongitude()));
    }

    public static String compute(double lat, double lon) {
        StringBuilder cellBuf = new StringBuilder();
        float north = 90.0f;
        float south = -90.0f;
        float east = 180.0f;
        float west = -180.0f;
        while (cellBuf.length() < 13) {
            int[] subcell = new int[2];
            float subcellLonSpan = (east - west) / 4;
            float subcellLatSpan = (north - south) / 4;
            // Math.min keeps a point on the east or north edge, such as lon 180, in the last
            // sub-box. For lat 0 and lon 0 the first step gives the indexes lon (0+180)*4/360 = 2
            // and lat (0+90)*4/180 = 2, so the character is 8|4 = 'c'.
            subcell[0] = Math.min((int) ((lon - west) * 4 / (east - west)), 3);
            subcell[1] = Math.min((int) ((lat - south) * 4 / (north - south)), 3);
            cellBuf.append(subdivChar(subcell));
            south += subcellLatSpan * subcell[1];
            north = south + subcellLatSpan;
            west += subcellLonSpan * subcell[0];
            east = west + subcellLonSpan;
        }
        return cellBuf.toString();
    }

    /**
     * Interleaves the bits of the lon (index 0) and lat (index 1) subcell indexes into one hex digit.
     */
    public static char subdivChar(int[] latlon) {
        return "0123456789abcdef".charAt((latlon[1] & 2) << 2 | (latlon[0] & 2) << 1 | (latlon[1] & 1) << 1 | (latlon[0] & 1) << 0);
    }

}
