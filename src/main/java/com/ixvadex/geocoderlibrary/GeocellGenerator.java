/*
 * Encodes a point as a 13-character hex geocell string by repeatedly splitting the current
 * latitude/longitude box into a 4×4 grid and recording which cell holds the point.
 */
package com.ixvadex.geocoderlibrary;

public class GeocellGenerator {
	public static String compute(Point p) {
		StringBuilder cellCode = new StringBuilder();
		subdiv(90, -90, 180, -180, Double.parseDouble(p.getLatitude()),
				Double.parseDouble(p.getLongitude()), 0, cellCode);
		return cellCode.toString();
	}

	// Appends one cell character per level and narrows the bounds to the chosen quadrant
	private static void subdiv(float northBound, float southBound, float eastBound, float westBound,
			double latitude, double longitude, int level,
			StringBuilder cellCode) {

		if (level == 13) {
			return;
		}

		float latDiv = (northBound - southBound) / 4, lngDiv = (eastBound - westBound) / 4;

		// Math.min clamps a coordinate lying on the north or east edge (index 4) into the last
		// cell. At level 0, latitude 0 and longitude 0 give posX = 4*180/360 = 2 and posY =
		// 4*90/180 = 2.
		int posX = (int)Math.min(3, 4 * (longitude - westBound) / (eastBound - westBound));
		int posY = (int)Math.min(3, 4 *(latitude - southBound) / (northBound - southBound));

		cellCode.append(subdivChar(new int[] { posX, posY }));

		float south = southBound + posY * latDiv;
		float west = westBound + posX * lngDiv;
		subdiv(south + latDiv, south, west + lngDiv, west, latitude, longitude,
				level + 1, cellCode);
	}

	public static char subdivChar(int[] posYX) {
		// Interleaves the bits of both indices into one hex digit
		final String _GEOCELL_ALPHABET = "0123456789abcdef";
		// Bits run y-high, x-high, y-low, x-low, so posX 2 and posY 2 give 8|4 = 12, character
		// 'c'. Element 0 of the array is x and element 1 is y.
		return _GEOCELL_ALPHABET.charAt(((posYX[1] & 2) << 2) | ((posYX[0] & 2) << 1)
				| ((posYX[1] & 1) << 1) | (posYX[0] & 1));
	}

}
