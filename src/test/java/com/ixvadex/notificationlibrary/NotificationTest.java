/*
 * Drives the status bar weather notification end to end under Robolectric with native graphics, so
 * drawn bitmaps have real pixels. After a city is saved and notifications are enabled,
 * awaitNotification polls the shadow NotificationManager for id 234567 and then for
 * RefreshNotificationAsyncTask.isRunningAsyncTask to clear. contentBitmap inflates the
 * notification's custom RemoteViews to read its image, and hasOpaquePixel tells whether anything
 * visible was drawn. Both public helpers are static and take the context as a parameter.
 */
package com.ixvadex.notificationlibrary;

import static com.ixvadex.testsupport.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Waits for a notification with id 234567 other than the one given (null: any), then for the refresh to end, and
     * returns the notification posted then (a refresh that started meanwhile may have replaced the first one seen).
     */
    public static Notification awaitNotification(Context context, Notification previous) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        await("a new notification", () -> {
            // The comparison with previous is by identity, so any notification object other than
            // the one passed counts, even if its contents are the same.
            Notification posted = shadowOf(manager).getNotification(234567);
            return posted != null && posted != previous;
        });
        // let the refresh task end, or the next refresh is skipped as still running
        await("the notification refresh to end", () -> !RefreshNotificationAsyncTask.isRunningAsyncTask);
        return shadowOf(manager).getNotification(234567);
    }

    /** The bitmap the notification's custom view shows. */
    public static Bitmap contentBitmap(Context context, Notification notification) {
        // apply inflates the RemoteViews into a new FrameLayout parent so the view tree can be
        // searched by id. The cast throws ClassCastException if the image holds anything other
        // than a BitmapDrawable.
        ImageView imageView = notification.contentView.apply(context, new FrameLayout(context))
                .findViewById(R$id.imageViewZipNotificationBackground);
        return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }

    private static boolean hasOpaquePixel(Bitmap bitmap) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // The unsigned shift leaves the alpha byte as 0 to 255, where a signed shift would
                // turn 0xFF000000 into -1 and miss fully opaque pixels. With the threshold of 200,
                // alpha 0xC9 (201) counts but 0xC8 (200) does not.
                if ((bitmap.getPixel(x, y) >>> 24) > 200) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void weatherNotificationOfSavedCityShowsDrawnIconAndOpensMainScreen() {
        SavedCity.save("London", 51.5074, -0.1278);

        HelperWeatherClockLibrary.enableStatusBarNotifications(context);
        Notification notification = awaitNotification(context, null);

        // TYPE_BITMAP shows the small icon was made from a bitmap rather than a resource. Both
        // that bitmap and the content image must then hold at least one pixel with alpha above
        // 200.
        assertEquals(Icon.TYPE_BITMAP, notification.getSmallIcon().getType());
        assertTrue(hasOpaquePixel(((BitmapDrawable) notification.getSmallIcon().loadDrawable(context)).getBitmap()));
        assertTrue(hasOpaquePixel(contentBitmap(context, notification)));
        assertFalse(notification.tickerText.toString().isEmpty());
        // The content intent is a PendingIntent, so its shadow is used to reach the saved Intent,
        // whose component names the activity a tap opens.
        assertEquals(MainFragmentActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
