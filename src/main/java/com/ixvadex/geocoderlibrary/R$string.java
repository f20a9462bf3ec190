/*
 * Integer resource ID constants for the authority_search_suggestion_provider and unknow_location
 * strings.
 */
package com.ixvadex.geocoderlibrary;

public final class R$string {
    public static final int authority_search_suggestion_provider = 2131951671;
    public static final int unknow_location = 2131952150;
}
