/*
 * Holds one integer resource ID, default_notification_id_by_dimen, for this library.
 */
package com.ixvadex.notificationlibrary;

public final class R$integer {
  public static final int default_notification_id_by_dimen = 2131427335;
}
