/*
 * Shows the hourly details for one day of the selected location's cached weather as an expandable
 * sticky-header list. onCreateView inflates the layout and records the dayId argument. Every
 * onResume then calls setFragmentsLayout, which reads the weather for the selected id and either
 * hides the container when none is cached or hands the weather to initHourSliceListView. That
 * method replaces the adapter, stopping the previous one's loading first. It wires header clicks
 * to expand a section and load its detail bitmap, and starts with the sections collapsed.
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

public class FragmentHourlyDetails extends Fragment {
    /**
     * Replaced on every initHourSliceListView call; kept so the previous instance can be told to
     * stop loading and so header clicks reach the current one.
     */
    AdapterListViewHourlyDetails adapterListViewHourlyDetails;
    private int fragmentPageId;
    Context contextGlobal;

    Hourly[] hourlyNext24HoursArray;

    ExpandableStickyListHeadersListView listViewHourSlices;

    HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
    HelperWeatherClockLibrary helperWeatherClockLibrary = new HelperWeatherClockLibrary();

    /**
     * Stays -1 until onCreateView reads it from the arguments; passed to the adapter constructor.
     */
    int dayId=-1;

    /**
     * Root of the inflated layout; null before onCreateView, and setFragmentsLayout checks for
     * that.
     */
    private View viewPaint;

    @Override
    public void onCreate(Bundle paramBundle)
    {
        Log.d(Constants.LOG_TAG, "Fragment10DayZip onCreate");

        // Without arguments the page id falls back to 1.
        if (getArguments() != null)
        {
            fragmentPageId = getArguments().getInt("num");
        }
        else
        {
            fragmentPageId=1;
        }

        super.onCreate(paramBundle);
    }

    @Override
    public void onStart()
    {
        Log.e(Constants.LOG_TAG, "Fragment10DayZip onStart");

        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Read without a null check, so this fragment must be created with arguments holding
        // dayId.
        dayId=getArguments().getInt("dayId");
        contextGlobal = getActivity();

        View view = inflater.inflate(
                R.layout.fragment_hourly_details, container, false);

        viewPaint = view;

        HelperWeatherClockLibrary.getIntegerPrimaryHue(viewPaint.getContext());

        return view;
    }

    @Override
    public void onResume() {
        Log.d(Constants.LOG_TAG, "Fragment10DayZip onResume");

        if(helperWeatherLibrary==null)
        {
            helperWeatherLibrary = new HelperWeatherLibrary();
        }

        if(helperWeatherClockLibrary==null)
        {
            helperWeatherClockLibrary = new HelperWeatherClockLibrary();
        }

        // The list is rebuilt on each resume, so it reflects whatever weather is in memory at that
        // moment; onCreateView has already set viewPaint by now.
        setFragmentsLayout(getActivity());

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

        if (activity == null) {
            return;
        }

        if (viewPaint == null) {
            Log.d(Constants.LOG_TAG, "Fragment10DayZip setFragmentsLayout viewPaint is NULL");
            return;
        }

        LinearLayout linearLayoutFragmentContainer = (LinearLayout) viewPaint.findViewById(R.id.linearLayoutFragmentContainer);

        GeoCellWeather weather =  helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromMemory(activity, HelperWeatherClockLibrary.getSelectedWeatherId(activity));

        // With no cached weather the container is hidden, and any list built on an earlier resume
        // stays as it was.
        if (weather == null) {
            linearLayoutFragmentContainer.setVisibility(View.GONE);

            return;
        }

        hourlyNext24HoursArray = new Hourly[24];

        linearLayoutFragmentContainer.setVisibility(View.VISIBLE);

        listViewHourSlices = (ExpandableStickyListHeadersListView) viewPaint.findViewById(R.id.listViewHourSlices);

        initHourSliceListView(activity, listViewHourSlices, weather);
    }

    public void initHourSliceListView(Activity activity, final ExpandableStickyListHeadersListView listViewHourSlices, GeoCellWeather weather) {


        if(adapterListViewHourlyDetails!= null)
        {
            // Each resume builds a new adapter, so the old one's loading is stopped before it is
            // discarded.
            adapterListViewHourlyDetails.stopLoading();
        }

        adapterListViewHourlyDetails = new AdapterListViewHourlyDetails(activity, R.layout.list_view_hourslices_next24_item_zip, weather, dayId);

        // The divider is tinted with the glow colour only when the clock id is not 4 and the app
        // is not the Unity variant; otherwise the list keeps its default divider.
        if((Constants.getApplicationWeatherClockId() != 4) && !Constants.isApplicationUnityWeather())
        {
           int colorInt= ApplicationMain.getIntegerPrimaryGlowColor(getActivity());
            listViewHourSlices.setDivider(new ColorDrawable(colorInt));
        }

        listViewHourSlices.setAdapter(adapterListViewHourlyDetails);

        listViewHourSlices.setDrawingListUnderStickyHeader(false);
        listViewHourSlices.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
                if(listViewHourSlices.isHeaderCollapsed(headerId)) {
                    listViewHourSlices.expand(headerId);

                    // The header id is cast to an int index, so a section's bitmap is loaded only
                    // when that section is opened; the refresh that follows lets the list show it.
                    adapterListViewHourlyDetails.loadDetailBitmap(((int)headerId));

                    adapterListViewHourlyDetails.notifyDataSetChanged();

                } else
                    listViewHourSlices.collapse(headerId);
            }
        });



        // Start with every section collapsed
        int groupCount = adapterListViewHourlyDetails.getCount();

        // Collapses header ids 0 to getCount()-1; with a count of 24 that is ids 0 through 23.
        for (int i = 0; i < groupCount; i++) {
            listViewHourSlices.collapse(i);
        }
        adapterListViewHourlyDetails.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {

        // The adapter is non-null only after initHourSliceListView has run, and setFragmentsLayout
        // assigns listViewHourSlices before calling it, so the field is set here.
        if (adapterListViewHourlyDetails != null) {
            listViewHourSlices.setAdapter(adapterListViewHourlyDetails);
        }
        super.onDestroy();
    }
};
