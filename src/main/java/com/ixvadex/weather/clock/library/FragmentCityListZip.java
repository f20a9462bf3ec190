/*
 * Shows the saved weather locations in a list inside a fragment that can be hosted by the main
 * activity, the search activity or the widget location configuration activity, and much of its
 * behaviour branches on which of these hosts it is in. On each resume, setFragmentsLayout wires
 * the list and builds themed bitmaps. It then starts one background task that loads GeoCellWeather
 * entries and hands them to refreshListCities, which builds a fresh AdapterCityListZip sharing
 * this fragment's LruCache. A second task renders the toolbar button drawables off the main thread
 * and delivers them through publishProgress. Deleting a city shifts the later stored entries over
 * the gap, reloads the list and refreshes the host.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.qstile.ActivityQSTileSettings;
import com.ixvadex.weather.clock.library.widget.WidgetAdvancedConfigureFragmentActivity;
import com.ixvadex.weather.clock.library.widget.WidgetHelper;
import com.ixvadex.weather.clock.library.widget.WidgetLocationConfigureActivity;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.StyleTextImageView;

import java.util.ArrayList;

public class FragmentCityListZip extends Fragment implements
		OnItemDeletedListener {

	/**
	 * Static, so the value is shared by every instance; it is set to true on each list item click
	 * and is never cleared in this class.
	 */
	static boolean isNeedProgresDialog;
	static boolean isLocationChanged;
	/**
	 * Taken from the "num" argument in onCreate, or 1 when the fragment has no arguments.
	 */
	private int fragmentPageId;
	/**
	 * Rebuilt on every setFragmentsLayout call, so it always matches the current glow color.
	 */
	public StateListDrawable stateListDrawableForDeleteCity;
	public Bitmap bitmapLoading,bitmapPagePointLocationSelected;

	/**
	 * Measured in kilobytes, so sizeOf and the capacity use the same unit. It is created in
	 * onCreateView, emptied on resume and on delete, and handed to each new adapter.
	 */
	public LruCache<String, Bitmap> mLruCache;
	HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
	HelperWeatherClockLibrary helperWeatherClockLibrary= new HelperWeatherClockLibrary();
	/**
	 * Root view inflated in onCreateView; every findViewById in this class goes through it, and
	 * setFragmentsLayout returns early while it is null.
	 */
	private View viewPaint;
	ListView listViewLocationList;
	/**
	 * Carries one target ImageView and its drawable from the background bitmap task to the UI
	 * thread in a single publishProgress call.
	 */
	public static class ViewBitmapPojo {
		ImageView imageview;
		StateListDrawable StateListDrawableForButton;

		public StateListDrawable getStateListDrawableForButton() {
			return StateListDrawableForButton;
		}

		public ViewBitmapPojo( ImageView imageview,
				StateListDrawable StateListDrawableForButton) {

			this.imageview = imageview;
			this.StateListDrawableForButton = StateListDrawableForButton;
		}

		public ImageView getImageview() {
			return imageview;
		}
	}
	/**
	 * When set, it is cancelled at the start of each setFragmentsLayout.
	 */
	AlertDialog alertDialog;
	AdapterCityListZip listViewAdapter;
	/**
	 * Replaced in every refreshListCities call; it forwards each deletion to deleteCity.
	 */
	OnItemDeletedListener onItemDeletedListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(Constants.LOG_TAG,
				"MainFragment onCreate FragmentCityListZip");
		Bundle args = getArguments();
		fragmentPageId = args != null ? args.getInt("num") : 1;
		super.onCreate(savedInstanceState);

	}

	/**
	 * Builds button drawables in doInBackground and applies each one in onProgressUpdate, so views
	 * are only touched on the UI thread. It is started with execute(), which uses the default
	 * serial executor, not the thread pool used for list loading.
	 */
	private class LoadBitmapViewsAsyncTask
			extends
			AsyncTask<GeoCellWeather, ViewBitmapPojo, ArrayList<ViewBitmapPojo>> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected ArrayList<ViewBitmapPojo> doInBackground(
				GeoCellWeather... arrayListGeoCellWeather) {
			Activity activity = getActivity();
			// The fragment may already be detached when the task runs; in that case no drawables
			// are built.
			if (activity == null) {
				return null;
			}
			int primaryGlowColor = HelperWeatherClockLibrary.getIntegerPrimaryGlowColor(activity);
			boolean usingMetric = Constants.isUseMetricEnabled(activity);
            manageImageViews(activity);
			// The result is always null; onPostExecute does not read it and only adjusts
			// visibility.
			return null;

		}

		@Override
		protected void onPostExecute(ArrayList<ViewBitmapPojo> result) {
			Activity activity = getActivity();
			if (activity != null) {
				ImageView imageViewWidgetButtonProvider = (ImageView) viewPaint
						.findViewById(R.id.imageViewWidgetButtonProvider);
				ImageView imageViewNotificationButtonContainer = (ImageView) viewPaint
						.findViewById(R.id.imageViewNotificationButtonContainer);
				ImageView imageViewQSTileButtonContainer = (ImageView) viewPaint
						.findViewById(R.id.imageViewQSTileButtonContainer);

				if(Constants.getApplicationWeatherClockId()==1 ||Constants.getApplicationWeatherClockId()==2  ){
					imageViewQSTileButtonContainer.setVisibility(View.GONE);
				}
				// Outside the main activity the provider, notification and tile buttons are
				// hidden, which matches manageImageViews only building their drawables for that
				// host.
				if(!MainFragmentActivity.class.isInstance(activity)){
					imageViewNotificationButtonContainer.setVisibility(View.GONE);
					imageViewQSTileButtonContainer.setVisibility(View.GONE);
					imageViewWidgetButtonProvider.setVisibility(View.GONE);

				}
			} 

		}

		@Override
		protected void onProgressUpdate(ViewBitmapPojo... progress) {
			// Each publishProgress call passes exactly one pojo, so the first element is the only
			// one.
			ViewBitmapPojo viewBitmapPojo = progress[0];
			// findViewById returns null when the layout lacks that id, so the update is skipped.
			if(viewBitmapPojo.getImageview()!=null){
				viewBitmapPojo.getImageview().setImageDrawable((StateListDrawable) viewBitmapPojo.getStateListDrawableForButton());

			}
		}

		private void manageImageViews(Activity activity) {
			ImageView imageViewAddButtonContainer = (ImageView) viewPaint
					.findViewById(R.id.imageViewAddButtonContainer);
			ImageView imageViewWidgetButtonContainer = (ImageView) viewPaint
					.findViewById(R.id.imageViewWidgetButtonContainer);
			// The add and widget drawables are built for every host; the other three are built
			// only when the host is the main activity.
			StateListDrawable StateListDrawableForButtonAdd = HelperWeatherClockLibrary
					.getStateListDrawablesForButton(activity,
							"widget_addbutton.zip", null, 35);
			StateListDrawable StateListDrawableForButtonWidget = HelperWeatherClockLibrary
					.getStateListDrawablesForButton(activity,
							"widget_widgetbutton.zip", null, 35);
			
			publishProgress(new ViewBitmapPojo(
					imageViewAddButtonContainer, StateListDrawableForButtonAdd));
			publishProgress(new ViewBitmapPojo(
					imageViewWidgetButtonContainer, StateListDrawableForButtonWidget));

						
			ImageView imageViewWidgetButtonProvider = (ImageView) viewPaint
					.findViewById(R.id.imageViewWidgetButtonProvider);
			ImageView imageViewNotificationButtonContainer = (ImageView) viewPaint
					.findViewById(R.id.imageViewNotificationButtonContainer);
			ImageView imageViewQSTileButtonContainer = (ImageView) viewPaint
					.findViewById(R.id.imageViewQSTileButtonContainer);
			
			if(MainFragmentActivity.class.isInstance(activity)){

				StateListDrawable StateListDrawableForButton = HelperWeatherClockLibrary
						.getStateListDrawablesForButton(activity,
								"widget_button_provider.zip", null, 35);	
				publishProgress(new ViewBitmapPojo(
						imageViewWidgetButtonProvider,
						StateListDrawableForButton));	

				
				StateListDrawableForButton = HelperWeatherClockLibrary
						.getStateListDrawablesForButton(activity,
								"widget_notificationbutton.zip", null, 35);		
				publishProgress(new ViewBitmapPojo(
						imageViewNotificationButtonContainer,
						StateListDrawableForButton));


				StateListDrawableForButton = HelperWeatherClockLibrary
						.getStateListDrawablesForButton(getActivity(),
								"widget_button_qstile.zip", null, 35);

				// Only the tile drawable is checked for null here; a null add, widget, provider or
				// notification drawable is still published, and setImageDrawable(null) then leaves
				// that view without an image.
				if(StateListDrawableForButton!=null){
					publishProgress(new ViewBitmapPojo(
							imageViewQSTileButtonContainer,
							StateListDrawableForButton));
				}
			}

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container.
		viewPaint = inflater.inflate(R.layout.main_fragment_1, container,
				false);
		// Example: with a 256 MB heap limit maxMemory is 262144 KB and cacheSize is 32768 KB, one
		// eighth of the heap.
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		final int cacheSize = maxMemory / 8;
		Log.d("Weather_Library", "max memory " + maxMemory + " cache size " + cacheSize);

		mLruCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Bitmap size in whole kilobytes; a 100x100 ARGB_8888 bitmap is 40000 bytes and
				// counts as 39 KB after integer division.
				return bitmap.getByteCount() / 1024;
			}
		};
		return viewPaint;
	}
	@Override
	public void onStart() {
		Log.e(Constants.LOG_TAG, "onStart FragmentCityListZip");
		
		super.onStart();
	}

	@Override
	public void onResume() {
		Log.d(Constants.LOG_TAG, "MainFragment onResume FragmentCityListZip");
		// Both helpers are recreated if they are null, because setFragmentsLayout and deleteCity
		// call into them.
		if (helperWeatherLibrary == null) {
			helperWeatherLibrary = new HelperWeatherLibrary();
		}
		if(helperWeatherClockLibrary==null){
			helperWeatherClockLibrary= new HelperWeatherClockLibrary();
		}
		// Cached city bitmaps are dropped so the list renders them again on every resume instead
		// of reusing ones drawn before.
		mLruCache.evictAll();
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
	
	
	public void changeThemeColor(Context context, View content) {
		ImageView imageViewAddButtonContainer = (ImageView) content
				.findViewById(R.id.imageViewAddButtonContainer);
		int primaryHueGlow = HelperWeatherClockLibrary
				.getIntegerPrimaryHue(context);
		
		if(Constants.isApplicationWeatherClock()){	
		}
		
		
		if(MainFragmentActivity.class.isInstance(context)){
		ImageView imageViewWidgetButtonContainer = (ImageView) content.findViewById(R.id.imageViewWidgetButtonContainer);
		ImageView imageViewNotificationButtonContainer = (ImageView) content
				.findViewById(R.id.imageViewNotificationButtonContainer);
		}
	}
	
	/**
	 * Needs onCreateView to have run first, and returns silently when the activity or viewPaint is
	 * null. It wires the list, starts the async city load, prepares the empty view and starts the
	 * bitmap task. Because both loads are asynchronous, the click handlers at the end are attached
	 * before any data or drawables arrive.
	 */
	public void setFragmentsLayout(Activity activity) {

		if(activity==null){
			return;
		}
		long now = System.currentTimeMillis();
		if (viewPaint == null) {

			Log.e(Constants.LOG_TAG,
					"MainFragment setFirstFragmentLayout viewPaint is null");
			return;
		}

		if (alertDialog != null) {
			alertDialog.cancel();

		}

		int primaryHueGlow = ApplicationMain
				.getIntegerPrimaryGlowColor(activity);
		
		listViewLocationList = (ListView) viewPaint
				.findViewById(R.id.listViewLocationList);
		
		// The empty view starts with its progress bar showing and the add-location prompt hidden;
		// refreshListCities switches them only when the loaded list is empty.
		listViewLocationList.setEmptyView(viewPaint
				.findViewById(R.id.emptyView));
		ProgressBar progressBarEmptyView = (ProgressBar) viewPaint
				.findViewById(R.id.progressBarEmptyView);
		LinearLayout linearLayoutEmptyViewAddLocation = (LinearLayout) viewPaint
				.findViewById(R.id.linearLayoutEmptyViewAddLocation);

		linearLayoutEmptyViewAddLocation.setVisibility(View.GONE);
		ColorDrawable divColor = new ColorDrawable(primaryHueGlow);

		listViewLocationList.setDivider(divColor);
		// The delete icon and both generated bitmaps are rebuilt on every call with the current
		// glow color.
		stateListDrawableForDeleteCity = HelperWeatherClockLibrary
				.getStateListDrawablesForButton(activity,
						"widget_icon_delete_city.zip", null, 25);
		bitmapPagePointLocationSelected= generateBitmapPagePointLocationSelected(activity,primaryHueGlow);
		bitmapLoading = generateBitmapLoading(activity,primaryHueGlow);

		listViewLocationList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {

						Log.d(Constants.LOG_TAG,
								"MainFragment setOnItemClickListener position="
										+ position);
						boolean needNewWidget=true;
						// Every tap sets both static flags, whichever host is showing the list.
						isLocationChanged=true;
						isNeedProgresDialog=true;
						if(MainFragmentActivity.class.isInstance(activity)){
							needNewWidget=false;
							// List positions map to negative ids: position 0 becomes -1 and
							// position 2 becomes -3. deleteCity uses the same numbering.
							HelperWeatherClockLibrary.setSelectedWeatherId(activity,-(position+1));


							MainFragmentActivity mainFragmentActivity=(MainFragmentActivity) activity;

							mainFragmentActivity.setSecondFragmentLayout_LastRefreshTimeInformation();
							HelperWeatherClockLibrary.updateAllExceptWidget(activity);
							mainFragmentActivity.refreshAllFragments(false,true, true, true, true);
						}else if(ActivitySearch.class.isInstance(activity)){
							// The search host stores the selection and then closes itself through
							// clearAndFinish.
							needNewWidget=false;

							HelperWeatherClockLibrary.setSelectedWeatherId(activity,-(position+1));
							((ActivitySearch)activity).clearAndFinish();
						}else if(WidgetLocationConfigureActivity.class.isInstance(activity)){
							// The widget configuration host records the tapped slot as its source
							// and reloads the list with needNewWidget set to true.
							needNewWidget=true;
							WidgetLocationConfigureActivity configureActivity=(WidgetLocationConfigureActivity) activity;
							configureActivity.setOrijinalGeoPointSourceId(-(position+1));		


						}else{
							needNewWidget=false;
						}
						// Every tap reloads the list. needNewWidget is true only for the widget
						// configuration host, and false for main, search and any other host.
						refreshListCitiesWithAsyncTask(activity,needNewWidget);


					}
				});

		listViewLocationList
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
												   View view, int position, long id) {

						Log.d(Constants.LOG_TAG,
								"MainFragment setOnItemLongClickListener position="
										+ position);
						// Returns false, so the long press is reported as not handled.
						boolean returnValue = false;
						return returnValue;
					}
				});

		// For the first load needNewWidget is true for any host other than the main and search
		// activities, while the click handler above passes true only for the widget configuration
		// host.
		boolean needNewWidget=!MainFragmentActivity.class.isInstance(activity); 
		if(ActivitySearch.class.isInstance(activity)){
			needNewWidget=false;
		}
		if(WidgetLocationConfigureActivity.class.isInstance(activity)){
			WidgetLocationConfigureActivity configureActivity=(WidgetLocationConfigureActivity) activity;
			// Seeds the configuration activity with the currently selected id before any tap
			// changes it.
			configureActivity.setOrijinalGeoPointSourceId(HelperWeatherClockLibrary.getSelectedWeatherId(activity));		
		}
		refreshListCitiesWithAsyncTask(activity,needNewWidget);


		Log.d(Constants.LOG_TAG,
				"setFirstFragmentLayout operation 1 time"
						+ (System.currentTimeMillis() - now));

		manageAddButtonForOnePage(activity, primaryHueGlow);
		changeThemeColor(activity, viewPaint);

		// Runs the drawable work in the background; the handlers attached below work even before
		// the images appear.
		new LoadBitmapViewsAsyncTask().execute();
		
		manageAddButon(activity,viewPaint);
		manageWidgetButon( activity,viewPaint);
		manageNotificationButon(activity, viewPaint);
		manageQSTileButon(activity, viewPaint);
		manageButtonProvider( activity,viewPaint);
	}

	/**
	 * Loads the "widget_text_midsize_left.zip" style from the "main" source, tints its glow with
	 * the given color, sets its text to "Loading..." and renders it to a bitmap.
	 */
	private Bitmap generateBitmapLoading(Activity activity, int color) {
		GenerateBitmap generateBitmap = new GenerateBitmap();
		Log.d(Constants.LOG_TAG, "AdapterCityListZip constructor");
		WidgetStyle widgetStyle = GenerateBitmap
				.getWidgetStyleFromZipByZipName(activity, "main",
						"widget_text_midsize_left.zip");
		HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle,color);
		HelperWidgetStyle.changeWidgetStyleFontText(widgetStyle, "Loading...");
		return generateBitmap.getBitmapByWidgetStyle(activity, widgetStyle);
	}

	private Bitmap generateBitmapPagePointLocationSelected(Activity activity, int color) {
		GenerateBitmap generateBitmap = new GenerateBitmap();
		WidgetStyle widgetStyle = GenerateBitmap
				.getWidgetStyleFromZipByZipName(activity, "main",
						"widget_icon_page_point_location_selected.zip");
		// For application ids 4 and 2 the given fixed color in the style is replaced by the user's
		// primary main color; for every other id only the glow color is changed.
		if(!(Constants.getApplicationWeatherClockId()==4 || Constants.getApplicationWeatherClockId()==2)){
			HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle,color);
		}else{
			int mainColor= ApplicationMain.getIntegerPrimaryMainColor(activity);
			HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle,0xFF0084D0,mainColor);
		}
		return generateBitmap.getBitmapByWidgetStyle(activity, widgetStyle);
	}

	
	/**
	 * Only attaches the click handler; the visibility of this button is set in onPostExecute of
	 * the bitmap task.
	 */
	public void manageButtonProvider(final Activity activity,View content) {
		ImageView imageViewWidgetButtonProvider = (ImageView) content
				.findViewById(R.id.imageViewWidgetButtonProvider);
		imageViewWidgetButtonProvider.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(
						activity,
						ActivityProvider.class);
				// FLAG_ACTIVITY_NEW_TASK starts the provider screen in a new task, and the extra
				// marks this launch as not the first start.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
				intent.putExtra(
						"isActivityProviderFirstStart", false);
				startActivity(intent);	
			}
		});
	}
	public void manageAddButon( final Activity activity,View content) {
		ImageView imageViewAddButtonContainer = (ImageView) content
				.findViewById(R.id.imageViewAddButtonContainer);	
		// The search host hides its own add button; every other host opens the search screen from
		// it.
		if(ActivitySearch.class.isInstance(activity)){	
			imageViewAddButtonContainer.setVisibility(View.GONE);
		}else{
			imageViewAddButtonContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityWeatherFusedLocation.openActivitySearch(activity);	
				}
			});
		}
	}
	public void manageWidgetButon( final Activity activity,View content) {
		ImageView imageViewWidgetButtonContainer = (ImageView) content
				.findViewById(R.id.imageViewWidgetButtonContainer);
		// This flag check only hides the button. The following branch still attaches the click
		// handler for the main activity, even though the view stays hidden.
		if(Constants.isApplicationHuaweiNewApps()){
			imageViewWidgetButtonContainer.setVisibility(View.GONE);
		}
		if(!MainFragmentActivity.class.isInstance(activity)){	
			imageViewWidgetButtonContainer.setVisibility(View.GONE);
		}else{
			imageViewWidgetButtonContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int[] widgetIds=WidgetHelper.getInstalledAppWidgetIds(activity);
					// With no installed widget ids there is nothing to edit, so an explanatory
					// dialog is shown instead of the editor.
					if(widgetIds.length==0){
						 showDialogAddWidgetFirst(activity);
					}else{
						Intent intent = new Intent(
								activity,
								WidgetAdvancedConfigureFragmentActivity.class);
						intent.putExtra(
								"isEditMode", true);
						// Started through the fragment, so the result for request code 156 is
						// delivered to this fragment's onActivityResult.
						startActivityForResult(intent,156);	
					}

				}
			});
		}
	}

	public void showDialogAddWidgetFirst(Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				activity);

		// The OK button has an empty handler; pressing it only dismisses the dialog.
		builder.setNeutralButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});
		final AlertDialog dialog = builder.create();
		LayoutInflater inflater =activity
				.getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_widget, null);
		dialog.setView(view);
		// The no-title feature has to be requested before show adds the content.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		DialogInterface.OnShowListener onShowListener = new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
		ImageView imageViewTutorialWidget = (ImageView) dialog.findViewById(R.id.imageViewTutorialWidget);
		final Bitmap iconBitmap=BitmapFactory.decodeResource(activity.getResources(), R.drawable.widget_tutorial);
		// Keeps the tutorial image's aspect ratio at the view's laid-out width. For example, a 600
		// px wide view and a 1080x1920 bitmap give 600*1920/1080 = 1066.67, which rounds to 1067.
		float widgetWidth= imageViewTutorialWidget.getWidth();
		float widgetHeight= (widgetWidth*iconBitmap.getHeight())/iconBitmap.getWidth();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Math.round(widgetWidth),Math.round(widgetHeight));
		imageViewTutorialWidget.setLayoutParams(params);
			}
		};
		dialog.setOnShowListener(onShowListener);
	}

	public void manageNotificationButon( final Activity activity,View content) {
		ImageView imageViewNotificationButtonContainer = (ImageView) content
				.findViewById(R.id.imageViewNotificationButtonContainer);
		if(Constants.isApplicationHuaweiNewApps()){
			imageViewNotificationButtonContainer.setVisibility(View.GONE);
		}
		if(!MainFragmentActivity.class.isInstance(activity)){	
			imageViewNotificationButtonContainer.setVisibility(View.GONE);
		}else{
			imageViewNotificationButtonContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intentSelectNotificationWeatherClockActivity=new Intent(activity, SelectNotificationWeatherClockActivity.class);
					// The selected id and the unit and notification settings are read at click
					// time and sent as extras, so the opened screen gets the current values.
					intentSelectNotificationWeatherClockActivity.putExtra("selected_weather_appwidgetid", HelperWeatherClockLibrary.getSelectedWeatherId(activity));
					intentSelectNotificationWeatherClockActivity.putExtra("is_use_metric_enabled",  Constants.isUseMetricEnabled(activity));
					intentSelectNotificationWeatherClockActivity.putExtra("idUnitWindSpeed",  Constants.getIdUnitWindSpeed(activity));
					intentSelectNotificationWeatherClockActivity.putExtra("idUnitPressure", Constants.getIdUnitPressure(activity));
					intentSelectNotificationWeatherClockActivity.putExtra("is_notification_enabled",  HelperWeatherClockLibrary.isNotificationEnabled(activity));
					startActivity(intentSelectNotificationWeatherClockActivity);
				}
			});
		}
	}
	public void manageQSTileButon( final Activity activity,View content) {
		ImageView imageViewQSTileButtonContainer = (ImageView) content
				.findViewById(R.id.imageViewQSTileButtonContainer);
		// The tile button is shown only for application id 3, and only in the main activity; any
		// other id hides it, though the main activity still attaches its handler.
		if(Constants.getApplicationWeatherClockId()!=3){
			imageViewQSTileButtonContainer.setVisibility(View.GONE);
		}
		if(!MainFragmentActivity.class.isInstance(activity)){	
			imageViewQSTileButtonContainer.setVisibility(View.GONE);
		}else{
			imageViewQSTileButtonContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intentQSTileSettings= new Intent(activity, ActivityQSTileSettings.class);
					intentQSTileSettings.putExtra("selected_weather_appwidgetid", HelperWeatherClockLibrary.getSelectedWeatherId(activity));
					intentQSTileSettings.putExtra("is_use_metric_enabled",  Constants.isUseMetricEnabled(activity));
					intentQSTileSettings.putExtra("idUnitWindSpeed",  Constants.getIdUnitWindSpeed(activity));
					intentQSTileSettings.putExtra("idUnitPressure", Constants.getIdUnitPressure(activity));
					intentQSTileSettings.putExtra("is_notification_enabled",  HelperWeatherClockLibrary.isNotificationEnabled(activity));
					startActivity(intentQSTileSettings);
				}
			});
		}
	}
	/**
	 * Sets up the add button inside the empty view, which is visible only while the list has no
	 * cities.
	 */
	private void manageAddButtonForOnePage(final Activity activity,
			int primaryHueGlow) {
		ImageView imageviewAddButtonContainerInEmptyView = (ImageView) viewPaint
				.findViewById(R.id.imageviewAddButtonContainerInEmptyView);
		StyleTextImageView styleTextImageViewEmptyTextView = (StyleTextImageView) viewPaint
				.findViewById(R.id.emptyTextView);
		// For these applications both the button and the empty-view text are hidden, so the empty
		// list shows no add prompt.
		if (Constants.isApplicationUnityWeather()
				|| Constants.getApplicationWeatherClockId()==9) {
			imageviewAddButtonContainerInEmptyView.setVisibility(View.GONE);
			styleTextImageViewEmptyTextView.setVisibility(View.GONE);

		} else {
			StateListDrawable StateListDrawableForButton = HelperWeatherClockLibrary
					.getStateListDrawablesForButton(activity,
							"widget_addbutton.zip", null, 35);

			imageviewAddButtonContainerInEmptyView
					.setImageDrawable(StateListDrawableForButton);

			// The empty-view text takes the same glow color that setFragmentsLayout uses for the
			// list divider.
			styleTextImageViewEmptyTextView
					.setIntegerPrimaryGlowColor(primaryHueGlow);

			imageviewAddButtonContainerInEmptyView
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ActivityWeatherFusedLocation.openActivitySearch(activity);

						}
					});
		}
	}

	/**
	 * widgetId is the negative slot id of the removed city. Example with cities in slots -1 to -4
	 * and widgetId -2: slot -3 moves into -2, then -4 into -3; slot -5 is empty, so slot -4 is
	 * removed and the loop stops. The loop bound of -50 limits the shift to at most 49 slots.
	 */
	public void deleteCity(Context context, int widgetId) {
		mLruCache.evictAll();
		int deletedWidgetId = widgetId;
		// Shift every following city one slot up to close the gap.
		for (int i = deletedWidgetId; i>-50; i--) {
			GeoCellWeather nextGeoCellWeather = helperWeatherLibrary
					.readGeoCellWeatherWithWidgetIdFromSharedPreferences(
							context, i - 1);
			if (nextGeoCellWeather == null) {
				helperWeatherLibrary.removeAppWidgetIdFromEveryWhere(context,
						i);
				break;
			} else {
				String nextGeoCellId = nextGeoCellWeather.getGeoCellId();
				// The slot's mapping, the entry's own widget id and the stored entry are all
				// updated for slot i, so the moved city is fully renumbered before the next step.
				helperWeatherLibrary.setGeoCellIdToAppWidgetId(context, i,
						nextGeoCellId);
				helperWeatherLibrary
						.replaceWidgetIdFromGeoCellWeather(context,
								nextGeoCellWeather, i);
				helperWeatherLibrary
						.writeGeoCellWeatherIntoSharedPreferences(context,
								nextGeoCellWeather);
			}

		}
		// Reloads the in-memory list from storage so the memory read at the end sees the shifted
		// slots.
		helperWeatherLibrary.reLoadArrayListGeoCellWeather(context, false);
		
		// The selection resets to slot -1, the first city, because the old selected slot may have
		// moved or been removed.
		HelperWeatherClockLibrary.setSelectedWeatherId(context,-1);
		refreshListViewAdapter();

		if (MainFragmentActivity.class.isInstance(getActivity())) {
			MainFragmentActivity mainFragmentActivity = (MainFragmentActivity) getActivity();
			mainFragmentActivity.refreshAllFragments();
			
			mainFragmentActivity.setSecondFragmentLayout_LastRefreshTimeInformation();
		} else if (ActivitySearch.class.isInstance(getActivity())) {
			// For search, the layout is rebuilt, which reloads the list from storage.
			setFragmentsLayout(getActivity());
		} else {
			setFragmentsLayout(getActivity());
			// Any host other than main or search is treated here as the widget configuration
			// activity, and its source id is reset to the first slot.
			WidgetLocationConfigureActivity configurationActivity = (WidgetLocationConfigureActivity) getActivity();

			WidgetLocationConfigureActivity.setOrijinalGeoPointSourceId(-1);
					



		}
		
		GeoCellWeather nextGeoCellWeather = helperWeatherLibrary
				.readGeoCellWeatherWithWidgetIdFromMemory(context, -1);
		// A null slot -1 means no cities are left, so all notifications are cancelled and the
		// one-minute alarm is stopped; otherwise every view except the widgets is updated.
		if (nextGeoCellWeather == null) {

			NotificationManager notificationManager = (NotificationManager) (getActivity())
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();
			OneMinuteBroadcastReceiver oneMinuteBroadcastReceiver = new OneMinuteBroadcastReceiver();
			oneMinuteBroadcastReceiver.cancelOneMinuteRecursiveAlarm(context,false);
		} else {

			HelperWeatherClockLibrary.updateAllExceptWidget(context);
		}
		
	}

	/**
	 * The list argument must be non-null, because size() is called on it. When activityCustom is
	 * null the fragment's own activity is used, and nothing happens if both are null.
	 */
	public void refreshListCities(Activity activityCustom,
			ArrayList<GeoCellWeather> arrayListGeoCellWeatherA) {

		Activity activity = activityCustom;
		if (activity == null) {
			activity = getActivity();
		}

		if (activity != null) {

			// An empty result replaces the loading spinner in the empty view with the add-location
			// prompt.
			if ((listViewLocationList != null) && (arrayListGeoCellWeatherA.size()==0)) {
				ProgressBar progressBarEmptyView = (ProgressBar) viewPaint
						.findViewById(R.id.progressBarEmptyView);
				LinearLayout linearLayoutEmptyViewAddLocation = (LinearLayout) viewPaint
						.findViewById(R.id.linearLayoutEmptyViewAddLocation);
				linearLayoutEmptyViewAddLocation.setVisibility(View.VISIBLE);
				progressBarEmptyView.setVisibility(View.GONE);
			}
			
			if (MainFragmentActivity.class.isInstance(activity)) {
				MainFragmentActivity slidingMainActivity = (MainFragmentActivity) activity;
				slidingMainActivity
						.refreshDateAndCurrentLocationInBackgroundThread();
			}
		
			
			onItemDeletedListener = new OnItemDeletedListener() {

				@Override
				public void onItemDeleted(Context context, int widgetId) {
					deleteCity(context, widgetId);

				}
			};
			boolean needNewWidget = !MainFragmentActivity.class
					.isInstance(activity);

			if (ActivitySearch.class.isInstance(activity)) {
				needNewWidget = false;
			}
			// ArrayList.clone is shallow: the adapter gets its own list, but the GeoCellWeather
			// objects are shared with the caller.
			ArrayList<GeoCellWeather> arrayListGeoCellWeather = (ArrayList<GeoCellWeather>) arrayListGeoCellWeatherA.clone();

			listViewAdapter = new AdapterCityListZip(activity,
					FragmentCityListZip.this, R.layout.list_view_city_element_zip,

					arrayListGeoCellWeather,
					mLruCache, onItemDeletedListener, needNewWidget);
			// The adapter is built even when the list view is missing, but it is attached only
			// when the list view exists.
			if (listViewLocationList != null) {
				Log.d(Constants.LOG_TAG,
						"refreshListCities new AdapterCityList() FragmentCityListZip");
				listViewLocationList.setAdapter(listViewAdapter);
			}
		}


	}

	/**
	 * Notifies the stored adapter and also whichever adapter the list view holds; when they are
	 * the same object it is notified twice.
	 */
	public void refreshListViewAdapter() {
		if (listViewAdapter != null) {
			listViewAdapter.notifyDataSetChanged();
		}
		if(listViewLocationList!=null){
			BaseAdapter tmpAdapter=(BaseAdapter) listViewLocationList.getAdapter();
			if(tmpAdapter!=null){
				tmpAdapter.notifyDataSetChanged();
			}
		}
	}

	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}

	/**
	 * This fragment's own callback does nothing; deletions reach deleteCity through the listener
	 * created in refreshListCities.
	 */
	@Override
	public void onItemDeleted(Context context, int widgetId) {
		
	}
		

	public void refreshListCitiesWithAsyncTask(Activity activityM,
			boolean needNewWidget) {
		LoadArrayListGeoCellWeatherFromDbAndRefreshListCitiesAsyncTask loadArrayListGeoCellWeatherFromDbAndRefreshListCitiesAsyncTask = new LoadArrayListGeoCellWeatherFromDbAndRefreshListCitiesAsyncTask(
				activityM);
		// Runs on the thread pool, so the city load does not wait behind the bitmap task on the
		// serial executor.
		loadArrayListGeoCellWeatherFromDbAndRefreshListCitiesAsyncTask
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						needNewWidget);
	}

	/**
	 * Holds the activity passed at construction and uses it both for the background load and for
	 * the UI-thread refresh.
	 */
	private class LoadArrayListGeoCellWeatherFromDbAndRefreshListCitiesAsyncTask
			extends
			AsyncTask<Boolean, MainFragmentActivity.ViewBitmapPojo, ArrayList<GeoCellWeather>> {
		public Activity activity;

		public LoadArrayListGeoCellWeatherFromDbAndRefreshListCitiesAsyncTask(
				Activity activity) {
			this.activity = activity;
		}

		protected void onPreExecute() {

			

		}

		@Override
		protected ArrayList<GeoCellWeather> doInBackground(
				Boolean... needNewWidget) {
			// Exactly one Boolean is passed by refreshListCitiesWithAsyncTask, so only the first
			// element is read.
			Boolean needNewWidgetDoInBackgorund = needNewWidget[0];

			ArrayList<GeoCellWeather> arrayListGeoCellWeather = HelperWeatherClockLibrary
					.getArrayListGeoCellWeather(activity,
							needNewWidgetDoInBackgorund);
			return arrayListGeoCellWeather;

		}

		@Override
		protected void onPostExecute(
				ArrayList<GeoCellWeather> arrayListGeoCellWeather) {

			// Runs on the UI thread, where building the adapter and changing view visibility are
			// allowed.
			refreshListCities(activity, arrayListGeoCellWeather);

		}
	}
	
	public static void refreshFragmentCityList(
			Activity activity, FragmentCityListZip fragmentCityListZip) {
		// Refreshes only an existing fragment that is attached to its activity, and always reloads
		// with needNewWidget set to false.
		if (fragmentCityListZip != null && fragmentCityListZip.isAdded()) {
			fragmentCityListZip.refreshListCitiesWithAsyncTask(activity,false);
		}
	}
	

}
