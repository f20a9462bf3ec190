/*
 * Drives the notification chooser screen under Robolectric, starting from a saved city with
 * status-bar notifications on, so a first notification is posted. The screen is opened with the
 * same extras the settings screen sends. Picking another design from the list, and then the second
 * icon button, must each store the new choice and post a notification. The new notification's
 * rendered content or small-icon bitmap must differ from the previous one. Each awaitNotification
 * call is given the notification seen before it, or null for the first.
 */
package com.ixvadex.weather.clock.library;

import static com.ixvadex.testsupport.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ixvadex.notificationlibrary.ConstantsNotificationLibrary;
import com.ixvadex.notificationlibrary.NotificationTest;
import com.ixvadex.notificationlibrary.SelectNotificationActivity;
import com.ixvadex.testsupport.SavedCity;
import com.ixvadex.weather.skyblue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics give the notification bitmaps real pixels, so that sameAs below compares actual
 * drawings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectNotificationWeatherClockActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void choosingAnotherDesignOrIconChangesThePostedNotification() {
        // The returned id is passed to the screen below as the selected widget id extra.
        int cityId = SavedCity.save("Paris", 48.8566, 2.3522);
        HelperWeatherClockLibrary.enableStatusBarNotifications(context);
        Notification first = NotificationTest.awaitNotification(context, null);
        // Kept so that the test can pick a design that differs from the current one.
        int firstDesign = ConstantsNotificationLibrary.getSelectedNotificationId(context);

        // opened from Settings with the extras it sends
        Intent intent = new Intent(context, SelectNotificationWeatherClockActivity.class)
                .putExtra("selected_weather_appwidgetid", cityId)
                .putExtra("is_use_metric_enabled", Constants.isUseMetricEnabled(context))
                .putExtra("idUnitWindSpeed", Constants.getIdUnitWindSpeed(context))
                .putExtra("idUnitPressure", Constants.getIdUnitPressure(context))
                .putExtra("is_notification_enabled", HelperWeatherClockLibrary.isNotificationEnabled(context));
        // setup() takes the activity through create, start and resume before the views are looked
        // up.
        SelectNotificationWeatherClockActivity activity =
                Robolectric.buildActivity(SelectNotificationWeatherClockActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listViewNotificationsList);
        RadioButton icon2 = activity.findViewById(R.id.radioButtonSelectedNotification2);
        // the 18 icon buttons get their listeners after the icon previews
        await("the design list and the icon buttons", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 2
                && activity.radioButtonArrayForNotificationIcon != null);
        // Every available design must appear in the list.
        assertEquals(SelectNotificationActivity.getTotalNotificationNumber(context), list.getAdapter().getCount());

        // Takes position 1 when the first entry is already the current design, otherwise position
        // 0, so the click always changes the design; e.g. with ids 5 and 7 listed and 5 current,
        // position is 1 and otherDesign is 7.
        int position = SelectNotificationActivity.arrayListNotificationsPojo.get(0).getNotificationId() == firstDesign ? 1 : 0;
        int otherDesign = SelectNotificationActivity.arrayListNotificationsPojo.get(position).getNotificationId();
        // Passes no view and uses the position as the row id, which is all the list's click
        // listener is given here.
        list.performItemClick(null, position, position);
        Notification second = NotificationTest.awaitNotification(context, first);

        assertEquals(otherDesign, ConstantsNotificationLibrary.getSelectedNotificationId(context));
        // The content bitmaps must differ, proving the new design was drawn and not only stored.
        assertFalse(NotificationTest.contentBitmap(context, first).sameAs(NotificationTest.contentBitmap(context, second)));

        // The second icon button is expected to store icon id 2 and repost with a new small icon.
        icon2.performClick();
        Notification third = NotificationTest.awaitNotification(context, second);
        assertEquals(2, ConstantsNotificationLibrary.getSelectedNotificationIconId(context));
        assertFalse(iconBitmap(second).sameAs(iconBitmap(third)));
    }

    private Bitmap iconBitmap(Notification notification) {
        // Assumes the small icon loads as a BitmapDrawable; any other drawable type makes this
        // cast throw ClassCastException.
        return ((BitmapDrawable) notification.getSmallIcon().loadDrawable(context)).getBitmap();
    }
}
