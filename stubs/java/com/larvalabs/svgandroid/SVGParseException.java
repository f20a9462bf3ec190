// Stand-in for svg-android's com.larvalabs.svgandroid.SVGParseException (library not served): unchecked, like the
// original, so callers need not declare it.
package com.larvalabs.svgandroid;

/** Thrown when an SVG document cannot be read or parsed. */
public class SVGParseException extends RuntimeException {
    public SVGParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
