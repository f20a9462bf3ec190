/*
 * Lets the user pick a notification layout from a list and one of 18 notification icons, saving
 * each choice and asking for an async notification refresh. onCreate applies app-specific colors
 * and backgrounds, routes list taps to notificationSelected, wires the layout edit button to the
 * advanced configure screen, and draws the title, separator and provider images from zipped widget
 * styles. Each onResume starts AllNotificationIconBitmapsAsyncTask, which renders the 18 icon
 * previews in the background and publishes them one by one into the cached preview views. When
 * that task ends, manageNotificationIconLayouts wires the icon edit button and rebuilds the radio
 * buttons from the stored selection. Icon ids are 1-based, while view arrays and preview slots are
 * 0-based.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.notificationlibrary.ConstantsNotificationLibrary;
import com.ixvadex.notificationlibrary.HelperNotificationLibrary;
import com.ixvadex.notificationlibrary.SelectNotificationActivity;
import com.ixvadex.weather.clock.library.widget.WidgetAdvancedConfigureFragmentActivity;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetStyle;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class SelectNotificationWeatherClockActivity extends SelectNotificationActivity {

    /**
     * Preview slots for the 18 icons, filled lazily by getImageViewNotificationIconPreview and
     * then kept for the life of the activity; slot i shows icon id i + 1.
     */
    ImageView[] imagesViewsNotificationPreview;
    /**
     * Radio buttons for icon ids 1 to 18, rebuilt on every initNotificationIconRadioButtons call;
     * setSelectedItemRadioButton indexes into it, so it must be built before any radio button
     * handler fires.
     */
    RadioButton radioButtonArrayForNotificationIcon[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The three theme colors are assigned before super.onCreate, so they already hold this
        // app's values while the superclass sets itself up.
        integerPrimaryGlowColor = ApplicationMain.getIntegerPrimaryGlowColor(getApplicationContext());
        integerPrimaryMainColor = ApplicationMain.getIntegerPrimaryMainColor(getApplicationContext());
        integerSecondaryMainColor = ApplicationMain.getIntegerSecondaryMainColor(getApplicationContext());

        // Tablets are locked to landscape before super.onCreate runs.
        if(getResources().getBoolean(R.bool.isTablet))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        super.onCreate(savedInstanceState);

        ActivityAbstractIxvadex.reportFirebaseEventScreen(this, "screen_selectnotification");

        // A weather-only app (not the weather-alarm variant) closes at once when no weather is set
        // for this widget; the check runs after super.onCreate, and the return skips all the view
        // setup below.
        if (Constants.isWeatherApp() && Constants.isWeatherAlarmApp() == false
                && !HelperNotificationLibrary.isWeatherSetted(this, appWidgetId)) {
            finish();
            return;
        }

        // The background depends on the app id: id 2 gives plain black, id 1 a fixed drawable, and
        // neon style or ids 4 and 7 the drawable chosen by HelperWeatherClockLibrary; any other
        // app keeps the layout's own background.
        if (Constants.getApplicationWeatherClockId() == 2) {
            RelativeLayout relativeLayoutSelectNotificationBackground = (RelativeLayout) findViewById(R.id.relativeLayoutSelectNotificationBackground);
            relativeLayoutSelectNotificationBackground.setBackgroundColor(Color.BLACK);
        } else if (Constants.getApplicationWeatherClockId() == 1) {
            RelativeLayout relativeLayoutSelectNotificationBackground = (RelativeLayout) findViewById(R.id.relativeLayoutSelectNotificationBackground);
            relativeLayoutSelectNotificationBackground.setBackgroundResource(R.drawable.main_background_0);
        } else if (Constants.isApplicationNeonStyle()
                || Constants.getApplicationWeatherClockId() == 4
                || Constants.getApplicationWeatherClockId() == 7) {
            RelativeLayout relativeLayoutSelectNotificationBackground = (RelativeLayout) findViewById(R.id.relativeLayoutSelectNotificationBackground);
            relativeLayoutSelectNotificationBackground.setBackgroundResource(HelperWeatherClockLibrary.getBackgroundMainDrawableResId(this));
        }

        // A tap on a row passes the row position to this class's notificationSelected.
        listViewNotificationsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                notificationSelected(position);
            }

        });

        // manageNotificationIconLayouts builds the icon edit button from the same zip and
        // arguments, so both edit buttons look alike.
        StateListDrawable stateListDrawablesForButton = HelperWeatherClockLibrary
                .getStateListDrawablesForButton(this,
                        "widget_button_edit.zip", null, 35);

        final ImageButton buttonEditNotification = (ImageButton) this.findViewById(R.id.buttonEditNotification);
        buttonEditNotification.setImageDrawable(stateListDrawablesForButton);

        buttonEditNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the advanced configure screen in edit mode for the selected notification
                // layout; the icon edit button uses the same target and the same request code 156.
                Intent intentAdvancedConfigure = new Intent(
                        SelectNotificationWeatherClockActivity.this,
                        WidgetAdvancedConfigureFragmentActivity.class);
                intentAdvancedConfigure.putExtra(
                        "appWidgetId", appWidgetId);
                intentAdvancedConfigure.putExtra("isEditMode", true);
                intentAdvancedConfigure.putExtra("notificationId",
                        selectedNotificationId);
                Log.d(Constants.LOG_TAG,
                        "SelectNotificationWeatherClockActivity buttonWidgetToNextConfigureActivity appWidgetId="
                                + appWidgetId);
                startActivityForResult(intentAdvancedConfigure, 156);
            }

        });

        // One GenerateBitmap instance renders both the separator bitmap and the title bitmap.
        GenerateBitmap generateBitmap = new GenerateBitmap();

        // Each style is loaded by zip name, and its glow color is replaced by the primary glow
        // color before rendering, so the images follow the app theme.
        WidgetStyle widgetStyleUpperLine = GenerateBitmap
                .getWidgetStyleFromZipByZipName(this, "main",
                        "widget_icon_bottom_line.zip");
        HelperWidgetStyle.changeWidgetStyleFontGlowColor(
                widgetStyleUpperLine,
                ApplicationMain.getIntegerPrimaryGlowColor(this));
        Bitmap bitmapUpperLine = generateBitmap.getBitmapByWidgetStyle(this,
                widgetStyleUpperLine);

        ImageView imageViewNotificationTitle = (ImageView) findViewById(R.id.textViewNotificationTitle);
        WidgetStyle widgetStyleNotificationTitle = GenerateBitmap
                .getWidgetStyleFromZipByZipName(this, "main",
                        "widget_text_settings_titles.zip");
        HelperWidgetStyle.changeWidgetStyleFontGlowColor(
                widgetStyleNotificationTitle,
                ApplicationMain.getIntegerPrimaryGlowColor(this));
        ActivitySettings.setImageViewDigitalFontBitmap(this,
                imageViewNotificationTitle, widgetStyleNotificationTitle,
                generateBitmap);

        // The one separator bitmap is reused for all three line views rather than rendered three
        // times.
        ImageView imageViewLine1 = (ImageView) findViewById(R.id.imageVievUpperLine1);
        ImageView imageViewLine2 = (ImageView) findViewById(R.id.imageVievUpperLine2);
        ImageView imageViewLine3 = (ImageView) findViewById(R.id.imageVievUpperLine3);
        imageViewLine1.setImageBitmap(bitmapUpperLine);
        imageViewLine2.setImageBitmap(bitmapUpperLine);
        imageViewLine3.setImageBitmap(bitmapUpperLine);

        // The provider and last-refresh image is hidden in non-weather apps; otherwise it is
        // rendered once here and not updated again anywhere in this class.
        ImageView imageViewWeatherProvider = (ImageView) findViewById(R.id.imageViewWeatherProvider);
        if(!Constants.isWeatherApp()){
            imageViewWeatherProvider.setVisibility(View.GONE);
        }else {
            imageViewWeatherProvider.setImageBitmap(getBitmapLastRefreshMinuteAndProvider(this));
        }
    }

    /**
     * Renders the provider text style into a bitmap whose colors depend on the app, as chosen by
     * the branches below, and returns it.
     */
    private Bitmap getBitmapLastRefreshMinuteAndProvider(Activity activity){
        GenerateBitmap generateBitmap = new GenerateBitmap();
        Bitmap bitmap = null;

        WidgetStyle widgetStyleRemoteLastRefreshTime = GenerateBitmap
                .getWidgetStyleFromZipByZipName(activity, "main",
                        "widget_text_provider_for_remote.zip");

        // App id 2 gets its stroke color changed to the primary stroke color and its main color
        // changed to black; ids 1 and 4, or isApplicationUnityWeather, get the main color changed
        // to the primary main color; every other app only gets the primary glow color. The numeric
        // color arguments are passed as given.
        if(Constants.getApplicationWeatherClockId() == 2){
            HelperWidgetStyle.changeWidgetStyleFontStrokeColor(
                    widgetStyleRemoteLastRefreshTime, -16777215,
                    ApplicationMain
                            .getIntegerPrimaryStrokeColor(activity));
            HelperWidgetStyle.changeWidgetStyleFontMainColor(
                    widgetStyleRemoteLastRefreshTime,
                    -16743216, Color.BLACK);
        }else if(Constants.getApplicationWeatherClockId() == 4 || Constants.getApplicationWeatherClockId() == 1 || Constants.isApplicationUnityWeather()){
            HelperWidgetStyle.changeWidgetStyleFontMainColor(
                    widgetStyleRemoteLastRefreshTime,
                    -16743216,
                    ApplicationMain
                            .getIntegerPrimaryMainColor(activity));
        }else{
            HelperWidgetStyle.changeWidgetStyleFontGlowColor(
                    widgetStyleRemoteLastRefreshTime,
                    ApplicationMain
                            .getIntegerPrimaryGlowColor(activity));
        }

        bitmap = generateBitmap.getBitmapByWidgetStyle(activity, widgetStyleRemoteLastRefreshTime);
        return bitmap;
    }

    @Override
    protected void onResume() {
        // A new task starts on every resume and runs on the thread pool, so icon rendering does
        // not block the UI thread or wait behind other tasks on the default serial executor; when
        // it ends, its onPostExecute rebuilds the icon radio buttons.
        new AllNotificationIconBitmapsAsyncTask().executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR);
        super.onResume();
    }

    /**
     * Called from onPostExecute, either after all previews are published or when the task returned
     * early; it wires the icon edit button and then checks the radio button for the stored icon.
     */
    private void manageNotificationIconLayouts() {
        StateListDrawable stateListDrawablesForButton = HelperWeatherClockLibrary
                .getStateListDrawablesForButton(this,
                        "widget_button_edit.zip", null, 35);

        final ImageButton buttonNotificationIconEdit = (ImageButton) this.findViewById(R.id.buttonEditNotificationIcon);
        buttonNotificationIconEdit.setImageDrawable(stateListDrawablesForButton);

        buttonNotificationIconEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same target screen and request code as the layout edit button, but the extra
                // passed is notificationIconId instead of notificationId.
                Intent intentAdvancedConfigure = new Intent(
                        SelectNotificationWeatherClockActivity.this,
                        WidgetAdvancedConfigureFragmentActivity.class);
                intentAdvancedConfigure.putExtra(
                        "appWidgetId", appWidgetId);
                intentAdvancedConfigure.putExtra("isEditMode", true);
                intentAdvancedConfigure.putExtra("notificationIconId",
                        selectedNotificationIconId);
                Log.d(Constants.LOG_TAG,
                        "SelectNotificationWeatherClockActivity buttonWidgetToNextConfigureActivity appWidgetId="
                                + appWidgetId);
                startActivityForResult(intentAdvancedConfigure, 156);
            }
        });

        // The stored icon id replaces the shared static value before the radio buttons are checked
        // from it.
        selectedNotificationIconId = ConstantsNotificationLibrary
                .getSelectedNotificationIconId(this);

        initNotificationIconRadioButtons(selectedNotificationIconId);
    }

    /**
     * Looks up the 18 preview views on the first call and returns the cached array on later calls;
     * onProgressUpdate indexes it with the 0-based slot carried by NotificationIconsPojo.
     */
    protected ImageView[] getImageViewNotificationIconPreview() {
        if (imagesViewsNotificationPreview != null) {
            return imagesViewsNotificationPreview;
        }

        imagesViewsNotificationPreview = new ImageView[] {
                (ImageView) this.findViewById(R.id.imageViewNotificationPreview1),
                (ImageView) this.findViewById(R.id.imageViewNotificationPreview2),
                (ImageView) this.findViewById(R.id.imageViewNotificationPreview3),
                (ImageView) this.findViewById(R.id.imageViewNotificationPreview4),
                (ImageView) this.findViewById(R.id.imageViewNotificationPreview5),
                (ImageView) this.findViewById(R.id.imageViewNotificationPreview6),
                (ImageView) this.findViewById(R.id.imageViewNotificationPreview7),
                (ImageView) this.findViewById(R.id.imageViewNotificationPreview8),
                (ImageView) this.findViewById(R.id.imageViewNotificationPreview9),
                (ImageView) this.findViewById(R.id.imageViewNotificationPreview10),
                (ImageView) this.findViewById(R.id.imageViewNotificationPreview11),
                (ImageView) this.findViewById(R.id.imageViewNotificationPreview12),
                (ImageView) this.findViewById(R.id.imageViewNotificationPreview13),
                (ImageView) this.findViewById(R.id.imageViewNotificationPreview14),
                (ImageView) this.findViewById(R.id.imageViewNotificationPreview15),
                (ImageView) this.findViewById(R.id.imageViewNotificationPreview16),
                (ImageView) this.findViewById(R.id.imageViewNotificationPreview17),
                (ImageView) this.findViewById(R.id.imageViewNotificationPreview18) };
        return imagesViewsNotificationPreview;
    }

    /**
     * Builds the 18 radio buttons, restyles each one and checks only the button whose 1-based id
     * matches the argument; for id 3 only index 2 is checked, and an id outside 1 to 18 leaves
     * every button unchecked.
     */
    private void initNotificationIconRadioButtons(int selectedNotificationIconId) {

        radioButtonArrayForNotificationIcon = new RadioButton[]{
                (RadioButton) this.findViewById(R.id.radioButtonSelectedNotification1),
                (RadioButton) this.findViewById(R.id.radioButtonSelectedNotification2),
                (RadioButton) this.findViewById(R.id.radioButtonSelectedNotification3),
                (RadioButton) this.findViewById(R.id.radioButtonSelectedNotification4),
                (RadioButton) this.findViewById(R.id.radioButtonSelectedNotification5),
                (RadioButton) this.findViewById(R.id.radioButtonSelectedNotification6),
                (RadioButton) this.findViewById(R.id.radioButtonSelectedNotification7),
                (RadioButton) this.findViewById(R.id.radioButtonSelectedNotification8),
                (RadioButton) this.findViewById(R.id.radioButtonSelectedNotification9),
                (RadioButton) this.findViewById(R.id.radioButtonSelectedNotification10),
                (RadioButton) this.findViewById(R.id.radioButtonSelectedNotification11),
                (RadioButton) this.findViewById(R.id.radioButtonSelectedNotification12),
                (RadioButton) this.findViewById(R.id.radioButtonSelectedNotification13),
                (RadioButton) this.findViewById(R.id.radioButtonSelectedNotification14),
                (RadioButton) this.findViewById(R.id.radioButtonSelectedNotification15),
                (RadioButton) this.findViewById(R.id.radioButtonSelectedNotification16),
                (RadioButton) this.findViewById(R.id.radioButtonSelectedNotification17),
                (RadioButton) this.findViewById(R.id.radioButtonSelectedNotification18)
        };

        for (int index = 0; index < 18; index++) {
            // Clears any compound drawables and gives each button its own state-list background,
            // built inside the loop so that no two buttons share one instance.
            radioButtonArrayForNotificationIcon[index].setCompoundDrawablesWithIntrinsicBounds(
                    null, null, null, null);
            StateListDrawable viewDrawablesForRadioButton = ActivitySettings
                    .getStateListDrawablesForRadioButton(this,
                            "widget_text_radio_button_line.zip", 25);
            radioButtonArrayForNotificationIcon[index]
                    .setBackground(viewDrawablesForRadioButton);

            if ((selectedNotificationIconId - 1) == index) {
                radioButtonArrayForNotificationIcon[index].setChecked(true);
            } else {
                radioButtonArrayForNotificationIcon[index].setChecked(false);
            }
        }

        for (int index = 0; index < 18; index++) {
            // The handler acts only when a button becomes checked, reading the 1-based icon id
            // from the view's tag; the tag must be a String holding an integer, or parseInt
            // throws. The unchecks made by setSelectedItemRadioButton arrive with isChecked false
            // and are ignored.
            radioButtonArrayForNotificationIcon[index].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        int radioButtonIndex = Integer.parseInt((String) buttonView.getTag());
                        setSelectedItemRadioButton(radioButtonIndex);
                    }
                }

            });
        }
    }

    /**
     * Makes the buttons exclusive by hand: for position 5 it leaves index 4 as it is and unchecks
     * the other 17, then saves the icon id and refreshes the notification.
     */
    private void setSelectedItemRadioButton(int position) {
        for (int index = 0; index < 18; index++) {
            if ((position - 1) != index) {
                radioButtonArrayForNotificationIcon[index].setChecked(false);
            }
        }

        changeNotificationIcon(getApplicationContext(), position);
    }

    /**
     * Maps a list row to its notification id, saves that id, then redraws the list and the
     * selected-notification image, in that order.
     */
    public void notificationSelected(int position) {
        Log.d("Notification Library",
                "SelectNotificationActivity onItemClick position=" + position);

        // If the list data is missing or empty it is rebuilt first; position must still be a valid
        // index afterward, or get throws.
        if (arrayListNotificationsPojo == null || arrayListNotificationsPojo.size() < 1) {
            setArraylistNotificationBitmapsToGlobal(getApplicationContext(),
                    appWidgetId, isUseMetricEnabled, idUnitWindSpeed, idUnitPressure);
        }

        int notificationId = arrayListNotificationsPojo.get(position).getNotificationId();
        Log.d("Notification Library",
                "SelectNotificationActivity onItemClick notificationId="
                        + notificationId);

        // reportFirebaseSelectContent is empty in this class, so this call does nothing unless a
        // subclass overrides it.
        reportFirebaseSelectContent("notification_" + notificationId);

        changeNotification(this.getApplicationContext(), notificationId, appWidgetId,
                isNotificationEnabled, isUseMetricEnabled);
        refreshNotificationListView(SelectNotificationWeatherClockActivity.this, appWidgetId,
                isNotificationEnabled, isUseMetricEnabled, idUnitWindSpeed, idUnitPressure);
        setSelectedNotificationToImageView(this);
    }

    /**
     * Static, so any Context can use it without an activity: it sets the shared static selection,
     * saves it through ConstantsNotificationLibrary and queues an async notification refresh.
     */
    public static void changeNotification(Context context, int notificationId, int appWidgetId,
                                          boolean whetherEnabled, boolean isUseMetricEnabled) {
        selectedNotificationId = notificationId;
        ConstantsNotificationLibrary.setSelectedNotificationId(context,
                notificationId);
        HelperWeatherClockLibrary.refreshNotificationAsync(context);
    }

    /**
     * Does the same three steps as changeNotification, but for the 1-based icon id.
     */
    public static void changeNotificationIcon(Context context, int notificationIconId) {
        selectedNotificationIconId = notificationIconId;
        ConstantsNotificationLibrary.setSelectedNotificationIconId(context, notificationIconId);
        HelperWeatherClockLibrary.refreshNotificationAsync(context);
    }

    /**
     * Pairs a 0-based preview slot with its rendered icon bitmap so that publishProgress can carry
     * both to the UI thread.
     */
    public static class NotificationIconsPojo {

        int notificationIconId;
        Bitmap notificationIconBitmap;

        public NotificationIconsPojo(int notificationIconId, Bitmap notificationIconBitmap) {
            this.notificationIconId = notificationIconId;
            this.notificationIconBitmap = notificationIconBitmap;
        }

        public int getNotificationIconId() {
            return notificationIconId;
        }

        public Bitmap getNotificationIconBitmap() {
            return notificationIconBitmap;
        }

    }

    /**
     * Renders the icon previews off the UI thread and pushes each one through publishProgress;
     * both return paths give null, so the result type is never filled.
     */
    private class AllNotificationIconBitmapsAsyncTask extends
            android.os.AsyncTask<String, NotificationIconsPojo, ArrayList<NotificationsPojo>> {

        protected void onPreExecute() {
        }

        @Override
        protected ArrayList<NotificationsPojo> doInBackground(String... params) {

            ConcurrentHashMap<String, Bitmap> notificationIconBitmaps = new ConcurrentHashMap<String, Bitmap>();
            // Repeats the onCreate check: a weather-only app with no weather in memory for this
            // widget renders nothing, yet onPostExecute still runs and sets up the radio buttons.
            if (Constants.isWeatherApp()
                    && Constants.isWeatherAlarmApp() == false
                    && new HelperWeatherLibrary()
                    .readGeoCellWeatherWithWidgetIdFromMemory(
                            SelectNotificationWeatherClockActivity.this,
                            appWidgetId) == null) {
                return null;
            }

            for (int index = 0; index < 18; index++) {

                // The slot is 0-based and the requested icon id is index + 1, so slot 0 shows icon
                // 1 and slot 17 shows icon 18.
                NotificationIconsPojo notificationIconPojo = new NotificationIconsPojo(
                        index, HelperNotificationLibrary
                        .getNotificationIconBitmapById(
                                SelectNotificationWeatherClockActivity.this, 
                                appWidgetId, (index + 1), null, isUseMetricEnabled,
                                idUnitWindSpeed, idUnitPressure));

                // Publishing each bitmap as soon as it is ready lets the previews appear one by
                // one instead of all at once after 18 renders.
                publishProgress(notificationIconPojo);
            }

            return null;
        }

        /**
         * Runs on the UI thread; each publishProgress call passes a single pojo, so only
         * progress[0] is read.
         */
        protected void onProgressUpdate(NotificationIconsPojo... progress) {
            ImageView[] notificationPreviewImageViews = getImageViewNotificationIconPreview();
            NotificationIconsPojo notificationIconPojo = progress[0];
            notificationPreviewImageViews[notificationIconPojo.getNotificationIconId()]
                    .setImageBitmap(notificationIconPojo.getNotificationIconBitmap());

        }

        @Override
        protected void onPostExecute(ArrayList<NotificationsPojo> result) {
            manageNotificationIconLayouts();
        }
    }

    /**
     * Empty in this class; notificationSelected calls it with "notification_" followed by the id.
     */
    public void reportFirebaseSelectContent(String log){
    }

}
