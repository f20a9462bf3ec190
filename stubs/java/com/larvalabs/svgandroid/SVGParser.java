// Stand-in for svg-android's com.larvalabs.svgandroid.SVGParser (library not served). It hands the parsing and
// drawing on to androidsvg (com.caverock.androidsvg), after an optional colour replacement in the SVG text.
package com.larvalabs.svgandroid;

import android.graphics.Picture;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SVGParser {
    /** A fill or stroke colour, in an attribute or a style, written as #rrggbb, #rgb or rgb(r,g,b). */
    private static final Pattern FILL_OR_STROKE_COLOR = Pattern.compile(
            "((?:fill|stroke)\\s*(?:=\\s*[\"']\\s*|:\\s*))"
                    + "(#[0-9a-fA-F]{6}(?![0-9a-fA-F])|#[0-9a-fA-F]{3}(?![0-9a-fA-F])"
                    + "|rgb\\(\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*,\\s*(\\d{1,3})\\s*\\))");

    private SVGParser() {
    }

    /** Parses the SVG document read from the stream. The stream is read to its end and left open. */
    public static SVG getSVGFromInputStream(InputStream inputStream) throws SVGParseException {
        return parse(inputStream, 0, 0);
    }

    /**
     * Like getSVGFromInputStream(InputStream), but every fill or stroke colour whose opaque value equals
     * searchColor (an ARGB value such as 0xFFFFAC51) is drawn in the RGB of replaceColor instead; the shapes keep
     * their own opacity. A searchColor that is not opaque matches nothing.
     */
    public static SVG getSVGFromInputStream(InputStream inputStream, int searchColor, int replaceColor)
            throws SVGParseException {
        return parse(inputStream, searchColor, replaceColor);
    }

    private static SVG parse(InputStream inputStream, int searchColor, int replaceColor) {
        String text;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            text = bytes.toString("UTF-8");
        } catch (IOException e) {
            throw new SVGParseException("Cannot read SVG", e);
        }
        if ((searchColor >>> 24) == 0xFF) {
            text = replaceColor(text, searchColor, replaceColor);
        }

        com.caverock.androidsvg.SVG document;
        try {
            document = com.caverock.androidsvg.SVG.getFromString(text);
        } catch (com.caverock.androidsvg.SVGParseException e) {
            throw new SVGParseException("Cannot parse SVG", e);
        }

        // The picture takes the document's width and height, else its viewBox size.
        float width = document.getDocumentWidth();
        float height = document.getDocumentHeight();
        RectF viewBox = document.getDocumentViewBox();
        if ((width <= 0 || height <= 0) && viewBox != null) {
            width = viewBox.width();
            height = viewBox.height();
        }
        Picture picture;
        if (width > 0 && height > 0) {
            picture = document.renderToPicture(Math.max(1, Math.round(width)), Math.max(1, Math.round(height)));
        } else {
            picture = document.renderToPicture();
        }
        return new SVG(picture);
    }

    private static String replaceColor(String text, int searchColor, int replaceColor) {
        String replacement = String.format("#%06x", replaceColor & 0xFFFFFF);
        Matcher matcher = FILL_OR_STROKE_COLOR.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String color = matcher.group(2);
            int rgb;
            if (color.startsWith("rgb")) {
                rgb = (Math.min(255, Integer.parseInt(matcher.group(3))) << 16)
                        | (Math.min(255, Integer.parseInt(matcher.group(4))) << 8)
                        | Math.min(255, Integer.parseInt(matcher.group(5)));
            } else if (color.length() == 4) {
                int short12 = Integer.parseInt(color.substring(1), 16);
                rgb = ((short12 >> 8) & 0xF) * 0x110000 + ((short12 >> 4) & 0xF) * 0x1100 + (short12 & 0xF) * 0x11;
            } else {
                rgb = Integer.parseInt(color.substring(1), 16);
            }
            String found = (0xFF000000 | rgb) == searchColor ? replacement : color;
            matcher.appendReplacement(result, Matcher.quoteReplacement(matcher.group(1) + found));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
