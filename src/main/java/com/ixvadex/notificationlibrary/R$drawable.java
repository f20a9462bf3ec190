/*
 * Holds the resource ID of the drawable used as the quick notification's small icon.
 */
package com.ixvadex.notificationlibrary;

public final class R$drawable {
  public static final int ntf_alarm = 2131231469;
}
