/*
 * Integer view IDs for widgets in the library's layouts, used to look up views after inflation.
 * They cover the buttons, arrows, icon, title and name fields, track views and the four
 * seekBarPref parts.
 */
package com.ixvadex.mobilerisecommonlibrary;

public final class R$id {
    public static final int ImageButtonBuyPro = 0x7f0a0006;
    public static final int arrow_down = 0x7f0a0073;
    public static final int arrow_up = 0x7f0a0074;
    public static final int buttonDefault = 0x7f0a0093;
    public static final int buttonSet = 0x7f0a009f;
    public static final int iv_icon = 0x7f0a01f8;
    public static final int seekBarPrefBarContainer = 0x7f0a03ac;
    public static final int seekBarPrefUnitsLeft = 0x7f0a03ad;
    public static final int seekBarPrefUnitsRight = 0x7f0a03ae;
    public static final int seekBarPrefValue = 0x7f0a03af;
    public static final int t_name = 0x7f0a03ff;
    public static final int tracks = 0x7f0a0482;
    public static final int tracks2 = 0x7f0a0483;
    public static final int tv_title = 0x7f0a0490;
}
