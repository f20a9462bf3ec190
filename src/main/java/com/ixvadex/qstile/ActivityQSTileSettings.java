/*
 * Lets the user pick which of twelve icons each of two quick settings tiles shows, using the
 * stored weather entry whose id arrives in the intent. onCreate reads the intent into the fields
 * and closes at once if that entry has no stored days. Otherwise it paints glow-coloured titles
 * and lines, then builds two rows of twelve radio buttons, checked from the saved choices. A
 * background task renders the same twelve candidate icons for each row and hands each bitmap to
 * the UI thread, which puts it in the matching preview. Checking a button saves its id, updates
 * the static field and calls the library's tile update.
 */
package com.ixvadex.qstile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.ixvadex.notificationlibrary.SelectNotificationActivity;
import com.ixvadex.weather.clock.library.ActivityAbstractIxvadex;
import com.ixvadex.weather.clock.library.ActivitySettings;
import com.ixvadex.weather.clock.library.ApplicationMain;
import com.ixvadex.weather.clock.library.Constants;
import com.ixvadex.weather.clock.library.HelperWeatherClockLibrary;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetStyle;

import java.util.ArrayList;

public class ActivityQSTileSettings extends Activity
{

	/**
	 * Icon ids from 1 to 12, one per tile. They are static so the static changeQSTileIcon methods
	 * can set them without an activity instance.
	 */
	public static int selectedQSTileIconId_1,selectedQSTileIconId_2;

	/**
	 * Index i in each row holds the button for icon id i+1.
	 */
	RadioButton[] radioButtonArrayForNotificationIcon_1,radioButtonArrayForNotificationIcon_2;

	/**
	 * Filled on first use by the getters below; index i shows the preview for icon id i+1.
	 */
	ImageView[] imagesViewsNotificationPreview1,imagesViewsNotificationPreview2;

	public  boolean isNotificationEnabled;

	/**
	 * Read again from the application at the start of every onCreate.
	 */
	public static int integerPrimaryGlowColor;

	/**
	 * Chooses which stored weather entry is read. processIntent sets nothing when the intent has
	 * no extras, and it then stays 0.
	 */
	public int appWidgetId;

	/**
	 * These unit settings come first from the intent, but doInBackground overwrites them from the
	 * app's own settings before it renders any icon.
	 */
	public boolean isUseMetricEnabled;

	public int idUnitWindSpeed, idUnitPressure;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		integerPrimaryGlowColor = ApplicationMain.getIntegerPrimaryGlowColor(getApplicationContext());

		if (getResources().getBoolean(R.bool.isTablet))
		{
			// Set the screen to landscape mode....
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		// Android requires requestWindowFeature before setContentView and throws if it comes
		// later.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_qstile_settings);

		super.onCreate(savedInstanceState);

		// Get the widget id and incoming request
		processIntent(getIntent());

		ActivityAbstractIxvadex.reportFirebaseEventScreen(ActivityQSTileSettings.this,"screen_selectqstile");

		// This check reads appWidgetId, so processIntent must run first. Returning right after
		// finish skips all layout work and the icon task when there is nothing to render.
		if (isWeatherSetted(this)==false)
		{
			finish();
			return;
		}

		// App id 1 gets a fixed background, neon apps and app id 4 get one chosen by the library,
		// and any other app keeps the background from the layout.
		if (Constants.getApplicationWeatherClockId() == 1)
		{
			((RelativeLayout)findViewById(R.id.relativeLayoutSelectNotificationBackground)).setBackgroundResource(R.drawable.main_activity_background);
		}
		else if ((Constants.isApplicationNeonStyle()) || (Constants.getApplicationWeatherClockId() == 4))
		{
			((RelativeLayout)findViewById(R.id.relativeLayoutSelectNotificationBackground)).setBackgroundResource(HelperWeatherClockLibrary.getBackgroundMainDrawableResId(this));
		}

		// One bottom-line bitmap is rendered here and set on all three line views below.
		GenerateBitmap generateBitmap = new GenerateBitmap();
		WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(this, "main", "widget_icon_bottom_line.zip");
		HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, ApplicationMain.getIntegerPrimaryGlowColor(this));
		Bitmap widgetIconBitmap = generateBitmap.getBitmapByWidgetStyle(this, widgetStyle);

		ImageView imageViewNotificationPreview = (ImageView) findViewById(R.id.textViewNotificationTitle);
		WidgetStyle weatherWidgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(this, "main", "widget_text_settings_titles.zip");
		HelperWidgetStyle.changeWidgetStyleFontGlowColor(weatherWidgetStyle, ApplicationMain.getIntegerPrimaryGlowColor(this));
		ActivitySettings.setImageViewDigitalFontBitmap(this, imageViewNotificationPreview, weatherWidgetStyle, generateBitmap);

		// Each title loads its own copy of the title style from the zip before the glow colour is
		// applied.
		ImageView textViewQSTile1 = (ImageView)findViewById(R.id.textViewQSTile1);
		WidgetStyle widgetStyleTile1 = GenerateBitmap.getWidgetStyleFromZipByZipName(this, "main", "widget_text_settings_titles.zip");
		HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyleTile1, ApplicationMain.getIntegerPrimaryGlowColor(this));
		ActivitySettings.setImageViewDigitalFontBitmap(this, textViewQSTile1, widgetStyleTile1, generateBitmap);

		ImageView textViewQSTile2 = (ImageView)findViewById(R.id.textViewQSTile2);
		WidgetStyle widgetStyleTile2 = GenerateBitmap.getWidgetStyleFromZipByZipName(this, "main", "widget_text_settings_titles.zip");
		HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyleTile2, ApplicationMain.getIntegerPrimaryGlowColor(this));
		ActivitySettings.setImageViewDigitalFontBitmap(this, textViewQSTile2, widgetStyleTile2, generateBitmap);
		
		ImageView imageVievUpperLine1 = (ImageView) findViewById(R.id.imageVievUpperLine1);
		ImageView imageVievUpperLine2 = (ImageView) findViewById(R.id.imageVievUpperLine2);
		ImageView imageVievUpperLine3 = (ImageView) findViewById(R.id.imageVievUpperLine3);
		imageVievUpperLine1.setImageBitmap(widgetIconBitmap);
		imageVievUpperLine2.setImageBitmap(widgetIconBitmap);
		imageVievUpperLine3.setImageBitmap(widgetIconBitmap);

		// Sets up the buttons and starts the preview task. It runs after the weather check because
		// the task reads the same stored entry.
		manageNotificationIconLayouts();

		ImageView imageViewWeatherProvider = (ImageView)findViewById(R.id.imageViewWeatherProvider);
		Bitmap bitmapLastRefreshMinuteAndProvider = getBitmapLastRefreshMinuteAndProvider(this);
		imageViewWeatherProvider.setImageBitmap(bitmapLastRefreshMinuteAndProvider);

		setTitles();
	}

	/**
	 * Takes the glow colour from HelperWeatherClockLibrary rather than ApplicationMain and renders
	 * through this class's own setImageViewDigitalFontBitmap.
	 */
	private void setTitles()
	{
		int integerPrimaryGlowColor = HelperWeatherClockLibrary.getIntegerPrimaryGlowColor(this);

		ImageView imageViewProviderHeader = (ImageView) findViewById(R.id.imageViewProviderHeader);
		GenerateBitmap generateBitmap = new GenerateBitmap();
		WidgetStyle weatherWidgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(this, "main", "widget_text_settings_titles.zip");
		HelperWidgetStyle.changeWidgetStyleFontGlowColor(weatherWidgetStyle, integerPrimaryGlowColor);
		setImageViewDigitalFontBitmap(this, imageViewProviderHeader, weatherWidgetStyle, generateBitmap);
	}

	/**
	 * The text drawn is the view's tag, so the tag must be a String or the cast throws. The style
	 * passed in is changed in place and keeps that text afterwards.
	 */
	public static void setImageViewDigitalFontBitmap(Activity activity, ImageView imageView, WidgetStyle widgetStyle, GenerateBitmap generateBitmap)
	{
		HelperWidgetStyle.changeWidgetStyleFontText(widgetStyle, (String) imageView.getTag());
		Bitmap bitmap = generateBitmap.getBitmapByWidgetStyle(activity, widgetStyle);
		imageView.setImageBitmap(bitmap);
	}

	private Bitmap getBitmapLastRefreshMinuteAndProvider(Activity activity)
	{
		GenerateBitmap generateBitmap = new GenerateBitmap();
		WidgetStyle weatherWidgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(activity, "main", "widget_text_provider_for_remote.zip");

		// App id 4 passes the fixed colour 0xFF0084D0 along with the primary main colour to the
		// font-colour change. Every other app gets only a glow-colour change.
		if(Constants.getApplicationWeatherClockId() == 4)
		{
			HelperWidgetStyle.changeWidgetStyleFontMainColor(weatherWidgetStyle, 0xFF0084D0, ApplicationMain.getIntegerPrimaryMainColor(activity));
		}
		else
		{
			HelperWidgetStyle.changeWidgetStyleFontGlowColor(weatherWidgetStyle, ApplicationMain.getIntegerPrimaryGlowColor(activity));
		}

		return generateBitmap.getBitmapByWidgetStyle(activity, weatherWidgetStyle);
	}

	/**
	 * Each extra falls back to a default when absent: the selected city (the tile's long-press
	 * sends only the tile's component), metric and notification off, and both unit ids 1.
	 */
	private void processIntent(Intent intent)
	{
		// If the intent or its extras are null, no field is set and each keeps its Java default:
		// id 0, both unit ids 0, both flags false, not the fallbacks listed above.
		if (intent != null)
		{
			if (intent.getExtras() != null)
			{

				this.appWidgetId = intent.getIntExtra("selected_weather_appwidgetid", HelperWeatherClockLibrary.getSelectedWeatherId(this));

				this.isUseMetricEnabled = intent.getBooleanExtra("is_use_metric_enabled", false);

				this.idUnitWindSpeed = intent.getIntExtra("idUnitWindSpeed", 1);

				this.idUnitPressure = intent.getIntExtra("idUnitPressure", 1);

				this.isNotificationEnabled = intent.getBooleanExtra("is_notification_enabled", false);
			}
		}
	}

	/**
	 * Returns true only when an entry is stored for appWidgetId and its getDays() value is
	 * non-null.
	 */
	public boolean isWeatherSetted(Context context)
	{
		GeoCellWeather geoCellWeather = new HelperWeatherLibrary().readGeoCellWeatherWithWidgetIdFromSharedPreferences(context, appWidgetId);
		if (geoCellWeather == null)
		{
			return false;
		}
		return geoCellWeather.getDays() != null;
	}

	@Override
	protected void onResume()
	{
		
		super.onResume();
	}

	/**
	 * The saved ids are read and checked on the buttons before the task starts, so the choice
	 * shows even while previews are still rendering.
	 */
	private void manageNotificationIconLayouts()
	{
		selectedQSTileIconId_1 = ConstantsQSTile.getSelectedQSTileIconId_1(this);
		initNotificationIconRadioButtons1(selectedQSTileIconId_1);
		selectedQSTileIconId_2 = ConstantsQSTile.getSelectedQSTileIconId_2(this);
		initNotificationIconRadioButtons2(selectedQSTileIconId_2);
		AllNotificationIconBitmapsAsyncTask allNotificationIconBitmapsAsyncTask = new AllNotificationIconBitmapsAsyncTask();
		// The string argument is never read by doInBackground.
		allNotificationIconBitmapsAsyncTask.execute("");
	}

	/**
	 * Looks up the twelve views on the first call only and returns the same array on every later
	 * call.
	 */
	protected ImageView[] getImageViewNotificationPreview1()
	{
		if (imagesViewsNotificationPreview1 != null)
		{
			return imagesViewsNotificationPreview1;
		}
		imagesViewsNotificationPreview1 = new ImageView[] { (ImageView) findViewById(R.id.imageViewNotificationPreview1), (ImageView) findViewById(R.id.imageViewNotificationPreview2), (ImageView) findViewById(R.id.imageViewNotificationPreview3),
				(ImageView) findViewById(R.id.imageViewNotificationPreview4), (ImageView) findViewById(R.id.imageViewNotificationPreview5), (ImageView) findViewById(R.id.imageViewNotificationPreview6), (ImageView) findViewById(R.id.imageViewNotificationPreview7),
				(ImageView) findViewById(R.id.imageViewNotificationPreview8), (ImageView) findViewById(R.id.imageViewNotificationPreview9), (ImageView) findViewById(R.id.imageViewNotificationPreview10),
				(ImageView) findViewById(R.id.imageViewNotificationPreview11), (ImageView) findViewById(R.id.imageViewNotificationPreview12) };
		return imagesViewsNotificationPreview1;
	}

	protected ImageView[] getImageViewNotificationPreview2()
	{
		if (imagesViewsNotificationPreview2 != null)
		{
			return imagesViewsNotificationPreview2;
		}
		imagesViewsNotificationPreview2 = new ImageView[] { (ImageView) findViewById(R.id.imageViewNotificationPreview2_1), (ImageView) findViewById(R.id.imageViewNotificationPreview2_2), (ImageView) findViewById(R.id.imageViewNotificationPreview2_3),
				(ImageView) findViewById(R.id.imageViewNotificationPreview2_4), (ImageView) findViewById(R.id.imageViewNotificationPreview2_5), (ImageView) findViewById(R.id.imageViewNotificationPreview2_6), (ImageView) findViewById(R.id.imageViewNotificationPreview2_7),
				(ImageView) findViewById(R.id.imageViewNotificationPreview2_8), (ImageView) findViewById(R.id.imageViewNotificationPreview2_9), (ImageView) findViewById(R.id.imageViewNotificationPreview2_10),
				(ImageView) findViewById(R.id.imageViewNotificationPreview2_11), (ImageView) findViewById(R.id.imageViewNotificationPreview2_12)};
		return imagesViewsNotificationPreview2;
	}

	/**
	 * selectedNotificationIconId is 1-based, so id 3 checks index 2. An id outside 1 to 12 leaves
	 * the whole row unchecked.
	 */
	private void initNotificationIconRadioButtons1(int selectedNotificationIconId)
	{

		radioButtonArrayForNotificationIcon_1 = new RadioButton[] { (RadioButton) findViewById(R.id.radioButtonSelectedNotification1), 			(RadioButton) findViewById(R.id.radioButtonSelectedNotification2), (RadioButton) findViewById(R.id.radioButtonSelectedNotification3), (RadioButton) findViewById(R.id.radioButtonSelectedNotification4),
				(RadioButton) findViewById(R.id.radioButtonSelectedNotification5), 		(RadioButton) findViewById(R.id.radioButtonSelectedNotification6), (RadioButton) findViewById(R.id.radioButtonSelectedNotification7), (RadioButton) findViewById(R.id.radioButtonSelectedNotification8),
				(RadioButton) findViewById(R.id.radioButtonSelectedNotification9), 			(RadioButton) findViewById(R.id.radioButtonSelectedNotification10), (RadioButton) findViewById(R.id.radioButtonSelectedNotification11), (RadioButton) findViewById(R.id.radioButtonSelectedNotification12) };

		for (int i = 0; i < radioButtonArrayForNotificationIcon_1.length; i++)
		{
			radioButtonArrayForNotificationIcon_1[i].setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

			// Each button gets its own new drawable, because one Drawable instance holds only one
			// state and cannot show checked and unchecked on several views at once.
			StateListDrawable stateListDrawablesNotificationItemSelect = ActivitySettings.getStateListDrawablesForRadioButton(this, "widget_text_radio_button_line.zip", 25);

			radioButtonArrayForNotificationIcon_1[i].setBackground(stateListDrawablesNotificationItemSelect);

			if (selectedNotificationIconId - 1 == i)
			{
				radioButtonArrayForNotificationIcon_1[i].setChecked(true);
			}
			else
			{
				radioButtonArrayForNotificationIcon_1[i].setChecked(false);
			}

		}

		// Listeners are attached only after the initial checks, so setting up the row does not
		// save a choice or update the tile.
		for (int i = 0; i < radioButtonArrayForNotificationIcon_1.length; i++)
		{
			radioButtonArrayForNotificationIcon_1[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					if (isChecked)
					{
						// The tag must be a numeric String holding the 1-based icon id, or
						// parseInt throws. Only events where the button becomes checked go on. The
						// unchecks made by setSelectedItemRadioButton1 arrive with false and are
						// ignored, so they do not loop back here.
						int selectedItemId = Integer.parseInt((String) (buttonView.getTag()));
						setSelectedItemRadioButton1(selectedItemId);
					}
				}
			});
		}
	}

	/**
	 * Same setup as the first row, but for the second tile's buttons and saved id.
	 */
	private void initNotificationIconRadioButtons2(int selectedNotificationIconId)
	{

		radioButtonArrayForNotificationIcon_2 = new RadioButton[] { 
				(RadioButton) findViewById(R.id.radioButtonSelectedNotification2_1), 			
				(RadioButton) findViewById(R.id.radioButtonSelectedNotification2_2), 
				(RadioButton) findViewById(R.id.radioButtonSelectedNotification2_3), 
				(RadioButton) findViewById(R.id.radioButtonSelectedNotification2_4),
				(RadioButton) findViewById(R.id.radioButtonSelectedNotification2_5), 		
				(RadioButton) findViewById(R.id.radioButtonSelectedNotification2_6), 
				(RadioButton) findViewById(R.id.radioButtonSelectedNotification2_7), 
				(RadioButton) findViewById(R.id.radioButtonSelectedNotification2_8),
				(RadioButton) findViewById(R.id.radioButtonSelectedNotification2_9), 			
				(RadioButton) findViewById(R.id.radioButtonSelectedNotification2_10),
				(RadioButton) findViewById(R.id.radioButtonSelectedNotification2_11),
				(RadioButton) findViewById(R.id.radioButtonSelectedNotification2_12) };

		for (int i = 0; i < radioButtonArrayForNotificationIcon_2.length; i++)
		{
			radioButtonArrayForNotificationIcon_2[i].setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

			StateListDrawable stateListDrawablesNotificationItemSelect = ActivitySettings.getStateListDrawablesForRadioButton(this, "widget_text_radio_button_line.zip", 25);

			radioButtonArrayForNotificationIcon_2[i].setBackground(stateListDrawablesNotificationItemSelect);

			if (selectedNotificationIconId - 1 == i)
			{
				radioButtonArrayForNotificationIcon_2[i].setChecked(true);
			}
			else
			{
				radioButtonArrayForNotificationIcon_2[i].setChecked(false);
			}

		}

		for (int i = 0; i < radioButtonArrayForNotificationIcon_2.length; i++)
		{
			radioButtonArrayForNotificationIcon_2[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					if (isChecked)
					{
						// The tag is parsed the same way as in the first row, and the id is passed
						// on to the second tile's handler.
						int selectedItemId = Integer.parseInt((String) (buttonView.getTag()));
						setSelectedItemRadioButton2(selectedItemId);
					}
				}
			});
		}
	}

	/**
	 * Unchecks every other button in the row by hand, then saves the id. For example, id 5 leaves
	 * index 4 checked and clears the other eleven.
	 */
	private void setSelectedItemRadioButton1(int selectedIconId)
	{

		for (int i = 0; i < radioButtonArrayForNotificationIcon_1.length; i++)
		{
			if ((selectedIconId - 1) != i)
			{
				radioButtonArrayForNotificationIcon_1[i].setChecked(false);
			}
		}

		Context context = getApplicationContext();

		changeQSTileIcon_1(context, selectedIconId);
	}
	
	/**
	 * Same as the first-row handler, but it clears the second row and saves the second tile's id.
	 */
	private void setSelectedItemRadioButton2(int selectedIconId)
	{

		for (int i = 0; i < radioButtonArrayForNotificationIcon_2.length; i++)
		{
			if ((selectedIconId - 1) != i)
			{
				radioButtonArrayForNotificationIcon_2[i].setChecked(false);
			}
		}

		Context context = getApplicationContext();

		changeQSTileIcon_2(context, selectedIconId);
	}

	/**
	 * Carries one rendered icon from the background thread to the UI thread. notificationIconId is
	 * the 0-based index into the preview array, not the 1-based icon id, and tileId 1 or 2 chooses
	 * the row.
	 */
	public static class NotificationIconsPojo
	{
		int notificationIconId;
		Bitmap notificationIconBitmap;
		int tileId;

		public NotificationIconsPojo(int notificationIconId, int tileId, Bitmap notificationIconBitmap)
		{
			this.notificationIconId = notificationIconId;
			this.tileId = tileId;
			this.notificationIconBitmap = notificationIconBitmap;
		}

		public int getNotificationIconId()
		{
			return notificationIconId;
		}

		public int getTileId()
		{
			return tileId;
		}

		public Bitmap getNotificationIconBitmap()
		{
			return notificationIconBitmap;
		}

	}

	/**
	 * The String input is ignored, each progress item is one rendered icon, and the result is
	 * always null.
	 */
	private class AllNotificationIconBitmapsAsyncTask extends AsyncTask<String, NotificationIconsPojo, ArrayList<SelectNotificationActivity.NotificationsPojo>>
	{

		@Override
		protected void onPreExecute()
		{

		}

		@Override
		protected ArrayList<SelectNotificationActivity.NotificationsPojo> doInBackground(String... params)
		{
			GeoCellWeather geoCellWeather = new HelperWeatherLibrary().readGeoCellWeatherWithWidgetIdFromSharedPreferences(ActivityQSTileSettings.this, appWidgetId);

			// With no stored entry nothing is published, and the previews keep what the layout
			// gives them.
			if (geoCellWeather == null)
			{

			}
			else
			{
				// The app's unit settings replace the values from the intent before any icon is
				// rendered.
				isUseMetricEnabled = Constants.isUseMetricEnabled(ActivityQSTileSettings.this);

				idUnitWindSpeed = Constants.getIdUnitWindSpeed(ActivityQSTileSettings.this);

				idUnitPressure = Constants.getIdUnitPressure(ActivityQSTileSettings.this);

				imagesViewsNotificationPreview1 = getImageViewNotificationPreview1();
				imagesViewsNotificationPreview1 = getImageViewNotificationPreview1();

				// Pass i asks for icon id i+1 and publishes it at index i. For example, i=0
				// renders icon 1 into the first preview.
				for (int i = 0; i < 12; i++)
				{
					NotificationIconsPojo notificationIconsPojo = new NotificationIconsPojo(i, 1, HelperTileService.getQSTileIconBitmapById(ActivityQSTileSettings.this, appWidgetId, i+1, null, isUseMetricEnabled, idUnitWindSpeed, idUnitPressure));

					// publishProgress queues each icon to the UI thread, so previews appear one by
					// one instead of all at the end.
					publishProgress(notificationIconsPojo);
				}
				imagesViewsNotificationPreview2 = getImageViewNotificationPreview2();
				// The same twelve icons are rendered a second time for the second row, so both
				// tiles offer the same choices.
				for (int i = 0; i < 12; i++)
				{
					NotificationIconsPojo notificationIconsPojo = new NotificationIconsPojo(i, 2, HelperTileService.getQSTileIconBitmapById(ActivityQSTileSettings.this, appWidgetId, i+1, null, isUseMetricEnabled, idUnitWindSpeed, idUnitPressure));

					publishProgress(notificationIconsPojo);
				}
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(NotificationIconsPojo... parameters)
		{
			// Runs on the UI thread. Tile 1 items go to the first row and all others go to the
			// second row, at index notificationIconId.
			imagesViewsNotificationPreview1 = getImageViewNotificationPreview1();
			NotificationIconsPojo notificationIconsPojo = parameters[0];
			int notificationIconId = notificationIconsPojo.getNotificationIconId();
			if (notificationIconsPojo.getTileId() == 1)
			{
				
				imagesViewsNotificationPreview1[notificationIconId].setImageBitmap(notificationIconsPojo.getNotificationIconBitmap());
			}
			else
			{
				imagesViewsNotificationPreview2[notificationIconId].setImageBitmap(notificationIconsPojo.getNotificationIconBitmap());
			}
		}

		@Override
		protected void onPostExecute(ArrayList<SelectNotificationActivity.NotificationsPojo> result)
		{

		}
	}

	/**
	 * Sets the static field, saves the id, then asks for a tile update. apply changes the
	 * in-memory preferences at once, so the update already sees the new id.
	 */
	public static void changeQSTileIcon_1(Context context, int selectedIconId)
	{
		selectedQSTileIconId_1 = selectedIconId;
		ConstantsQSTile.setSelectedQSTileIconId_1(context, selectedIconId);
		HelperWeatherClockLibrary.updateQuickSettingsTile(context);
	}
	
	/**
	 * Same steps as changeQSTileIcon_1, using the second tile's field and key.
	 */
	public static void changeQSTileIcon_2(Context context, int selectedIconId)
	{
		selectedQSTileIconId_2 = selectedIconId;
		ConstantsQSTile.setSelectedQSTileIconId_2(context, selectedIconId);
		HelperWeatherClockLibrary.updateQuickSettingsTile(context);
	}

	
}
