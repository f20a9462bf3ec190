/*
 * Renders a FontObject's text into an Android Picture, and optionally into a Bitmap.
 * getPictureByFontObjects sizes a recording canvas from the object's scaled width and height and
 * works out an anchor point. It then draws its layers in this order: an optional base text with
 * digits shown as '#', the main text, repeated shadow-layer passes for the glow, and finally a
 * stroke outline. Text is drawn along a circle when a nonzero radius is set, and long text without
 * a base color is shortened with "...". One Paint is shared by every step, so color, style and
 * stroke settings carry from one layer into the next.
 */
package com.ixvadex.widgetdesigncommonlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.PictureDrawable;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.widgetdesign.pojo.FontObject;

public class GenerateFontBitmap {

	/**
	 * Returns null when the object is null or its text is null or empty; nothing is recorded in
	 * those cases.
	 */
	public Picture getPictureByFontObjects(Context context, FontObject fontObject, float scale) {
		if (fontObject == null || fontObject.getItemText() == null
				|| true == fontObject.getItemText().equals("")) {
			return null;
		}

		String itemText = fontObject.getItemText();
		Picture returnPicture = new Picture();
		Paint paint = new Paint();

		paint.setAntiAlias(true);

		if (fontObject.getFontName() != null) {
			paint.setTypeface(getTypeFace(context, "fonts/" + fontObject.getFontName()));
		}

		paint.setTextSize(WidgetDesignHelper.getScaledValue(context, fontObject.getSizeText(), scale));
		paint.setUnderlineText(false);

		paint.setTextAlign(fontObject.getAlign());

		Rect textRect = new Rect();

		String baseText;
		// With a base color, the base text is measured and the real text is never shortened;
		// without one, the text is trimmed to fit the width.
		if (fontObject.getColorBase() != 0) {
			// digits are replaced by '#' to draw a placeholder text behind the real one
			baseText = fontObject.getItemText().replaceAll("\\d", "#");
			// Stores the placeholder on the caller's FontObject, where the base-color drawing step
			// below reads it back.
			fontObject.setBaseText(baseText);
			int baseTextLength = baseText.length();
			Log.d("", "GenerateFontBitmap getBitmapByFontObjects baseText=" + baseText + " baseTextLength=" + baseTextLength);

			paint.getTextBounds(baseText, 0, baseTextLength, textRect);
		} else {
			itemText = getStringShortWithDot(context, fontObject, scale, paint, itemText, itemText);
			paint.getTextBounds(itemText, 0, itemText.length(), textRect);
		}

		// pour recentrer il faut enlever la longeur du glow par deux.
		int glowSize = WidgetDesignHelper.getScaledValue(context, fontObject.getSizeGlow());

		// The tolerance is added to both dimensions of the canvas, but isStringFitInPicture
		// ignores it when it tests fit.
		int tolerance = WidgetDesignHelper.getScaledValue(context, fontObject.getAdditionalTolerance(), scale);

		int pictureWidth = WidgetDesignHelper.getScaledValue(context, fontObject.getWidth(), scale) + tolerance;
		int pictureHeight = WidgetDesignHelper.getScaledValue(context, fontObject.getHeight(), scale) + tolerance;

		// Keeps each recording dimension at least one pixel, even when scaled sizes are zero or
		// negative.
		if (pictureHeight < 1) {
			pictureHeight = 1;
		}
		if (pictureWidth < 1) {
			pictureWidth = 1;
		}

		Canvas mCanvas = returnPicture.beginRecording(pictureWidth, pictureHeight);
		mCanvas.clipRect(0, 0, pictureWidth, pictureHeight, Region.Op.INTERSECT);

		int canvasCoordinateX = pictureWidth;
		// The baseline sits at two thirds of the height, so a height of 90 gives y = 60 before the
		// margin shift.
		int canvasCoordinateY = (int) (pictureHeight / 1.5);

		// For a width of 200 and a glow of 10, (200 - 20) / 2 + 10 = 100, so the glow terms cancel
		// for even sizes. The anchor is then shifted by the scaled inner margin and read according
		// to the paint's text alignment.
		int xCenter = ((canvasCoordinateX - glowSize * 2) / 2) + glowSize
				+ WidgetDesignHelper.getScaledValue(context, fontObject.getChangeInnerMarginX(), scale);
		int yCenter = canvasCoordinateY + WidgetDesignHelper.getScaledValue(context, fontObject.getChangeInnerMarginY(), scale);

		// draw the text greyed out
		if (fontObject.getColorBase() != 0) {
			paint.setColor(fontObject.getColorBase());
			mCanvas.drawText(fontObject.getBaseText(), xCenter, yCenter, paint);
		}

		// draw the text 1
		paint.setColor(fontObject.getColorMain());
		manageDrawText(context, mCanvas, paint, fontObject, itemText, xCenter, yCenter);

		// draw the text 2

		int glowInterval = 0;
		if (glowSize > 0) {
			glowInterval = WidgetDesignHelper.getScaledValue(context, fontObject.getGlowInterval());

			int glowDirectionX = WidgetDesignHelper.getScaledValue(context, fontObject.getGlowDirectionX(), scale);
			int glowDirectionY = WidgetDesignHelper.getScaledValue(context, fontObject.getGlowDirectionY(), scale);

			// The blur radius grows from 0 by glowInterval until it reaches glowSize. For a glow
			// of 6 and an interval of 2, this gives three passes with radii 0, 2 and 4.
			for (int i = 0; i < glowSize;) {
				paint.setShadowLayer(i, glowDirectionX, glowDirectionY, fontObject.getColorGlow());
				manageDrawText(context, mCanvas, paint, fontObject, itemText, xCenter, yCenter);

				i += glowInterval;
			}
			// reinitialize the shadow layer
			paint.setShadowLayer(0, 0, 0, 0);
		}

		// stroke is drawn after the glow
		drawStroke(context, mCanvas, paint, fontObject, itemText, xCenter, yCenter);

		// Recording must end before the picture's size is read or the picture is drawn elsewhere,
		// as rotateInnerPicture does.
		returnPicture.endRecording();

		// A rotation of -1 means no rotation; any other value, including 0, re-records the picture
		// once more.
		if (fontObject.getRotateIn() != -1) {
			returnPicture = rotateInnerPicture(fontObject.getRotateIn(), returnPicture);
			return returnPicture;
		}

		return returnPicture;
	}

	public void manageDrawText(Context context, Canvas canvas, Paint paint, FontObject fontObject, String text, int xCenter, int yCenter) {
		// A null or zero radius draws straight text at the anchor; any other value curves the text
		// around it.
		if (fontObject.getRadius() != null && fontObject.getRadius() != 0) {
			drawTextOnPath(context, canvas, paint, fontObject, text, xCenter, yCenter);
		} else {
			canvas.drawText(text, xCenter, yCenter, paint);
		}
	}

	public void drawTextOnPath(Context context, Canvas canvas, Paint paint, FontObject fontObject, String text, int xCenter, int yCenter) {
		if (fontObject.getRadius() == null) {
			return;
		}
		// The radius is scaled without the caller's scale factor, and both path offsets scale from
		// zero.
		int radius = WidgetDesignHelper.getScaledValue(context, fontObject.getRadius());
		int offsetX = WidgetDesignHelper.getScaledValue(context, 0);
		int offsetY = WidgetDesignHelper.getScaledValue(context, 0);
		Path.Direction dir = Path.Direction.CW;

		// This style stays on the shared paint, so the glow passes that follow inherit it until
		// drawStroke switches to STROKE.
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);

		if (fontObject.getDirection() != null && fontObject.getDirection().equals("CCW")) {
			dir = Path.Direction.CCW;
		}

		Path circle = new Path();
		circle.addCircle(xCenter, yCenter, radius, dir);
		canvas.drawTextOnPath(text, circle, offsetX, offsetY, paint);
	}

	public void drawStroke(Context context, Canvas canvas, Paint paint, FontObject fontObject, String itemText, int xCenter, int yCenter) {
		// A null stroke size counts as zero, and any width of zero or less skips the outline
		// entirely.
		int strokeWidth = WidgetDesignHelper.getScaledValue(context, (fontObject.getSizeStroke() != null ? fontObject.getSizeStroke() : 0));
		if (strokeWidth <= 0) {
			return;
		}

		if (fontObject.getColorStroke() != null) {
			paint.setColor(fontObject.getColorStroke());
		}

		int strokeCap = 0;
		int strokeJoin = 0;

		if (fontObject.getStrokeCap() != null) {
			strokeCap = fontObject.getStrokeCap();
		}

		if (fontObject.getStrokeJoin() != null) {
			strokeJoin = fontObject.getStrokeJoin();
		}

		// 1 = BEVEL, 2 = MITER, anything else = ROUND
		if (strokeJoin > 0) {
			Paint.Join joinType = Paint.Join.ROUND;
			if (strokeJoin == 1) {
				joinType = Paint.Join.BEVEL;
			}
			if (strokeJoin == 2) {
				joinType = Paint.Join.MITER;
			}
			if (strokeJoin == 3) {
				joinType = Paint.Join.ROUND;
			}

			paint.setStrokeJoin(joinType);
		}

		// 2 = ROUND, 3 = SQUARE, anything else = BUTT
		if (strokeCap > 0) {
			Paint.Cap capType = Paint.Cap.BUTT;
			if (strokeCap == 1) {
				capType = Paint.Cap.BUTT;
			}
			if (strokeCap == 2) {
				capType = Paint.Cap.ROUND;
			}
			if (strokeCap == 3) {
				capType = Paint.Cap.SQUARE;
			}

			paint.setStrokeCap(capType);
		}

		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);

		canvas.drawText(itemText, xCenter, yCenter, paint);		
	}

	/**
	 * Works recursively. While the candidate is too wide, it drops three characters. Once a
	 * shortened candidate fits, it tries appending "...", and if that is too wide it drops two
	 * more characters and tries again. For example, if "ABCDEFGHIJ" fails and "ABCDEFG" fits, it
	 * tries "ABCDEFG..."; if that fails, it moves on to "ABCDE". Candidates of four characters or
	 * fewer are returned without dots.
	 */
	public String getStringShortWithDot(Context context, FontObject fontObject, float scale, Paint paint, String originalText,
			String newText) {
		if (originalText.length() <= 4) {
			return originalText;
		}

		if (newText.length() > 4) {
			if (isStringFitInPicture(context, fontObject, scale, paint, newText) == false) {
				return getStringShortWithDot(context, fontObject, scale, paint, originalText, newText.substring(0, (newText.length() - 3)));
			} else if (originalText.equals(newText) == false) {
				String testString = newText + "...";
				if (isStringFitInPicture(context, fontObject, scale, paint, testString)) {
					return testString;
				} else {
					return getStringShortWithDot(context, fontObject, scale, paint, originalText, newText.substring(0, (newText.length() - 2)));
				}
			} else {
				return newText;
			}
		} else {
			return newText;
		}
	}

	/**
	 * The measured text width plus the glow size must be strictly less than the scaled object
	 * width.
	 */
	private boolean isStringFitInPicture(Context context, FontObject fontObject, float scale, Paint paint, String testString) {
		Rect tempRect = new Rect();
		paint.getTextBounds(testString, 0, testString.length(), tempRect);

		int innerWidth = tempRect.width();

		int imageWidth = WidgetDesignHelper.getScaledValue(context, fontObject.getWidth(), scale);

		int glowSize = WidgetDesignHelper.getScaledValue(context, fontObject.getSizeGlow());

		return (innerWidth + glowSize < imageWidth);
	}

	/**
	 * Rotates around the center point and keeps the source width and height.
	 */
	public Picture rotateInnerPicture(float rotationAngleDegree, Picture srcPicture) {
		int w = srcPicture.getWidth();
		int h = srcPicture.getHeight();

		int newW = w;
		int newH = h;

		Picture newPicture = new Picture();
		Canvas mCanvas = newPicture.beginRecording(newW, newH);
		mCanvas.save();
		mCanvas.rotate(rotationAngleDegree, newW / 2, newH / 2);

		srcPicture.draw(mCanvas);
		mCanvas.restore();
		newPicture.endRecording();

		return newPicture;
	}

	public Bitmap getBitmapByFontObjects(Context context, FontObject fontObject, float scale) {
		Picture picture = getPictureByFontObjects(context, fontObject, scale);

		if (picture == null) {
			return null;
		}

		// The padding is a scaled zero, added to both bitmap dimensions.
		int picturePadding = WidgetDesignHelper.getScaledValue(context, 0);
		return pictureDrawable2Bitmap(picture, picturePadding);

	}

	/**
	 * The bitmap takes the picture's intrinsic size plus the padding, and the picture is drawn at
	 * the origin, so any padding falls on the right and bottom edges.
	 */
	public static Bitmap pictureDrawable2Bitmap(Picture picture, int padding) {
		Picture pic = picture;

		PictureDrawable pictureDrawable = new PictureDrawable(pic);
		Bitmap bitmap = Bitmap.createBitmap(pictureDrawable.getIntrinsicWidth() + padding, pictureDrawable.getIntrinsicHeight() + padding,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawPicture(pictureDrawable.getPicture());

		return bitmap;
	}

	/**
	 * Fonts are resolved through the TypefaceFactory singleton, using a path that the caller has
	 * already prefixed with "fonts/".
	 */
	private Typeface getTypeFace(Context mActivity, String fontPath) {
		return TypefaceFactory.getInstance().getFont(mActivity, fontPath);
	}
}
