/*
 * Serves search suggestions as a read-only ContentProvider; insert, update and delete throw.
 * onCreate registers the suggest query paths under an authority from ConstantsGeoCoderLibrary.
 * query sends the typed text to AutoCompleteGoogle and returns each autocomplete result as a
 * cursor row.
 */
package com.ixvadex.geocoderlibrary;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.ixvadex.geocoderlibrary.pojo.PlacesAutoCompleteResult;
import com.ixvadex.mobilerisecommonlibrary.Log;

import java.util.ArrayList;

public class PlacesSuggestionProvider extends ContentProvider {
	/**
	 * Set in onCreate, so it stays null until the provider has been created.
	 */
	public static Uri CONTENT_URI=null ;
	/**
	 * This column order must match the row arrays built in query.
	 */
	private static final String[] SEARCH_SUGGEST_COLUMNS = {
	    BaseColumns._ID,
	    SearchManager.SUGGEST_COLUMN_TEXT_1,
	    SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID
	};
	private static UriMatcher uriMatcher;

	 
	 @Override
	  public int delete(Uri uri, String arg1, String[] arg2) {

	    throw new UnsupportedOperationException();
	  }

	  @Override
	  public String getType(Uri uri) {

	    switch (uriMatcher.match(uri)) {
	    case 1:
	      return SearchManager.SUGGEST_MIME_TYPE;
	    default:
	      throw new IllegalArgumentException("Unknown URL " + uri);
	    }
	  }

	  @Override
	  public Uri insert(Uri uri, ContentValues values) {
	    throw new UnsupportedOperationException();
	  }

	  @Override
	  public boolean onCreate() {
		  
		  final String authority = ConstantsGeoCoderLibrary
					.getAuthoritySuggestionProvider(getContext());
			
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	    // Both the bare suggest path and the path with one extra segment map to code 1, the only
	    // code that query and getType accept.
	    uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY, 1);
	    uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", 1);
	 
	    CONTENT_URI = Uri.parse("content://" + authority + "/" + "search");
	    
	    return true;
	  }

	  @Override
	  public Cursor query(Uri uri, String[] projection, String selection,
	      String[] selectionArgs, String sortOrder) {
		  
		  String TAG = "PlacesSuggestionProvider";

		  
		  Log.d(TAG," PlacesSuggestionProvider uri = " + uri);
		  
		// The search text comes from selectionArgs[0]. Missing args, a null text or fewer than 3
		// characters return null before the Uri is checked, so an unknown Uri with short text gets
		// null instead of the exception below.
		if (selectionArgs == null) {
			return null;
		}
		
		if (selectionArgs.length < 1) {
			return null;
		}
		
		String query = selectionArgs[0];
		
		if (query == null) {
			return null;
		}
		
		if (query.length()  < 3) {
			return null;
		}
		
	    Log.d(TAG," PlacesSuggestionProvider query = " + query);

	    switch (uriMatcher.match(uri)) {
	    case 1:
	      Log.d(TAG, "Search suggestions requested.");
	      // The capacity hint of 1 only sizes the initial storage; addRow grows the cursor as
	      // needed.
	      MatrixCursor cursor = new MatrixCursor(SEARCH_SUGGEST_COLUMNS, 1);
	      
	      AutoCompleteGoogle autoCompleteResult = new AutoCompleteGoogle();
		  	ArrayList<PlacesAutoCompleteResult> resultList = autoCompleteResult.autocomplete(query);
		  	
		  	if (resultList == null) {
		  		return null;
		  	}
		  	
		  	for (PlacesAutoCompleteResult temp: resultList) {
				// Every row uses _ID "1". The description is the shown text, and the reference
				// becomes the intent data id.
				cursor.addRow(new String[] {
			            "1",
			            temp.getDescription(),
			            temp.getReference()
			          });
		  	}
	      
	       
	      return cursor;
	    default:
	      throw new IllegalArgumentException("Unknown Uri: " + uri);
	    }
	  }

	  @Override
	  public int update(Uri uri, ContentValues values, String selection,
	      String[] selectionArgs) {
	    throw new UnsupportedOperationException();
	  }

	}
