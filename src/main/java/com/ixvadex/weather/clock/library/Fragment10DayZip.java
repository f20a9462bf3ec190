/*
 * Shows a sticky-header forecast list for the currently selected weather cell, with header groups
 * that expand on tap. onCreateView inflates the layout, keeps the root view and calls
 * setFragmentsLayout. That method looks up the selected cell's GeoCellWeather and either hides the
 * container when there is none or passes the data to initHourSliceListView. initHourSliceListView
 * builds an AdapterListViewNext10Days, wires header taps to expand or collapse groups, and loads a
 * group's detail bitmap only when it expands. The adapter is kept in a field so a rebuild can
 * first stop the previous adapter's loading.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.Hourly;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class Fragment10DayZip extends Fragment {
    private int fragmentPageId;

    HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
    HelperWeatherClockLibrary helperWeatherClockLibrary = new HelperWeatherClockLibrary();

    private View viewPaint;

    ExpandableStickyListHeadersListView listViewHourSlices;

    Hourly[] hourlyNext24HoursArray;

    Context contextGlobal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(Constants.LOG_TAG, "Fragment10DayZip onCreate");

        // The "num" argument picks the page; without arguments the page id defaults to 1.
        if(getArguments() != null) {
            fragmentPageId = getArguments().getInt("num");
        }
        else{
            fragmentPageId = 1;
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        Log.e(Constants.LOG_TAG, "Fragment10DayZip onStart");

        super.onStart();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contextGlobal = getActivity();

        View rootView;

        rootView = inflater.inflate(R.layout.main_fragment_10days,
                container, false);
        // Must be stored before setFragmentsLayout runs, because that method reads viewPaint and
        // returns early when it is null.
        this.viewPaint = rootView;

        HelperWeatherClockLibrary.getIntegerPrimaryHue(viewPaint.getContext());

        setFragmentsLayout(getActivity());

        return rootView;
    }

    @Override
    public void onResume() {
        Log.d(Constants.LOG_TAG, "Fragment10DayZip onResume");

        // Recreates the helpers if they were cleared, so later calls never see null helper fields.
        if (helperWeatherLibrary == null) {
            helperWeatherLibrary = new HelperWeatherLibrary();
        }

        if (helperWeatherClockLibrary == null) {
            helperWeatherClockLibrary = new HelperWeatherClockLibrary();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setFragmentsLayout(Activity activity) {
        // getActivity() returns null once the fragment is detached; nothing is drawn then.
        if (activity == null) {
            return;
        }

        View v = viewPaint;

        if (v == null) {
            Log.d(Constants.LOG_TAG, "Fragment10DayZip setFragmentsLayout viewPaint is NULL");
            return;
        }

        LinearLayout LinearLayoutFragmentContainer = (LinearLayout) v
                .findViewById(R.id.linearLayoutFragmentContainer);

        int selectedCellId = HelperWeatherClockLibrary.getSelectedWeatherId(activity);
        // Weather is read for the id saved as the selected cell, so switching the selection
        // changes what this page shows on its next layout pass.
        GeoCellWeather geoCellWeatherToShow = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromMemory(activity, selectedCellId);

        // With no stored weather for that cell the whole container is hidden instead of showing an
        // empty list.
        if (geoCellWeatherToShow == null) {
            LinearLayoutFragmentContainer.setVisibility(View.GONE);
            return;
        }

        hourlyNext24HoursArray = new Hourly[24];

        LinearLayoutFragmentContainer.setVisibility(View.VISIBLE);

        listViewHourSlices = (ExpandableStickyListHeadersListView) viewPaint.findViewById(R.id.listViewHourSlices);

        initHourSliceListView(activity, listViewHourSlices, geoCellWeatherToShow);
    }


    AdapterListViewNext10Days adapterListViewNext10Days;

    /**
     * May run more than once; each call replaces the adapter and collapses all groups again.
     */
    public void initHourSliceListView(final Activity activity, final ExpandableStickyListHeadersListView listViewHourSlices, GeoCellWeather geoCellWeatherToShow) {
        if (adapterListViewNext10Days != null) {
            // Stops the old adapter's loading before it is discarded so it no longer works on a
            // replaced list.
            adapterListViewNext10Days.stopLoading();
        }

        adapterListViewNext10Days = new AdapterListViewNext10Days(activity, R.layout.list_view_hourslices_next24_item_zip, geoCellWeatherToShow);

        // The glow-colored divider applies only when the id is not 4 and the app is not a
        // unity-weather app; with the current id of 4 the layout's default divider stays.
        if (Constants.getApplicationWeatherClockId() != 4) {
            if (!Constants.isApplicationUnityWeather()) {
                int colorGlow = ApplicationMain.getIntegerPrimaryGlowColor(getActivity());
                listViewHourSlices.setDivider(new ColorDrawable(colorGlow));
            }
        }

        listViewHourSlices.setAdapter(adapterListViewNext10Days);

        // Keeps list rows from drawing under the pinned header.
        listViewHourSlices.setDrawingListUnderStickyHeader(false);

        listViewHourSlices.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {

            @Override
            public void onHeaderClick(StickyListHeadersListView l, View header,
                                      int itemPosition, long headerId, boolean currentlySticky) {


                boolean isCollapsed = listViewHourSlices.isHeaderCollapsed(headerId);

                if (isCollapsed) {
                    listViewHourSlices.expand(headerId);

                    // The header id is used as the group index for the bitmap load;
                    // notifyDataSetChanged then redraws rows so the loaded bitmap can appear.
                    adapterListViewNext10Days.loadDetailBitmap((int) headerId);
                    adapterListViewNext10Days.notifyDataSetChanged();
                } else {
                    listViewHourSlices.collapse(headerId);
                }
            }
        });

        // Header ids 0 to 9 are collapsed so the list opens with all of those groups folded; each
        // group is filled only when it is first expanded.
        for (int j = 0; j < 10; j++) {
            listViewHourSlices.collapse(j);
        }

        adapterListViewNext10Days.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        if (adapterListViewNext10Days != null) {
            listViewHourSlices.setAdapter(adapterListViewNext10Days);
        }
        super.onDestroy();
    }

}
