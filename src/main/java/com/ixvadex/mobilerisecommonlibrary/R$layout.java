/*
 * Integer layout resource IDs for inflation, covering about, action_item, buypro, help, list,
 * quickaction and seek_bar_preference.
 */
package com.ixvadex.mobilerisecommonlibrary;

public final class R$layout {
    public static final int about = 0x7f0d001c;
    public static final int action_item = 0x7f0d0020;
    public static final int buypro = 0x7f0d0035;
    public static final int help = 0x7f0d0063;
    public static final int list = 0x7f0d006c;
    public static final int quickaction = 0x7f0d00d8;
    public static final int seek_bar_preference = 0x7f0d00d9;
}
