/*
 * Holds string resource IDs; app_name supplies the display name of the notification channel.
 */
package com.ixvadex.notificationlibrary;

public final class R$string {
  public static final int app_name = 2131951669;

  public static final int default_notification_icon_id = 2131951748;

  public static final int loading = 2131951839;

  public static final int notification_click_launch_activity = 2131951985;
}
