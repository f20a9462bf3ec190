/*
 * Exercises adding, choosing and deleting saved cities through the search screen, the
 * location-permission flow and the city list, against the weather server that
 * StandInServer.start() brings up. Geocoder is shadowed to fail at once, so lookups by name and by
 * coordinates both go to that server. Each test first reloads the process-wide city singleton from
 * its fresh preferences. Searches and fetches run off the main thread, so the tests poll with
 * await until a screen finishes, an adapter fills or a view appears.
 */
package com.ixvadex.weather.clock.library;

import static com.ixvadex.testsupport.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;
import com.ixvadex.testsupport.StandInServer;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.widgetdesigncommonlibrary.StyleTextImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CitiesTest.DeviceWithoutGeocoder.class)
public class CitiesTest {

    /**
     * A device with no geocoder service: its lookups fail at once with the framework's message, so the app falls back to
     * the weather server's search (Robolectric's own location service never answers and the framework waits 60 s).
     */
    @Implements(Geocoder.class)
    public static class DeviceWithoutGeocoder {
        /**
         * Both lookups, by name and by coordinates, fail the same way. Neither the typed search
         * nor the location fix ever waits on the framework's geocoder.
         */
        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
            throw new IOException("Service not Available");
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            throw new IOException("Service not Available");
        }
    }

    /**
     * The Robolectric application gives each test fresh preferences; the helper reads and writes
     * the cities through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final HelperWeatherLibrary helper = new HelperWeatherLibrary();

    @Before
    public void setUp() {
        // The server must be up before setUp reloads cities or any activity searches or fetches
        // weather.
        StandInServer.start();
        // the cities live in a process-wide singleton: reload it from this test's empty preferences
        helper.reLoadArrayListGeoCellWeather(context, false);
    }

    /** Gives the search task time to get its (empty) answer. */
    private static void settle() {
        // A fixed 1.5 s wait, not a condition. An empty answer changes nothing visible, so the
        // test waits out the clock and then checks that nothing changed.
        long end = System.currentTimeMillis() + 1500;
        await("nothing", () -> System.currentTimeMillis() > end);
    }

    private GeoCellWeather city(int id) {
        return helper.readGeoCellWeatherWithWidgetIdFromMemory(context, id);
    }

    private String selectedName() {
        // Returns null when no city is stored under the selected id, for example before any city
        // has been added.
        GeoCellWeather selected = city(HelperWeatherClockLibrary.getSelectedWeatherId(context));
        return selected == null ? null : selected.getLocationName();
    }

    /** Types a name into the search screen and presses its search button (a single match is saved at once). */
    private ActivitySearch search(String name) {
        // setup() brings the screen to resumed, so the search button's click listener is in place
        // before the click.
        ActivitySearch activity = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        ((AutoCompleteTextView) activity.findViewById(R.id.autoCompleteTextView1)).setText(name);
        // The click only starts the search. Callers choose what to wait for: addByName waits for
        // the screen to finish, and the failure test waits a fixed time.
        activity.findViewById(R.id.buttonSearch).performClick();
        return activity;
    }

    private void addByName(String name) {
        ActivitySearch activity = search(name);
        // A single match is saved and then the screen finishes, so isFinishing becomes true only
        // once the city is stored.
        await(name + " saved", activity::isFinishing);
    }

    @Test
    public void typingSuggestsPlacesAndChoosingOneSavesFetchesSelectsAndReturnsOk() {
        ActivitySearch activity = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        AutoCompleteTextView text = activity.findViewById(R.id.autoCompleteTextView1);
        // Typing "Lond" starts the suggestion lookup. The adapter fills later, so the test polls
        // until its count is above zero.
        text.setText("Lond");
        ListAdapter adapter = text.getAdapter();
        await("suggestions", () -> adapter.getCount() > 0);
        assertEquals("London", ((GeoCoderPoint) adapter.getItem(0)).getLocationName());

        // showDropDown only posts the popup. Idling the main looper makes it show, so the latest
        // ListPopupWindow exists and row 0 can be clicked.
        text.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        await("search screen to finish", activity::isFinishing);

        // RESULT_OK, London being the selected city and a fetch time above zero together show the
        // choice was saved, selected and fetched with days.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("London", selectedName());
        GeoCellWeather london = city(HelperWeatherClockLibrary.getSelectedWeatherId(context));
        assertTrue(london.getFetchTime() > 0);
        assertTrue(london.getDays().length > 0);
    }

    @Test
    public void nothingTypedUnknownPlaceOrNoNetworkLeaveTheListAsItWas() {
        addByName("Paris");

        // Empty text and an unknown name both find no match. Neither screen finishes and no toast
        // appears, so after settle the list still holds only Paris.
        ActivitySearch empty = search("");
        ActivitySearch unknown = search("Atlantis");
        settle();
        assertFalse(empty.isFinishing());
        assertFalse(unknown.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, HelperWeatherClockLibrary.getArrayListGeoCellWeather(context, false).size());
        assertEquals("Paris", selectedName());

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the default-network flag and the active network info are cleared, so the app sees
        // no connection whichever of the two it checks.
        shadowOf(connectivity).setDefaultNetworkActive(false);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivitySearch offline = search("Rome");
        // The offline message is added to the crouton area on the main looper; idling lets it
        // appear before the child count is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup croutonArea = offline.findViewById(R.id.linearLayoutForCrouton);
        assertTrue(croutonArea.getChildCount() > 0);
        assertFalse(offline.isFinishing());
        assertEquals(1, HelperWeatherClockLibrary.getArrayListGeoCellWeather(context, false).size());
    }

    @Test
    public void deniedLocationPermissionOpensTheSearchScreen() {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // setup() asks for the permission while starting, and the first permission asked for is
        // coarse location.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked[0]);

        // Answering with the same request code and a denial goes through the activity's own
        // handler, which is expected to start the search screen for a result.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED});

        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ActivitySearch.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aLocationFixBecomesTheSavedMyLocationCity() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivitySearch activity = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        // These coordinates are near Paris. Because the geocoder shadow fails, the reverse lookup
        // goes to the server.
        Location fix = new Location("fused");
        fix.setLatitude(48.85);
        fix.setLongitude(2.35);

        // The fix is handed straight to the activity, so no location provider has to run.
        activity.locationReceived(fix);
        StyleTextImageView name = activity.findViewById(R.id.textViewCityName);
        View add = activity.findViewById(R.id.imageButtonAddMyLocationCity);
        // The add button becomes visible only once the name is resolved, so its visibility is the
        // signal that the name can be read.
        await("location name", () -> add.getVisibility() == View.VISIBLE);
        assertEquals("Paris", name.getText());

        add.performClick();
        await("search screen to finish", activity::isFinishing);
        GeoCellWeather mine = city(HelperWeatherClockLibrary.getSelectedWeatherId(context));
        assertEquals("Paris", mine.getLocationName());
        // The saved city carries the my-location flag and already has its days fetched.
        assertTrue(mine.isUseMyLocationEnabled());
        assertTrue(mine.getDays().length > 0);
    }

    private static void deleteRow(ListView list, int position) {
        // getView with a null convertView builds a fresh row bound to that position. Clicking its
        // delete image acts on that position's city, as a row on screen would.
        View row = list.getAdapter().getView(position, null, list);
        row.findViewById(R.id.imageViewDeleteCurrentCity).performClick();
    }

    @Test
    public void cityListSelectsAndDeletesCitiesAndShowsTheEmptyView() {
        addByName("London");
        addByName("Berlin");
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        FragmentCityListZip fragment = main.getFragmentCityListZip();
        ListView list = fragment.getView().findViewById(R.id.listViewLocationList);
        await("two rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // The null view and id 0 still reach the list's item-click listener for position 0; idling
        // lets the selection settle before it is read.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("London", selectedName());
        assertEquals("London", main.geoCellWeatherSelected.getLocationName());

        // Cities added in order sit under -1 (London) and -2 (Berlin). Berlin's cell id is read
        // now so the test can check that, after row 0 is deleted, Berlin moves to -1 with the same
        // cell and -2 is left empty.
        String berlinCell = city(-2).getGeoCellId();
        deleteRow(list, 0);
        await("one row", () -> list.getAdapter().getCount() == 1);
        assertEquals("Berlin", city(-1).getLocationName());
        assertEquals(berlinCell, helper.getGeoCellIdFromAppWidgetId(context, -1));
        assertNull(city(-2));
        assertEquals("Berlin", main.geoCellWeatherSelected.getLocationName());

        deleteRow(list, 0);
        // Deleting the last row must both empty the adapter and show the add-location empty view.
        await("empty view", () -> list.getAdapter().getCount() == 0
                && fragment.getView().findViewById(R.id.linearLayoutEmptyViewAddLocation).getVisibility() == View.VISIBLE);
        assertTrue(list.getEmptyView().getVisibility() == View.VISIBLE);
    }
}
