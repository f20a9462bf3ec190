package com.ixvadex.notificationlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvadex.testsupport.SavedCity;
import com.ixvadex.weather.clock.library.HelperWeatherClockLibrary;
import com.ixvadex.weather.clock.library.MainFragmentActivity;
import com.ixvadex.weather.clock.library.RefreshNotificationAsyncTask;
import com.ixvadex.weather.skyblue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Waits for the notification with id 234567 that differs from the one given (null: any). */
    public static Notification awaitNotification(Context context, Notification previous) throws InterruptedException {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            Notification notification = shadowOf(manager).getNotification(234567);
            if (notification != null && notification != previous) {
                // let the refresh task end, or the next refresh is skipped as still running
                while (RefreshNotificationAsyncTask.isRunningAsyncTask) {
                    Thread.sleep(5);
                    ShadowLooper.idleMainLooper();
                }
                return notification;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no new notification posted");
    }

    /** The bitmap the notification's custom view shows. */
    public static Bitmap contentBitmap(Context context, Notification notification) {
        ImageView imageView = notification.contentView.apply(context, new FrameLayout(context))
                .findViewById(R$id.imageViewZipNotificationBackground);
        return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }

    private static boolean hasOpaquePixel(Bitmap bitmap) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if ((bitmap.getPixel(x, y) >>> 24) > 200) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void weatherNotificationOfSavedCityShowsDrawnIconAndOpensMainScreen() throws Exception {
        SavedCity.save("London", 51.5074, -0.1278);

        HelperWeatherClockLibrary.enableStatusBarNotifications(context);
        Notification notification = awaitNotification(context, null);

        assertEquals(Icon.TYPE_BITMAP, notification.getSmallIcon().getType());
        assertTrue(hasOpaquePixel(((BitmapDrawable) notification.getSmallIcon().loadDrawable(context)).getBitmap()));
        assertTrue(hasOpaquePixel(contentBitmap(context, notification)));
        assertFalse(notification.tickerText.toString().isEmpty());
        assertEquals(MainFragmentActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void quickNotificationUsesTheAppNameAndAlarmIcon() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = HelperNotificationLibrary.getQuickNotificaton(context, manager,
                context.getString(R$string.notification_click_launch_activity));

        assertNotNull(notification);
        assertEquals(R.drawable.ntf_alarm, notification.getSmallIcon().getResId());
        assertNotNull(notification.getSmallIcon().loadDrawable(context));
        assertEquals(context.getString(R.string.app_name), manager.getNotificationChannel(notification.getChannelId()).getName());
        assertEquals(MainFragmentActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
