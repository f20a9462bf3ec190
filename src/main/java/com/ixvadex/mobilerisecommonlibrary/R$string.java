/*
 * Integer string resource IDs for cancel, checkout, two dialog titles and menu_help.
 */
package com.ixvadex.mobilerisecommonlibrary;

public final class R$string {
    public static final int cancel = 0x7f130055;
    public static final int checkout = 0x7f13005e;
    public static final int dialog_buypro_title = 0x7f13008d;
    public static final int dialog_info_title = 0x7f13009a;
    public static final int menu_help = 0x7f13010f;
}
