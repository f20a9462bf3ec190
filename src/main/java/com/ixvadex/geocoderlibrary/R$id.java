/*
 * Integer resource ID constants for the text1 and text2 views.
 */
package com.ixvadex.geocoderlibrary;

public final class R$id {
    public static final int text1 = 2131362831;
    public static final int text2 = 2131362832;
}
