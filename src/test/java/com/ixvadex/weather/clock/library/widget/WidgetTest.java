/*
 * Runs home-screen widgets through their lifecycle under Robolectric. A fake host creates a
 * widget, the two configure screens link it to a saved city and a design, and the view that the
 * shadow AppWidgetManager holds is read back as a bitmap. The tests cover a tap's broadcast, the
 * minute alarm that redraws the 3x3 clock, widget deletion, and recolouring in edit mode. setUp
 * resets static state that Robolectric does not reset between tests. tearDown waits in settle()
 * for background fetches and redraws, so they do not run into the next test. A redraw is detected
 * by the drawn Bitmap object changing identity, not by comparing pixels.
 */
package com.ixvadex.weather.clock.library.widget;

import static com.ixvadex.testsupport.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.core.content.FileProvider;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.ixvadex.testsupport.SavedCity;
import com.ixvadex.weather.clock.library.Constants;
import com.ixvadex.weather.clock.library.HelperWeatherClockLibrary;
import com.ixvadex.weather.clock.library.MainFragmentActivity;
import com.ixvadex.weather.clock.library.OneMinuteBroadcastReceiver;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.FetchWeatherTask;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.widgetdesign.pojo.FontObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/**
 * Native graphics make the widget bitmaps real, with measurable width and height.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * These shadows hold the views of the created widgets and the scheduled alarms, so tests can
     * read and fire them directly.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @Before
    public void setUp() {
        // The saved cities are held in static memory that outlives Robolectric's reset between tests.
        new HelperWeatherLibrary().reLoadArrayListGeoCellWeather(app, false);
        // As in a fresh process: the static state of WorkManager, startup and FileProvider (which
        // caches the files dir of the previous test) is dropped, and WorkManager starts through the
        // manifest's startup provider.
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        // The delegate is cleared as well, so getInstance cannot return an instance set by an
        // earlier test.
        WorkManagerImpl.setDelegate(null);
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // Creating the startup provider runs its initialisers, which sets up WorkManager from the
        // manifest. This must come after the static fields are cleared, or the old instances would
        // be reused.
        Robolectric.setupContentProvider(InitializationProvider.class);
    }

    @After
    public void tearDown() {
        // Waiting here keeps a late background redraw from touching state that the next test's
        // setUp has just reset.
        settle();
    }

    /**
     * Waits until weather fetches and widget redraws started earlier are over (the redraw after a
     * fetch runs on its own background thread, so the quiet state must last a second).
     */
    private static void settle() {
        // This private static map holds the weather fetches in flight; an empty map means none are
        // running.
        Map<?, ?> fetches = ReflectionHelpers.getStaticField(FetchWeatherTask.class, "concurrentSkipListMapWeatherTask");
        // A one-element array lets the lambda update the start of the quiet period between polls.
        long[] quietSince = {System.currentTimeMillis()};
        await("work settled", () -> {
            // Any sign of work restarts the quiet period. For example, if work is seen until 300
            // ms after the start, the wait ends only after about 1300 ms.
            if (!fetches.isEmpty() || WidgetHelper.isRunningWidgetUpdateAsyncTask || WidgetAbstract.isTimerRefreshWidgetsAllRunning) {
                quietSince[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quietSince[0] > 1000;
        });
    }

    private Bitmap drawnImage(int appWidgetId) {
        // getViewFor returns the view inflated from the widget's latest RemoteViews.
        ImageView image = widgets.getViewFor(appWidgetId).findViewById(R.id.imageViewForBackground);
        // Returns null while nothing has been drawn, or if the drawable is not a bitmap, so
        // callers can assert on it or wait for a change.
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    /** The host adds a widget, the user links it to a saved city and adds the first design. */
    private int addConfiguredWidget(Class<? extends AppWidgetProvider> provider) {
        // The city is saved first, so the location screen has a saved city to link the widget to.
        SavedCity.save("London", 51.5074, -0.1278);
        int appWidgetId = widgets.createWidget(provider, R.layout.widget_generic_base);

        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        ActivityController<WidgetLocationConfigureActivity> location =
                Robolectric.buildActivity(WidgetLocationConfigureActivity.class, configure).setup();
        // The next button must start the design screen, which is checked by its class name.
        location.get().findViewById(R.id.buttonWidgetToNextConfigureActivity).performClick();
        Intent designs = shadowOf(location.get()).getNextStartedActivity();
        assertEquals(WidgetAdvancedConfigureFragmentActivity.class.getName(), designs.getComponent().getClassName());

        WidgetAdvancedConfigureFragmentActivity designer =
                Robolectric.buildActivity(WidgetAdvancedConfigureFragmentActivity.class, designs).setup().get();
        // At least one suitable design must be listed, or the add button would have nothing to
        // apply.
        assertTrue(WidgetAdvancedConfigureFragmentActivity.arrayListSuitableZipIds.size() > 0);
        designer.findViewById(R.id.addToWidgetButton).performClick();
        assertTrue(designer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(designer).getResultCode());

        // The designer's result is fed back to the location screen, as the system would do. Only
        // then does the location screen finish with its own result.
        shadowOf(location.get()).receiveResult(designs, Activity.RESULT_OK, shadowOf(designer).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(location.get()).getResultCode());
        // The result must carry the widget id, which the host needs in order to keep the widget.
        assertEquals(appWidgetId, shadowOf(location.get()).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        return appWidgetId;
    }

    @Test
    public void configuredWidgetShowsItsDesignAndATapOpensTheMainScreen() throws Exception {
        int appWidgetId = addConfiguredWidget(WidgetWeatherClockTwoFour.class);

        assertEquals("London", new HelperWeatherLibrary().readGeoCellWeatherWithWidgetIdFromMemory(app, appWidgetId).getLocationName());
        Bitmap image = drawnImage(appWidgetId);
        assertNotNull("widget image not drawn", image);
        // The 2x4 widget must be drawn about twice as wide as it is tall, for example 400 by 200,
        // within a tolerance of 0.05.
        assertEquals(2.0, image.getWidth() / (double) image.getHeight(), 0.05);

        // A tap sends the widget's broadcast, which the system hands to the providers.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearBroadcastIntents();
        widgets.getViewFor(appWidgetId).findViewById(R.id.LinearLayoutForClickEffect).performClick();
        Intent control = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Constants.getACTION_WIDGET_CONTROL(app), control.getAction());
        // A provider of another widget class gets the same broadcast and must start nothing,
        // because the widget id is not one of its own.
        new WidgetWeatherClockOneOne().onReceive(app, control);
        assertNull(shadowOf(app).peekNextStartedActivity());
        // The owning provider opens the main screen and marks the intent as coming from a widget.
        widgets.getAppWidgetProviderFor(appWidgetId).onReceive(app, control);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainFragmentActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("is_caming_from_widget", false));

        // Configuring the widget is expected to enqueue exactly one unique backup job under this
        // name.
        List<WorkInfo> backup = WorkManager.getInstance(app).getWorkInfosForUniqueWork("widget_backup_worker").get();
        assertEquals(1, backup.size());
        assertEquals(WorkInfo.State.ENQUEUED, backup.get(0).getState());
    }

    @Test
    public void minuteTickRedrawsThe3x3ClockWidgetAndDeletingTheLastWidgetStopsTheAlarm() throws Exception {
        int appWidgetId = addConfiguredWidget(WidgetWeatherClockThreeThree.class);
        // Configuring a clock widget arms the minute alarm. settle() then lets the first redraw
        // finish before the reference bitmap is taken.
        await("minute alarm armed", () -> alarms.peekNextScheduledAlarm() != null);
        settle();
        Bitmap before = drawnImage(appWidgetId);

        // The alarm fires: its broadcast reaches the minute receiver.
        Intent tick = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        new OneMinuteBroadcastReceiver().onReceive(app, tick);
        await("clock widget redrawn", () -> drawnImage(appWidgetId) != before);
        // Handling a tick is expected to schedule the next minute's alarm.
        await("minute alarm re-armed", () -> alarms.peekNextScheduledAlarm() != null);
        settle();

        // The host removes the widget and tells its provider.
        Map<Integer, ?> bound = ReflectionHelpers.getField(widgets, "widgetInfos");
        AppWidgetProvider provider = widgets.getAppWidgetProviderFor(appWidgetId);
        bound.remove(appWidgetId);
        provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
        // With no widgets left, the minute alarm must be cancelled and the widget's city link
        // removed.
        assertNull(alarms.peekNextScheduledAlarm());
        assertNull(new HelperWeatherLibrary().readGeoCellWeatherWithWidgetIdFromMemory(app, appWidgetId));
    }

    @Test
    public void editModeFromTheCityListRecoloursTheChosenTextOfAnInstalledWidget() {
        int appWidgetId = addConfiguredWidget(WidgetWeatherClockTwoTwo.class);
        settle();
        Bitmap before = drawnImage(appWidgetId);

        // The city list's widget button opens the designer in edit mode; its pages are the installed widgets.
        WidgetAdvancedConfigureFragmentActivity designer = Robolectric.buildActivity(WidgetAdvancedConfigureFragmentActivity.class,
                new Intent(app, WidgetAdvancedConfigureFragmentActivity.class).putExtra("isEditMode", true)).setup().get();
        // In edit mode the pages list exactly the installed widget ids, here the single one just
        // added.
        assertEquals(List.of(appWidgetId), WidgetAdvancedConfigureFragmentActivity.arrayListSuitableZipIds);
        Gallery objects = designer.findViewById(R.id.galleryForNextGenItems);
        objects.setSelection(0);
        // Idling the main looper runs the gallery's selection callbacks, which load that page's
        // objects.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(objects.getCount() > 0);

        designer.findViewById(R.id.buttonMainColor).performClick();
        Dialog colours = ShadowDialog.getLatestDialog();
        // The colour dialog's first content child holds the controls. Children 2 to 5 each hold a
        // slider at index 1, in alpha, red, green, blue order, and child 6 holds the confirm
        // button at index 1. The values 255, 255, 0, 0 give opaque red, 0xFFFF0000.
        ViewGroup sliders = (ViewGroup) ((ViewGroup) colours.findViewById(android.R.id.content)).getChildAt(0);
        int[] argb = {255, 255, 0, 0};
        for (int i = 0; i < 4; i++) {
            ((SeekBar) ((ViewGroup) sliders.getChildAt(2 + i)).getChildAt(1)).setProgress(argb[i]);
        }
        ((ViewGroup) sliders.getChildAt(6)).getChildAt(1).performClick();

        designer.findViewById(R.id.addToWidgetButton).performClick();
        assertTrue(designer.isFinishing());
        // The stored style is read back, and the first font of the first layer is the text the
        // colour button changed.
        FontObject first = new HelperWeatherClockLibrary().readWidgetStyleStringFromSharedPreferences(app, appWidgetId)
                .getListLayerObject().get(0).getListFontObject().get(0);
        assertEquals(0xFFFF0000, first.getColorMain());
        // The installed widget must be redrawn with the new colour, seen as a new bitmap object.
        await("widget redrawn", () -> drawnImage(appWidgetId) != before);
    }
}
