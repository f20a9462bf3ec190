/*
 * Dropdown adapter that offers place suggestions from the weather service search only. Its Filter
 * fetches the list for the typed text off the main thread and publishes it into resultList, which
 * getCount, getItem and getView read. Each row uses list_item_autocomplete, with the location name
 * in text1 and the country name in text2.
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

public class AdapterAutoCompleteWWO extends ArrayAdapter<GeoCoderPoint> implements Filterable {

    protected ArrayList<GeoCoderPoint> resultList;
    protected LayoutInflater mInflater;

    /**
     * The layout and text view id are fixed here; the inflater is created once and reused by
     * getView for every new row.
     */
    public AdapterAutoCompleteWWO(Context context, int textViewResourceId) {
        super(context, R.layout.list_item_autocomplete, R.id.text1);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        if (resultList == null) {
            return 0;
        }
        return resultList.size();
    }

    @Override
    public GeoCoderPoint getItem(int position) {

        // Before any results are published, or for positions past the end, null is returned.
        if (resultList == null) {
            return null;
        }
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
        // Recycled rows are reused as they are; only a missing row is inflated and given a holder
        // tag.
        if (v == null) {
            v = mInflater.inflate(R.layout.list_item_autocomplete, null);
            ViewHolder vh = new ViewHolder();
            vh.text1 = (TextView) v.findViewById(R.id.text1);
            vh.text2 = (TextView) v.findViewById(R.id.text2);
            v.setTag(vh);
        } else {
            ViewHolder vh = (ViewHolder) v.getTag();
        }

        // The base adapter binds the row, and then text1 and text2 are overwritten from the point.
        View view = super.getView(position, v, parent);

        TextView text1 = (TextView) view.findViewById(R.id.text1);
        TextView text2 = (TextView) view.findViewById(R.id.text2);

        // Get the result from the array.
        GeoCoderPoint suggestion = resultList.get(position);
        if (suggestion != null) {
            // Set the result in the text view.
            text1.setText(suggestion.getLocationName());
            text2.setText(suggestion.getCountryName());
        }

        return v;

    }

    @Override
    public Filter getFilter() {

        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults filterResults = new FilterResults();
                // A null constraint or a failed request leaves values null and count 0.
                if (constraint != null) {

                    ArrayList<GeoCoderPoint> suggestionList = new AutoCompleteWWO().autocomplete(constraint.toString());
                    if (suggestionList != null) {
                        filterResults.values = suggestionList;
                        filterResults.count = suggestionList.size();
                    }

                }
                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // resultList changes only when something was found. An empty or failed search
                // keeps the previous list, so getCount still reports its size, and it only sends
                // an invalidation.
                if (results != null && results.count > 0) {
                    resultList = (ArrayList<GeoCoderPoint>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };

        return filter;
    }

}
