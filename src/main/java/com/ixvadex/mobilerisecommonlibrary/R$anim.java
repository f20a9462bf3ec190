/*
 * Integer resource ID of the rail animation, for Android resource lookups.
 */
package com.ixvadex.mobilerisecommonlibrary;

public final class R$anim {
    public static final int rail = 0x7f010039;
}
