/*
 * Integer resource ID of the btn_star_big_on_selected drawable image.
 */
package com.ixvadex.mobilerisecommonlibrary;

public final class R$drawable {
    public static final int btn_star_big_on_selected = 0x7f080095;
}
