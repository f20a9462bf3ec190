/*
 * Shows one forecast day as five hourly line charts (temperature, precipitation, humidity,
 * pressure, wind), with bitmap-rendered hour labels and chart titles. onCreateView inflates the
 * layout, stores the host activity in activityGlobal and paints the "hours" caption. onResume then
 * calls setFragmentsLayout, which reads the selected location's cached GeoCellWeather and starts
 * two AsyncTasks on it. LoadGraphViewsAsyncTask builds AChartEngine datasets and renderers in the
 * background and hands each one to onProgressUpdate, which creates the chart view inside its
 * container. LoadBitmapViewsAsyncTask renders eight hour-slice images and five title images from
 * widget style zips and publishes each bitmap to its ImageView the same way. Both tasks read
 * dayId, activityGlobal and viewPaint, so all three must be set before setFragmentsLayout runs.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.Day;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.Hourly;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.TypefaceFactory;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class FragmentDayGraph extends Fragment {

    /**
     * Root view returned by onCreateView. Both tasks find their containers and ImageViews through
     * it, and setFragmentsLayout does nothing while it is still null.
     */
    private View viewPaint;
    /**
     * Host activity captured in onCreateView. It serves as the Context for settings, assets,
     * scaling and fonts, and getApplicationContext returns this same object.
     */
    Activity activityGlobal;
    /**
     * Both helpers are created here and re-created in onResume if they were cleared, because
     * setFragmentsLayout dereferences helperWeatherLibrary.
     */
    HelperWeatherLibrary helperWeatherLibrary=new HelperWeatherLibrary();
    HelperWeatherClockLibrary helperWeatherClockLibrary=new HelperWeatherClockLibrary();
    /**
     * The running tasks are kept so the next setFragmentsLayout call can cancel them before
     * starting replacements.
     */
    LoadBitmapViewsAsyncTask loadBitmapViewsAsyncTask;
    LoadGraphViewsAsyncTask loadGraphViewsAsyncTask;
    /**
     * Index into geoCellWeather.getDays() and the base for hour-slice ids (dayId * 25). It stays
     * -1 until onCreateView reads the argument or onActivityCreated restores the saved value.
     */
    int dayId=-1;
    /**
     * Colors used only by the int overload of drawChart. They are set in onActivityCreated.
     */
    int colorGraphLine;
    int colorGraphTextMain;
    int colorGraphTextGlow;
    /**
     * Renders widget styles into bitmaps for the caption, the hour slices and the titles. It is
     * created in onCreate, before onCreateView first uses it.
     */
    GenerateBitmap generateBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(Constants.LOG_TAG, "FragmentDayGraph onCreate");
        generateBitmap=new GenerateBitmap();
        super.onCreate(savedInstanceState);
    }

    // save current item selection in case we need to recreate fragment
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written under the same "dayId" key that onActivityCreated reads back after the fragment
        // is recreated.
        outState.putInt("dayId", dayId);
        super.onSaveInstanceState(outState);
    }

    // container activity is created
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onCreateView runs before onActivityCreated, so a restored value replaces the one just
        // read from the arguments.
        if (savedInstanceState != null) {
            dayId = savedInstanceState.getInt("dayId");
        }


        colorGraphLine= Color.WHITE;
        colorGraphTextMain= Color.WHITE;
        // activityGlobal is already set here because onCreateView ran earlier. The glow comes from
        // the app's primary glow color, while line and text stay white.
        colorGraphTextGlow=ApplicationMain.getIntegerPrimaryGlowColor(activityGlobal);
    }

    @Override
    public void onStart() {
        Log.e(Constants.LOG_TAG, "onStart");
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment must be created with an arguments Bundle. If the "dayId" key is missing,
        // Bundle.getInt yields 0, the first day.
        dayId = getArguments().getInt("dayId");

        activityGlobal= getActivity();

        // The layout supplies every container and ImageView id that the tasks look up later
        // through viewPaint.
        View view = inflater.inflate(R.layout.fragment_daygraph_zip, container, false);
        viewPaint=view;


        ImageView imageViewHours= (ImageView) view.findViewById(R.id.imageViewHours);

        String fileName="widget_text_graph_hour.zip";
        String pathFolder="main";

        // Style loaded from widget_text_graph_hour.zip in the "main" folder. Its glow color and
        // text are replaced before it is rendered.
        WidgetStyle widgetStyle=GenerateBitmap.getWidgetStyleFromZipByZipName(activityGlobal, pathFolder,fileName);

        HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, ApplicationMain.getIntegerPrimaryGlowColor(activityGlobal));
        HelperWidgetStyle.changeWidgetStyleFontText(widgetStyle,getResources().getString(R.string.hours));

        // This caption is rendered on the UI thread during view creation, unlike the task-produced
        // bitmaps.
        Bitmap bitmapTileLarge= generateBitmap.getBitmapByWidgetStyle(activityGlobal, widgetStyle);

        imageViewHours.setImageBitmap(bitmapTileLarge);

        return view;
    }

    @Override
	public void onResume() {
		Log.d(Constants.LOG_TAG,"MainFragment onResume");
        // Guards against cleared helpers, since setFragmentsLayout calls helperWeatherLibrary
        // directly.
        if(helperWeatherLibrary==null){
            helperWeatherLibrary=new HelperWeatherLibrary();
        }

        if(helperWeatherClockLibrary==null){
            helperWeatherClockLibrary=new HelperWeatherClockLibrary();
        }


		// Each resume reloads the cached weather and restarts both tasks, so the charts and titles
		// follow the current selection and unit settings.
		setFragmentsLayout(activityGlobal);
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




	 /**
	  * Returns without work when the activity is null, the view is not yet inflated, or no weather
	  * is cached for the selected id. After the null check it reads through activityGlobal rather
	  * than the parameter.
	  */
	 public  void setFragmentsLayout(Activity activity){

         if(activity==null){
             return;
         }

         if(viewPaint==null){
             Log.d(Constants.LOG_TAG, "FragmentBigIcon setFragmentsLayout viewPaint is NULL");
             return;
         }

         LinearLayout linearLayoutFragmentContainer = (LinearLayout) viewPaint.findViewById(R.id.linearLayoutFragmentContainer);
         // Looks up the in-memory weather for the id returned by
         // HelperWeatherClockLibrary.getSelectedWeatherId.
         GeoCellWeather geoCellWeather=helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromMemory(activityGlobal, HelperWeatherClockLibrary.getSelectedWeatherId(activityGlobal));


         if(geoCellWeather==null){
             return;
         }


         // A cancelled AsyncTask no longer delivers publishProgress to onProgressUpdate, so a
         // previous run cannot overwrite the views after the new one starts.
         if (loadBitmapViewsAsyncTask != null) {
             loadBitmapViewsAsyncTask.cancel(true);
         }
         loadBitmapViewsAsyncTask=new LoadBitmapViewsAsyncTask();
         // Both tasks receive the same GeoCellWeather instance. AsyncTask.execute uses the serial
         // executor, so the graph task's background work runs after this one finishes.
         loadBitmapViewsAsyncTask.execute(geoCellWeather);

         if (loadGraphViewsAsyncTask != null) {
             loadGraphViewsAsyncTask.cancel(true);
         }
         loadGraphViewsAsyncTask=new LoadGraphViewsAsyncTask();
         loadGraphViewsAsyncTask.execute(geoCellWeather);


     }
	
	
	@Override
    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * Builds all five charts in doInBackground and delivers each through publishProgress. The
     * returned list is null, and onPostExecute does nothing.
     */
    private class LoadGraphViewsAsyncTask extends AsyncTask<GeoCellWeather, ViewGrapViewPojo, ArrayList<ViewGrapViewPojo>> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected ArrayList<ViewGrapViewPojo> doInBackground(GeoCellWeather... geoCellWeathers) {
            if(activityGlobal==null){
                return null;
            }
            GeoCellWeather geoCellWeather=geoCellWeathers[0];

            if(geoCellWeather==null){
                return null;
            }

            // The call order only sets which chart is published first, because each chart goes
            // into its own container id.
            drawChartTempratures(geoCellWeather);
            drawChartPrecip(geoCellWeather);
            drawChartHumidity(geoCellWeather);
            drawChartPressure(geoCellWeather);
            drawChartWind(geoCellWeather);

            return null;
        }

        @Override
        protected void onProgressUpdate(ViewGrapViewPojo... values) {
            ViewGrapViewPojo item=values[0];

            // A pojo missing its dataset or renderer is dropped, so no half-built chart is added.
            if(item.getxYMultipleSeriesDataset()==null||item.getxYMultipleSeriesRenderer()==null){
                return;
            }



            // The pojo's viewId selects the container, which must be a LinearLayout in the
            // inflated layout.
            LinearLayout linearLayoutForChart = (LinearLayout) viewPaint.findViewById(item.getViewId());

            // The chart view is created here on the UI thread from the dataset and renderer built
            // in the background.
            View viewLineChart = ChartFactory.getLineChartView(activityGlobal, item.getxYMultipleSeriesDataset(), item.getxYMultipleSeriesRenderer());
            viewLineChart.setTag("lineChart");
            View oldLineChart = linearLayoutForChart.findViewWithTag("lineChart");
            if (oldLineChart != null) {
                linearLayoutForChart.removeView(oldLineChart);
            }
            // Index 0 puts the chart before any existing children of its container. A second run
            // replaces the chart added by the first.
            linearLayoutForChart.addView(viewLineChart, 0);
        }

        @Override
        protected void onPostExecute(ArrayList<ViewGrapViewPojo> arrayListHourlyViewPojos) {

        }

        /**
         * Temperature in °C or °F, depending on the metric setting. It is read as text and parsed
         * with a US-locale NumberFormat.
         */
        private void drawChartTempratures(GeoCellWeather geoCellWeather){
            // Twenty-four slots, one per plotted hour. A slot whose text fails to parse keeps its
            // default 0.
            int[] arrayTemperature=new int[24];
            // dayId must be a valid index into the days array. A null day skips this chart.
            Day day = geoCellWeather.getDays()[dayId];

            if(day==null){
                return;
            }

            Hourly[] hourlies=day.getHourly24();

            if(hourlies==null){
                return;
            }

            Hourly hourly;
            boolean isUseMetricEnabled=Constants.isUseMetricEnabled(activityGlobal);
            // Reads hourlies[1] through hourlies[24] and skips slot 0, so getHourly24 must return
            // at least 25 entries. Index 0 reads slot 1, and index 23 reads slot 24.
            for(int index=0;index<24;index++){
                hourly=hourlies[index+1];
                // A null hour ends the method before drawChart, so no temperature chart is
                // published and any chart from an earlier run stays.
                if(hourly==null){
                    return;
                }

                String temperatureString;
                if(isUseMetricEnabled){
                    // String concatenation turns the value into text for parsing. With the metric
                    // setting off, the Fahrenheit getter is used instead.
                    temperatureString=""+hourly.getTemperatureC();
                } else{
                    temperatureString=""+hourly.getTemperatureF();
                }

                int value;
                try {
                    // The US locale keeps '.' as the decimal separator on any device. intValue
                    // truncates, so "21.7" gives 21 and "-3.5" gives -3.
                    value = NumberFormat.getInstance(Locale.US).parse(temperatureString).intValue();
                    arrayTemperature[index]=value;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            drawChart(arrayTemperature,R.id.linearLayoutForChartTemperature);
        }


        /**
         * Each hour's pressure is parsed, then converted to the user's pressure unit by the
         * weather library's Constants before plotting.
         */
        private void drawChartPressure(GeoCellWeather geoCellWeather){
            float[] arrayPressure=new float[24];
            Day[] days = geoCellWeather.getDays();
            Day day=days[dayId];
            // Unit id taken from settings and passed to getPressureValueInFloat for every hour.
            int idUnitPressure= Constants.getIdUnitPressure(getApplicationContext());


            Hourly[] hourlies=null;

            for(int index=0;index<24;index++){
                // The same day's array is fetched on every pass. Slots 1 through 24 are read, as
                // in the temperature chart.
                hourlies=day.getHourly24();
                Hourly hourly=hourlies[index+1];
                if(hourly==null){
                    return;
                }
                float value=0;
                String string=""+hourly.getPressure();

                // Blank text leaves 0. The float is turned back into text for the converter, so
                // 1013 becomes "1013.0".
                if(string.trim().length()!=0){
                    value= Float.parseFloat(string);
                }

                arrayPressure[index]= com.ixvadex.weatherlibrary.weatherapi.Constants.getPressureValueInFloat(""+value,idUnitPressure);



            }


            drawChart(arrayPressure,R.id.linearLayoutForChartPressure);
        }

        /**
         * Plots hourly precipitation, passed through getInchesFromMM when the distance unit is not
         * metric.
         */
        private void drawChartPrecip(GeoCellWeather geoCellWeather){
            float[] arrayPrecip=new float[24];
            Day[] days = geoCellWeather.getDays();
            Day day=days[dayId];
            boolean isUnitMetricDistance = Constants.isUnitMetricDistanceByUnitId(getApplicationContext());

            Hourly[] hourlies=null;

            for(int index=0;index<24;index++){
                hourlies=day.getHourly24();
                Hourly hourly=hourlies[index+1];
                if(hourly==null){
                    return;
                }

                String string=""+hourly.getPrecip();
                // Concatenating a null value gives "null", which is mapped to "0" so a missing
                // hour plots as zero.
                if(string.equals("null")){
                    string="0";
                }
                float value=0;

                // Text that fails to parse is printed, and the hour keeps 0.
                try {
                    value= Float.parseFloat(string);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // The unit is read once before the loop, so every hour in a chart uses the same
                // unit.
                if(!isUnitMetricDistance){
                    value= HelperWeatherLibrary.getInchesFromMM(value);
                }

                arrayPrecip[index]=value;
            }



            drawChart(arrayPrecip,R.id.linearLayoutForChartPrecip);
        }

        /**
         * Plots hourly wind speed converted to the user's wind unit and truncated to whole
         * numbers.
         */
        private void drawChartWind(GeoCellWeather geoCellWeather){
            int[] arrayWindSpeedInWatcher=new int[24];
            Day[] days = geoCellWeather.getDays();
            Day day=days[dayId];
            Hourly hourly;

            int idUnitWindSpeed= Constants.getIdUnitWindSpeed(getApplicationContext());


            Hourly[] hourlies=null;


            for(int index=0;index<24;index++){

                hourlies=day.getHourly24();
                hourly=hourlies[index+1];

                if(hourly==null){
                    return;
                }

                String string=""+hourly.getWindspeedKmph();
                float value=0;
                // The converter receives the speed as text together with the unit id from
                // settings.
                value= com.ixvadex.weatherlibrary.weatherapi.Constants.getWindSpeedValueInFloat(string,idUnitWindSpeed);



                // The cast truncates toward zero, so 12.9 plots as 12.
                arrayWindSpeedInWatcher[index]=(int)value;
            }


            drawChart(arrayWindSpeedInWatcher,R.id.linearLayoutForChartWind);
        }

        /**
         * Plots hourly humidity parsed as whole numbers. Blank text plots as 0.
         */
        private void drawChartHumidity(GeoCellWeather geoCellWeather){
            int[] arrayHumidity=new int[24];
            Day day = geoCellWeather.getDays()[dayId];
            Hourly[] hourlies=null;

            for(int index=0;index<24;index++){
                hourlies=day.getHourly24();
                Hourly hourly=hourlies[index+1];
                if(hourly==null){
                    return;
                }



                String string=""+hourly.getHumidity();

                int value=0;

                if(string.trim().length()!=0){
                    // Integer.parseInt accepts only whole-number text, for example "65".
                    value= Integer.parseInt(string);
                }
                arrayHumidity[index]=value;



            }



            drawChart(arrayHumidity,R.id.linearLayoutForChartHumidity);
        }

        /**
         * Builds a single-series chart whose x is the hour index 0 to 23 and whose y is the value,
         * styles it, and publishes it with its container id. Unlike the int overload, the line is
         * fixed white, the glow color is read fresh, and values are formatted with "#.#".
         */
        private void drawChart(float[] float_xValues,int viewId){
            String fileName="";

            // The series title is empty because the legend is hidden further down.
            XYSeries series = new XYSeries(fileName);


            // x is the array position, so the first plotted hour sits at x = 0.
            for(int index=0;index<float_xValues.length;index++) {
                series.add(index, float_xValues[index]);
            }


            XYSeriesRenderer tmpSeriesRenderer;



            XYMultipleSeriesDataset tmpDataset;
            XYMultipleSeriesRenderer tmpRenderer;



            // The y-axis bounds come from the helper's max and min over these same values.
            float maxYValue=HelperWeatherClockLibrary.getMaxValueFromTempretureArray(float_xValues);
            float minYValue=HelperWeatherClockLibrary.getMinValueFromTempretureArray(float_xValues);
            tmpSeriesRenderer = new XYSeriesRenderer();
            // Every size in this method is given as a base number passed through getScaledValue
            // with the activity.
            tmpSeriesRenderer.setLineWidth(HelperWeatherClockLibrary.getScaledValue(activityGlobal,2));
            tmpSeriesRenderer.setColor(Color.WHITE);
            tmpSeriesRenderer.setmChartValuesColor(colorGraphTextMain);

            tmpSeriesRenderer.setDisplayBoundingPoints(true);

            tmpSeriesRenderer.setPointStyle(PointStyle.CIRCLE);

            String typeFaceString="";
            // Font choice by app: clock id 4 or Unity Weather uses ARIAL.TTF. Clock id 3 uses
            // wwDigital.ttf and adds a glow behind the value labels. Any other id uses
            // wwDigital.ttf without glow.
            if(Constants.getApplicationWeatherClockId()==4||Constants.isApplicationUnityWeather()){
                typeFaceString="ARIAL.TTF";
            } else if(Constants.getApplicationWeatherClockId()==3){
                typeFaceString="wwDigital.ttf";

                tmpSeriesRenderer.setmChartValuesGlowColor(ApplicationMain.getIntegerPrimaryGlowColor(activityGlobal));
                tmpSeriesRenderer.setmChartValuesGlowSize(HelperWeatherClockLibrary.getScaledValue(activityGlobal,20));
                tmpSeriesRenderer.setmChartValuesGlowInterval(HelperWeatherClockLibrary.getScaledValue(activityGlobal,3));
            } else{
                typeFaceString="wwDigital.ttf";
            }


            // The "fonts/" prefix gives paths such as "fonts/ARIAL.TTF", loaded through
            // getTypeFace.
            tmpSeriesRenderer.setmChartValuesTypeface(getTypeFace(getApplicationContext(),"fonts/"+typeFaceString));

            tmpSeriesRenderer.setPointStrokeWidth(HelperWeatherClockLibrary.getScaledValue(activityGlobal, 4));
            // Value labels are drawn at the points. The distance setting is the minimum spacing
            // kept between labels.
            tmpSeriesRenderer.setDisplayChartValues(true);
            tmpSeriesRenderer.setChartValuesTextSize(HelperWeatherClockLibrary.getScaledValue(activityGlobal,15));
            tmpSeriesRenderer.setChartValuesSpacing(HelperWeatherClockLibrary.getScaledValue(activityGlobal,7));
            tmpSeriesRenderer.setDisplayChartValuesDistance(HelperWeatherClockLibrary.getScaledValue(activityGlobal, 35));

            // Shows at most one decimal: 2.0 prints as "2" and 2.46 as "2.5".
            DecimalFormat normal = new DecimalFormat("#.#");
            tmpSeriesRenderer.setChartValuesFormat(normal);

            tmpRenderer = new XYMultipleSeriesRenderer();
            tmpRenderer.addSeriesRenderer(tmpSeriesRenderer);
            tmpDataset = new XYMultipleSeriesDataset();
            tmpDataset.addSeries(series);


            // Customization time
            tmpRenderer.setMarginsColor(android.graphics.Color.argb(0, 255, 0, 0));

            // The margin color above has alpha 0, so the container's background shows around the
            // plot. Panning is off on both axes, so the chart cannot be dragged.
            tmpRenderer.setPanEnabled(false, false);




            // Fixed bounds stop the renderer from picking its own y range.
            tmpRenderer.setYAxisMax(maxYValue);
            tmpRenderer.setYAxisMin(minYValue);




            // With x labels, grid, axes, ticks and legend all off, only the line, points and value
            // labels are drawn. Hour labels come from the slice images instead.
            tmpRenderer.setXLabels(0);
            tmpRenderer.setXLabelsTextSize(HelperWeatherClockLibrary.getScaledValue(activityGlobal,13));
            tmpRenderer.setLabelsTextSize(HelperWeatherClockLibrary.getScaledValue(activityGlobal,13));
            tmpRenderer.setShowGrid(false);
            tmpRenderer.setShowAxes(false);
            tmpRenderer.setShowLabels(false,false);
            tmpRenderer.setShowCustomTextGridX(false);
            tmpRenderer.setShowTickMarks(false);
            tmpRenderer.setShowLegend(false);

            // AChartEngine margins go top, left, bottom, right: 20, 15, 7 and 15 before scaling.
            tmpRenderer.setMargins(new int[]{HelperWeatherClockLibrary.getScaledValue(activityGlobal, 20), HelperWeatherClockLibrary.getScaledValue(activityGlobal, 15), HelperWeatherClockLibrary.getScaledValue(activityGlobal, 7), HelperWeatherClockLibrary.getScaledValue(activityGlobal, 15)});

            // Exactly one pojo per call, so onProgressUpdate receives one chart at a time.
            ViewGrapViewPojo viewGrapViewPojo =new ViewGrapViewPojo(viewId,tmpDataset,tmpRenderer);
            ViewGrapViewPojo[] viewLineChartPojos=new ViewGrapViewPojo[1];
            viewLineChartPojos[0]=viewGrapViewPojo;
            publishProgress(viewLineChartPojos);






        }

        /**
         * Same chart setup for int values. It uses the colorGraphLine and colorGraphTextGlow
         * fields and sets no value format, so labels use the renderer's default.
         */
        private void drawChart(int[] int_xValues,int viewId){
            String fileName="";

            XYSeries series = new XYSeries(fileName);


            for(int index=0;index<int_xValues.length;index++) {
                series.add(index, int_xValues[index]);
            }


            XYSeriesRenderer tmpSeriesRenderer;



            XYMultipleSeriesDataset tmpDataset;
            XYMultipleSeriesRenderer tmpRenderer;



            // The int overloads of the helpers give whole-number bounds, which the y-axis setters
            // widen to double.
            int maxYValue=HelperWeatherClockLibrary.getMaxValueFromTempretureArray(int_xValues);
            int minYValue=HelperWeatherClockLibrary.getMinValueFromTempretureArray(int_xValues);

            tmpSeriesRenderer = new XYSeriesRenderer();
            tmpSeriesRenderer.setLineWidth(HelperWeatherClockLibrary.getScaledValue(activityGlobal,2));
            // colorGraphLine is set in onActivityCreated, which runs before onResume starts this
            // task.
            tmpSeriesRenderer.setColor(colorGraphLine);
            tmpSeriesRenderer.setmChartValuesColor(colorGraphTextMain);
            tmpSeriesRenderer.setDisplayBoundingPoints(true);

            String typeFaceString="";

            if(Constants.getApplicationWeatherClockId()==4|| Constants.isApplicationUnityWeather()){
                typeFaceString="ARIAL.TTF";
            } else if(Constants.getApplicationWeatherClockId()==3){
                typeFaceString="wwDigital.ttf";

                tmpSeriesRenderer.setmChartValuesGlowColor(colorGraphTextGlow);
                tmpSeriesRenderer.setmChartValuesGlowSize(HelperWeatherClockLibrary.getScaledValue(activityGlobal,20));
                tmpSeriesRenderer.setmChartValuesGlowInterval(HelperWeatherClockLibrary.getScaledValue(activityGlobal,3));
            } else{
                typeFaceString="wwDigital.ttf";
            }


            // activityGlobal is the same object that getApplicationContext returns.
            tmpSeriesRenderer.setmChartValuesTypeface(getTypeFace(activityGlobal,"fonts/"+typeFaceString));

            tmpSeriesRenderer.setDisplayBoundingPoints(true);

            tmpSeriesRenderer.setPointStyle(PointStyle.CIRCLE);

            tmpSeriesRenderer.setPointStrokeWidth(HelperWeatherClockLibrary.getScaledValue(activityGlobal, 4));

            tmpSeriesRenderer.setDisplayChartValues(true);
            tmpSeriesRenderer.setChartValuesTextSize(HelperWeatherClockLibrary.getScaledValue(activityGlobal,15));
            tmpSeriesRenderer.setChartValuesSpacing(HelperWeatherClockLibrary.getScaledValue(activityGlobal,7));
            tmpSeriesRenderer.setDisplayChartValuesDistance(HelperWeatherClockLibrary.getScaledValue(activityGlobal, 35));
            // The array is allocated here and filled once the renderer is finished.
            ViewGrapViewPojo[] viewGrapViewPojos=new ViewGrapViewPojo[1];

            tmpRenderer = new XYMultipleSeriesRenderer();
            tmpRenderer.addSeriesRenderer(tmpSeriesRenderer);
            tmpDataset = new XYMultipleSeriesDataset();
            tmpDataset.addSeries(series);


            // Customization time
            tmpRenderer.setMarginsColor(android.graphics.Color.argb(0, 255, 0, 0));

            tmpRenderer.setPanEnabled(false, false);




            tmpRenderer.setYAxisMax(maxYValue);
            tmpRenderer.setYAxisMin(minYValue);
            tmpRenderer.setXLabels(0);
            tmpRenderer.setXLabelsTextSize(HelperWeatherClockLibrary.getScaledValue(activityGlobal,13));
            tmpRenderer.setLabelsTextSize(HelperWeatherClockLibrary.getScaledValue(activityGlobal,13));
            tmpRenderer.setShowGrid(false);
            tmpRenderer.setShowAxes(false);
            tmpRenderer.setShowLabels(false,false);
            tmpRenderer.setShowCustomTextGridX(false);
            tmpRenderer.setShowTickMarks(false);
            tmpRenderer.setShowLegend(false);

            tmpRenderer.setMargins(new int[]{HelperWeatherClockLibrary.getScaledValue(activityGlobal, 20), HelperWeatherClockLibrary.getScaledValue(activityGlobal, 15), HelperWeatherClockLibrary.getScaledValue(activityGlobal, 7), HelperWeatherClockLibrary.getScaledValue(activityGlobal, 15)});

            ViewGrapViewPojo viewGrapViewPojo =new ViewGrapViewPojo(viewId,tmpDataset,tmpRenderer);
            viewGrapViewPojos[0]=viewGrapViewPojo;
            publishProgress(viewGrapViewPojos);
        }


    }

    /**
     * Renders hour-slice and title bitmaps in the background and assigns each to its ImageView in
     * onProgressUpdate. It returns null.
     */
    private class LoadBitmapViewsAsyncTask extends AsyncTask<GeoCellWeather, ViewBitmapPojo, ArrayList<ViewBitmapPojo>> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected ArrayList<ViewBitmapPojo> doInBackground(GeoCellWeather... geoCellWeathers) {
            if(activityGlobal==null){
                return null;
            }

            // A detached fragment is skipped, because getString and getResources in manageTitles
            // need it attached.
            if(!isAdded()) {
                Log.e(Constants.LOG_TAG, "DrawMainClockAsyncTask doInBackground fragment not added");
                return null;
            }

            GeoCellWeather geoCellWeather=geoCellWeathers[0];

            if(geoCellWeather==null){
                return null;
            }

            // One glow color is shared by the hour slices and all five titles.
            int fontColor= HelperWeatherClockLibrary.getIntegerPrimaryGlowColor(activityGlobal);
            Constants.isUseMetricEnabled(activityGlobal);
            // Any exception is printed and ends the work. If setScrollViewHeader throws,
            // manageTitles does not run.
            try {
                setScrollViewHeader(geoCellWeather, fontColor);
                manageTitles(fontColor);
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onProgressUpdate(ViewBitmapPojo... values) {
            // Each publishProgress call carries exactly one pojo.
            ViewBitmapPojo viewBitmapPojo =values[0];

            ImageView imageView= viewBitmapPojo.getImageview();

            // A null ImageView, meaning the id was not found in the layout, is skipped.
            if(imageView!=null){
                imageView.setImageBitmap(viewBitmapPojo.getBitmapForView());
            }
        }

        @Override
        protected void onPostExecute(ArrayList<ViewBitmapPojo> arrayListHourlyViewPojos) {

        }

        /**
         * Renders eight hour labels for the selected day from widget_graph_hours.zip, one per
         * slice ImageView.
         */
        private void setScrollViewHeader(GeoCellWeather geoCellWeather, int fontColor){
            // Position i in this array receives the label for loop index i.
            int[] viewId={R.id.imageViewHourSlice1,R.id.imageViewHourSlice2,R.id.imageViewHourSlice3,R.id.imageViewHourSlice4,R.id.imageViewHourSlice5,R.id.imageViewHourSlice6,R.id.imageViewHourSlice7,R.id.imageViewHourSlice8};

            String fileName="widget_graph_hours.zip";
            String pathFolder="main";

            WidgetStyle widgetStyle=GenerateBitmap.getWidgetStyleFromZipByZipName(activityGlobal, pathFolder,fileName);

            HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, fontColor);

            // Eight slices three hours apart cover the 24 hours.
            int horusCount=8;


            // Trace for dayId 1: index 0 gives hour id 25 + 1 = 26, index 2 gives 25 + 7 = 32, and
            // index 7 gives 25 + 22 = 47.
            for(int index=0;index<horusCount;index++){
                ViewBitmapPojo viewBitmapPojo =null;

                ImageView imageViewHourSlice= (ImageView) viewPaint.findViewById(viewId[index]);

                // every third hour of the selected day, days are 25 hourly slots apart
                widgetStyle= HelperWidgetStyle.changeWidgetStyleHourId(activityGlobal, widgetStyle, dayId * 25 + (index * 3 + 1));

                // Rendering gets the unit setting and the weather data together with the hour id
                // set on the style just above.
                Bitmap bitmapTileLarge= generateBitmap.getBitmapByWidgetStyle(activityGlobal, widgetStyle, Constants.isUseMetricEnabled(activityGlobal), geoCellWeather);

                // Each slice is published as soon as it is rendered instead of after the loop.
                viewBitmapPojo =new ViewBitmapPojo(imageViewHourSlice,bitmapTileLarge);
                ViewBitmapPojo[] viewBitmapPojos=new ViewBitmapPojo[1];
                viewBitmapPojos[0]=viewBitmapPojo;
                publishProgress(viewBitmapPojos);

            }

        }


        /**
         * One header style is reused: its text is changed and a bitmap rendered for each title, in
         * the order humidity, temperature, precipitation, wind, pressure. Each render finishes
         * before the next text change, so each bitmap keeps its own text.
         */
        public void manageTitles(int fontColor){
            ImageView imageViewTemperatureTitle= (ImageView) viewPaint.findViewById(R.id.textViewGraphTemperature);
            ViewBitmapPojo[] viewBitmapPojos=new ViewBitmapPojo[1];
            ViewBitmapPojo viewBitmapPojo =null;


            ImageView imageViewHumidityTitle= (ImageView) viewPaint.findViewById(R.id.textViewGraphHumidity);

            ImageView imageViewPressureTitle= (ImageView) viewPaint.findViewById(R.id.textViewGraphPressure);
            ImageView imageViewWindTitle= (ImageView) viewPaint.findViewById(R.id.textViewGraphWind);
            ImageView imageViewPrecipTitle= (ImageView) viewPaint.findViewById(R.id.textViewGraphPrecip);




            String fileName="widget_text_graph_header.zip";
            String pathFolder="main";

            WidgetStyle widgetStyle=GenerateBitmap.getWidgetStyleFromZipByZipName(activityGlobal, pathFolder,fileName);

            HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, fontColor);
            // The humidity title is the string resource followed by " (%)".
            HelperWidgetStyle.changeWidgetStyleFontText(widgetStyle, getString(R.string.humidity) + " (%)");

            Bitmap bitmap= generateBitmap.getBitmapByWidgetStyle(activityGlobal, widgetStyle);
            viewBitmapPojo=new ViewBitmapPojo(imageViewHumidityTitle,bitmap);
            viewBitmapPojos=new ViewBitmapPojo[1];
            viewBitmapPojos[0]=viewBitmapPojo;
            publishProgress(viewBitmapPojos);


            String titleTemp;
            // The temperature title is only the unit, "C°" or "F°", and follows the metric
            // setting.
            if(Constants.isUseMetricEnabled(activityGlobal)){
                titleTemp="C°";
            } else{
                titleTemp="F°";
            }


            String valueTitlePrecip;
            boolean isUnitMetric=Constants.isUnitMetricDistanceByUnitId(getApplicationContext());
            // The precipitation unit follows the distance setting: " (MM)" or " (inches)".
            if(isUnitMetric){
                valueTitlePrecip=getString(R.string.precip)+" (MM)";
            } else{
                valueTitlePrecip=getString(R.string.precip)+" (inches)";
            }

            // The wind and pressure titles wrap unit text, looked up by the unit ids from
            // settings, in parentheses after the name.
            String distanceText= com.ixvadex.weatherlibrary.weatherapi.Constants.getWindDistanceTextByUnitId(Constants.getIdUnitWindSpeed(getApplicationContext()));
            String valueTitleWind=getString(R.string.wind)+" ("+distanceText+")";

            String pressureTextByUnitId = com.ixvadex.weatherlibrary.weatherapi.Constants.getPressureTextByUnitId(Constants.getIdUnitPressure(getApplicationContext()));
            String valueTitlePressure=getString(R.string.pressure)+" ("+pressureTextByUnitId+")";

            // widgetStyle is changed in place, so each title's text must be set right before its
            // render.
            HelperWidgetStyle.changeWidgetStyleFontText(widgetStyle, titleTemp);
            bitmap= generateBitmap.getBitmapByWidgetStyle(activityGlobal, widgetStyle);
            viewBitmapPojo=new ViewBitmapPojo(imageViewTemperatureTitle,bitmap);
            viewBitmapPojos=new ViewBitmapPojo[1];
            viewBitmapPojos[0]=viewBitmapPojo;
            publishProgress(viewBitmapPojos);

            HelperWidgetStyle.changeWidgetStyleFontText(widgetStyle, valueTitlePrecip);
            bitmap= generateBitmap.getBitmapByWidgetStyle(activityGlobal, widgetStyle);
            viewBitmapPojo=new ViewBitmapPojo(imageViewPrecipTitle,bitmap);
            viewBitmapPojos=new ViewBitmapPojo[1];
            viewBitmapPojos[0]=viewBitmapPojo;
            publishProgress(viewBitmapPojos);

            HelperWidgetStyle.changeWidgetStyleFontText(widgetStyle, valueTitleWind);
            bitmap= generateBitmap.getBitmapByWidgetStyle(activityGlobal, widgetStyle);
            viewBitmapPojo=new ViewBitmapPojo(imageViewWindTitle,bitmap);
            viewBitmapPojos=new ViewBitmapPojo[1];
            viewBitmapPojos[0]=viewBitmapPojo;
            publishProgress(viewBitmapPojos);

            HelperWidgetStyle.changeWidgetStyleFontText(widgetStyle, valueTitlePressure);
            bitmap= generateBitmap.getBitmapByWidgetStyle(activityGlobal, widgetStyle);
            viewBitmapPojo=new ViewBitmapPojo(imageViewPressureTitle,bitmap);


            viewBitmapPojos=new ViewBitmapPojo[1];
            viewBitmapPojos[0]=viewBitmapPojo;
            publishProgress(viewBitmapPojos);






        }

    }

    /**
     * Returns the activity stored in activityGlobal, not the Application object. It is null until
     * onCreateView runs.
     */
    private Context getApplicationContext() {
        return activityGlobal;
    }


    /**
     * Fonts are loaded through the TypefaceFactory singleton with the given asset path.
     */
    private Typeface getTypeFace(Context context, String name) {
        return TypefaceFactory.getInstance().getFont(context, name);
    }

    /**
     * Carries a container id and its chart dataset and renderer from doInBackground to
     * onProgressUpdate.
     */
    public static class ViewGrapViewPojo {

        int viewId;


        XYMultipleSeriesDataset xYMultipleSeriesDataset;

        XYMultipleSeriesRenderer xYMultipleSeriesRenderer;

        public ViewGrapViewPojo(int viewId,XYMultipleSeriesDataset tmpDataset,XYMultipleSeriesRenderer tmpRenderer){
            this.viewId=viewId;

            this.xYMultipleSeriesDataset=tmpDataset;
            this.xYMultipleSeriesRenderer=tmpRenderer;
        }

        public int getViewId() {
            return viewId;
        }

        public XYMultipleSeriesDataset getxYMultipleSeriesDataset() {
            return xYMultipleSeriesDataset;
        }

        public XYMultipleSeriesRenderer getxYMultipleSeriesRenderer() {
            return xYMultipleSeriesRenderer;
        }

    }

    /**
     * Pairs a target ImageView with the bitmap rendered for it, to be applied on the UI thread.
     */
    public static class ViewBitmapPojo {

        ImageView imageview;
        Bitmap bitmapForView;

        public ViewBitmapPojo(ImageView imageviewLocal,Bitmap bitmapForViewLocal){
            imageview=imageviewLocal;
            bitmapForView=bitmapForViewLocal;
        }

        public ImageView getImageview() {
            return imageview;
        }

        public Bitmap getBitmapForView() {
            return bitmapForView;
        }
    }

}
