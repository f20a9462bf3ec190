package com.ixvadex.weather.clock.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import org.robolectric.RuntimeEnvironment;

import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;
import com.ixvadex.testsupport.StandInServer;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CitiesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandInServer.start();
        new HelperWeatherLibrary().reLoadArrayListGeoCellWeather(context, false);
    }

    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void searchSuggestsAndChoosingAPlaceSavesSelectsAndReturnsOk() {
        ActivityController<ActivitySearch> controller = Robolectric.buildActivity(ActivitySearch.class).setup();
        ActivitySearch activity = controller.get();
        AutoCompleteTextView text = activity.findViewById(R.id.autoCompleteTextView1);
        text.setText("Lond");
        ListAdapter adapter = text.getAdapter();
        await(() -> adapter.getCount() > 0);
        assertEquals("London", ((GeoCoderPoint) adapter.getItem(0)).getLocationName());

        text.showDropDown();
        text.setListSelection(0);
        text.performCompletion();
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        int selected = HelperWeatherClockLibrary.getSelectedWeatherId(context);
        GeoCellWeather city = new HelperWeatherLibrary().readGeoCellWeatherWithWidgetIdFromMemory(context, selected);
        assertEquals("London", city.getLocationName());
        assertTrue(city.getFetchTime() > 0);
    }
}
