/*
 * Shows one row per entry in SelectNotificationActivity's static list. Each row has a preview
 * bitmap and a radio button that is checked when the entry's ID equals
 * SelectNotificationActivity.selectedNotificationId. The row count and row data come from those
 * static fields rather than from ArrayAdapter's own items. The list must therefore be filled
 * before the adapter is shown, and notifyDataSetChanged must be called after the list or the
 * selection changes. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.ixvadex.notificationlibrary;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.widgetdesigncommonlibrary.StyleTextRadioButton;

public class ListViewNotificationAdapter extends ArrayAdapter<Integer> {

    private static final String TAG = "Notification Library";

    private final Activity activity;
    String appPackageName;
    private int layoutId;
    private boolean isUseMetricEnabled;
    private int appWidgetId;
    private boolean isNotificationEnabled;
    /**
     * These colors are applied to a row's radio button only once, when the row is first inflated.
     */
    int integerPrimaryMainColor;
    int integerSecondaryMainColor;
    int integerPrimaryGlowColor;

    /**
     * The resource ID passed to the superclass is also kept as the layout inflated for every row.
     */
    public ListViewNotificationAdapter(Activity activity, int textViewResourceId, int appWidgetId,
                                       boolean isNotificationEnabled,
                                       int integerPrimaryMainColor,
                                       int integerSecondaryMainColor,
                                       int integerPrimaryGlowColor,
                                       boolean isUseMetricEnabled,
                                       int oldWidth,
                                       int oldHeight) {
        super(activity, textViewResourceId);
        this.activity = activity;

        this.layoutId = textViewResourceId;
        this.isUseMetricEnabled = isUseMetricEnabled;
        this.isNotificationEnabled = isNotificationEnabled;
        this.appWidgetId = appWidgetId;

        this.integerPrimaryGlowColor = integerPrimaryGlowColor;
        this.integerPrimaryMainColor = integerPrimaryMainColor;
        this.integerSecondaryMainColor = integerSecondaryMainColor;

        appPackageName = activity.getPackageName();
    }


    /**
     * Overridden because items are never added to the ArrayAdapter itself; without this the count
     * would stay zero.
     */
    public int getCount() {
        return SelectNotificationActivity.arrayListNotificationsPojo.size();
    }


    /**
     * Recycled views skip inflation and color setup, so only the bitmap and checked state are
     * refreshed on each call.
     */
    public View getView(final int position, final View convertView, ViewGroup parent) {

        View rowView;

        Log.d(TAG, "ListViewNotificationAdapter getView position=" + position);

        if (convertView == null) {

            rowView = activity.getLayoutInflater().inflate(layoutId, parent, false);

            Log.d(TAG, "ListViewNotificationAdapter getView rowView == null");

            ViewHolder viewHolder = new ViewHolder();


            viewHolder.imageViewListNotificationPreview = (ImageView) rowView.findViewById(R$id.imageViewListNotificationPreview);
            viewHolder.styleTextRadioButtonSelectNotification = (StyleTextRadioButton) rowView.findViewById(R$id.styleTextRadioButtonSelectNotification);


            // Apps whose package name contains alarm.clock.neon give the button a glow color; all
            // others get the main and secondary colors.
            if (appPackageName.contains("alarm.clock.neon")) {
                viewHolder.styleTextRadioButtonSelectNotification.setIntegerPrimaryGlowColor(integerPrimaryGlowColor);
            } else {
                viewHolder.styleTextRadioButtonSelectNotification.setColorsAndDraw(
                        integerPrimaryMainColor,
                        integerSecondaryMainColor
                );
            }


            // Storing the holder in the tag lets recycled rows skip findViewById.
            rowView.setTag(viewHolder);

        } else {
            rowView = convertView;
        }

        ViewHolder holder = (ViewHolder) rowView.getTag();

        SelectNotificationActivity.NotificationsPojo notificationsPojo = SelectNotificationActivity.arrayListNotificationsPojo.get(position);

        Bitmap bitmap = notificationsPojo.getNotificationBitmap();
        int notificationId = notificationsPojo.getNotificationId();

        // Every entry must carry a non-null bitmap; getWidth on null would throw here.
        Log.d(TAG, "ListViewNotificationAdapter bitmap.getWidth()=" + bitmap.getWidth() + " bitmap.getHeight()=" + bitmap.getHeight());
        holder.imageViewListNotificationPreview.setImageBitmap(bitmap);


        // The checked state is set in both cases because a recycled row may still show the
        // previous row's state.
        if (notificationId == SelectNotificationActivity.selectedNotificationId) {
            holder.styleTextRadioButtonSelectNotification.setChecked(true);
        } else {
            holder.styleTextRadioButtonSelectNotification.setChecked(false);
        }


        return rowView;
    }


    /**
     * Caches a row's two child views for reuse.
     */
    private class ViewHolder {
        ImageView imageViewListNotificationPreview;

        StyleTextRadioButton styleTextRadioButtonSelectNotification;
    }


}
