package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.StyleTextImageView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class FragmentDayDetails extends Fragment {
      
    /**
     * ImageView that displays sunrise or sunset animation
     */
    ImageView imageViewSunriseSunsetAnimation;
    
    /**
     * Boolean to control sunrise or sunset animation state.
     */
    static boolean isSunriseSunsetAnimationPlayed = false;
    
    /**
     * Path points of Bezier curve.
     */
    Point pointStart =null;
    Point pointPeak1 = null;
    Point pointEnd = null;
    
    /**
     * Activity the fragment is attached to.
     */
    Activity activityGlobal;
    
    /**
     * View displays information
     */
    private View viewPaint;

    /**
     * The bitmap of main sun icon
     */
    Bitmap bitmapMain;
    
    /**
     * Weather helper instances.
     */
    HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
    HelperWeatherClockLibrary helperWeatherClockLibrary = new HelperWeatherClockLibrary();
    
    /**
     * Cached weather data of the selected location
     */
    private GeoCellWeather geoCellWeather;
    
    /**
     * The day of forecast that fragment displays
     */
    int dayId = -1;
    
    /**
     * This variable contains current percent of Bezier curve
     */
    int currentPercent = 0;
    
    /**
     * This timer controls sunrise and sunset animations
     */
    private Timer sunriseSunsetAnimationTimer = new Timer();
    
    /**
     * Asynctask that loads bitmap images to imageviews in a background thread.
     */
    LoadBitmapViewsAsyncTask loadBitmapViewsAsyncTask;
    
    /**
     * Helper class which is used to generate bitmap out of widget zip file
     */
    GenerateBitmap generateBitmap;
    
@Override
public void onCreate(Bundle savedInstanceState) {
          
        Log.d(Constants.LOG_TAG, "FragmentDayGraph onCreate");
        
        generateBitmap = new GenerateBitmap();
        
        super.onCreate(savedInstanceState);
        
  }

@Override
public void onSaveInstanceState(Bundle outState) {
	// Saved so onActivityCreated can restore the shown day after the fragment is recreated.
	outState.putInt("dayId", dayId);
	super.onSaveInstanceState(outState);
}

@Override
public void onActivityCreated(Bundle savedInstanceState) {
	  super.onActivityCreated(savedInstanceState);
	  // Only on recreation. When present, the saved day wins over the argument read earlier in
	  // onCreateView.
	  if(savedInstanceState != null) {
		dayId = savedInstanceState.getInt("dayId");
	}
	  
}



          
@Override
public void onStart() {
      
      Log.e(Constants.LOG_TAG, "onStart");
      super.onStart();
      
}
     
  @Override
  public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
      
	  	// Reads the day index from the arguments, so they must be set and hold "dayId". This runs
	  	// before onActivityCreated, so a value restored there after recreation replaces this one.
	  	dayId = getArguments().getInt("dayId");
	  	activityGlobal = getActivity();
	  	
	  	viewPaint =  inflater.inflate(R.layout.fragment_daydetails, container, false);
        return viewPaint;
      
   }
 
  
  /**
   * Get instance of GeoCellWeather
   */
  public GeoCellWeather getGeoCellWeather() {
      // Loaded once and cached for this fragment's lifetime. Later changes to the stored weather
      // are not seen through this getter.
      if (geoCellWeather == null) {
    	  HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();
          geoCellWeather = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromMemory(getApplicationContext(), 
                  HelperWeatherClockLibrary.getSelectedWeatherId(getApplicationContext()));
      }        
      return geoCellWeather;
  }
 
  /**
   * This method is called when fragment becomes active
   */
  @Override
  public void onResume() {
      
	  	Log.d(Constants.LOG_TAG, "MainFragment onResume");
        
	  	//if instances of objects are missing, then initialize them 
	    if(helperWeatherLibrary == null)
	    	helperWeatherLibrary = new HelperWeatherLibrary();
	    if(helperWeatherClockLibrary == null)
	    	helperWeatherClockLibrary = new HelperWeatherClockLibrary();
	    
	    // Runs on every resume, so the layout listener, texts and background loading are all set
	    // up again each time.
	    setFragmentsLayout();     
      
	    super.onResume();
      
   }
   
   /**
    * This method is called when fragment becomes inactive
    */
   @Override
   public void onPause() {
           
           super.onPause();
           
   }
   
   /**
    * This method is called when fragment stopped and view destroyed
    */
   @Override
   public void onStop() {
      super.onStop();
   }
   
   
 
  /**
   * Set fragments layout.
   */
  public void setFragmentsLayout() {
        
  	  	LinearLayout linearLayoutFragmentContainer = (LinearLayout) viewPaint.findViewById(R.id.linearLayoutFragmentContainer);
  	  	//if weather data is missing do not popuplate layout
  	    GeoCellWeather geoCellWeather = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromMemory(getActivity(), 
  		HelperWeatherClockLibrary.getSelectedWeatherId(getActivity()));
  	    // Without weather data, nothing below runs: no sun bitmap, no layout listener, no
  	    // background load.
  	    if(geoCellWeather == null)
  	    	return;
        
  	    
  	  //draw sun icon manually by creating bitmap and setting canvas    
         bitmapMain = BitmapFactory.decodeResource(getResources(),
               R.drawable.animation_sun_icon);

  	    imageViewSunriseSunsetAnimation = (ImageView)getView().findViewById(R.id.imageViewSunriseSunsetAnimation);
    	LinearLayout linearLayoutSunriseSunsetContainer = (LinearLayout)getView().findViewById(R.id.linearLayoutSunriseSunsetContainer);
    	// Global layout fires on every layout pass and each resume adds another listener. The
    	// static played flag in sunriseSunsetAnimation is what limits the animation to one run.
    	linearLayoutSunriseSunsetContainer.getViewTreeObserver().addOnGlobalLayoutListener(new CustomTreeObserver());
  	    // Needs getView() to be non-null, which holds here because this runs from onResume after
  	    // onCreateView.
  	    setSunriseAndSunsetInformation();
  	    
  	    WidgetStyle widgetStyleHeader = generateBitmap.getWidgetStyleFromZipByZipName(getActivity(), "main", "widget_text_graph_header.zip");
  	    HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyleHeader, ApplicationMain.getIntegerPrimaryGlowColor(getActivity()));  
  	    Constants.isUseMetricEnabled(getActivity());
  	    
   	    // A previous load still running from an earlier resume is cancelled, so only the newest
   	    // task keeps publishing bitmaps.
   	    if(loadBitmapViewsAsyncTask != null)
	    	loadBitmapViewsAsyncTask.cancel(true);
   	    
	    loadBitmapViewsAsyncTask = new LoadBitmapViewsAsyncTask();
	    loadBitmapViewsAsyncTask.execute(geoCellWeather);
        
    }

@Override
public void onDestroy() {
        //if animation is running cancel its timer
      	sunriseSunsetAnimationTimer.cancel();
	  	super.onDestroy();
}

  /**
   * Asynctask method to load bitmaps which is used imageviews. This operation off UI thread
   * It improves UI responsiveness.
   */
  private class LoadBitmapViewsAsyncTask extends AsyncTask<GeoCellWeather, ViewBitmapPojo, ArrayList<ViewBitmapPojo>>{

      /**
       * Initialization of asynctask
       */
      @Override
      protected void onPreExecute() {
          super.onPreExecute();
      }
      /**
       * Load all bitmaps after painting necessary images
       */
      @Override
      protected ArrayList<ViewBitmapPojo> doInBackground(GeoCellWeather... params) {
          
          // Both early returns skip all publishing, so the image views keep whatever they showed
          // before.
          if(activityGlobal == null)
              return null;
          
          GeoCellWeather geoCellWeather = params[0];
          if(geoCellWeather == null)
        	  return null;
          
          int integerPrimaryGlowColor =  HelperWeatherClockLibrary.getIntegerPrimaryGlowColor(activityGlobal);
          boolean isUseMetricEnabled = Constants.isUseMetricEnabled(activityGlobal);
        		  
          manageDailyConditions(activityGlobal, geoCellWeather, isUseMetricEnabled, integerPrimaryGlowColor);
          manageMiniImageViews(activityGlobal, geoCellWeather, isUseMetricEnabled, integerPrimaryGlowColor);

          // Always null. Results reach the views one at a time through publishProgress, not
          // through onPostExecute.
          return null;
      }
  
      /**
       * Publish intermediate results
       */
      @Override
      protected  void onProgressUpdate(ViewBitmapPojo... values) {
          // Runs on the UI thread. Each publishProgress call passes exactly one pojo, so only
          // values[0] is read. A missing view is skipped.
          ViewBitmapPojo viewBitmapPojo = values[0];
          if(viewBitmapPojo.getImageview() != null)
        	  viewBitmapPojo.getImageview().setImageBitmap(viewBitmapPojo.getBitmapForView());
      }
      
    /**
     * Update daily conditions ImageView
     */
	private void manageDailyConditions(Activity activity, GeoCellWeather geoCellWeather, boolean isUseMetricEnabled, int integerPrimaryGlowColor) {
		
		WidgetStyle widgetStyle = generateBitmap.getWidgetStyleFromZipByZipName(activity, "main", "widget_dailycondition.zip");
		//initialize widget style obejct dayId times 25 is used for separating morning icon with evening icons  
		//for example getting icons for next day needed to be started from 25. Day icons count 25 * 10 = 250
		HelperWidgetStyle.changeWidgetStyleHourId(activity, widgetStyle, dayId * 25);
		
        // The font colours depend on the application id; the final else only sets the glow colour.
        if(Constants.getApplicationWeatherClockId() == 2){
        	HelperWidgetStyle.changeWidgetStyleFontStrokeColor(widgetStyle, 0xff000001, ApplicationMain.getIntegerPrimaryStrokeColor(activity));
        	HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, 0xff0084d0, 0xff000000);
        } else if(Constants.getApplicationWeatherClockId() == 1){
        	HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, 0xff606060, ColorUtils.setAlphaComponent(0xff606060, 121));
        } else if(Constants.getApplicationWeatherClockId() == 4){
        	HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, 0xff0084d0, ApplicationMain.getIntegerPrimaryMainColor(activity));
        } else if(Constants.isApplicationUnityWeather()){
        	int primary = ApplicationMain.getIntegerPrimaryMainColor(activity);
        	// Keeps the primary colour's RGB and replaces only its alpha with the application
        	// opacity.
        	int primaryWithOpacity = ColorUtils.setAlphaComponent(primary, ApplicationMain.getIntegerOpacity());
        	HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, 0);
        	HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyle, 0xff0084d0, primaryWithOpacity);
        } else {
	        HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, ApplicationMain.getIntegerPrimaryGlowColor(activity));
        }
        
        Bitmap bitmapForView = FragmentBigIconZip.getBitmapFromZip(activity, geoCellWeather, isUseMetricEnabled, widgetStyle);
        ImageView imageview = (ImageView) viewPaint.findViewById(R.id.imageViewDailyConditions);
        publishProgress(new ViewBitmapPojo(imageview, bitmapForView));
	}
	
	 /**
     * Update mini ImageViews
     */
	private void manageMiniImageViews(Activity activity, GeoCellWeather geoCellWeather, boolean isUseMetricEnabled, int integerPrimaryGlowColor) {
		
		GenerateBitmap generateBitmap = new GenerateBitmap();
		// Must stay the same length and order as imageViewMiniArray: entry i is drawn into the
		// view with id i.
		String zipNames[] = new String[]{"widget_mini_feels_like.zip","widget_mini_pressure.zip","widget_mini_wind.zip","widget_mini_humidity.zip","widget_precip_probability.zip", "widget_mini_precip.zip", "widget_mini_sunrise_sunset.zip", "widget_mini_visibility.zip", "widget_mini_uvindex.zip"};
		int imageViewMiniArray[] = new int[]{
				R.id.imageViewMini1,
				R.id.imageViewMini2,
				R.id.imageViewMini3,
				R.id.imageViewMini4,
				R.id.imageViewMini5,
				R.id.imageViewMini6,
				R.id.imageViewMini7,
				R.id.imageViewMini8,
				R.id.imageViewMini9
				};
		
		for(int i = 0; i < zipNames.length; i++){
			
			ImageView imageViewMini = (ImageView) viewPaint.findViewById(imageViewMiniArray[i]);
			WidgetStyle widgetStyleMini = generateBitmap.getWidgetStyleFromZipByZipName(activity, "main", zipNames[i]);
			// Same day offset as the daily conditions image. For example, dayId 2 gives hour id
			// 50.
			HelperWidgetStyle.changeWidgetStyleHourId(activity, widgetStyleMini, dayId * 25);
			Bitmap bitmapForView = FragmentBigIconZip.getBitmapFromZip(activity, geoCellWeather, isUseMetricEnabled, widgetStyleMini);

	        publishProgress(new ViewBitmapPojo(imageViewMini, bitmapForView));

		}
	}

      /**
       * Nothing to do after loading; views are updated in onProgressUpdate
       */
      @Override
      protected void onPostExecute(ArrayList<ViewBitmapPojo> result) {         
      }
  }
  
  /**
   * Class holds information of ImageView and its related bitmap
   *
   */
  public static class ViewBitmapPojo{
      
      ImageView imageview;
      Bitmap bitmapForView;
      
      public ViewBitmapPojo(ImageView imageview, Bitmap bitmapForView) {
          this.imageview = imageview;
          this.bitmapForView = bitmapForView;
      }

      
      public ImageView getImageview() {
          return imageview;
      }

      public Bitmap getBitmapForView() {
          return bitmapForView;
      }
  }

  /**
   * Get context object of activity
   */
  private Context getApplicationContext() {      
      return getActivity().getApplicationContext();      
  }
  
  private class CustomTreeObserver implements ViewTreeObserver.OnGlobalLayoutListener{
      @Override
      public void onGlobalLayout() {
        // start doing the animation
    	  sunriseSunsetAnimation();
      }
  }
  
  
  /**
   * Start sun set and sun rise animation
   */
  private void sunriseSunsetAnimation() {

        if(!isSunriseSunsetAnimationPlayed){

            // The flag is set before the view check, so a call with no view still counts as
            // played.
            isSunriseSunsetAnimationPlayed = true;
            
            if(getView()==null)
                return;
            
            LinearLayout linearLayoutSunriseSunsetContainer = (LinearLayout)getView().findViewById(R.id.linearLayoutSunriseSunsetContainer);
             // x is minus half the bitmap width, so the sun starts half hidden at the left edge. y
             // places the bitmap's centre on the container's bottom edge.
             pointStart = new Point(-bitmapMain.getWidth()/2, linearLayoutSunriseSunsetContainer.getHeight()-bitmapMain.getHeight()/2 );
             pointEnd = new Point(getActivity().getWindowManager().getDefaultDisplay().getWidth(), linearLayoutSunriseSunsetContainer.getHeight() - bitmapMain.getHeight()/2);
            // The peak sits at mid-screen and 10 px above the container top, which pulls the path
            // upward.
            pointPeak1 = new Point(getActivity().getWindowManager().getDefaultDisplay().getWidth() / 2, -10);
            // Replaces the timer created at field initialisation; onDestroy cancels whichever
            // timer is current.
            sunriseSunsetAnimationTimer = new Timer();
            TimerTask timerTask = new TimerTask()
            {
                @Override
                public void run()
                {
                   TimerMethod(getActivity());
                }
            };
            //start sunrise sunset animation, wait 2secs then start repeating this animation for every 30 ms
            sunriseSunsetAnimationTimer.schedule(timerTask, 2000, 30);
        }
    }
  
  /**
   * Repeating method for sun set and sun rise animations
   * @param activity activity whose UI thread runs the animation step
   */
    private void TimerMethod(Activity activity)
    {
        // Runs on the timer thread, which is why view work is posted with runOnUiThread. Once past
        // 150 steps the timer is cancelled and the image is hidden. One more tick is still posted
        // below in the same call.
        if(currentPercent > 150){
        	//if animation is running cancel its timer
        	if(sunriseSunsetAnimationTimer != null)
        		sunriseSunsetAnimationTimer.cancel();
            if(activity == null)
                return;
            //after its completion make visibility on imageview gone 
            activity.runOnUiThread(new Runnable(){

                @Override
                public void run() {
                    imageViewSunriseSunsetAnimation.setVisibility(View.GONE);
                }});
        }
        if(activity != null)
            activity.runOnUiThread(timerTickFunction());
    }
    
    /**
     * Calculate next point of Bezier curve
     * @param percent position on the curve, from 0 to 1
     * @param pointStart start point
     * @param pointPeak peak point
     * @param pointEnd end point
     * @return point on the curve
     */
    public Point CalculateBezierPoint(float percent, Point pointStart, Point pointPeak, Point pointEnd)
    {
        // Weights: start (1-t)^3, peak 5(1-t)^2 t, end t^3. At t=0 the result is the start point
        // and at t=1 the end point. At t=0.5 the weights are 0.125, 0.625 and 0.125.
        float t = percent;
        float u = 1 - t;
        float tt = t*t;
        float uu = u*u;
        float uuu = uu * u;
        float ttt = tt * t;
         
        Point pointCurrent = new Point(0,0);
        // Each term is truncated to int as it is added, so the point moves in whole pixels.
        pointCurrent.x = (int)(uuu * pointStart.x);    //start term
        pointCurrent.y = (int)(uuu * pointStart.y);
         
        float peakFactor = uu * 5 * t;
        pointCurrent.x = (int)(pointCurrent.x + pointPeak.x * peakFactor); //peak term
        pointCurrent.y = (int)(pointCurrent.y + peakFactor * pointPeak.y);
         
        pointCurrent.x = (int)(pointCurrent.x + pointEnd.x * ttt);  //end term
        pointCurrent.y = (int)(pointCurrent.y + ttt * pointEnd.y);
         
        return pointCurrent;
    }

    /**
     * Returns the animation step that draws the sun bitmap manually 
     * by using canvas class.
     */
	private Runnable timerTickFunction(){
        return new Runnable() {
        public void run() {  
            
            // The tick can arrive after the view is gone, and a zero-sized container cannot back a
            // bitmap.
            if(getView()==null)
                return;
                
            LinearLayout linearLayoutSunriseSunsetContainer = (LinearLayout) getView().findViewById(R.id.linearLayoutSunriseSunsetContainer);
            int width = linearLayoutSunriseSunsetContainer.getWidth();
            int height = linearLayoutSunriseSunsetContainer.getHeight();
            if(width <= 0 || height <= 0)
                return;
              //draw sun icon manually by creating bitmap and setting canvas
            Bitmap bitmapForAnimation = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Incremented before use, so the first frame is drawn at 1/150, not at the start
            // point.
            currentPercent++;
            Canvas canvas = new Canvas(bitmapForAnimation);
            Point pointCurrent = CalculateBezierPoint(currentPercent / 150f, pointStart, pointPeak1, pointEnd);
             
            canvas.drawBitmap(bitmapMain, pointCurrent.x, pointCurrent.y, new Paint());
            
            imageViewSunriseSunsetAnimation.setImageBitmap(bitmapForAnimation);
        }
        };
    }
    
    /**
     * Set sunrise and sunset icons text information 
     */
    private void setSunriseAndSunsetInformation(){
      	
  	    StyleTextImageView textViewSunrise = (StyleTextImageView)getView().findViewById(R.id.textViewSunrise);
  	    StyleTextImageView textViewSunset = (StyleTextImageView)getView().findViewById(R.id.textViewSunset);
  	
  	    Log.d(Constants.LOG_TAG,"NextDayInformationActivity setSunriseAndSunsetInformation dayId" + dayId);
        //Nothing to show without sunrise and sunset information
  	  
  	    if(getGeoCellWeather() == null || getGeoCellWeather().getDays()[dayId] == null 
  	            || getGeoCellWeather().getDays()[dayId].getSunrise() == null || getGeoCellWeather().getDays()[dayId].getSunset() ==null)
  	        return;

  	    String sunriseField =  getGeoCellWeather().getDays()[dayId].getSunrise() + "";
  	    String sunsetField = getGeoCellWeather().getDays()[dayId].getSunset() + "";
  	    
        // Only the sunset string is changed for 24-hour display. It assumes an "HH:MM" form: the
        // first two characters plus 12 and then ":mm", so "07:45" becomes "19:45". The sunrise
        // string is shown as stored.
        if (DateFormat.is24HourFormat(getApplicationContext())) {
            //If user prefer 24 hour time format then use it
            sunsetField = (Integer.parseInt(getGeoCellWeather().getDays()[dayId].getSunset().substring(0, 2)) + 12) + getGeoCellWeather().getDays()[dayId].getSunset().substring(2, 5);
        }else {
            //else display it as american type
            sunriseField += " am";
            sunsetField += " pm";
        }
        
        textViewSunrise.setText(sunriseField);
        textViewSunset.setText(sunsetField);
  	    StyleTextImageView textViewSunriseTitle = (StyleTextImageView)getView().findViewById(R.id.textViewSunriseTitle);
        StyleTextImageView textViewSunsetTitle = (StyleTextImageView)getView().findViewById(R.id.textViewSunsetTitle);
        //Apply GlowColor
        int integerPrimaryGlowColor = ApplicationMain.getIntegerPrimaryGlowColor(getActivity());
        textViewSunrise.setIntegerPrimaryGlowColor(integerPrimaryGlowColor);
        textViewSunset.setIntegerPrimaryGlowColor(integerPrimaryGlowColor);
        textViewSunriseTitle.setIntegerPrimaryGlowColor(integerPrimaryGlowColor);
        textViewSunsetTitle.setIntegerPrimaryGlowColor(integerPrimaryGlowColor);
    }
    


}
