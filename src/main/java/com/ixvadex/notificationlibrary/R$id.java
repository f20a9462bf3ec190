/*
 * Holds view IDs that this library's code passes to findViewById and RemoteViews; each must match
 * a view in the inflated layouts.
 */
package com.ixvadex.notificationlibrary;

public final class R$id {
  public static final int buttonEditNotification = 2131361940;

  public static final int imageViewListNotificationPreview = 2131362195;

  public static final int imageViewNotificationSelected = 2131362263;

  public static final int imageViewZipNotificationBackground = 2131362283;

  public static final int listViewNotificationsList = 2131362466;

  public static final int styleTextRadioButtonSelectNotification = 2131362808;
}
