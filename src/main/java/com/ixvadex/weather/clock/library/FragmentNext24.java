/*
 * Shows the selected location's cached weather through an hourly adapter in an expandable
 * sticky-header list. Unlike FragmentHourlyDetails, it builds the list once, inside onCreateView
 * after the inflated root is stored, and does not rebuild it on resume. setFragmentsLayout reads
 * the weather for the selected id and hides the container when none is cached. Otherwise
 * initHourSliceListView attaches a new adapter and lets header clicks toggle each section.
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

public class FragmentNext24 extends Fragment {
    private int fragmentPageId;
    Context contextGlobal;

    Hourly[] hourlyNext24HoursArray;

    ExpandableStickyListHeadersListView listViewHourSlices;
    /**
     * Created once per view, in initHourSliceListView; onDestroy checks it to see whether the list
     * was built.
     */
    AdapterListViewNext24Zip listViewNext24AdapterZip;

    HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
    HelperWeatherClockLibrary helperWeatherClockLibrary = new HelperWeatherClockLibrary();


    /**
     * Root of the inflated layout; setFragmentsLayout does nothing while it is null.
     */
    private View viewPaint;

    @Override
    public void onCreate(Bundle paramBundle)
    {
        Log.d(Constants.LOG_TAG, "MainFragment onCreate");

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
        Log.e(Constants.LOG_TAG, "onStart");

        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        contextGlobal = getActivity();

        View view = inflater.inflate(
                R.layout.main_fragment_next24, container, false);

        // This must be stored before setFragmentsLayout runs, because that method returns early
        // while viewPaint is null.
        viewPaint = view;

        HelperWeatherClockLibrary.getIntegerPrimaryHue(viewPaint.getContext());

        // This is the only place the list is built, so weather that changes later is not shown
        // until the view is created again.
        setFragmentsLayout(getActivity());

        return view;
    }

    @Override
    public void onResume() {
        Log.d(Constants.LOG_TAG, "MainFragment onResume");

        // The helpers are created when the fields are declared, so these branches only matter if a
        // field has been set to null.
        if(helperWeatherLibrary==null)
        {
            helperWeatherLibrary = new HelperWeatherLibrary();
        }

        if(helperWeatherClockLibrary==null)
        {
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

        if (activity == null) {
            return;
        }

        if (viewPaint == null) {
            Log.d(Constants.LOG_TAG, "FragmentNext24 setFragmentsLayout viewPaint is NULL");
            return;
        }

        LinearLayout linearLayoutFragmentContainer = (LinearLayout) viewPaint.findViewById(R.id.linearLayoutFragmentContainer);

        GeoCellWeather weather =  helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromMemory(activity, HelperWeatherClockLibrary.getSelectedWeatherId(activity));

        // With no cached weather the container is hidden and no adapter is created.
        if (weather == null) {
            linearLayoutFragmentContainer.setVisibility(View.GONE);

            return;
        }

        hourlyNext24HoursArray = new Hourly[24];

        linearLayoutFragmentContainer.setVisibility(View.VISIBLE);

        listViewHourSlices = (ExpandableStickyListHeadersListView) viewPaint.findViewById(R.id.listViewHourSlices);

        initHourSliceListView(activity, listViewHourSlices, weather);
    }

    /**
     * The final listViewHourSlices parameter shadows the field of the same name and is what the
     * click listener uses.
     */
    public void initHourSliceListView(Activity activity, final ExpandableStickyListHeadersListView listViewHourSlices, GeoCellWeather weather) {


        listViewNext24AdapterZip = new AdapterListViewNext24Zip(activity, R.layout.list_view_hourslices_next24_item_zip, weather);

        // The divider colour applies only when the clock id is not 4; unlike the details page
        // there is no Unity-variant check.
        if(Constants.getApplicationWeatherClockId() != 4)
        {
            int colorInt= ApplicationMain.getIntegerPrimaryGlowColor(getActivity());
            listViewHourSlices.setDivider(new ColorDrawable(colorInt));
        }

        listViewHourSlices.setAdapter(listViewNext24AdapterZip);

        listViewHourSlices.setDrawingListUnderStickyHeader(false);
        listViewHourSlices.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
                // A plain toggle: no detail bitmaps are loaded and the adapter is not refreshed on
                // expand.
                if(listViewHourSlices.isHeaderCollapsed(headerId))
                    listViewHourSlices.expand(headerId);
                else
                    listViewHourSlices.collapse(headerId);
            }
        });



        // No sections are collapsed up front, so the list opens in its default expansion state.
        listViewNext24AdapterZip.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {

        // A non-null adapter means setFragmentsLayout got far enough to assign listViewHourSlices,
        // so the field is set here.
        if (listViewNext24AdapterZip != null) {
            listViewHourSlices.setAdapter(listViewNext24AdapterZip);
        }
        super.onDestroy();
    }
};
