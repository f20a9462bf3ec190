/*
 * Tests the app's background chain: the boot receiver, the foreground service
 * ServiceForegroundForRemoteViewsV26, the receivers that service registers, and the alarms they
 * set. A widget is bound through the shadow AppWidgetManager when a test needs the chain to be
 * active. setUp starts the local weather server, which also clears static running flags. tearDown
 * waits for refreshes to finish so their flags cannot make the next test skip its work. deliver
 * instantiates manifest receivers by reflection, and awaitAlarm polls the shadow AlarmManager for
 * an alarm aimed at a given receiver.
 */
package com.ixvadex.weather.clock.library;

import static com.ixvadex.testsupport.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.ixvadex.testsupport.SavedCity;
import com.ixvadex.testsupport.StandInServer;
import com.ixvadex.weather.clock.library.widget.WidgetHelper;
import com.ixvadex.weather.clock.library.widget.WidgetWeatherClockOneOne;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    private Application app;
    /**
     * The alarm shadow queried by the tests and by awaitAlarm.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        // Clears the fetch queue and the refresh running flags that earlier tests in this JVM may
        // have left set.
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Lets refreshes started by a test finish, so their running flags don't skip the next test's refresh. */
    @After
    public void tearDown() {
        // Await polls for up to 20 s and fails the test on timeout.
        await("background refreshes", () -> !RefreshNotificationAsyncTask.isRunningAsyncTask && !WidgetHelper.isRunningWidgetUpdateAsyncTask);
    }

    @Test
    public void bootStartsTheServiceAndTheMinuteAlarmOnlyWhileAWidgetIsShown() {
        // With no widget bound, a boot must neither start the service nor schedule any alarm.
        boot();
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // Binding id 7 gives the app one widget, which enables the background chain.
        addWidget();
        boot();

        assertServiceStartedToUpdate();
        ScheduledAlarm tick = awaitAlarm(OneMinuteBroadcastReceiver.class);
        assertEquals(AlarmManager.RTC, tick.type);
        // The tick must fall on a whole minute: 180,000 ms gives remainder 0 and passes, while
        // 150,000 would fail.
        assertEquals(0, tick.triggerAtTime % 60000);
        assertTrue(tick.triggerAtTime > System.currentTimeMillis());
    }

    @Test
    public void serviceGoesForegroundAndItsUpdateCommandPostsTheWeatherNotification() {
        // save returns the city's id, which is selected so the update has weather to show; the
        // notification flag is enabled so the update posts it.
        HelperWeatherClockLibrary.setSelectedWeatherId(app, SavedCity.save("London", 51.5074, -0.1278));
        HelperWeatherClockLibrary.setIsNotificationEnabled(app, true);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Only create() runs here; the foreground notification must already be set up during
        // onCreate.
        ServiceController<ServiceForegroundForRemoteViewsV26> controller = Robolectric.buildService(
                ServiceForegroundForRemoteViewsV26.class, new Intent().putExtra("UPDATE_ALL_REMOTE_VIEWS", true)).create();

        Notification quick = shadowOf(controller.get()).getLastForegroundNotification();
        assertNotNull(quick);
        assertEquals(app.getPackageName() + ".CHANNEL_ID_FOREGROUND_SERVICE", quick.getChannelId());
        // The foreground notification is recorded by the service shadow, not the
        // NotificationManager, so no notification is posted under this id yet.
        assertEquals(234567, shadowOf(controller.get()).getLastForegroundNotificationId());
        assertNull(shadowOf(notifications).getNotification(234567));

        // Delivers the intent with UPDATE_ALL_REMOTE_VIEWS. The weather notification is posted
        // from background work, hence the await.
        controller.startCommand(0, 1);
        await("weather notification", () -> shadowOf(notifications).getNotification(234567) != null);
        // A non-null contentView means the notification was built from RemoteViews.
        assertNotNull(shadowOf(notifications).getNotification(234567).contentView);
    }

    @Test
    public void receiversOfTheServiceArmTheAlarmOnScreenOnAndUnlockButNotOnScreenOff() {
        addWidget();
        Robolectric.buildService(ServiceForegroundForRemoteViewsV26.class).create();
        // The service registers its receivers at runtime; a receiver for battery-changed appearing
        // is taken as the sign that registration is done.
        await("service receivers", () -> !shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        // 300 ms of wall time gives background work a chance to schedule an alarm before the empty
        // check.
        sleep(300);
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        for (String action : new String[]{Intent.ACTION_SCREEN_ON, Intent.ACTION_USER_PRESENT}) {
            // Clears alarms between actions, so each action must schedule its own tick.
            ShadowAlarmManager.reset();
            app.sendBroadcast(new Intent(action));
            ShadowLooper.idleMainLooper();
            awaitAlarm(OneMinuteBroadcastReceiver.class);
        }
    }

    @Test
    public void shutdownStopsTheServiceAndAStoppedServiceComesBackThroughTheRestartAlarm() {
        addWidget();
        ServiceController<ServiceForegroundForRemoteViewsV26> controller = Robolectric.buildService(
                ServiceForegroundForRemoteViewsV26.class, new Intent().putExtra("SCREEN_OFF", true)).create().startCommand(0, 1);
        // After the SCREEN_OFF command the service must still be running.
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());

        // withIntent replaces the intent for the next startCommand; start id 2 follows the first
        // command.
        controller.withIntent(new Intent().putExtra("SHUTDOWN", true)).startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertTrue(shadowOf(controller.get()).isForegroundStopped());

        controller.destroy();
        ScheduledAlarm restart = awaitAlarm(RestartServiceBroadcastReceiver.class);
        // The restart alarm must be set more than 10 s after the service is destroyed.
        assertTrue(restart.triggerAtTime - System.currentTimeMillis() > 10000);
        // Cleared so that assertServiceStartedToUpdate sees only the start caused by the restart
        // alarm.
        shadowOf(app).clearStartedServices();
        // The intent saved in the alarm's PendingIntent goes to the manifest receivers, as it
        // would when the alarm fires.
        deliver(shadowOf(restart.operation).getSavedIntent());
        assertServiceStartedToUpdate();
    }

    private void boot() {
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
    }

    /** Hands the intent to the receivers the manifest declares for it, as the system does. */
    private void deliver(Intent intent) {
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // An intent that no manifest receiver handles fails here instead of passing without any
        // effect.
        assertFalse(receivers.isEmpty());
        try {
            for (ResolveInfo receiver : receivers) {
                ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
                        .onReceive(app, intent);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Runs main-looper work that the receivers posted, before the caller checks the results.
        ShadowLooper.idleMainLooper();
    }

    private void addWidget() {
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(7, new ComponentName(app, WidgetWeatherClockOneOne.class));
    }

    private void assertServiceStartedToUpdate() {
        // Consumes the next recorded service start, so each check sees a separate start.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(ServiceForegroundForRemoteViewsV26.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("UPDATE_ALL_REMOTE_VIEWS", false));
    }

    private ScheduledAlarm awaitAlarm(Class<?> receiver) {
        // A one-element array, because the lambda cannot assign to a local variable; it holds the
        // first matching alarm.
        ScheduledAlarm[] found = new ScheduledAlarm[1];
        await("restart alarm", () -> {
            for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                // An alarm matches when its PendingIntent's saved intent names the given receiver
                // class.
                if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                    found[0] = alarm;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
