/*
 * Supplies the suggestion rows of a filterable dropdown. Its Filter sends the typed text to the
 * device geocoder and then to the weather service search, joins both lists with the device results
 * first, and publishes them into resultList on the main thread. getCount, getItem and getView read
 * that list, and each row shows the location name in text1 and the address in text2.
 */
package com.ixvadex.geocoderlibrary;

import com.ixvadex.weather.skyblue.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;

import java.util.ArrayList;

public class AdapterAutoCompleteAndroidGeoCoder extends ArrayAdapter<GeoCoderPoint> implements Filterable {

    /**
     * Null until results are first published; until then getCount reports 0 and getItem returns
     * null.
     */
    protected ArrayList<GeoCoderPoint> resultList;
    protected LayoutInflater mInflater;
    Context context;

    @Override
    public int getCount() {

        if (resultList == null) {
            return 0;
        }
        return resultList.size();
    }

    @Override
    public GeoCoderPoint getItem(int position) {

        if (resultList == null) {
            return null;
        }
        // Positions at or past the end give null rather than an exception.
        if (position >= resultList.size()) {
            return null;
        }
        return resultList.get(position);
    }

    class ViewHolder {
        TextView text1;
        TextView text2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        // Only a missing row is inflated. The inflater is taken lazily from the parent's context,
        // and the holder is kept as the view's tag.
        if (v == null) {
            if (mInflater == null) {
                mInflater = LayoutInflater.from(parent.getContext());
            }
            v = mInflater.inflate(R.layout.list_item_autocomplete, null);
            ViewHolder vh = new ViewHolder();
            vh.text1 = (TextView) v.findViewById(R.id.text1);
            vh.text2 = (TextView) v.findViewById(R.id.text2);
            v.setTag(vh);
        } else {
            ViewHolder vh = (ViewHolder) v.getTag();
        }

        // The base adapter binds the row first; text1 and text2 are then set from the point,
        // replacing the text the base adapter wrote.
        View view = super.getView(position, v, parent);

        TextView text1 = (TextView) view.findViewById(R.id.text1);
        TextView text2 = (TextView) view.findViewById(R.id.text2);

        // Get the result from the array.
        GeoCoderPoint suggestion = resultList.get(position);
        if (suggestion != null) {
            // Set the result in the text view.
            text1.setText(suggestion.getLocationName());
            text2.setText(suggestion.getAddress());
        }

        return v;

    }

    protected AdapterAutoCompleteAndroidGeoCoder(Context context) {
        super(context, R.layout.list_item_autocomplete, R.id.text1);
        this.context = context;
    }

    @Override
    public Filter getFilter() {

        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                // Runs on the filter's worker thread, so both lookups block there; a null
                // constraint leaves no values and a count of 0. A source that returns null is
                // skipped, so the other source's suggestions still show.
                if (constraint != null) {

                    ArrayList<GeoCoderPoint> suggestionsAndroid = new AutoCompleteAndroidGeoCoder().autocomplete(context, constraint.toString());

                    ArrayList<GeoCoderPoint> suggestionsWWO = new AutoCompleteWWO().autocomplete(constraint.toString());

                    ArrayList<GeoCoderPoint> merged = new ArrayList<GeoCoderPoint>();
                    if (suggestionsAndroid != null) {
                        merged.addAll(suggestionsAndroid);
                    }
                    if (suggestionsWWO != null) {
                        merged.addAll(suggestionsWWO);
                    }

                    filterResults.values = merged;
                    filterResults.count = merged.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only a non-null list replaces resultList, so after a null constraint the old
                // list stays; a count of 0 invalidates the data set.
                if (results != null && results.values != null) {
                    resultList = (ArrayList<GeoCoderPoint>) results.values;
                }
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

        };

        return filter;
    }

}
