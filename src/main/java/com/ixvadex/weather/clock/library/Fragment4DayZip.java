/*
 * Builds four forecast-day images from zipped widget styles on a background task and shows them as
 * pressable image views, each opening day details when tapped. setFragmentsLayout, run from
 * onResume, needs the view made in onCreateView, reads the weather for the selected id, hides the
 * container when none is found, and restarts GenerateBitmapsAsyncTask. The task fills
 * bitmapDayNormal, pairs each with a pressed bitmap in a StateListDrawable, and hands each pair to
 * the UI thread through publishProgress. The click handler then uses the shared geoCellWeather
 * either to open a dialog rendered by getDayDetailsWidgetZip or to ask the host
 * MainFragmentActivity to show day details.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.graphics.ColorUtils;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.Day;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.StyleTextImageButton;

public class Fragment4DayZip extends FragmentDaysReplacable {
	HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
	HelperWeatherClockLibrary helperWeatherClockLibrary=new HelperWeatherClockLibrary();
	/**
	 * Set in onCreateView and read by the background task and getDayDetailsWidgetZip, so it stays
	 * null until the view has been created.
	 */
	Context contextGlobal;
	// Bitmaps for the four day images
	private Bitmap bitmapDayNormal[] = new Bitmap[4];
	/**
	 * Indexed 0 to 3 in step with imageViewDays; the task writes slot i of the normal array before
	 * building the drawable for view i.
	 */
	private Bitmap bitmapDaySelected[] = new Bitmap[4];

	// Image views showing the four days
	private ImageView imageViewDays[] = new ImageView[4];
	GenerateBitmapsAsyncTask generateBitmapsAsyncTask;
	private View viewPaint;
	/**
	 * Taken from the "num" argument, or 1 when the fragment has no arguments.
	 */
	private int fragmentPageId;
	GeoCellWeather geoCellWeather;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(Constants.LOG_TAG, "MainFragment onCreate");
		if (getArguments() != null) {
			fragmentPageId = getArguments().getInt("num");
		} else {
			fragmentPageId = 1;
		}
		super.onCreate(savedInstanceState);
		
	}
    
	@Override
	public void onStart() {
		Log.e(Constants.LOG_TAG, "onStart");
		super.onStart();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so the background task can reach a Context without calling getActivity from its
		// worker thread.
		contextGlobal = getActivity();
		
		viewPaint = inflater.inflate(R.layout.main_fragment_4days, container,
				false);
		return viewPaint;
	}

	@Override
	public void onResume() {
		Log.d(Constants.LOG_TAG, "MainFragment onResume");
		if(helperWeatherLibrary == null)
		{
			helperWeatherLibrary = new HelperWeatherLibrary();
		}
		if(helperWeatherClockLibrary == null)
		{
			helperWeatherClockLibrary = new HelperWeatherClockLibrary();
		}
		
		// Called on every resume, so each return to the screen reloads the weather and regenerates
		// all four images.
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

	@Override
	public void setFragmentsLayout(Activity activity) {
		Log.d(Constants.LOG_TAG, "Fragment4DayZip setFragmentsLayout");
		if (activity == null) {
			return;
		}

		if (viewPaint == null) {
			Log.d(Constants.LOG_TAG,
					"FragmentNext24 setFragmentsLayout viewPaint is NULL");
			return;
		}
		

		LinearLayout linearLayoutFragmentContainer = (LinearLayout) viewPaint
				.findViewById(R.id.linearLayoutFragmentContainer);
		// A null result hides the whole container, so the screen never shows day images for
		// missing weather.
		int geoCellId=HelperWeatherClockLibrary.getSelectedWeatherId(activity);
		geoCellWeather = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromMemory(activity,geoCellId);

		if (geoCellWeather== null) {
			linearLayoutFragmentContainer.setVisibility(LinearLayout.GONE);
			return;
		} 
		linearLayoutFragmentContainer.setVisibility(LinearLayout.VISIBLE);
		imageViewDays[0] = (ImageView) viewPaint
				.findViewById(R.id.imageViewDay1Condition);
		imageViewDays[1] = (ImageView) viewPaint
				.findViewById(R.id.imageViewDay2Condition);
		imageViewDays[2] = (ImageView) viewPaint
				.findViewById(R.id.imageViewDay3Condition);
		imageViewDays[3] = (ImageView) viewPaint
				.findViewById(R.id.imageViewDay4Condition);
		
		// Cancelling the previous task lets its loops stop at the next isCancelled check, so two
		// tasks do not write the shared bitmap arrays and views at once.
		if(generateBitmapsAsyncTask!=null){
			generateBitmapsAsyncTask.cancel(true);
		}
		generateBitmapsAsyncTask = new GenerateBitmapsAsyncTask();
		generateBitmapsAsyncTask.execute(0);

	}

	class GenerateBitmapsAsyncTask extends AsyncTask<Integer, SimpleContainer, Bitmap> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bitmap doInBackground(Integer... params) {
			GenerateBitmap generateBitmap = new GenerateBitmap();
           
			boolean isMetricSystem = Constants.isUseMetricEnabled(contextGlobal);

			
			WidgetStyle widgetStyleBackground = GenerateBitmap
					.getWidgetStyleFromZipByZipName(contextGlobal, "main",
							"widget_days_kare_cerceve" + ".zip");
			widgetStyleBackground.setZipAssetFolderName("main");

			HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStyleBackground,9);
			Bitmap bitmapBackground = generateBitmap.getBitmapByWidgetStyle(
					contextGlobal, widgetStyleBackground);

			// Pressed state falls back to the frame bitmap when no selected bitmap is generated
			Bitmap bitmapPressed=bitmapBackground;

			Activity activity = getActivity();
			if (activity == null) {
				return null;
			}

			// Day i gets hour id hoursDiff*(i+1): 25, 50, 75 and 100 for the four images.
			// getDayDetailsWidgetZip uses 25*dayId with dayId 1 to 4, giving the same values for
			// the same day.
			int hoursDiff = 25;
			String zipAssetFileName = "widget_days_kare.zip";
			WidgetStyle widgetStyle = GenerateBitmap
					.getWidgetStyleFromZipByZipName(activity, "main",
							zipAssetFileName + "");
			widgetStyle.setZipAssetFolderName("main");

			// Colors the style once before the loop; only the hour id changes per day.
			widgetStyle=getWidgetStyleForBitmapDay( activity,  widgetStyle);
			
			for (int i = 0; i < 4 && !isCancelled(); i++) {
				widgetStyle = HelperWidgetStyle.changeWidgetStyleHourId(
						activity, widgetStyle, hoursDiff * (i + 1));
				Bitmap bitmap = generateBitmap.getBitmapByWidgetStyle(
						contextGlobal, widgetStyle,isMetricSystem, geoCellWeather);
				bitmapDayNormal[i]=bitmap;
			}

			widgetStyle=getWidgetStyleForBitmapDaySelected( activity,  widgetStyle);
    
			// Passes the same hour ids as the first loop, so pressed bitmap i matches normal
			// bitmap i. When the app id is 3 no bitmap is rendered here, and all four days use the
			// frame bitmap as their pressed image.
			for (int i = 0; i < 4 && !isCancelled(); i++) {
				if(Constants.getApplicationWeatherClockId()!=3){
				widgetStyle = HelperWidgetStyle.changeWidgetStyleHourId(
						activity, widgetStyle, hoursDiff * (i + 1));
				bitmapPressed = generateBitmap.getBitmapByWidgetStyle(
						contextGlobal, widgetStyle,isMetricSystem, geoCellWeather);
				}
				
				StateListDrawable stateListDrawable =getStateListDrawable(contextGlobal,
						bitmapDayNormal[i], bitmapPressed);
				// Each day is delivered as soon as it is ready, so the images appear one at a time
				// rather than after all four are built.
				publishProgress(new SimpleContainer(imageViewDays[i],
						stateListDrawable));
			}
			
			return null;
		}
		
		/**
		 * Colors the normal-state style by app variant. Id 2 also recolors the weather object SVG,
		 * and ids 2 and 4 swap the fixed font color constant for the primary main color. Unity
		 * weather clears the glow and uses the primary color with the app opacity as alpha. Any
		 * other variant sets only the glow color.
		 */
		public WidgetStyle getWidgetStyleForBitmapDay(Activity activity, WidgetStyle widgetStyle){
		
			if(Constants.getApplicationWeatherClockId()==2){
				HelperWidgetStyle.changeWidgetStyleWeatherObjectSvgColor(
						widgetStyle,
						-21423,
						ApplicationMain.getIntegerPrimaryMainColor());
			}
			
			if(Constants.getApplicationWeatherClockId()==4 ||Constants.getApplicationWeatherClockId()==2 ){
				HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle,
						-16743216,
						ApplicationMain.getIntegerPrimaryMainColor(activity));
			}else
			 if (Constants.isApplicationUnityWeather()) {
		    	int mainColor= ColorUtils.setAlphaComponent(ApplicationMain.getIntegerPrimaryMainColor(activity),ApplicationMain.getIntegerOpacity());
			 	
					HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle,
							0);
		    
			HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle,
					-16743216,
					mainColor);
			}else{		
			HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle,
					ApplicationMain
							.getIntegerPrimaryGlowColor(activity));
			}
			
			return widgetStyle;
		}
		/**
		 * Only app id 4 and unity weather restyle the pressed state. Id 4 passes the primary and
		 * secondary main colors, and unity clears the glow and uses both colors with the opacity
		 * alpha. For any other id the style comes back as the normal-day styling left it.
		 */
		public WidgetStyle getWidgetStyleForBitmapDaySelected(Activity activity, WidgetStyle widgetStyle) {
			
			if (Constants.getApplicationWeatherClockId() == 4) {
				int mainColor = ApplicationMain
						.getIntegerPrimaryMainColor(activity);
				int glowColor = ApplicationMain
						.getIntegerSecondaryMainColor(activity);
				HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle,
						mainColor, glowColor);
			

			} else if (Constants.isApplicationUnityWeather()) {
				int mainColor = ApplicationMain
						.getIntegerSecondaryMainColor(activity);
				int mainColorPressed = ApplicationMain
						.getIntegerPrimaryMainColor(activity);
				int integerOpacity = ApplicationMain.getIntegerOpacity();
				mainColorPressed = ColorUtils.setAlphaComponent(mainColorPressed, integerOpacity);
				mainColor = ColorUtils.setAlphaComponent(mainColor, integerOpacity);
				HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle,
						0);
				HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle,
						mainColorPressed, mainColor);
			}
			return widgetStyle;
		}
		@Override
		protected void onProgressUpdate(SimpleContainer... simpleContainers) {
			super.onProgressUpdate(simpleContainers);
		
			
			// publishProgress always sends one container, so only the first element is read. This
			// runs on the UI thread, where the view can be changed.
			SimpleContainer simpleContainer=simpleContainers[0];
			simpleContainer.imageView.setImageDrawable(simpleContainer.stateListDrawable);
			setOnClickListenerToNextDayImages(geoCellWeather,
					simpleContainer.imageView);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			Log.d(Constants.LOG_TAG, "GenerateBitmapsAsyncTask onPostExecute()");
			if (bitmap == null) {
				Log.d(Constants.LOG_TAG,
						"GenerateBitmapsAsyncTask onPostExecute() bitmap is NULL");
				return;
			}

		}

	}
	/**
	 * Pairs a target view with its drawable so both cross from the worker thread to
	 * onProgressUpdate in one progress value.
	 */
	public class SimpleContainer{
		ImageView imageView;
		StateListDrawable stateListDrawable;
		public SimpleContainer(ImageView imageView,StateListDrawable stateListDrawable){
			this.imageView=imageView;
			this.stateListDrawable=stateListDrawable;
		}
	}

	

	private void setOnClickListenerToNextDayImages(
			final GeoCellWeather geoCellWeather, ImageView imageViewDay) {
		imageViewDay.setOnClickListener(new View.OnClickListener() {	
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (geoCellWeather!=null && geoCellWeather.getDays()!=null) {
					Activity activity = getActivity();
					int weatherProviderId=com.ixvadex.weatherlibrary.weatherapi.Constants.getWeatherProviderIdActivity(activity);
					
					// dayId is 1 to 4 and indexes getDays() directly, so the first image reads
					// element 1 and element 0 is never used from here.
					int dayId = getDayIdForExtraInformation(v);
		    		Day day=geoCellWeather.getDays() [dayId];
		    		
		    		if (day != null) {
		    			// Provider 8 opens the local dialog. Other providers hand the day to the
		    			// host activity, but only when it has hourly data; otherwise the click
		    			// returns before the ads call.
		    			if(weatherProviderId==8){
		    				showDayDetailsDialog(activity, geoCellWeather, dayId);
		    			}else{	
		    				
		    				if(day.getHourly24()!=null){
		    					((MainFragmentActivity)activity).dayIdSelected=dayId;
		    					((MainFragmentActivity) activity).showOrHideDayDetailsUi(true,dayId);
		    				}else{
		    					return;
		    				}
		    			}
		    			// Reached after either the dialog or the host details path, so both count
		    			// toward the full-screen ad logic.
		    			if(activity!=null){
		    				((MainFragmentActivity)activity).manageFullAdsDayDetails();
		    			}
		    		}
				}
			}
		});
	}

	/**
	 * Maps the view's tag to a day number. The view must carry a tag, and any tag other than the
	 * first three names gives 4.
	 */
	private int getDayIdForExtraInformation(View v) {
		String idString = v.getTag().toString();
		int day1condition = 1;
		int day2condition = 2;
		int day3condition = 3;
		int day4condition = 4;
		int dayId;
		if (idString.equals("imageViewDay1Condition")) {
			dayId = day1condition;
		} else if (idString.equals("imageViewDay2Condition")) {
			dayId = day2condition;
		} else if (idString.equals("imageViewDay3Condition")) {
			dayId = day3condition;
		} else {
			dayId = day4condition;
		}
		return dayId;
	}

	private StateListDrawable getStateListDrawable(Context context,
			Bitmap endOfDayBitmapNormal, Bitmap endOfDayBitmapSelected) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		// The pressed state is added first because StateListDrawable uses the first matching
		// entry, and WILD_CARD matches every state. In the other order the pressed bitmap would
		// never show.
		stateListDrawable.addState(new int[] { android.R.attr.state_pressed },
				new BitmapDrawable(context.getResources(),
						endOfDayBitmapSelected));
		stateListDrawable.addState(StateSet.WILD_CARD, new BitmapDrawable(
				context.getResources(), endOfDayBitmapNormal));
		return stateListDrawable;
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@SuppressWarnings("deprecation")
	private void showDayDetailsDialog(final Activity activity, final GeoCellWeather geoCellWeather, final int dayId) {
		final Dialog dialog = new Dialog(
					activity,
					R.style.Theme_Dialog_with_TranslucentNavigation);
		
		MainFragmentActivity mainFragmentActivity = (MainFragmentActivity) activity;
		// Main UI is hidden while the dialog is up. Both the Yes button and the dismiss listener
		// restore it, so a Yes tap calls showOrHideMainUi(true) twice.
		mainFragmentActivity.showOrHideMainUi(false);
		
		if (Constants.getApplicationWeatherClockId() == 2) {
			StyleTextImageButton.integerPrimaryStrokeColor = ApplicationMain
					.getIntegerPrimaryStrokeColor(activity);
		}


		// Static colors are set before the layout is inflated: secondary as main and primary as
		// secondary, the reverse of the day images.
		StyleTextImageButton.integerPrimaryMainColor=ApplicationMain
		.getIntegerSecondaryMainColor(activity);
		StyleTextImageButton.integerPrimarySecondaryColor=ApplicationMain
		.getIntegerPrimaryMainColor(activity);
	  
		dialog.setContentView(R.layout.dialog_day_details);
		
		
			// Rendered on the UI thread, unlike the day images, so opening the dialog waits for
			// this bitmap.
			Bitmap bitmapDayDetailsWidgetZip = getDayDetailsWidgetZip(activity, geoCellWeather, dayId);
			ImageView imageViewForWidgetZip = (ImageView) dialog
					.findViewById(R.id.imageViewForWidgetZip);
			imageViewForWidgetZip.setImageBitmap(bitmapDayDetailsWidgetZip);
			StyleTextImageButton styleTextImageButtonYes = (StyleTextImageButton) dialog
					.findViewById(R.id.styleTextImageButtonYes);
			
		
				if (Constants.getApplicationWeatherClockId() != 4 && Constants.getApplicationWeatherClockId() != 2 && Constants.getApplicationWeatherClockId() != 1 && !Constants.isApplicationUnityWeather()) {
				styleTextImageButtonYes
						.setIntegerPrimaryGlowColor(ApplicationMain
								.getIntegerPrimaryGlowColor(activity));
				}
			


		
		styleTextImageButtonYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
				MainFragmentActivity mainFragmentActivity=((MainFragmentActivity)activity);
				mainFragmentActivity.showOrHideMainUi(true);
				
			}
		});
		// Catches every way the dialog closes, including back press, so main UI and unity states
		// are restored even without a Yes tap.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				
					MainFragmentActivity mainFragmentActivity =(MainFragmentActivity) activity;
				
					mainFragmentActivity.showOrHideMainUi(true);
					mainFragmentActivity.processUnityWeatherStates(activity);
				

			}
			});
		dialog.show();
		
		// Runs after show() with the chosen day. The dismiss listener later calls the one-argument
		// version.
		mainFragmentActivity.processUnityWeatherStates(activity,geoCellWeather, dayId);
	}

	private Bitmap getDayDetailsWidgetZip(Context context,GeoCellWeather geoCellWeather, int dayIdForExtraInformation) {
		GenerateBitmap generateBitmap = new GenerateBitmap();

		// Load the day details widget zip and shift it to the selected day
		WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(context, "main", "widget_dialog_day_details.zip");
		// For example, dayId 2 gives hour id 50, the same value the second day image was drawn
		// with.
		widgetStyle = HelperWidgetStyle.changeWidgetStyleHourId(context, widgetStyle, 25 * dayIdForExtraInformation);

		// Id 2 sets stroke, font and SVG colors. Id 4 keeps the zip's own colors. Other ids follow
		// the same unity-or-glow split used for the normal day images.
		if (Constants.getApplicationWeatherClockId() == 2) {
			HelperWidgetStyle.changeWidgetStyleFontStrokeColor(widgetStyle,
					-16777215,
					ApplicationMain.getIntegerPrimaryStrokeColor(context));
			HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle,
					-16743216,
					-16777216);
			HelperWidgetStyle.changeWidgetStyleWeatherObjectSvgColor(
					widgetStyle,
					-21423,
					ApplicationMain.getIntegerPrimaryMainColor());
		} else if (Constants.getApplicationWeatherClockId() != 4) {
			if (Constants.isApplicationUnityWeather()) {
				int integerPrimaryMainColor = ApplicationMain.getIntegerPrimaryMainColor(context);
				integerPrimaryMainColor=ColorUtils.setAlphaComponent(integerPrimaryMainColor, ApplicationMain.getIntegerOpacity());
				HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle,
						0);
				HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle,
						-16743216,
						integerPrimaryMainColor);
			} else {
				HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle,
						ApplicationMain.getIntegerPrimaryGlowColor(context));
			}
		}
		// Reads the unit setting through contextGlobal, so this needs onCreateView to have run.
		boolean isMetricSystem = Constants.isUseMetricEnabled(contextGlobal);
		Bitmap bitmap = generateBitmap.getBitmapByWidgetStyle(context,
				widgetStyle, isMetricSystem, geoCellWeather);
		
		return bitmap;
	}

}
