/*
 * Holds layout IDs; the notification background view is built from custom_notification_with_zip.
 */
package com.ixvadex.notificationlibrary;

public final class R$layout {
  public static final int custom_notification_with_zip = 2131558461;

  public static final int list_view_notification_element = 2131558519;

  public static final int select_notification_activity = 2131558621;
}
