// Stand-in for svg-android's com.larvalabs.svgandroid.SVG (library not served): a parsed SVG as a Picture.
package com.larvalabs.svgandroid;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

/** An SVG document recorded into a Picture at the document's own size. */
public class SVG {
    private final Picture picture;

    SVG(Picture picture) {
        this.picture = picture;
    }

    /** A drawable of the picture; its intrinsic size is the document's size. */
    public PictureDrawable createPictureDrawable() {
        return new PictureDrawable(picture);
    }
}
