/*
 * Declares an empty final class with no members or behavior.
 */
package com.ixvadex.widgetdesigncommonlibrary;

public final class GenerateBitmap$$ExternalSyntheticApiModelOutline0 {
}
