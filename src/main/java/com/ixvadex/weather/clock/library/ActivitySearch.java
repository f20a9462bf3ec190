/*
 * Lets the user choose a place for weather in three ways: picking a suggestion from the
 * autocomplete field, pressing search to geocode the typed text, or adding the device's current
 * location. Each path turns a GeoCoderPoint or Location into a GeoCellWeather and passes it to
 * saveGeoCellWeatherAndFetchWeather. That method gives it a new id, shows the shared static
 * progress dialog, and hands a listener to FetchWeatherTask; on success the listener stores the
 * data, selects the entry and finishes with RESULT_OK. Field colours and fonts depend on the
 * application id from Constants, and the glow colour is cached in a static field that onDestroy
 * resets. In one-page mode, onStart creates a refresh receiver, onResume registers it and onPause
 * unregisters it.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixvadex.geocoderlibrary.GeoCoderIxvaDex;
import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.FetchWeatherTask;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.TaskFinishedListener;
import com.ixvadex.weatherlibrary.weatherapi.WorldWeatherOnline.GeocellGenerator;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.StyleTextImageButton;
import com.ixvadex.widgetdesigncommonlibrary.StyleTextImageView;
import com.ixvadex.widgetdesigncommonlibrary.TypefaceFactory;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * locationReceived overrides the superclass method, and isPermissionLocationEnabled,
 * manageLocationPermission and reportFirebaseEventScreen are called without being declared here,
 * so all four come from ActivitySearchFusedLocation or its parents.
 */
public class ActivitySearch extends
		ActivitySearchFusedLocation implements EasyPermissions.PermissionCallbacks {

	/**
	 * Both drawables are built once in onCreate from zip assets and set on the clear button and
	 * the search button.
	 */
	StateListDrawable stateListDrawableForDeleteTextButton;
	StateListDrawable stateListDrawableForSearchButton;

	// 2132143243 marks the color as not loaded yet
	private static int integerPrimaryGlowColor = 2132143243;

	/**
	 * onStart creates this only in one-page mode, so it stays null otherwise; registerReceivers
	 * must run under the same condition, as onResume does. The flag blocks a second register or
	 * unregister of the same instance.
	 */
	BroadcastReceiverRefresh broadcastReceiverRefresh = null;
	boolean isRegisteredBroadcastReceiverRefresh = false;

	/**
	 * Assigned in initAutoCompleteTextView during onCreate; onResume uses it with no null check,
	 * so it relies on onCreate having run first.
	 */
	AutoCompleteTextView autoCompleteTextView = null;

	/**
	 * Built in the same order as searchResultListGeoCellWeather, so dialog row i picks list
	 * element i in mySEARCH_RESULTSOnClickListener.
	 */
	private CharSequence[] searchResultItems;
	ArrayList<GeoCellWeather> searchResultListGeoCellWeather;
	/**
	 * Looked up only for Unity weather or application id 9; otherwise it stays null and is passed
	 * as null to FragmentCityListZip.refreshFragmentCityList.
	 */
	FragmentCityListZip fragmentCityListZip;

	HelperWeatherClockLibrary helperWeatherClockLibrary = new HelperWeatherClockLibrary();
	/**
	 * Replaced on every call to saveGeoCellWeatherAndFetchWeather, so it always holds the listener
	 * for the latest save.
	 */
	TaskFinishedListener taskFinishedListener;
	/**
	 * Uses the same sentinel as the glow colour; in this class it is only reset, in onDestroy.
	 */
	private static int integerPrimaryHue = 2132143243;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Runs before every findViewById below; this class sets no content view of its own.
		super.onCreate(savedInstanceState);

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayoutActivitySearchMainContainer);

		// Application id 1 gets a drawable, id 2 solid black, and neon style or id 4 the helper's
		// main background; any other id keeps the layout's own background.
		if (Constants.getApplicationWeatherClockId() == 1) {
			linearLayout.setBackgroundResource(R.drawable.main_background_0);
		} else if (Constants.getApplicationWeatherClockId() == 2) {

			linearLayout.setBackgroundColor(0xff000000);
		} else if (Constants.isApplicationNeonStyle()
				|| Constants.getApplicationWeatherClockId() == 4) {

			linearLayout
					.setBackgroundResource(HelperWeatherClockLibrary
							.getBackgroundMainDrawableResId(this));
		}

		setTitles();
		reportFirebaseEventScreen("screen_activity_search");

		initAutoCompleteTextView();

		// If a "my location" entry already exists, the whole use-my-location row is hidden.
		// Otherwise the row stays, but its add button is hidden until locationReceived has a place
		// name and shows it.
		if (HelperWeatherClockLibrary.isMyLocationSettedBefore(this)) {
			((LinearLayout) findViewById(R.id.linearLayoutUseMyLocation))
					.setVisibility(View.GONE);
		} else {
			((ImageButton) findViewById(R.id.imageButtonAddMyLocationCity))
					.setVisibility(ImageButton.INVISIBLE);
		}

		manageLocationButtons();

		stateListDrawableForDeleteTextButton = HelperWeatherClockLibrary
				.getStateListDrawablesForButton(this, "widget_icon_delete_city.zip", null, 25);
		stateListDrawableForSearchButton = HelperWeatherClockLibrary
				.getStateListDrawablesForButton(this, "widget_icon_search.zip", null, 25);

		ImageView buttonSearch = (ImageButton) findViewById(R.id.buttonSearch);
		ImageView imageButtonClear = (ImageView) findViewById(R.id.imageButtonClear);

		imageButtonClear
				.setImageDrawable(stateListDrawableForDeleteTextButton);
		buttonSearch.setImageDrawable(stateListDrawableForSearchButton);

		// Only these variants have the city list fragment in their layout lookup; the refresh
		// receiver later needs this reference.
		if (Constants.isApplicationUnityWeather() || Constants.getApplicationWeatherClockId() == 9) {
			fragmentCityListZip = (FragmentCityListZip) getSupportFragmentManager()
					.findFragmentById(R.id.fragmentCityListZip);
		}
	}

	@Override
	public void onDestroy() {

		// Putting the sentinel back makes the next instance reload both values instead of using
		// this instance's cached ones.
		integerPrimaryGlowColor = 2132143243;
		integerPrimaryHue = 2132143243;

		super.onDestroy();
	}

	/**
	 * Each heading is an ImageView whose tag holds its words. The header is rendered from one zip
	 * style with an extra "B" argument, and the two section titles share a second style, each with
	 * the cached glow colour applied.
	 */
	private void setTitles() {
		ImageView imageViewTextSettings = (ImageView) findViewById(R.id.textViewSettingsHeader);
		ImageView imageViewTextSearchLocation = (ImageView) findViewById(R.id.textViewSearchLocation);
		ImageView imageViewTextCurrentLocation = (ImageView) findViewById(R.id.textViewCurrentLocation);

		GenerateBitmap generateBitmap = new GenerateBitmap();
		WidgetStyle widgetStyle = generateBitmap
				.getWidgetStyleFromZipByZipName(this, "main",
						"widget_text_settings_header_big.zip");
		HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle,
				ActivitySearch.getIntegerPrimaryGlowColor(this));
		HelperWidgetStyle.changeWidgetStyleFontText(widgetStyle,
				(String) imageViewTextSettings.getTag(), "B");
		imageViewTextSettings.setImageBitmap(generateBitmap
				.getBitmapByWidgetStyle(this, widgetStyle));

		widgetStyle = generateBitmap.getWidgetStyleFromZipByZipName(this, "main",
				"widget_text_settings_titles.zip");
		HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle,
				ActivitySearch.getIntegerPrimaryGlowColor(this));

		// The same widgetStyle object is reused and its text is overwritten per view, so each
		// bitmap must be rendered before the next call changes the text.
		setImageViewDigitalFontBitmap(imageViewTextSearchLocation, widgetStyle,
				generateBitmap);
		setImageViewDigitalFontBitmap(imageViewTextCurrentLocation, widgetStyle,
				generateBitmap);
	}

	/**
	 * Changes widgetStyle in place to this view's tag text and then renders it straight away.
	 */
	private void setImageViewDigitalFontBitmap(ImageView imageView,
			WidgetStyle widgetStyle, GenerateBitmap generateBitmap) {
		HelperWidgetStyle.changeWidgetStyleFontText(widgetStyle,
				(String) imageView.getTag());
		imageView.setImageBitmap(generateBitmap.getBitmapByWidgetStyle(this,
				widgetStyle));
	}

	@Override
	public void onResume() {
		Log.d(Constants.LOG_TAG, "ActivitySearch onResume");
		if (helperWeatherClockLibrary == null)
			helperWeatherClockLibrary = new HelperWeatherClockLibrary();

		// Relies on onStart having created broadcastReceiverRefresh in the same one-page case.
		if (Constants.isApplicationOnePage())
			registerReceivers();

		// Focuses the field and asks for the soft keyboard so typing can start at once; the window
		// mode keeps the keyboard visible.
		autoCompleteTextView.requestFocus();

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(autoCompleteTextView, InputMethodManager.SHOW_IMPLICIT);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		// Started on every resume, with 0 as its only argument.
		AsyncTaskRefreshWeathersIfNecessary asyncTaskRefreshWeatherForArcApp = new AsyncTaskRefreshWeathersIfNecessary(
				this);
		asyncTaskRefreshWeatherForArcApp.execute(0);

		super.onResume();
	}

	@Override
	public void onStart() {

		Log.e(Constants.LOG_TAG, "ActivitySearch onStart");

		super.onStart();

		// A new receiver is made on each start. onPause has already unregistered the previous one,
		// so the flag is false when onResume registers this one.
		if (Constants.isApplicationOnePage())
			broadcastReceiverRefresh = new BroadcastReceiverRefresh();
	}

	@Override
	public void onStop() {

		Log.e(Constants.LOG_TAG, "ActivitySearch onStop");

		super.onStop();
	}

	/**
	 * Fonts come from the shared TypefaceFactory instance, keyed by asset path.
	 */
	private Typeface getTypeFace(Context context, String s) {
		return TypefaceFactory.getInstance().getFont(
				context, s);
	}

	private void initAutoCompleteTextView() {

		autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
		// Application ids 4 and 1 and Unity weather use ARIAL; every other variant uses the
		// digital font. Both live under the "fonts/" asset folder.
		String fontName = (Constants.getApplicationWeatherClockId() == 4
				|| Constants.getApplicationWeatherClockId() == 1
				|| Constants.isApplicationUnityWeather()) ? "ARIAL.TTF"
				: "wwDigital.ttf";
		Typeface typeFace = getTypeFace(getApplicationContext(), "fonts/" + fontName);
		autoCompleteTextView.setTypeface(typeFace);
		autoCompleteTextView.setTextColor(0xffffffff);
		autoCompleteTextView.setHintTextColor(0xffffffff);
		autoCompleteTextView.setBackgroundResource(R.drawable.edittext_background_black);

		// Id 1 gets the secondary main colour and id 4 or Unity the primary main colour; other
		// variants keep the black drawable and get a blue glow shadow instead.
		if (Constants.getApplicationWeatherClockId() == 1) {
			autoCompleteTextView.setBackgroundColor(HelperWeatherClockLibrary
					.getIntegerSecondaryMainColor(this));
		} else if (Constants.getApplicationWeatherClockId() == 4
				|| Constants.getApplicationWeatherClockId() == 1
				|| Constants.isApplicationUnityWeather()) {
			autoCompleteTextView.setBackgroundColor(HelperWeatherClockLibrary
					.getIntegerPrimaryMainColor(this));
		} else {
			autoCompleteTextView.setShadowLayer(10, 0, 0, 0xFF00B6F1);
		}

		// onClickIxvaDexBackEnd casts this adapter's items to GeoCoderPoint, so the adapter must
		// supply that type.
		AdapterAutoCompleteWWO adapterAutoCompleteWWO = new AdapterAutoCompleteWWO(this,
				R.layout.list_item_autocomplete, getIntegerPrimaryGlowColor(this));

		autoCompleteTextView.setAdapter(adapterAutoCompleteWWO);

		autoCompleteTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				// Checked before each edit. When offline it shows an alert and switches the
				// field's focusability off and back on.
				if (!HelperWeatherLibrary.isNetworkAvailable(ActivitySearch.this)) {

					Crouton.makeText(ActivitySearch.this, "Network error, please try again..",
							Style.ALERT, R.id.linearLayoutForCrouton).show();

					autoCompleteTextView.setFocusableInTouchMode(false);
					autoCompleteTextView.setFocusable(false);
					autoCompleteTextView.setFocusableInTouchMode(true);
					autoCompleteTextView.setFocusable(true);
				}

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});

		// Choosing a suggestion saves that point directly, without the results dialog used by the
		// search button.
		autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				onClickIxvaDexBackEnd(parent, view, position, id);
			}
		});

		final ImageButton buttonSearch = (ImageButton) findViewById(R.id.buttonSearch);

		buttonSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Closes the suggestion list before the explicit search starts.
				autoCompleteTextView.dismissDropDown();

				if (!HelperWeatherLibrary.isNetworkAvailable(ActivitySearch.this)) {

					Crouton.makeText(ActivitySearch.this, "Network error, please try again..",
							Style.ALERT, R.id.linearLayoutForCrouton).show();
				}

				else {

					String string = autoCompleteTextView.getText().toString();
					// Empty text does nothing, so the geocoder only runs with at least one
					// character.
					if (string != null && string.length() >= 1) {
						{
							connectAndFetchListByText(string);
						}

					}
				}
			}
		});

		final ImageButton imageButtonClear = (ImageButton) findViewById(R.id.imageButtonClear);

		// A second watcher that shows the clear button only while the field has text. Clearing
		// sets the text to "", which runs onTextChanged with length 0 and hides the button as
		// well.
		this.autoCompleteTextView.addTextChangedListener(new TextWatcher() {

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (s.length() == 0) {
					imageButtonClear.setVisibility(ImageButton.INVISIBLE);
				} else {
					imageButtonClear.setVisibility(ImageButton.VISIBLE);
				}

				String string = s.toString();

				// The click listener is set again on every change; each one does the same thing.
				imageButtonClear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						autoCompleteTextView.setText("");
						imageButtonClear.setVisibility(ImageButton.INVISIBLE);
					}
				});
			}

			public void afterTextChanged(Editable s) {

			}
		});

	}

	// #start# Ixvadex back api usage

	public void onClickIxvaDexBackEnd(AdapterView<?> parent, View view, int position, long id) {

		// The selected item is read back from the adapter at the clicked position.
		final GeoCoderPoint placesAutoCompleteResult = (GeoCoderPoint) parent
				.getItemAtPosition(position);

		Log.d(Constants.LOG_TAG, "placesAutoCompleteResult " + placesAutoCompleteResult);
		// Unlike the search-button paths, this does not call setUseMyLocationEnabled(false), so
		// the flag is whatever the helper set.
		GeoCellWeather finalGeoCellWeather = HelperWeatherClockLibrary
				.getGeoCellWeatherByGeoCoderPoint(placesAutoCompleteResult);

		saveGeoCellWeatherAndFetchWeather(finalGeoCellWeather);
		// Runs after the save, which has just cleared the field. The chosen name is written back
		// with filtering off, so the suggestion list is not reopened.
		setTextToAutoCompleteTextView(placesAutoCompleteResult.getLocationName());
	}

	/**
	 * Geocodes free text. No results only dismisses the progress dialog. Exactly one result is
	 * saved directly. Two or more fill the parallel lists and open a non-cancelable dialog, so the
	 * user must pick one.
	 */
	public void connectAndFetchListByText(String s) {

		GeoCoderIxvaDex geoCoderIxvaDex = new GeoCoderIxvaDex(this,
				s);
		geoCoderIxvaDex
				.setOnResultReceivedListener(new GeoCoderIxvaDex.OnResultReceivedListener() {
					@Override
					public void onResultReceived(ArrayList<GeoCoderPoint> geoCoderPoints) {

						if (geoCoderPoints == null || geoCoderPoints.size() == 0) {

							ActivitySearch.dismissProgressDialog();
							return;
						}

						if (geoCoderPoints.size() == 1) {

							GeoCoderPoint geoCoderPoint = geoCoderPoints.get(0);

							Log.d(Constants.LOG_TAG, "MainFragment searchGeo geoCellWeather");
							GeoCellWeather geoCellWeather = HelperWeatherClockLibrary
									.getGeoCellWeatherByGeoCoderPoint(geoCoderPoint);

							geoCellWeather.setUseMyLocationEnabled(false);

							saveGeoCellWeatherAndFetchWeather(geoCellWeather);
							return;
						}

						searchResultListGeoCellWeather = HelperWeatherClockLibrary
								.getGeoCellWeatherArrayListFromGeoCoderPointArray(geoCoderPoints);

						// The progress dialog goes up behind the list dialog; the list's click
						// listener dismisses it.
						showProgressDialog(ActivitySearch.this);
						searchResultItems = createSearchResultItems(searchResultListGeoCellWeather);

						// The finishing check and the BadTokenException catch cover results that
						// arrive while the activity is ending.
						if (!isFinishing()) {
							try {
								AlertDialog alertDialog = new AlertDialog.Builder(ActivitySearch.this)
										.setCancelable(false)
										.setTitle("Search Results")
										.setItems(searchResultItems,
												mySEARCH_RESULTSOnClickListener)
								.create();
								alertDialog.show();
							} catch (WindowManager.BadTokenException e) {

								e.printStackTrace();
							}
						}
					}
				});

	}

	// #end# Ixvadex back api usage

	public CharSequence[] createSearchResultItems(List<GeoCellWeather> searchResultList) {

		// A null list gives the single entry "No Result". Otherwise there is one address per
		// element, in list order; for example, three cells give a three-entry array whose index 2
		// is the third cell's address. If an exception stops the loop, the remaining entries stay
		// null.
		final CharSequence[] searchResultItems;
		if (searchResultList == null) {
			searchResultItems = new CharSequence[1];
			searchResultItems[0] = "No Result";
			return searchResultItems;

		} else {

			searchResultItems = new CharSequence[searchResultList.size()];

			try {
				for (int i = 0; i < searchResultList.size(); i++) {

					GeoCellWeather siteSearchResult = searchResultList.get(i);

					CharSequence address = siteSearchResult.getAddress();
					searchResultItems[i] = address;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return searchResultItems;
	}

	/**
	 * Handles a row picked in the search results dialog; item is that row's index.
	 */
	DialogInterface.OnClickListener mySEARCH_RESULTSOnClickListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int item) {

			// Cleanup failures are swallowed so that the selection below still goes ahead.
			try {
				dismissProgressDialog();
				removeDialog(6);
			} catch (Exception e) {
			}

			hideKeyboard(ActivitySearch.this);

			// The index is valid here because the dialog rows were built from this same list.
			GeoCellWeather geoCellWeather = searchResultListGeoCellWeather.get(item);

			Log.d(Constants.LOG_TAG, "MainFragment mySEARCH_RESULTSOnClickListener saveGeoPoint");
			geoCellWeather.setUseMyLocationEnabled(false);

			saveGeoCellWeatherAndFetchWeather(geoCellWeather);

		}
	};

	/**
	 * Passing false sets the text without starting autocomplete filtering.
	 */
	private void setTextToAutoCompleteTextView(String s) {

		autoCompleteTextView.setText(s, false);

	}

	private void clearFocusAndClearSearchHint() {

		// Guarded because it runs from the save and finish paths as well as after setup.
		if (autoCompleteTextView != null) {
			autoCompleteTextView.setText("");
			autoCompleteTextView.clearFocus();
		}
	}

	/**
	 * Shared by all instances through the static methods; holds the most recently shown dialog.
	 */
	static ProgressDialog progressDialog;

	public static void showProgressDialog(Activity activity) {

		if (activity != null && !activity.isFinishing()) {
			try {
				// Indeterminate, with an empty title and the loading string as its message.
				progressDialog = ProgressDialog.show(activity, "", activity
						.getString(R.string.loading_progress_dialog), true);

			} catch (WindowManager.BadTokenException e) {

				e.printStackTrace();
			}
		}

	}

	/**
	 * Exceptions are swallowed and the reference is kept, so a repeated call reaches the same
	 * dialog.
	 */
	public static void dismissProgressDialog() {

		try {
			if (progressDialog != null) {

				progressDialog.dismiss();

			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onPause() {

		// Pairs with the registerReceivers call in onResume for the same one-page condition.
		if (Constants.isApplicationOnePage())
			unregisterReceivers();

		super.onPause();
	}

	/**
	 * The location-enabled container shows only when the permission is granted and location
	 * services are on. Otherwise the disabled button shows, and a tap opens the system location
	 * settings if services are off, or else asks for the permission. It runs from onCreate and
	 * from each locationReceived, so the UI follows the current state.
	 */
	public void manageLocationButtons() {

		View linearLayoutLocationEnabledContainer = (LinearLayout) findViewById(R.id.linearLayoutLocationEnabledContainer);
		StyleTextImageButton styleTextImageButtonLocationDisabled = (StyleTextImageButton) findViewById(R.id.styleTextImageButtonLocationDisabled);

		if (!isPermissionLocationEnabled() || !HelperWeatherLibrary.isLocationEnabled(this)) {
			linearLayoutLocationEnabledContainer.setVisibility(View.GONE);
			styleTextImageButtonLocationDisabled.setVisibility(View.VISIBLE);

			// Application id 4 and Unity weather colour the button with the main colour pair;
			// other variants use the cached glow colour.
			if (Constants.getApplicationWeatherClockId() == 4
					|| Constants.isApplicationUnityWeather()) {

				styleTextImageButtonLocationDisabled
						.setIntegerPrimaryMainAndSecondaryColor(
								ApplicationMain.getIntegerPrimaryMainColor(this),
								ApplicationMain.getIntegerSecondaryMainColor(this));
			} else {

				styleTextImageButtonLocationDisabled
						.setIntegerPrimaryGlowColor(getIntegerPrimaryGlowColor(this));
			}

			styleTextImageButtonLocationDisabled.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (!HelperWeatherLibrary.isLocationEnabled(ActivitySearch.this)) {

						Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
					} else {

						manageLocationPermission();
				}
				}
			});
		} else {
			Log.e(Constants.LOG_TAG, "MainFragmentActivity isLocationEnabled enabled");
			linearLayoutLocationEnabledContainer.setVisibility(View.VISIBLE);
			styleTextImageButtonLocationDisabled.setVisibility(View.GONE);

		}
	}

	/**
	 * Refreshes the buttons first, even for a null location. It then looks up a name for the
	 * point; when the name arrives, it fills the city name, hides the fetching row and reveals the
	 * add button that saves the point.
	 */
	@Override
	public void locationReceived(final Location location) {

		manageLocationButtons();

		if (location == null) {
			Log.e(Constants.LOG_TAG, "MainFragmentActivity locationReceived location is null");
			return;
		}

		Log.d(Constants.LOG_TAG, "MainFragmentActivity locationReceived saveGeoPoint");

		// The text argument is empty because this geocoder is used here only to name a location.
		GeoCoderIxvaDex geoCoderIxvaDex = new GeoCoderIxvaDex(this,
				"");

		geoCoderIxvaDex
				.setOnResultReceivedListenerLocationName(new GeoCoderIxvaDex.OnResultReceivedListenerLocationName() {
																			@Override
																			public void onResultReceived(final String locationName) {


																				LinearLayout linearLayoutFetchingWeather = (LinearLayout) findViewById(R.id.linearLayoutFetchingWeather);
																				StyleTextImageView textViewForCityName = (StyleTextImageView) findViewById(R.id.textViewCityName);

																				textViewForCityName.setText(locationName);

																				linearLayoutFetchingWeather.setVisibility(View.GONE);

																				ImageButton imageButtonAddMyLocationCity = (ImageButton) findViewById(R.id.imageButtonAddMyLocationCity);


																				imageButtonAddMyLocationCity.setVisibility(View.VISIBLE);

																				imageButtonAddMyLocationCity.setImageDrawable(HelperWeatherClockLibrary.getStateListDrawablesForButton(ActivitySearch.this, "widget_button_next_configure.zip", null, 25));

																				imageButtonAddMyLocationCity.setOnClickListener(new View.OnClickListener() {
																					@Override
																					public void onClick(View v) {


																						// The geocell is computed when the button is tapped
																						// and is used for both the geocell and the
																						// location-name geocell.
																						String geocell = GeocellGenerator.compute(
																								location.getLatitude(),
																								location.getLongitude());

																						GeoCellWeather geoCellWeather = new GeoCellWeather();

																						geoCellWeather.setLatitude(location.getLatitude());
																						geoCellWeather.setLongitude(location.getLongitude());
																						geoCellWeather.setLocationName(locationName);
																						geoCellWeather.setUseMyLocationEnabled(true);
																						geoCellWeather.setGeoCell(geocell);

																						geoCellWeather.setGeoCellForLocationName(geocell);


																						// A fixed id string is used for the current-location
																						// entry instead of a computed one.
																						geoCellWeather.setGeoCellId("mylocation");

																						saveGeoCellWeatherAndFetchWeather(geoCellWeather);
																					}
																				});

																			}
																		}
						, location);
	}

	/**
	 * Clears the search field first, even when the checks below return early.
	 */
	public void saveGeoCellWeatherAndFetchWeather(GeoCellWeather geoCellWeather) {

		clearFocusAndClearSearchHint();

		// && binds tighter than ||, so this returns when the location is null, when it is already
		// saved, or when latitude and longitude are both exactly 0. A point with only one
		// coordinate at 0 still goes ahead.
		if (geoCellWeather == null
				|| HelperWeatherClockLibrary.isLocationSettedBefore(this, geoCellWeather)
				|| geoCellWeather.getLatitude() == 0
				&& geoCellWeather.getLongitude() == 0) {
			return;
		}
		// Writes back the value it just read, so the current metric setting is stored as it
		// stands.
		Constants.setUseMetricEnabled(this, Constants.isUseMetricEnabled(this));

		HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();

		// The new id also serves as the widget id that links the entry to its geocell id.
		int newSavingGeoPoint = HelperWeatherClockLibrary.getGeoCellWeatherIdForNewSavingGeoPoint(this);

		int appWidgetId = newSavingGeoPoint;

		HelperWeatherLibrary.addAppWidgetIdToGeoCellWeather(geoCellWeather, appWidgetId);

		helperWeatherLibrary.setGeoCellIdToAppWidgetId(this, appWidgetId, geoCellWeather.getGeoCellId());

		// On success, non-null fetched data is written to preferences, the last entry is selected
		// and the activity finishes. On error, the dialog is dismissed and a toast shown, and the
		// activity stays open for another try.
		taskFinishedListener = new TaskFinishedListener() {

			@Override
			public void taskFinished(GeoCellWeather geoCellWeatherFetched) {

				if (geoCellWeatherFetched != null) {

					HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
					helperWeatherLibrary.writeGeoCellWeatherIntoSharedPreferences(ActivitySearch.this, geoCellWeatherFetched);
				}

				// Selection and finishing happen even when the fetched value is null.
				HelperWeatherClockLibrary.setSelectedWeatherId(ActivitySearch.this, HelperWeatherClockLibrary.getLastGeoCellWeatherId(ActivitySearch.this));
				clearAndFinish();

			}

			@Override
			public void taskFinishedWithError(String errorMessage) {

				dismissProgressDialog();
				Log.e(Constants.LOG_TAG, "refreshUseMyLocationWeather taskFinishedListener  taskFinishedWithError errorMessage=" + errorMessage);
				Toast.makeText(getApplicationContext(), "Error!", Toast.LENGTH_SHORT).show();

			}

		};

		Log.d(Constants.LOG_TAG, "MainFragment saveGeoPoint FetchWeatherTask");
		// Shown before the task is built; clearAndFinish or the error callback dismisses it.
		showProgressDialog(this);
		FetchWeatherTask fetchWeatherTask = new FetchWeatherTask(getApplicationContext(),
				taskFinishedListener, geoCellWeather, Constants.getAppVersionCode(), false);
	}

	/**
	 * Finishes with RESULT_OK and an empty "result" extra after dismissing the dialog and clearing
	 * the field.
	 */
	public void clearAndFinish() {

		dismissProgressDialog();
		clearFocusAndClearSearchHint();
		Intent returnIntent = new Intent();
		returnIntent.putExtra("result", "");

		setResult(Activity.RESULT_OK, returnIntent);

		finish();
	}

	private void hideKeyboard(Activity activity) {

		// hideSoftInputFromWindow needs the focused view's window token, so with no focused view
		// nothing happens.
		if (activity != null && activity.getCurrentFocus() != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
					0);

		}

	}

	/**
	 * Loads the colour lazily on the first call while the sentinel is set, then returns the cached
	 * value until onDestroy resets it. If the helper itself returns the sentinel value, it is
	 * loaded again on every call.
	 */
	public static int getIntegerPrimaryGlowColor(Context context) {

		if (integerPrimaryGlowColor == 2132143243) {

			integerPrimaryGlowColor = HelperWeatherClockLibrary
					.getIntegerPrimaryGlowColor(context);

		}

		return integerPrimaryGlowColor;
	}

	public void registerReceivers() {
		if (!isRegisteredBroadcastReceiverRefresh) {
		    // Registered as exported, with an action string that Constants builds from this
		    // context.
		    registerReceiverCompat(broadcastReceiverRefresh, new IntentFilter(Constants.getACTION_REFRESH(this)), Context.RECEIVER_EXPORTED);
			isRegisteredBroadcastReceiverRefresh = true;
		}
	}

	/**
	 * Exceptions during unregister are only printed; the flag then stays true.
	 */
	public void unregisterReceivers() {

		try {

			if (isRegisteredBroadcastReceiverRefresh) {
				unregisterReceiver(broadcastReceiverRefresh);

				isRegisteredBroadcastReceiverRefresh = false;
			}

		} catch (Exception e) {

			e.printStackTrace();

		}
	}

    public void registerReceiverCompat(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // From Android 13 (TIRAMISU) the overload with flags is used; older versions register
        // without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, flags);
        } else {
            registerReceiver(receiver, filter);
        }
    }

	/**
	 * Any non-null intent refreshes the city list fragment; the isFinishedWithError extra is only
	 * logged.
	 */
	public class BroadcastReceiverRefresh extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(Constants.LOG_TAG, "BroadcastReceiverRefresh onReceive ActivitySearch");

			if (intent != null) {
				FragmentCityListZip.refreshFragmentCityList(ActivitySearch.this, fragmentCityListZip);
				boolean isFinishedWithError = intent.getBooleanExtra("isFinishedWithError", false);

				if (isFinishedWithError) {

					Log.d(Constants.LOG_TAG, "BroadcastReceiverRefresh onReceive isFinishedWithError");
				}
			}
		}
	}

 }
