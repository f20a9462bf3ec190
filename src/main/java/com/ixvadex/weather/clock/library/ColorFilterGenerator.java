package com.ixvadex.weather.clock.library;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Builds a colour filter that shifts brightness, contrast, saturation and hue; each value is 0
 * for "no change" (brightness, contrast and saturation in -100..100, hue in degrees -180..180).
 */
public class ColorFilterGenerator
{
	// luminance weights of red, green and blue, kept by the hue rotation
	private static final float LUM_R = 0.213f;
	private static final float LUM_G = 0.715f;
	private static final float LUM_B = 0.072f;

	public static ColorFilter adjustColor(int brightness, int contrast, int saturation, int hue)
	{
		ColorMatrix colorMatrix = new ColorMatrix();
		// Steps are post-concatenated in this order, so hue applies first and saturation last;
		// reordering changes the result.
		adjustHue(colorMatrix, hue);
		adjustContrast(colorMatrix, contrast);
		adjustBrightness(colorMatrix, brightness);
		adjustSaturation(colorMatrix, saturation);
		return new ColorMatrixColorFilter(colorMatrix);
	}

	/**
	 * Clamps into -limit..limit, so out-of-range input acts as the nearest limit.
	 */
	private static float cleanValue(float value, float limit)
	{
		return Math.min(limit, Math.max(-limit, value));
	}

	private static void adjustHue(ColorMatrix colorMatrix, float value)
	{
		// Clamped to ±180 degrees, then converted to radians: 90 becomes π/2.
		value = cleanValue(value, 180f) / 180f * (float) Math.PI;
		if (value == 0)
		{
			return;
		}
		float cos = (float) Math.cos(value);
		float sin = (float) Math.sin(value);
		// rotation of the colour around the grey axis, weighted so the luminance stays the same
		float[] mat = new float[] {
				LUM_R + cos * (1 - LUM_R) + sin * (-LUM_R), LUM_G + cos * (-LUM_G) + sin * (-LUM_G), LUM_B + cos * (-LUM_B) + sin * (1 - LUM_B), 0, 0,
				LUM_R + cos * (-LUM_R) + sin * (0.143f), LUM_G + cos * (1 - LUM_G) + sin * (0.140f), LUM_B + cos * (-LUM_B) + sin * (-0.283f), 0, 0,
				LUM_R + cos * (-LUM_R) + sin * (-(1 - LUM_R)), LUM_G + cos * (-LUM_G) + sin * (LUM_G), LUM_B + cos * (1 - LUM_B) + sin * (LUM_B), 0, 0,
				0, 0, 0, 1, 0 };
		colorMatrix.postConcat(new ColorMatrix(mat));
	}

	private static void adjustContrast(ColorMatrix colorMatrix, float value)
	{
		value = cleanValue(value, 100f);
		if (value == 0)
		{
			return;
		}
		// scales around mid grey: -100 gives flat grey, 100 doubles the distance to grey
		float scale = (value + 100f) / 100f;
		// Example: 50 gives scale 1.5 and translate -64, so 128 stays 128 and 200 becomes 236.
		float translate = 128f * (1f - scale);
		colorMatrix.postConcat(new ColorMatrix(new float[] {
				scale, 0, 0, 0, translate,
				0, scale, 0, 0, translate,
				0, 0, scale, 0, translate,
				0, 0, 0, 1, 0 }));
	}

	private static void adjustBrightness(ColorMatrix colorMatrix, float value)
	{
		value = cleanValue(value, 100f);
		if (value == 0)
		{
			return;
		}
		// Adds the value to each colour channel on the 0..255 scale: 50 turns 100 into 150.
		colorMatrix.postConcat(new ColorMatrix(new float[] {
				1, 0, 0, 0, value,
				0, 1, 0, 0, value,
				0, 0, 1, 0, value,
				0, 0, 0, 1, 0 }));
	}

	private static void adjustSaturation(ColorMatrix colorMatrix, float value)
	{
		value = cleanValue(value, 100f);
		if (value == 0)
		{
			return;
		}
		ColorMatrix saturationMatrix = new ColorMatrix();
		// -100 gives 0, full grey; 100 gives 2, double saturation.
		saturationMatrix.setSaturation((value + 100f) / 100f);
		colorMatrix.postConcat(saturationMatrix);
	}
}
