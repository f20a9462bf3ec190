/*
 * Drives the day-details panel of the main screen for a saved London. Tapping a day tile or the
 * analog clock's today button sets MainFragmentActivity.dayIdSelected, leaves the main UI and
 * shows the details, graph and hourly tabs, each found by fragment tag. The temperature series is
 * read out of the chart view by reflection and compared hour by hour with the city's data. The
 * controller is kept so tearDown can end the activity. A further test checks that providers 3 and
 * 6 show a day list instead of the four tiles.
 */
package com.ixvadex.weather.clock.library;

import static com.ixvadex.testsupport.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import androidx.fragment.app.Fragment;

import com.ixvadex.testsupport.SavedCity;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.Day;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.Hourly;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetDesignCommonLibrary;
import com.ixvadex.widgetdesigncommonlibrary.StyleTextImageView;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class DayDetailsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Stays null when a test never launches, which is why tearDown checks it.
     */
    private ActivityController<MainFragmentActivity> controller;

    /** Ends the screen as the host does, so the day panel's sunrise animation timer stops with this test. */
    @After
    public void tearDown() {
        if (controller != null) {
            // Pause, stop and destroy run in lifecycle order, as the host would end the screen.
            controller.pause().stop().destroy();
        }
    }

    private MainFragmentActivity launchWithLondon() {
        // Saves London and launches. The selected city turns non-null only once start-up has
        // loaded it, and the assert confirms the saved id is the selected one.
        int id = SavedCity.save("London", 51.5074, -0.1278);
        controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        MainFragmentActivity main = controller.get();
        await("start-up", () -> main.geoCellWeatherSelected != null);
        assertEquals(id, HelperWeatherClockLibrary.getSelectedWeatherId(context));
        return main;
    }

    private static Fragment tab(MainFragmentActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void awaitTab(MainFragmentActivity main, String tag) {
        // A tag match alone is not enough: isVisible also needs the fragment added, attached to a
        // window and not hidden.
        await(tag, () -> tab(main, tag) != null && tab(main, tag).isVisible());
    }

    private static XYMultipleSeriesDataset chartData(View chart) throws ReflectiveOperationException {
        // dataset is a private field of GraphicalView, so it is read by reflection. A renamed
        // field throws NoSuchFieldException and fails the test.
        Field field = GraphicalView.class.getDeclaredField("dataset");
        field.setAccessible(true);
        return (XYMultipleSeriesDataset) field.get(chart);
    }

    // the sunrise animation draws its sun bitmap partly outside the canvas, which only native graphics allow
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void aDayTileOpensItsDetailsGraphAndHourlyTabsAndBackClosesThePanel() throws ReflectiveOperationException {
        MainFragmentActivity main = launchWithLondon();
        GeoCellWeather london = main.geoCellWeatherSelected;
        View tile = main.findViewById(R.id.imageViewDay2Condition);
        // The tile gets its click listener only once the day tiles are drawn with data; clicking
        // earlier would do nothing.
        await("day tile drawn", tile::hasOnClickListeners);
        tile.performClick();
        // The static dayIdSelected, set by the click, indexes the city's days; the tile for day 2
        // need not map to index 2.
        int dayId = MainFragmentActivity.dayIdSelected;
        Day day = london.getDays()[dayId];
        assertFalse(main.isMainUi);

        awaitTab(main, "fragmentDayDetails");
        View details = tab(main, "fragmentDayDetails").getView();
        // The text starts with the day's sunrise, and startsWith allows more to follow the time.
        await("sunrise", () -> ((StyleTextImageView) details.findViewById(R.id.textViewSunrise)).getText() != null);
        assertTrue(((StyleTextImageView) details.findViewById(R.id.textViewSunrise)).getText().toString().startsWith(day.getSunrise()));
        assertTrue(((StyleTextImageView) details.findViewById(R.id.textViewSunset)).getText().toString().startsWith(day.getSunset()));

        main.findViewById(R.id.imageButtonTabGraph).performClick();
        awaitTab(main, "fragmentDayGraph");
        ViewGroup temperatures = tab(main, "fragmentDayGraph").getView().findViewById(R.id.linearLayoutForChartTemperature);
        await("temperature chart", () -> temperatures.getChildCount() > 0 && temperatures.getChildAt(0) instanceof GraphicalView);
        XYSeries series = chartData(temperatures.getChildAt(0)).getSeriesAt(0);
        // One point for each hour of the day.
        assertEquals(24, series.getItemCount());
        boolean metric = Constants.isUseMetricEnabled(context);
        for (int hour = 0; hour < 24; hour++) {
            // Point hour of the series matches hourly24 entry hour + 1, so point 0 is entry 1. The
            // expected value is the temperature truncated to an int, so "12.7" gives 12, in
            // Celsius or Fahrenheit as the metric setting says.
            Hourly hourly = day.getHourly24()[hour + 1];
            assertEquals((int) Double.parseDouble(metric ? hourly.getTemperatureC() : hourly.getTemperatureF()), series.getY(hour), 0);
        }
        // coming back to the screen draws the charts again, in place of the old ones
        View chart = temperatures.getChildAt(0);
        int children = temperatures.getChildCount();
        // Pausing and resuming redraws the charts. A new child 0 with an unchanged child count
        // shows the old chart was replaced, not stacked under the new one.
        controller.pause().resume();
        await("temperature chart redrawn", () -> temperatures.getChildAt(0) != chart);
        assertEquals(children, temperatures.getChildCount());

        main.findViewById(R.id.imageButtonTabList).performClick();
        awaitTab(main, "fragmentHourlyDetails");
        ExpandableStickyListHeadersListView hours = tab(main, "fragmentHourlyDetails").getView().findViewById(R.id.listViewHourSlices);
        await("hourly rows", () -> hours.getAdapter() != null && ((Adapter) hours.getAdapter()).getCount() > 0);
        // Switching tabs keeps the same day selected.
        assertEquals(dayId, MainFragmentActivity.dayIdSelected);

        // Back closes the panel and returns to the main UI.
        main.onBackPressed();
        assertTrue(main.isMainUi);
    }

    @Test
    public void theAnalogClocksTodayButtonOpensTodaysDetails() {
        MainFragmentActivity main = launchWithLondon();
        main.findViewById(R.id.imageButtonTodayInformation).performClick();

        // The today button picks the day id that getWeatherTodayId computes from the selected
        // city.
        assertEquals(HelperWidgetDesignCommonLibrary.getWeatherTodayId(main.geoCellWeatherSelected), MainFragmentActivity.dayIdSelected);
        assertFalse(main.isMainUi);
        awaitTab(main, "fragmentDayDetails");
        // The details fragment receives the chosen day through its "dayId" argument.
        assertEquals(MainFragmentActivity.dayIdSelected, tab(main, "fragmentDayDetails").getArguments().getInt("dayId"));
    }

    private static void awaitDayRows(MainFragmentActivity main, int rows) {
        await(rows + " day rows", () -> {
            // root_frame holds the replaceable days fragment. Only Fragment10DayZip shows a list,
            // and that list reuses the listViewHourSlices id.
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.root_frame);
            if (!(shown instanceof Fragment10DayZip) || shown.getView() == null) {
                return false;
            }
            ExpandableStickyListHeadersListView days = shown.getView().findViewById(R.id.listViewHourSlices);
            return days.getAdapter() != null && ((Adapter) days.getAdapter()).getCount() == rows;
        });
    }

    @Test
    public void providersThreeAndSixShowTheDayListInsteadOfTheFourTiles() {
        // The provider is set before the city is saved, so the stored city carries provider 3, as
        // the assert confirms.
        com.ixvadex.weatherlibrary.weatherapi.Constants.setWeatherProviderIdActivity(context, 3);
        MainFragmentActivity main = launchWithLondon();
        assertEquals(3, main.geoCellWeatherSelected.getWeatherProviderId());
        // Provider 3 gives 10 day rows, while provider 6 below gives 7.
        awaitDayRows(main, 10);
        // The first screen is finished before the provider changes and a new one starts.
        main.finish();

        // a provider change refetches the city on resume; the list follows the new provider's days
        com.ixvadex.weatherlibrary.weatherapi.Constants.setWeatherProviderIdActivity(context, 6);
        MainFragmentActivity again = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // The refetch on resume is done once the city reports provider 6.
        await("Aeris weather", () -> again.geoCellWeatherSelected.getWeatherProviderId() == 6);
        awaitDayRows(again, 7);
    }
}
