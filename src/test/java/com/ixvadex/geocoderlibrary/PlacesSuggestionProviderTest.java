/*
 * Queries the app's search suggestion provider through a ContentResolver, the way the search
 * framework does. The URI is built from the authority string resource plus the suggestion query
 * path. The test checks the single row returned for a three-letter prefix and the null result for
 * a shorter one.
 */
package com.ixvadex.geocoderlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixvadex.testsupport.StandInServer;
import com.ixvadex.weather.skyblue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlacesSuggestionProviderTest {

    /**
     * Asks the provider declared in the manifest the way the search framework does for a searchable
     * with searchSuggestSelection=" ?": the typed text is the selection argument.
     */
    @Test
    public void suggestsPlacesForThreeTypedLettersAndNothingForTwo() {
        StandInServer.start();
        Context context = RuntimeEnvironment.getApplication();
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://" + context.getString(R.string.authority_search_suggestion_provider)
                + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);

        // The row's first text column holds the display address. The intent data id holds latitude
        // and longitude joined by a comma, here 48.8566 and 2.3522.
        try (Cursor cursor = resolver.query(uri, null, " ?", new String[]{"Par"}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Paris, Ile-de-France, France",
                    cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            assertEquals("48.8566,2.3522",
                    cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));
        }
        // With only two letters the provider returns no cursor at all, so the result is checked
        // against null rather than for zero rows.
        assertNull(resolver.query(uri, null, " ?", new String[]{"Pa"}, null));
    }
}
