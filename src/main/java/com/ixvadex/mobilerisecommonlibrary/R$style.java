/*
 * Integer style IDs for pop-down and pop-up menu animations; each group has Center, Left and Right
 * variants, three constants apiece.
 */
package com.ixvadex.mobilerisecommonlibrary;

public final class R$style {
    public static final int Animations_PopDownMenu_Center = 0x7f14000e;
    public static final int Animations_PopDownMenu_Left = 0x7f14000f;
    public static final int Animations_PopDownMenu_Right = 0x7f140010;
    public static final int Animations_PopUpMenu_Center = 0x7f140012;
    public static final int Animations_PopUpMenu_Left = 0x7f140013;
    public static final int Animations_PopUpMenu_Right = 0x7f140014;
}
