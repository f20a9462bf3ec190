/*
 * Launches the main screen with and without a saved city, checks which pager page is current,
 * which fragments fill the pages and what the days fragment draws. launch pauses frames through
 * ShadowChoreographer, so anything that needs layout or drawing is checked through afterFrame,
 * which moves the main looper clock on by one frame on each poll. The fetched temperature is
 * compared with WeatherRule.temperatureC for the city's coordinates and hour.
 */
package com.ixvadex.weather.clock.library;

import static com.ixvadex.testsupport.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixvadex.testsupport.SavedCity;
import com.ixvadex.testsupport.StandInServer;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.SingletonGeoCellWeather;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import weatherserver.WeatherRule;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {

    @Before
    public void setUp() {
        // The server has to be running before a launch with a saved city fetches its weather.
        StandInServer.start();
        // the saved cities are cached in a static singleton that outlives each test's preferences
        SingletonGeoCellWeather.getInstance().reLoadArrayListGeoCellWeather(RuntimeEnvironment.getApplication(), false);
    }

    @Test
    public void launchWithoutCityShowsTheCityListAndOffersToAddOne() {
        MainFragmentActivity activity = launch();

        ViewPager pager = activity.findViewById(R.id.main_activity_pager);
        // With no saved city the pager opens on page 0, the city list.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(page(activity, 0) instanceof FragmentCityListZip);
        View add = activity.findViewById(R.id.imageviewAddButtonContainerInEmptyView);
        assertTrue(add.isShown());
        // The empty view's add button is on screen and has an image.
        assertNotNull(((ImageView) add).getDrawable());

        add.performClick();
        // Pressing add starts the search screen.
        assertEquals(ActivitySearch.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void launchWithSavedCityShowsItsWeatherDaysAndClock() {
        SavedCity.save("Rome", 41.9028, 12.4964);
        // The hour index is epoch milliseconds divided by 3,600,000, so 7,200,000 ms gives hour 2.
        // It is taken before launch, and the fetch may land in the next hour, so either hour's
        // temperature is accepted.
        long hour = System.currentTimeMillis() / 3600000;

        MainFragmentActivity activity = launch();

        GeoCellWeather selected = new HelperWeatherLibrary().readGeoCellWeatherWithWidgetIdFromMemory(activity,
                HelperWeatherClockLibrary.getSelectedWeatherId(activity));
        assertEquals("Rome", selected.getLocationName());
        int temperature = selected.getCurrent().getTempatureCelcius();
        assertTrue(temperature + " C", temperature == WeatherRule.temperatureC(41.9028, 12.4964, hour)
                || temperature == WeatherRule.temperatureC(41.9028, 12.4964, hour + 1));

        ViewPager pager = activity.findViewById(R.id.main_activity_pager);
        // With a saved city the pager opens on page 1, and pages 1 to 3 are the big icon, days and
        // analog clock fragments.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(page(activity, 1) instanceof FragmentBigIconZip);
        assertTrue(page(activity, 2) instanceof FragmentDaysReplacable);
        assertTrue(page(activity, 3) instanceof FragmentAnalogClockZip);
        Fragment days = activity.getSupportFragmentManager().findFragmentById(R.id.root_frame);
        // root_frame inside the days page holds the four-tile days fragment.
        assertTrue(days instanceof Fragment4DayZip);
        ImageView lastDay = days.getView().findViewById(R.id.imageViewDay4Condition);
        // With frames paused, the icon appears only after frames are allowed, so each poll
        // advances one frame first.
        await("the last day's icon", afterFrame(() -> lastDay.getDrawable() != null));
        assertNotNull(lastDay.getDrawable());
    }

    private static Fragment page(MainFragmentActivity activity, int position) {
        // FragmentPagerAdapter's tag for the fragment of a page
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.main_activity_pager + ":" + position);
    }

    /** Launches the main screen with frames only as the clock moves on: the clock page's second hand turns forever. */
    private static MainFragmentActivity launch() {
        // Frames are paused before setup so the clock's endless second-hand redraw cannot keep the
        // looper busy during start-up.
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
    }

    /** The check after one frame: with frames paused nothing is laid out or drawn, nor runs after a layout, until the clock moves. */
    private static BooleanSupplier afterFrame(BooleanSupplier done) {
        return () -> {
            // Moving the clock on 16 ms, about one 60 Hz frame, lets the paused choreographer
            // deliver a frame before the check runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return done.getAsBoolean();
        };
    }
}
