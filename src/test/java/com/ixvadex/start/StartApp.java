/*
 * Runs the app headless and writes a report of what it shows. It pauses the choreographer, starts
 * the local weather server, launches the main activity and records its empty first page. It then
 * adds a city as a user would: the add button starts ActivitySearch, a name is typed and the first
 * suggestion is tapped, and the search result is handed back to the main activity. Finally it
 * reads the stored weather and renders every pager page to PNG. Time advances only through settle,
 * and showPage and start both write into the shared text buffer that is printed and saved at the
 * end.
 */
package com.ixvadex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;
import com.ixvadex.testsupport.StandInServer;
import com.ixvadex.weather.clock.library.ActivitySearch;
import com.ixvadex.weather.clock.library.Constants;
import com.ixvadex.weather.clock.library.HelperWeatherClockLibrary;
import com.ixvadex.weather.clock.library.MainFragmentActivity;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.Day;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The start command (see README): {@code mvn -q test -Dtest=StartApp [-Dcity=Paris]}. Not a test: its name keeps it out of the
 * normal test run. It does the host's part only: starts the weather server stand-in, lets Robolectric create the app's
 * ApplicationMain and launch MainFragmentActivity through its lifecycle with native graphics, adds the first city the way a user
 * does (add button, typed name, first suggestion), then saves a PNG of each pager page to target/start/ and writes what it shows
 * to target/start/start.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class StartApp {

    /**
     * Relative to the working directory; created at the start of the run and receives the PNGs and
     * start.txt.
     */
    private final File dir = new File("target/start");
    private final StringWriter text = new StringWriter();
    /**
     * An auto-flushing writer into the text buffer; nothing reaches stdout or the file until the
     * run ends.
     */
    private final PrintWriter out = new PrintWriter(text, true);

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        // frames run only as the clock moves on (settle): the clock page's second hand turns forever
        ShadowChoreographer.setPaused(true);
        // Matches settle's 16 ms idle step, so each settle turn advances exactly one frame.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // start() returns the server URL and also clears fetch and refresh state left in static
        // fields.
        out.println("weather server stand-in: " + StandInServer.start());
        out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());

        ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        MainFragmentActivity activity = main.get();
        // A condition of false makes settle use the full 2000 ms of wall time.
        settle(2000, () -> false);
        out.println();
        out.println("First start (no city saved):");
        showPage(activity, 0, "first-start");

        // Read from the JVM property, so -Dcity on the command line changes the searched name;
        // Paris is used if it is absent.
        String city = System.getProperty("city", "Paris");
        out.println();
        out.println("The user taps the add button and types \"" + city + "\":");
        View add = activity.findViewById(R.id.imageviewAddButtonContainerInEmptyView);
        add.performClick();
        // The shadow records the intent passed to startActivityForResult. Reusing it builds
        // ActivitySearch with the same extras, and later matches the result back to the same
        // request.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        ActivityController<ActivitySearch> search = Robolectric.buildActivity(ActivitySearch.class, started.intent).setup();
        AutoCompleteTextView field = search.get().findViewById(R.id.autoCompleteTextView1);
        field.requestFocus();
        field.setText(city);
        // Ends as soon as the geocoder has filled the adapter, or after 10 s of wall time.
        settle(10000, () -> field.getAdapter().getCount() > 0);
        GeoCoderPoint first = (GeoCoderPoint) field.getAdapter().getItem(0);
        out.println("  " + field.getAdapter().getCount() + " suggestion(s), the user picks the first: " + first.getLocationName()
                + ", " + first.getAddress());
        // Opening the drop-down creates the popup and its rows; the following 500 ms settle lays
        // them out so row 0 exists.
        field.showDropDown();
        settle(500, () -> false);
        // the user taps the first row of the drop-down
        ListView rows = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        // Passing row 0's view, position and id fires the item-click listener as a real tap would.
        rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
        // The search screen finishes after it saves the city and its weather; this waits up to 20
        // s for that.
        settle(20000, () -> search.get().isFinishing());
        // The two activities are built separately, so the search's result code and data are passed
        // into the main activity's onActivityResult by hand, keyed by the original intent.
        shadowOf(activity).receiveResult(started.intent, shadowOf(search.get()).getResultCode(),
                shadowOf(search.get()).getResultIntent());
        search.pause().stop().destroy();
        // Pausing and resuming the main activity mirrors returning from the search screen, so it
        // reloads its city list.
        main.pause().resume();
        settle(3000, () -> false);

        // Looks up the selected city's weather in the in-memory list; it is null when nothing was
        // saved, which the report prints as none.
        GeoCellWeather weather = new HelperWeatherLibrary().readGeoCellWeatherWithWidgetIdFromMemory(activity,
                HelperWeatherClockLibrary.getSelectedWeatherId(activity));
        out.println();
        out.println("Selected city: " + (weather == null ? "none" : weather.getLocationName() + " (" + weather.getAddress() + ", "
                + weather.getLatitude() + ", " + weather.getLongitude() + "), provider " + weather.getWeatherProviderId()));
        if (weather != null && weather.getCurrent() != null) {
            out.println("  now: " + weather.getCurrent().getTempatureCelcius() + " C, condition code "
                    + weather.getCurrent().getCondition() + ", humidity " + weather.getCurrent().getHumidity()
                    + " %, wind " + weather.getCurrent().getWindSpeedKm() + " km/h");
            out.println("  shown in " + (Constants.isUseMetricEnabled(activity) ? "Celsius" : "Fahrenheit (the default for this locale)"));
            for (Day day : weather.getDays()) {
                out.println("  day: " + day.getLowCelcius() + ".." + day.getHighCelcius()
                        + " C, condition code " + day.getCondition());
            }
        }
        ViewPager pager = activity.findViewById(R.id.main_activity_pager);
        // One page per adapter item, so the PNG count follows the adapter and not a fixed number.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            out.println();
            showPage(activity, i, "page-" + i);
        }
        System.out.print(text);
        // The same report is written as UTF-8 so start.txt matches what was printed.
        try (FileOutputStream file = new FileOutputStream(new File(dir, "start.txt"))) {
            file.write(text.toString().getBytes("UTF-8"));
        }
        main.pause().stop().destroy();
    }

    private void showPage(FragmentActivity activity, int page, String name) throws IOException, InterruptedException {
        ViewPager pager = activity.findViewById(R.id.main_activity_pager);
        // false switches pages without the scroll animation, so the 500 ms settle is enough to
        // show the page.
        pager.setCurrentItem(page, false);
        settle(500, () -> false);
        // FragmentPagerAdapter's tag for the fragment of a page
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + page);
        out.println("Page " + page + ": " + (fragment == null ? "?" : fragment.getClass().getSimpleName()));
        if (fragment != null) {
            Fragment inner = activity.getSupportFragmentManager().findFragmentById(R.id.root_frame);
            // root_frame is looked up activity-wide, so the inner fragment is reported only when
            // this page's own view contains that frame.
            if (inner != null && fragment.getView().findViewById(R.id.root_frame) != null) {
                out.println("  holds " + inner.getClass().getSimpleName());
            }
            out.println("  images drawn: " + images(fragment.getView()));
        }
        File png = new File(dir, name + ".png");
        // The decor view covers the whole window, including views outside the pager.
        save(activity.getWindow().getDecorView(), png);
        out.println("  screen: " + png.getPath());
    }

    /** Counts the images that show something: most of the screen is drawn from designs into ImageViews. */
    private static int images(View view) {
        // Returning 0 here also stops the recursion, so images under a hidden parent are not
        // counted.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        // For example, a visible layout holding one ImageView with a drawable and one without
        // counts 1.
        int count = view instanceof ImageView && ((ImageView) view).getDrawable() != null ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += images(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }

    /**
     * Pre-order, depth-first search that returns the view itself if it matches, otherwise the
     * first match among its descendants, or null if there is none.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void save(View view, File png) throws IOException {
        // Sized to the view's laid-out size, so the view must already have been measured and laid
        // out, which the earlier setup and settles ensure. In native graphics mode, draw produces
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream file = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
    }

    /** Runs the main looper while background work (AsyncTasks, needle) goes on, until done or the time is up. */
    private static void settle(long millis, BooleanSupplier done) throws InterruptedException {
        // The deadline uses wall time while the app's clock moves 16 ms per turn. With 500 ms and
        // a 50 ms sleep there are at most about 10 turns, so the app's clock advances about 160
        // ms.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // one frame (16 ms of the app's clock) each turn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Checked after the looper runs, so a condition met by the tasks just run stops the
            // loop at once.
            if (done.getAsBoolean()) {
                break;
            }
            // The sleep gives background threads real time to progress between frames.
            Thread.sleep(50);
        }
    }
}
