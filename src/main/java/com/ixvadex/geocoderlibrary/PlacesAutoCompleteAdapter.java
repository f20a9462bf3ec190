/*
 * Adapts place-autocomplete results for a dropdown list. getFilter's Filter fetches suggestions
 * for the typed text through AutoCompleteGoogle in performFiltering, and publishResults stores
 * them in resultList, the state that getCount, getItem and getView all read. getCount reports one
 * more row than there are results, so getItem returns null for that last position and getView
 * takes a separate branch for it. Row views are inflated once and reused through a ViewHolder kept
 * in the view's tag.
 */
package com.ixvadex.geocoderlibrary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvadex.geocoderlibrary.pojo.PlacesAutoCompleteResult;

import java.util.ArrayList;

public class PlacesAutoCompleteAdapter extends ArrayAdapter<PlacesAutoCompleteResult> implements Filterable {
    /**
     * Stays null until the first published filter result, so the adapter shows no rows until a
     * search has run.
     */
    private ArrayList<PlacesAutoCompleteResult> resultList;
	/**
	 * Created lazily on the first inflate, from the parent's context.
	 */
	private LayoutInflater		mInflater;

    @Override
    public int getCount() {
    	if (resultList == null) {
    		return 0;
    	}
        // Adds one row after the results, e.g. 3 results give a count of 4.
        return resultList.size()+1;
    }

    @Override
    public PlacesAutoCompleteResult getItem(int position) {
    	if (resultList == null) {
    		return null;
    	}
    	// The extra last position from getCount has no backing result, so it maps to null here
    	// instead of throwing from get.
    	if (position > resultList.size() -1 ) {
    		return null;
    	}
        return resultList.get(position);
    }
    
    /**
	 * Holds the views of one list row.
	 */
	class ViewHolder {
		ImageView	image1;
		TextView	text1;
	}
    
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder resultViewHolder = null;

		//Ensuring User Interface Elements are Only Inflated Once
		if (convertView == null) {
			//Retrieve standard layout file to display autocomplete result item
			if (mInflater == null) {
				mInflater = LayoutInflater.from(parent.getContext());
			}
			// Inflated with no parent, so the row is not attached here; the list attaches it when
			// getView returns it.
			convertView = mInflater.inflate(R$layout.list_item_autocomplete, null);


			// Cache views for faster refreshes
			resultViewHolder = new ViewHolder();

			resultViewHolder.text1 = (TextView) convertView.findViewById(R$id.text1);

			// Storing the holder in the tag lets a recycled convertView skip the findViewById
			// lookups in the else branch.
			convertView.setTag(resultViewHolder);
		}
		else {
			// View already defined, retrieve view holder
			resultViewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Only the extra row that getCount adds lands here, e.g. position 3 when there are 3
		// results.
		if (position >= resultList.size()) {
			resultViewHolder.image1.setVisibility(View.VISIBLE);
			resultViewHolder.text1.setVisibility(View.GONE);
			
		} else {
			resultViewHolder.image1.setVisibility(View.GONE);
			resultViewHolder.text1.setVisibility(View.VISIBLE);

			PlacesAutoCompleteResult resultItem = resultList.get(position);
			
			// Guards against null entries inside the result list, leaving the recycled text as it
			// was.
			if(resultItem != null) {
				resultViewHolder.text1.setText(resultItem.getDescription());
			}
		}
		return convertView;
	}

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint gives empty FilterResults with count 0, which publishResults
                // turns into an invalidation.
                if (constraint != null) {
                	
                	AutoCompleteGoogle autoCompleteResult = new AutoCompleteGoogle();
                	ArrayList<PlacesAutoCompleteResult> list = autoCompleteResult.autocomplete(constraint.toString());
                	
                    // Assign the data to the FilterResults
                    filterResults.values = list;
                    filterResults.count = list == null ? 0 : list.size();
                }
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // resultList is only replaced when there was a query, so a null constraint keeps
                // the previous suggestions.
                if (constraint != null && results != null) {
                    resultList = (ArrayList<PlacesAutoCompleteResult>) results.values;
                }
                // A count of 0, including a null list from the lookup, invalidates the list
                // instead of refreshing it.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                }
                else {
                    notifyDataSetInvalidated();
                }
            }
        };
        return filter;
    }
    
	protected PlacesAutoCompleteAdapter(Context context) {
		super(context, 0);
	}
}
