/*
 * Integer resource ID constant for the list_item_autocomplete layout.
 */
package com.ixvadex.geocoderlibrary;

public final class R$layout {
    public static final int list_item_autocomplete = 2131558510;
}
