/*
 * Main weather-clock screen, built in one of two layouts. In the one-page layout the fragments are
 * declared in the layout and found by id. In the multi-page layout a ViewPager shows them, with a
 * row of page-point images marking the current page. onCreate reads the unit settings, wires the
 * day-detail tabs, picks a background and builds the views. onResume reloads the button drawables,
 * the notification bar and the empty view, and calls refreshAllFragments when the units changed or
 * enough time passed. Colors and hourly bitmaps are cached in static fields shared by every
 * instance until onDestroy or changeThemeColor clears them.
 */
package com.ixvadex.weather.clock.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.graphics.ColorUtils;
import androidx.core.splashscreen.SplashScreen;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.FetchWeatherTask;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.weatherlibrary.weatherapi.TaskFinishedListener;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetDesignCommonLibrary;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.StyleTextImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

import needle.Needle;
import needle.UiRelatedTask;

/**
 * geoCellWeatherSelected, context, helperWeatherLibrary and isMainUi are not declared here and
 * come from ActivityWeatherAbstract; most methods below read or replace the shared
 * geoCellWeatherSelected.
 */
public class MainFragmentActivity extends ActivityWeatherAbstract
	{
		/**
		 * Request code checked in onActivityResult; a RESULT_OK answer carrying it makes every
		 * fragment refresh.
		 */
		public static int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;

		/**
		 * Wall-clock time of the last full refresh, set by initViews and refreshAllFragments;
		 * isActivitiesNeedRefresh measures elapsed minutes from it.
		 */
		private long longTimeMilisAllFragmentLastRefresh;
		/**
		 * Unit settings snapshot taken in onCreate and retaken before a resume-time refresh; any
		 * difference from the stored preference makes isActivitiesNeedRefresh return true.
		 */
		private int idUnitWindSpeed;
		private boolean isUseMetricEnabledCurrent;
		private int idUnitPressure;

		/**
		 * Pager and adapter exist only in the multi-page layout; in one-page mode both stay null,
		 * and onDestroy clears them.
		 */
		MyViewPagerAdapter adapterViewPager;
		ViewPager viewPagerMainActivity;

		/**
		 * Tab buttons of the day-details UI; manageTabIcons uses index 0 for details, 1 for graph
		 * and any other value for the list.
		 */
		ImageButton imageButtonTabDetails;
		ImageButton imageButtonTabGraph;
		ImageButton imageButtonTabList;

		// viewpager fragments //
		FragmentDaysReplacable fragmentDaysReplacable;
		/**
		 * Filled either by the adapter's instantiateItem override (multi-page) or by
		 * findFragmentById (one-page); refreshAllFragments null-checks each before use.
		 */
		FragmentCityListZip fragmentCityListZip;
		FragmentBigIconZip fragmentBigIconZip;
		FragmentAnalogClockZip fragmentAnalogClockZip;

		/**
		 * Used only in one-page mode, where both forecast fragments live in the layout and one is
		 * hidden depending on the weather provider.
		 */
		Fragment10DayZip fragment10DayZip;
		Fragment4DayZip fragment4DayZip;

		Hashtable<Integer, Fragment> hashtableFragment = new Hashtable<>();

		// viewpager fragments //

		private static int colorPrimaryDarker = 2132143243;
		/**
		 * Cached colors; the repeated literal is a sentinel meaning "not fetched yet", replaced on
		 * the first getColor call, and onDestroy sets primary, darker and accent back to it so the
		 * next instance fetches again.
		 */
		private static int colorPrimaryFont = 2132143243;
		private static int colorPrimary = 2132143243;
		private static int colorPrimaryAccent = 2132143243;

		/**
		 * Page-point images: the location variants are used only for page 0, the plain ones for
		 * every other page, each with a selected form; manageBottomPageSelectCircles builds them.
		 */
		Bitmap bitmapPagePointLocation;
		Bitmap bitmapPagePointLocationSelected;
		Bitmap bitmapPagePoint;
		Bitmap bitmapPagePointSelected;

		/**
		 * Tab images built lazily by manageTabIconsBitmap the first time day details open,
		 * detected by bitmapTabDetailsSelected being null.
		 */
		Bitmap bitmapTabDetails;
		Bitmap bitmapTabGraph;
		Bitmap bitmapTabList;

		/**
		 * Highlighted forms of the three tab images, swapped in by manageTabIcons for the active
		 * tab.
		 */
		Bitmap bitmapTabDetailsSelected;
		Bitmap bitmapTabGraphSelected;
		Bitmap bitmapTabListSelected;

		/**
		 * Read from the launching intent; when true, initViewsForMultiPage stays on page 0 instead
		 * of moving to page 1.
		 */
		boolean is_caming_from_widget = false;

		public static boolean isUseMetricChanged;

		/**
		 * Static lazily built bitmaps returned by the getters below; changeThemeColor drops them
		 * so they are rebuilt in the new colors, and onDestroy recycles them.
		 */
		private static Bitmap bitmapHourlySecond;
		private static Bitmap bitmapHourlySecondDot;

		/**
		 * Dialog created by showProgressDialog and closed by dismissProgressDialog.
		 */
		ProgressDialog progressDialog;
		/**
		 * Set to false when the refresh button is pressed.
		 */
		static boolean isNeedProgresDialog;
		/**
		 * Day index the three tab buttons pass when they switch the detail fragment.
		 */
		public static int dayIdSelected;

		/**
		 * Order matters: manageAfterUpdate fills geoCellWeatherSelected before initViews uses it
		 * to choose the starting page, and processIntent inside initViews must run before the
		 * pager is set. The page points that initViews creates get their real bitmaps from
		 * setSelectedPoint in onResume, after loadBitmaps has built them.
		 */
		@SuppressLint("ClickableViewAccessibility")
		@Override
		protected void onCreate(Bundle savedInstanceState)
			{
				// The splash screen has to be installed before super.onCreate, as the AndroidX
				// SplashScreen library requires.
				SplashScreen.installSplashScreen(this);
				super.onCreate(savedInstanceState);
				// Baseline unit settings for the change check in isActivitiesNeedRefresh.
				isUseMetricEnabledCurrent = Constants.isUseMetricEnabled(this);
				idUnitPressure = Constants.getIdUnitPressure(this);
				idUnitWindSpeed = Constants.getIdUnitWindSpeed(this);

				manageAfterUpdate();

				manageFirstTimeShowBuySubsctiptionScreen();

				imageButtonTabDetails = findViewById(R.id.imageButtonTabDetails);
				imageButtonTabGraph = findViewById(R.id.imageButtonTabGraph);
				imageButtonTabList = findViewById(R.id.imageButtonTabList);

				// Each tab shows its own detail fragment for the current dayIdSelected and then
				// highlights its own index; the graph and list tabs below follow the same pattern.
				imageButtonTabDetails.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
							{
								showOrHideDayDetailsFragment("fragmentDayDetails", true, dayIdSelected, true);
								manageTabIcons(0);
							}
					});

				imageButtonTabGraph.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
							{
								showOrHideDayDetailsFragment("fragmentDayGraph", true, dayIdSelected, true);
								manageTabIcons(1);
							}
					});

				imageButtonTabList.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
							{
								showOrHideDayDetailsFragment("fragmentHourlyDetails", true, dayIdSelected, true);
								manageTabIcons(2);
							}
					});

				// Tablets in the multi-page layout are locked to landscape, where the half-width
				// pages apply.
				if ((getResources().getBoolean(R.bool.isTablet)) && (!Constants.isApplicationOnePage()))
					{
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}

				ActivityAbstractIxvadex.reportFirebaseEventScreen(this, "screen_activity_main");

				ActivityAbstractIxvadex.reportFirebaseUserProperties(this);

				LinearLayout linearLayoutMainActivityContainer = findViewById(R.id.linearLayoutMainActivityContainer);

				// Branches are tested in order, so the first one that matches sets the background;
				// the unity-weather branch leaves the layout's own background in place.
				if (Constants.getApplicationWeatherClockId() == 1)
					{
						RelativeLayout relativeLayoutMainContainer = findViewById(R.id.relativeLayoutMainContainer);
						relativeLayoutMainContainer.setBackgroundResource(R.drawable.main_background_0);
					}
				else if (Constants.getApplicationWeatherClockId() == 2)
					{
						RelativeLayout relativeLayoutMainContainer = findViewById(R.id.relativeLayoutMainContainer);
						relativeLayoutMainContainer.setBackgroundColor(Color.BLACK);
					}
				else if (Constants.isApplicationNeonStyle())
					{
						RelativeLayout relativeLayoutMainContainer = findViewById(R.id.relativeLayoutMainContainer);
						relativeLayoutMainContainer.setBackgroundResource(HelperWeatherClockLibrary.getBackgroundMainDrawableWithOutStarsResId(context));
					}
				else if (Constants.getApplicationWeatherClockId() == 4)
					{
						RelativeLayout relativeLayoutMainContainer = findViewById(R.id.relativeLayoutMainContainer);
						relativeLayoutMainContainer.setBackgroundResource(HelperWeatherClockLibrary.getBackgroundMainDrawableResId(context));
					}
				else if (Constants.isApplicationUnityWeather())
					{

					}

				// Location services start before the views, and the screen always opens on the
				// main UI rather than the day details.
				manageFusedLocationServices();
				showOrHideDayDetailsUi(false);
				initViews();

				loadBitmaps();
			}

		/**
		 * Runs only when no weather is selected yet. Stored points are first converted to the
		 * current weather format, and then the selected one is read by its id; the result can
		 * still be null if no weather is stored.
		 */
		private void manageAfterUpdate()
			{
				//first check if app is just installed/updated
				if(geoCellWeatherSelected != null)
					{
						return;
					}
				HelperWeatherClockLibrary.transformGoePointsToGeoCellWeathersAfterUpdate(context);
				int selectedWeatherId = HelperWeatherClockLibrary.getSelectedWeatherId(getApplicationContext());
				geoCellWeatherSelected = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromMemory(getApplicationContext(), selectedWeatherId);
			}

		/**
		 * The subscription screen opens at most once: the shown flag is written right after
		 * startActivity, so later launches return at the second check.
		 */
		public void manageFirstTimeShowBuySubsctiptionScreen()
			{
				if(!Constants.isApplicationSubscriptionEnabled())
					{
						return;
					}

				if(isAppStartSubscriptionShowed())
					{
						return;
					}

				Intent intent = new Intent(this, ActivityBuyPro.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("isAppStartSubscriptionShowed", false);

				startActivity(intent);

				setAppFirstStartSubscriptionShowedBoolean();
			}

		/**
		 * Runs only on a first install, and its flag is set before the provider screen opens, so
		 * the screen never opens twice.
		 */
		@Override
		protected void initActivityProviderFirstStart()
			{
				if (!com.ixvadex.weatherlibrary.weatherapi.Constants.isFirstInstall(this))
					{
						return;
					}

				if (isAppFirstStart())
					{
						setAppFirstStartBoolean();

						Intent intent = new Intent(this, ActivityProvider.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("isActivityProviderFirstStart", true);

						startActivity(intent);
					}
			}

		/**
		 * The stored weathers are updated for the application version before any fragment reads
		 * them. The timestamp recorded at the end is the baseline for the 30-minute rule in
		 * isActivitiesNeedRefresh.
		 */
		private void initViews()
			{
				HelperWeatherClockLibrary.updateAllWeathersOnApplicationUpdate(this.getApplicationContext());
				processIntent(getIntent());

				if (Constants.isApplicationOnePage())
					{
						initViewsForOnePage();
					}
				else
					{
						initViewsForMultiPage();
					}

				// Keeps the soft keyboard closed when the screen opens.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				longTimeMilisAllFragmentLastRefresh = System.currentTimeMillis();

			}

		/**
		 * The theme images and the page-point bitmaps are prepared on the calling thread; only the
		 * bottom-line bitmap is produced on a Needle background thread and set on the UI thread in
		 * thenDoUiRelatedWork.
		 */
		public void loadBitmaps()
			{
				changeThemeColor();
				manageBottomPageSelectCircles();

				Needle.onBackgroundThread().withTaskType("ui-loading").execute(new UiRelatedTask<Bitmap>()
					{
						@Override
						protected Bitmap doWork()
							{
								return HelperWeatherClockLibrary.getBitmapBottomLine(getApplicationContext());
							}

						@Override
						protected void thenDoUiRelatedWork(Bitmap bitmpapBottomLine)
							{
								ImageView imageViewBottomLine = findViewById(R.id.imageViewBottomLine);
								imageViewBottomLine.setImageBitmap(bitmpapBottomLine);
							}
					});
			}

		/**
		 * Both forecast fragments are declared in the layout and one of them is hidden: for
		 * provider id 3 or 6 the 4-day fragment is hidden, and for any other id the 10-day
		 * fragment is hidden.
		 */
		private void initViewsForOnePage()
			{
				fragmentBigIconZip = (FragmentBigIconZip) getSupportFragmentManager().findFragmentById(R.id.fragmentBigIconZip);
				fragmentAnalogClockZip = (FragmentAnalogClockZip) getSupportFragmentManager().findFragmentById(R.id.fragmentAnalogClockZip);
				int providerId = com.ixvadex.weatherlibrary.weatherapi.Constants.getWeatherProviderIdActivity(this);

				fragment10DayZip = (Fragment10DayZip) getSupportFragmentManager().findFragmentById(R.id.fragment10DayZip);
				fragment4DayZip = (Fragment4DayZip) getSupportFragmentManager().findFragmentById(R.id.fragment4DayZip);

				if ((providerId == 3) || (providerId == 6))
					{
						fragment4DayZip.getView().setVisibility(View.GONE);
					}
				else
					{
						fragment10DayZip.getView().setVisibility(View.GONE);
					}

			}

		/**
		 * All pages are instantiated up front between startUpdate and finishUpdate, so the
		 * fragment references are set before the first refresh. The offscreen limit equals the
		 * page count, so every page stays alive and refreshAllFragments can reach it.
		 */
		private void initViewsForMultiPage()
			{
				adapterViewPager = new MyViewPagerAdapter(getSupportFragmentManager());
				viewPagerMainActivity = findViewById(R.id.main_activity_pager);
				int numberOfFragments = this.getFragmentClassNames().length;
				viewPagerMainActivity.setOffscreenPageLimit(numberOfFragments);
				viewPagerMainActivity.setAdapter(adapterViewPager);
				adapterViewPager.startUpdate(viewPagerMainActivity);

				createImageViewPoints();

				// On a tablet the city list is a separate fragment in the layout rather than a
				// page, so it is found by id here.
				if ((getResources().getBoolean(R.bool.isTablet)) && (!Constants.isApplicationOnePage()))
					{
						fragmentCityListZip = (FragmentCityListZip) getSupportFragmentManager().findFragmentById(R.id.fragmentCityList);
					}

				String[] classNames = getFragmentClassNames();

				for (int i = 0; i < classNames.length; i++)
					{
						// instantiateItem returns a fragment already held by the FragmentManager
						// when one exists, so after recreation these references point at the
						// restored fragments.
						Object object = adapterViewPager.instantiateItem(viewPagerMainActivity, i);

						if (object instanceof FragmentCityListZip)
							{
								fragmentCityListZip = ((FragmentCityListZip) (object));
							}
						else if (object instanceof FragmentBigIconZip)
							{
								fragmentBigIconZip = ((FragmentBigIconZip) (object));
							}
						else if (object instanceof FragmentDaysReplacable)
							{
								fragmentDaysReplacable = ((FragmentDaysReplacable) (object));
							}
						else if (object instanceof FragmentAnalogClockZip)
							{
								// The field itself is already set by the adapter's instantiateItem
								// override.
								FragmentAnalogClockZip fragmentAnalogClockZip = (FragmentAnalogClockZip) object;
							}
					}

				adapterViewPager.finishUpdate(viewPagerMainActivity);

				// Moves to page 1 when a weather is selected, unless the screen was opened from a
				// widget, in which case page 0 is kept.
				if (geoCellWeatherSelected != null)
					{
						Log.d(Constants.LOG_TAG, "MainFragmentActivity onCreate geoPoint is not null");

						if (!is_caming_from_widget)
							{
								viewPagerMainActivity.setCurrentItem(1);
							}
					}

			}

		/**
		 * A single WidgetStyle per icon is recolored and rendered twice, so the selected bitmap
		 * must be generated before the second recolor produces the unselected one. For application
		 * ids 4, 7, 2 and 1 the font main color changes; for all others the glow color is set and
		 * then the glow size is set to 0 for the plain state.
		 */
		private void manageBottomPageSelectCircles()
			{
				GenerateBitmap generateBitmap = new GenerateBitmap();
				WidgetStyle widgetStylePagePointLocationSelected = GenerateBitmap.getWidgetStyleFromZipByZipName(context, "main", "widget_icon_page_point_location_selected.zip");
				WidgetStyle widgetStylePagePointSelected = GenerateBitmap.getWidgetStyleFromZipByZipName(context, "main", "widget_icon_page_point_selected.zip");
				if((Constants.getApplicationWeatherClockId() == 4) || (Constants.getApplicationWeatherClockId() == 7)|| (Constants.getApplicationWeatherClockId() == 2) || (Constants.getApplicationWeatherClockId() == 1))
					{
						int fontColor;
						int fontStrokeColor = ApplicationMain.getIntegerPrimaryMainColor(context);
						if(Constants.getApplicationWeatherClockId() == 1)
							{
								// Application id 1 uses one fixed opaque color for both fill and
								// stroke; the other listed ids keep the primary main color as the
								// stroke.
								fontColor = 0xffffba6f;
								fontStrokeColor = fontColor;
							}
						else
							{
								//default
								fontColor = 0xff0084d0;
							}

						HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStylePagePointLocationSelected, fontColor, fontStrokeColor);
						bitmapPagePointLocationSelected = generateBitmap.getBitmapByWidgetStyle(context, widgetStylePagePointLocationSelected);
						// The unselected form reuses the selected style, with the stroke color as
						// fill and white as the second color.
						HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStylePagePointLocationSelected, fontStrokeColor, Color.WHITE);
						bitmapPagePointLocation = generateBitmap.getBitmapByWidgetStyle(context, widgetStylePagePointLocationSelected);

						HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStylePagePointSelected, fontColor, fontStrokeColor);
						bitmapPagePointSelected = generateBitmap.getBitmapByWidgetStyle(context, widgetStylePagePointSelected);
						HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStylePagePointSelected, fontStrokeColor, Color.WHITE);
						bitmapPagePoint = generateBitmap.getBitmapByWidgetStyle(context, widgetStylePagePointSelected);
					}
				else
					{
						HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStylePagePointLocationSelected, ApplicationMain.getIntegerPrimaryGlowColor(context));
						bitmapPagePointLocationSelected = generateBitmap.getBitmapByWidgetStyle(context, widgetStylePagePointLocationSelected);
						HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStylePagePointLocationSelected, 0);
						bitmapPagePointLocation = generateBitmap.getBitmapByWidgetStyle(context, widgetStylePagePointLocationSelected);

						HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStylePagePointSelected, ApplicationMain.getIntegerPrimaryGlowColor(context));
						bitmapPagePointSelected = generateBitmap.getBitmapByWidgetStyle(context, widgetStylePagePointSelected);
						HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStylePagePointSelected, 0);
						bitmapPagePoint = generateBitmap.getBitmapByWidgetStyle(context, widgetStylePagePointSelected);

					}
			}

		/**
		 * Reloads both notification bar images and drops the cached hourly bitmaps so their
		 * getters rebuild them in the current colors.
		 */
		public void changeThemeColor()
			{
				loadIntoImageViewFromZipAsync(R.id.imageViewNotificationBarRight);
				loadIntoImageViewFromZipAsync(R.id.imageViewNotificationBarLeft);

				bitmapHourlySecond = null;
				bitmapHourlySecondDot = null;
			}

		/**
		 * Called on every resume, which replaces the click listener. The transition override right
		 * after startActivity gives the settings screen its push-up animation.
		 */
		public void manageMenuButton()
			{
				ImageView imageViewMenuButtonContainer = findViewById(R.id.imageViewMenuButtonContainer);
				imageViewMenuButtonContainer.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
							{
								Intent intent;
								intent = new Intent(MainFragmentActivity.this, ActivitySettings.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								MainFragmentActivity.this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);

							}
					});

			}

		public void manageSearchButton()
			{
				ImageView imageViewSearchButtonContainer = findViewById(R.id.imageViewSearchButtonContainer);
				imageViewSearchButtonContainer.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
							{
								ActivityWeatherFusedLocation.openActivitySearch(MainFragmentActivity.this);
							}
					});

			}

		/**
		 * The interstitial shows only when the shared preference flag is true; a missing flag
		 * counts as false.
		 */
		public void manageFullAdsDayDetails()
			{
				SharedPreferences sharedPrefs = context.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
				boolean isActiveFullAdsDayDetails = sharedPrefs.getBoolean("isActiveFullAdsDayDetails", false);
				if (isActiveFullAdsDayDetails)
					{
						AdManagerInterstitial.getInstance(this).showInterstitial(this);

					}
			}

		/**
		 * A null intent leaves is_caming_from_widget at its default of false.
		 */
		private void processIntent(Intent intent)
			{
				if (intent != null)
					{
						is_caming_from_widget = intent.getBooleanExtra("is_caming_from_widget", false);
					}

			}

		/**
		 * Overridden empty, so no buy-pro banner work runs on this screen.
		 */
		@Override
		protected void manageBuyProBannerAds()
			{
			}

		/**
		 * Overridden empty, so this screen shows no banner.
		 */
		@Override
		public void showBannerAds()
			{
			}

		/**
		 * Hides the banner container; in one-page mode the bottom line image is hidden as well.
		 */
		@Override
		public void removeAds()
			{
				LinearLayout linearLayoutBanner = findViewById(R.id.linearLayoutBannerContainer);
				linearLayoutBanner.setVisibility(View.GONE);

				if (Constants.isApplicationOnePage())
					{
						ImageView imageViewBottomLine = findViewById(R.id.imageViewBottomLine);
						imageViewBottomLine.setVisibility(View.GONE);
					}
			}

		@Override
		public void onStart()
			{
				Log.e(Constants.LOG_TAG, "MainFragmentActivity onStart Displayed");
				super.onStart();
			}

		/**
		 * For the unity-weather build the background service restart is scheduled before the
		 * activity stops.
		 */
		@Override
		public void onStop()
			{
				Log.e(Constants.LOG_TAG, "onStop");
				if (Constants.isApplicationUnityWeather())
					{
						restartService();
					}

				super.onStop();
			}

		/**
		 * Schedules the next restart through RestartServiceBroadcastReceiver only while a widget
		 * or notification is active; otherwise it does nothing.
		 */
		public void restartService()
			{
				if (HelperWeatherClockLibrary.isAnyWidgetOrNotificationActiveViewsActive(context) == false)
					{
						return;
					}
				RestartServiceBroadcastReceiver receiver = new RestartServiceBroadcastReceiver();
				receiver.setNextRestart(this);
			}

		/**
		 * Rebuilds the button drawables, the listeners and the notification bar. In one-page mode
		 * it chooses between the content and the empty view. Units are re-snapshotted before
		 * refreshAllFragments so the next check compares against the new values. The forecast
		 * fragment is matched to the provider, and expired weathers are refreshed.
		 */
		@Override
		protected void onResume()
			{
				Log.e(Constants.LOG_TAG, "MainFragmentActivity onResume Displayed");

				super.onResume();
				// Resets the bounce parameters, because each finished bounce round divides the
				// duration by three.
				bounceAnimationOffset = 75;
				bounceAnimationDuration = 220;
				// Runs on the thread pool so it does not wait behind other AsyncTasks; its
				// drawables are set on the UI thread through publishProgress.
				new LoadBitmapViewsAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, geoCellWeatherSelected);
				manageRefreshButton();
				manageMenuButton();
				manageSearchButton();
				long timeResumeStart = System.currentTimeMillis();
				// While the notification is enabled, its flag is rewritten, the one-minute alarm
				// is rescheduled and everything except the widgets is updated.
				if(HelperWeatherClockLibrary.isNotificationEnabled(getApplicationContext()))
					{
						HelperWeatherClockLibrary.setIsNotificationEnabled(context, true);
						HelperWeatherClockLibrary.setNextAlarmForOneMinuteBroadcastReceiverAsnyc(context);
						HelperWeatherClockLibrary.updateAllExceptWidget(this);
					}

				if (Constants.isAdsRemoved(getApplicationContext()))
					{
						removeAds();
					}

				refreshNotificationBarAsync();

				if (Constants.isApplicationOnePage())
					{
						refreshDateAndCurrentLocationInBackgroundThread();

						ProgressBar progressBarEmptyView = findViewById(R.id.progressBarEmptyView);
						View scrollViewMainContainer = findViewById(R.id.scrollViewMainContainer);
						LinearLayout linearLayoutEmptyView = findViewById(R.id.emptyView);
						// With no selected weather, the empty view shows a spinner while a
						// location weather is still expected, meaning location is on and none has
						// ever been added; otherwise it shows the add-location button.
						if (geoCellWeatherSelected == null)
							{
								scrollViewMainContainer.setVisibility(View.GONE);
								linearLayoutEmptyView.setVisibility(View.VISIBLE);
								LinearLayout linearLayoutEmptyViewAddLocation = findViewById(R.id.linearLayoutEmptyViewAddLocation);
								boolean isLocationEnabled = HelperWeatherLibrary.isLocationEnabled(MainFragmentActivity.this);
								boolean isLocationWeatherAddedToListAtLeastOnce = isLocationWeatherAddedToListAtLeastOnce(this);
								if (isLocationEnabled && !isLocationWeatherAddedToListAtLeastOnce)
									{
										progressBarEmptyView.setVisibility(View.VISIBLE);
										linearLayoutEmptyViewAddLocation.setVisibility(View.GONE);
									}
								else
									{
										progressBarEmptyView.setVisibility(View.GONE);
										linearLayoutEmptyViewAddLocation.setVisibility(View.VISIBLE);
										manageAddButtonForOnePage();
									}

							}
						else
							{
								scrollViewMainContainer.setVisibility(View.VISIBLE);
								linearLayoutEmptyView.setVisibility(View.GONE);
							}

					}
				else
					{
						onResumeForMultiPage();
					}

				Log.d(Constants.LOG_TAG, "MainFragment process time=" + (System.currentTimeMillis() - timeResumeStart));

				if (isActivitiesNeedRefresh())
					{
						isUseMetricEnabledCurrent = Constants.isUseMetricEnabled(this);
						idUnitWindSpeed = Constants.getIdUnitWindSpeed(this);
						idUnitPressure = Constants.getIdUnitPressure(this);
						refreshAllFragments();

					}

				// Runs on every resume so that a provider change made in settings switches between
				// the 4-day and 10-day fragments.
				changeFragmentIfNecessary(this);
				startRefreshWeathersIfNecessaryAsync();

				if (geoCellWeatherSelected != null)
					{
						Log.d(Constants.LOG_TAG, "MainFragmentActivity onCreate geoPoint is not null");

						processUnityWeatherStates(this, geoCellWeatherSelected, -1);
					}
			}

		/**
		 * The page-point highlight follows the current page. With no selected weather the pager is
		 * pinned to page 0, and reaching page 2 records that the user has scrolled.
		 */
		private void onResumeForMultiPage()
			{
				setSelectedPoint(viewPagerMainActivity.getCurrentItem());

				viewPagerMainActivity.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
					{
						@Override
						public void onPageSelected(int position)
							{
								// Without a selected weather, any page change jumps back to page
								// 0.
								if ((geoCellWeatherSelected == null) && (position >= 0))
									{
										viewPagerMainActivity.setCurrentItem(0);
									}
								else
									{
										setSelectedPoint(position);

										// Reaching page 2 stores isPagerScrolled in the "Init"
										// preferences, which stops the bounce hint for good.
										if (position == 2)
											{
												SharedPreferences sharedPrefs = getSharedPreferences("Init", Context.MODE_PRIVATE);
												SharedPreferences.Editor editor = sharedPrefs.edit();
												editor.putBoolean("isPagerScrolled", true);
												editor.apply();
											}
									}
							}

						@Override
						public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
							{
								// Parallax for application id 3. The total pixel offset is scaled
								// so that the last page aligns with the layer's end. Example:
								// pager 1000 px, layer 2500 px, 4 pages gives factor 1500/3000 =
								// 0.5; on page 2 the total is 2000 and the offset 1000, so the
								// layers shift by 400, 500 and 600 px.
								if (Constants.getApplicationWeatherClockId() == 3)
									{
										int totalOffset = (int) (position * viewPagerMainActivity.getWidth() + positionOffsetPixels);
										int offset = (int) (totalOffset * computeFactor());
										if (linearLayoutMainActivityContainerTopLayer3 != null)
											{
												linearLayoutMainActivityContainerTopLayer1.setTranslationX(0.4f * offset);
												linearLayoutMainActivityContainerTopLayer2.setTranslationX(0.5f * offset);
												linearLayoutMainActivityContainerTopLayer3.setTranslationX(0.6f * offset);
											}
										else
											{
												// Two-layer variant: each layer starts from a scaled
												// offset of -200 (doubled for the second layer)
												// before the parallax shift.
												int backgroundWidth = HelperWeatherClockLibrary.getScaledValue(MainFragmentActivity.this, -200);
												linearLayoutMainActivityContainerTopLayer1.setTranslationX(backgroundWidth + (0.4f * offset));
												linearLayoutMainActivityContainerTopLayer2.setTranslationX(2 * backgroundWidth + (0.6f * offset));
											}

									}
							}

						@Override
						public void onPageScrollStateChanged(int state)
							{

							}

						private float computeFactor()
							{
								// (layer width − pager width) / (pager width × (pages − 1)), the
								// fraction of the scroll distance the layer moves.
								return (float) (linearLayoutMainActivityContainerTopLayer1.getWidth() - viewPagerMainActivity.getWidth()) / ((viewPagerMainActivity.getWidth() * (viewPagerMainActivity.getAdapter().getCount() - 1)));
							}
					});

				if (geoCellWeatherSelected == null)
					{
						viewPagerMainActivity.setCurrentItem(0);
					}
			}

		/**
		 * Provider id 3 or 6 selects the 10-day forecast, any other id the 4-day. One-page mode
		 * toggles the visibility of the two layout fragments. Multi-page mode replaces the
		 * root_frame content with a new fragment instance on each call.
		 */
		public void changeFragmentIfNecessary(Activity activity)
			{
				int providerId = com.ixvadex.weatherlibrary.weatherapi.Constants.getWeatherProviderIdActivity(activity);

				if (Constants.isApplicationOnePage())
					{
						fragment10DayZip = (Fragment10DayZip) getSupportFragmentManager().findFragmentById(R.id.fragment10DayZip);
						fragment4DayZip = (Fragment4DayZip) getSupportFragmentManager().findFragmentById(R.id.fragment4DayZip);

						if ((providerId == 3) || (providerId == 6))
							{
								fragment4DayZip.getView().setVisibility(View.GONE);
								fragment10DayZip.getView().setVisibility(View.VISIBLE);
							}
						else
							{
								fragment10DayZip.getView().setVisibility(View.GONE);
								fragment4DayZip.getView().setVisibility(View.VISIBLE);
							}

					}
				else
					{
						if ((providerId == 3) || (providerId == 6))
							{
								replaceFragmentToFragment10DayZip();
							}
						else
							{
								replaceFragmentToFragment4DayZip();
							}
					}

			}

		/**
		 * Each time the window gains focus, the bounce hint is scheduled for one second later; the
		 * runnable checks its own conditions.
		 */
		@Override
		public void onWindowFocusChanged(boolean hasFocus)
			{
				super.onWindowFocusChanged(hasFocus);
				if (hasFocus)
					{
						// Handler for when user doesn't navigate to remaining pages
						new Handler().postDelayed(runnableForBounceAnimation, 1000L);
					}
			}

		/**
		 * Only the right notification bar image is reloaded; the time-tick and battery callbacks
		 * below use this.
		 */
		public void refreshNotificationBarAsync()
			{
				loadIntoImageViewFromZipAsync(R.id.imageViewNotificationBarRight);
			}

		@Override
		public void onReceiveTimeTick()
			{
				refreshNotificationBarAsync();
			}

		@Override
		public void onReceiveBatteryChange()
			{
				refreshNotificationBarAsync();
			}

		/**
		 * Returns true when a unit setting changed, when more than 30 whole minutes have passed,
		 * or when the elapsed minutes exceed the current minute at the selected location, meaning
		 * an hour boundary there was crossed. Example: refreshed at 10:50 local time and resumed
		 * at 11:05 gives 15 > 5, so true; resumed at 10:58 gives 8 > 58, which is false.
		 */
		public boolean isActivitiesNeedRefresh()
			{
				if (isUseMetricEnabledCurrent != Constants.isUseMetricEnabled(this))
					{
						return true;
					}

				if (idUnitWindSpeed != Constants.getIdUnitWindSpeed(this))
					{
						return true;
					}

				if (idUnitPressure != Constants.getIdUnitPressure(this))
					{
						return true;
					}

				long longTimeResumedNowMilis = System.currentTimeMillis();

				long timePassedFromLastAllFragmentRefresh = longTimeResumedNowMilis - longTimeMilisAllFragmentLastRefresh;
				// Integer division truncates, so 119 seconds count as 1 minute.
				long minutesFromLastAllFragmentRefresh = timePassedFromLastAllFragmentRefresh / 1000 / 60;

				if (minutesFromLastAllFragmentRefresh > 30)
					{
						return true;
					}

				long minutesFromLastAllFragmentRefreshAccordingToSelectedGeoPointCurrentTime = getSelectedGeoPointCurrentMinute();

				if (minutesFromLastAllFragmentRefresh > minutesFromLastAllFragmentRefreshAccordingToSelectedGeoPointCurrentTime)
					{
						return true;
					}

				return false;
			}

		/**
		 * Returns the minute of the hour in the selected weather's time zone offset, or 10 when no
		 * weather is stored, so the hour-boundary check then fires after 10 minutes.
		 */
		public int getSelectedGeoPointCurrentMinute()
			{
				int selectedWeatherId = HelperWeatherClockLibrary.getSelectedWeatherId(this);
				GeoCellWeather geoCellWeather = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromMemory(this, selectedWeatherId);
				if (geoCellWeather == null)
					{
						return 10;
					}

				Calendar calenderByTimeZoneOffset = HelperWidgetDesignCommonLibrary.getCalenderByTimeZoneOffset(geoCellWeather);
				int minute = calenderByTimeZoneOffset.get(Calendar.MINUTE);
				return minute;
			}

		/**
		 * Bounce distance in pixels and duration in milliseconds of one bounce round; onResume
		 * restores both.
		 */
		int bounceAnimationOffset = 75;
		int bounceAnimationDuration = 220;

		/**
		 * A single animator is reused by every bounce round; animateViewPager returns early while
		 * it runs, so rounds never overlap.
		 */
		private ValueAnimator animator = new ValueAnimator();
		/**
		 * Shows the swipe hint only on phones, only while page 0 is shown, only when at least one
		 * weather is saved, and only until the user has reached page 2.
		 */
		final Runnable runnableForBounceAnimation = new Runnable()
			{
				@Override
				public void run()
					{
						if (getResources().getBoolean(R.bool.isTablet) == false)
							{
								if (viewPagerMainActivity != null && viewPagerMainActivity.getCurrentItem() == 0)
									{
										ArrayList<GeoCellWeather> geoCellWeathers = HelperWeatherClockLibrary.getArrayListGeoCellWeather(MainFragmentActivity.this, false);

										if ((geoCellWeathers != null) && (geoCellWeathers.size() != 0))
											{
												SharedPreferences sharedPrefs = getSharedPreferences("Init", Context.MODE_PRIVATE);
												boolean isPagerScrolled = sharedPrefs.getBoolean("isPagerScrolled", false);
												if (isPagerScrolled == false)
													{
														animateViewPager(viewPagerMainActivity, bounceAnimationOffset, bounceAnimationDuration);
													}
											}
									}
							}
					}
			};

		//Animator part starts
		private int animFactor;

		/**
		 * Animates from 0 to -px and fake-drags the pager by each value, with the sign flipped on
		 * every repeat. After a round ends, a duration over 30 ms schedules another round at a
		 * third of the duration. Example: 220 ms → 73 ms → 24 ms, and the 24 ms round is the last.
		 */
		private void animateViewPager(final ViewPager pager, final int px, final int animDuration)
			{
				try
					{
						if (animator.isRunning())
							{
								return;
							}
						animator.removeAllUpdateListeners();
						animator.removeAllListeners();
						animator.setIntValues(0, -px); // from 0px to -px (move left)
						animator.setDuration(animDuration);
						// With RESTART the animation runs four passes, one initial and three
						// repeats.
						animator.setRepeatCount(3);
						animator.setRepeatMode(ValueAnimator.RESTART);
						animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
							{
								@Override
								public void onAnimationUpdate(ValueAnimator animation)
									{
										try
											{
												int dragLeft = (Integer) animation.getAnimatedValue();

												// Invert pixels if to left
												dragLeft *= animFactor;

												// A fake drag has to be started before fakeDragBy is
												// accepted, and it is started only once per round.
												if (!pager.isFakeDragging())
													{
														pager.beginFakeDrag();
													}
												pager.fakeDragBy(dragLeft);
											}
										catch (Exception e)
											{
												e.printStackTrace();
											}
									}
							});
						animator.addListener(new AnimatorListenerAdapter()
							{
								@Override
								public void onAnimationStart(Animator animation)
									{
										animFactor = +1; // Move right first
									}

								@Override
								public void onAnimationEnd(Animator animation)
									{
										try
											{
												// Ends the fake drag so the pager settles back to
												// its page before any next round begins.
												pager.endFakeDrag();
												if (animDuration > 30)
													{
														// The rescheduled runnable reads this reduced field,
														// while the next check compares the value passed in
														// as animDuration.
														bounceAnimationDuration = bounceAnimationDuration / 3;
														new Handler().postDelayed(runnableForBounceAnimation, 1);
													}
											}
										catch (Exception e)
											{
												e.printStackTrace();
											}
									}

								@Override
								public void onAnimationRepeat(Animator animation)
									{
										animFactor *= -1;
									}
							});
						animator.start();
					}
				catch (Exception e)
					{

					}

			}

		//Animator part ends

		@Override
		public void handleBounceAnimations()
			{
				// Handler for when user doesn't navigate to remaining pages
				new Handler().postDelayed(runnableForBounceAnimation, 1000L);
			}

		/**
		 * Stops the refresh button's rotation before the activity pauses.
		 */
		@Override
		public void onPause()
			{
				stopRefreshButtonAnimation();
				super.onPause();
			}

		/**
		 * Resets three of the color caches to the sentinel and recycles the static hourly bitmaps
		 * before the pager and adapter references are released.
		 */
		@Override
		public void onDestroy()
			{
				colorPrimary = 2132143243;
				colorPrimaryDarker = 2132143243;
				colorPrimaryAccent= 2132143243;
				if(bitmapHourlySecond != null)
					{
						bitmapHourlySecond.recycle();
					}

				if(bitmapHourlySecondDot != null)
					{
						bitmapHourlySecondDot.recycle();
					}

				viewPagerMainActivity = null;
				adapterViewPager = null;

				super.onDestroy();
			}

		/**
		 * ProgressDialog.show throws BadTokenException when the context's window can no longer
		 * show a dialog; that case is logged and no dialog is shown.
		 */
		@Override
		public void showProgressDialog(Context context)
			{
				if (context != null)
					{
						try
							{
								progressDialog = ProgressDialog.show(context, "", context.getString(R.string.loading_progress_dialog), true);
							}
						catch (WindowManager.BadTokenException e)
							{
								e.printStackTrace();
							}

					}

			}

		/**
		 * Does nothing when no dialog was ever shown; any error from dismiss is ignored.
		 */
		@Override
		public void dismissProgressDialog()
			{
				try
					{
						if (progressDialog != null)
							{
								progressDialog.dismiss();
							}
					}
				catch (Exception e)
					{

					}

			}

		/**
		 * Adds one ImageView per adapter page after clearing the container, so the point count
		 * always equals the page count that setSelectedPoint iterates. Page 0 gets the location
		 * image.
		 */
		private void createImageViewPoints()
			{
				int numberOfViewPageFragments = adapterViewPager.getCount();
				LinearLayout linearLayoutForPointLinearLayout = findViewById(R.id.linearLayoutForPagePoint);
				linearLayoutForPointLinearLayout.removeAllViews();

				HelperWeatherClockLibrary.getIntegerPrimaryHue(this);
				for (int i = 0; i < numberOfViewPageFragments; i++)
					{
						ImageView point = new ImageView(this);

						if (i == 0)
							{
								point.setImageBitmap(bitmapPagePointLocation);
							}
						else
							{
								point.setImageBitmap(bitmapPagePoint);
							}

						point.setPadding(2, 1, 2, 1);
						linearLayoutForPointLinearLayout.addView(point);
					}

			}

		/**
		 * Relies on the container holding exactly one ImageView per page, as createImageViewPoints
		 * built it. Example with 4 pages and page 2 selected: location, plain, selected, plain.
		 */
		private void setSelectedPoint(int selectedPointId)
			{
				int numberOfViewPageFragments = adapterViewPager.getCount();
				LinearLayout linearLayoutForPointLinearLayout = findViewById(R.id.linearLayoutForPagePoint);

				for (int i = 0; i < numberOfViewPageFragments; i++)
					{
						ImageView point = (ImageView) linearLayoutForPointLinearLayout.getChildAt(i);
						if (i == 0)
							{
								if (i == selectedPointId)
									{
										point.setImageBitmap(bitmapPagePointLocationSelected);
									}
								else
									{
										point.setImageBitmap(bitmapPagePointLocation);
									}

							}
						else
							{
								if (i == selectedPointId)
									{
										point.setImageBitmap(bitmapPagePointSelected);
									}
								else
									{
										point.setImageBitmap(bitmapPagePoint);
									}

							}

					}

			}

		/**
		 * isMainUi is inherited: on the main UI, back closes the activity; on day details, it
		 * returns to the main UI.
		 */
		@Override
		public void onBackPressed()
			{
				if (isMainUi == true)
					{
						finish();
					}
				else
					{
						showOrHideDayDetailsUi(false);
					}

			}

		/**
		 * The base UI switch happens at once. The day-specific work runs 400 ms later: the Timer
		 * thread posts it through runOnUiThread because it touches views. The header is redrawn
		 * and the tab bitmaps are built on first use. When showing, the details fragment is made
		 * visible, the other two are hidden and tab 0 is highlighted.
		 */
		protected void showOrHideDayDetailsUi(final boolean isVisible, final int dayId)
			{
				super.showOrHideDayDetailsUi(isVisible);

				Timer buttonTimer = new Timer();
				buttonTimer.schedule(new TimerTask()
					{
						@Override
						public void run()
							{
								runOnUiThread(new Runnable()
									{
										public void run()
											{
												// Stuff that updates the UI.
												processUnityWeatherStates(MainFragmentActivity.this, geoCellWeatherSelected, dayId);
												manageHeaderDay(dayId);
												if (bitmapTabDetailsSelected == null)
													{
														manageTabIconsBitmap();
													}

												if (isVisible)
													{
														showOrHideDayDetailsFragment("fragmentDayDetails", true, dayId, true);
														showOrHideDayDetailsFragment("fragmentDayGraph", false, dayId, false);
														showOrHideDayDetailsFragment("fragmentHourlyDetails", false, dayId, false);
														manageTabIcons(0);
													}
											}
									});
							}

					}, 400);

			}

		/**
		 * In one-page mode, a received location stops the spinner; if no weather is selected yet,
		 * the add-location button is shown instead.
		 */
		@Override
		public void locationReceived(Location location)
			{
				super.locationReceived(location);
				if (Constants.isApplicationOnePage())
					{
						ProgressBar progressBarEmptyView = findViewById(R.id.progressBarEmptyView);
						progressBarEmptyView.setVisibility(View.GONE);
						if (geoCellWeatherSelected == null)
							{
								LinearLayout linearLayoutEmptyViewAddLocation = findViewById(R.id.linearLayoutEmptyViewAddLocation);
								linearLayoutEmptyViewAddLocation.setVisibility(View.VISIBLE);
							}

					}

			}

		/**
		 * Decoded once from the resource and recolored, then cached statically until
		 * changeThemeColor clears it.
		 */
		public static Bitmap getBitmapHourlySecond(Context context)
			{
				if (bitmapHourlySecond == null)
					{
						bitmapHourlySecond = BitmapFactory.decodeResource(context.getResources(), R.drawable.hourly_second);
						bitmapHourlySecond = HelperWeatherClockLibrary.changeBitmapColor(context, bitmapHourlySecond);
					}

				return bitmapHourlySecond;
			}

		/**
		 * Built once from the page-point zip. Application id 4 and the unity-weather build recolor
		 * the font, and every other build applies the glow color.
		 */
		public static Bitmap getBitmapHourlySecondDot(Context context)
			{
				if (bitmapHourlySecondDot == null)
					{
						GenerateBitmap generateBitmap = new GenerateBitmap();
						WidgetStyle widgetStylePagePointSelected = GenerateBitmap.getWidgetStyleFromZipByZipName(context, "main", "widget_icon_page_point_selected.zip");

						if( (Constants.getApplicationWeatherClockId() == 4) || (Constants.isApplicationUnityWeather()))
							{
								HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStylePagePointSelected, 0xff0084d0, Color.WHITE);
							}
						else
							{
								HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStylePagePointSelected, ApplicationMain.getIntegerPrimaryGlowColor(context));
							}

						bitmapHourlySecondDot = generateBitmap.getBitmapByWidgetStyle(context, widgetStylePagePointSelected);
					}

				return bitmapHourlySecondDot;
			}

		/**
		 * Refreshes every fragment kind.
		 */
		@Override
		public void refreshAllFragments()
			{
				refreshAllFragments(true, true, true, true, true);
			}

		/**
		 * Resets the refresh timestamp, rereads the selected weather, then refreshes each fragment
		 * whose flag is set and which exists and is added. One-page mode keeps the provider's
		 * forecast fragment and hides the other; multi-page mode uses the replaceable days page.
		 */
		public void refreshAllFragments(boolean isNeedCityListRefresh, boolean isNeedBigIconRefresh, boolean isNeedAnalogClockRefresh, boolean isNeedHourlyRefresh, boolean isNeedDaysRefresh)
			{
				longTimeMilisAllFragmentLastRefresh = System.currentTimeMillis();
				long timeStart = System.currentTimeMillis();

				int selectedWeatherId = HelperWeatherClockLibrary.getSelectedWeatherId(getApplicationContext());
				geoCellWeatherSelected = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromMemory(getApplicationContext(), selectedWeatherId);
				if ((isNeedCityListRefresh) && (fragmentCityListZip != null) && (fragmentCityListZip.isAdded()))
					{
						fragmentCityListZip.setFragmentsLayout(this);
					}

				if ((isNeedBigIconRefresh) && (fragmentBigIconZip != null) && (fragmentBigIconZip.isAdded()))
					{
						fragmentBigIconZip.setFragmentsLayout(this);
					}

				if ((isNeedAnalogClockRefresh) && (fragmentAnalogClockZip != null) && (fragmentAnalogClockZip.isAdded()))
					{
						fragmentAnalogClockZip.setFragmentsLayout(this);
					}

				if (Constants.isApplicationOnePage())
					{
						int providerId = com.ixvadex.weatherlibrary.weatherapi.Constants.getWeatherProviderIdActivity(this);
						if ((providerId == 3) || (providerId == 6))
							{
								if ((fragment4DayZip != null) && (fragment4DayZip.getView() != null))
									{
										fragment4DayZip.getView().setVisibility(View.GONE);
									}

								if ((isNeedDaysRefresh) && (fragment10DayZip != null) && (fragment10DayZip.isAdded()))
									{
										fragment10DayZip.setFragmentsLayout(this);
									}

							}
						else
							{
								if ((fragment10DayZip != null) && (fragment10DayZip.getView() != null))
									{
										fragment10DayZip.getView().setVisibility(View.GONE);
									}

								if ((isNeedDaysRefresh) && (fragment4DayZip != null) && (fragment4DayZip.isAdded()))
									{
										fragment4DayZip.setFragmentsLayout(this);
									}

							}

					}
				else
					{
						if ((isNeedDaysRefresh) && (fragmentDaysReplacable != null) && (fragmentDaysReplacable.isAdded()))
							{
								fragmentDaysReplacable.setFragmentsLayout(this);
							}

					}

				Log.d(Constants.LOG_TAG, "MainFragment refreshAllFragments time=" + (System.currentTimeMillis() - timeStart));

			}

		/**
		 * Forwards only to the big-icon fragment, and only while it is added.
		 */
		@Override
		public void setSecondFragmentLayout_LastRefreshTimeInformation()
			{
				if ((fragmentBigIconZip != null) && (fragmentBigIconZip.isAdded()))
					{
						fragmentBigIconZip.setSecondFragmentLayout_LastRefreshTimeInformation(this);
					}

			}

		/**
		 * Clears the rotation only if one is attached; any exception, such as a missing view, is
		 * ignored.
		 */
		@Override
		protected void stopRefreshButtonAnimation()
			{
				try
					{
						ImageView imageViewrefreshButton = findViewById(R.id.imageViewRefreshButtonContainer);
						Animation animation = imageViewrefreshButton.getAnimation();
						if (animation != null)
							{
								imageViewrefreshButton.clearAnimation();
							}

					}
				catch (Exception e)
					{
					}

			}

		/**
		 * Does nothing in one-page mode. Otherwise a new fragment replaces root_frame and is added
		 * to the back stack, and commitAllowingStateLoss avoids the exception a commit raises
		 * after the state was saved.
		 */
		public void replaceFragmentToFragment4DayZip()
			{
				if (Constants.isApplicationOnePage())
					{
						return;
					}

				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				Fragment4DayZip fragment4DayZip = new Fragment4DayZip();
				fragmentTransaction.replace(R.id.root_frame, fragment4DayZip);
				fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commitAllowingStateLoss();
			}

		/**
		 * Same replacement as above with the 10-day fragment, without the one-page check.
		 */
		public void replaceFragmentToFragment10DayZip()
			{
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				Fragment10DayZip fragment10DayZip = new Fragment10DayZip();
				fragmentTransaction.replace(R.id.root_frame, fragment10DayZip);
				fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commitAllowingStateLoss();
			}

		/**
		 * The click rereads the selected weather, marks it as refreshed manually, starts the
		 * spinner and sets its refresh flag. On success the listener saves the result and stops
		 * the spinner; on error it stops the spinner and refreshes the city list. A fetch task is
		 * created only when both latitude and longitude are nonzero.
		 */
		public void manageRefreshButton()
			{
				ImageView imageviewAddButtonContainer = (ImageView) findViewById(R.id.imageViewRefreshButtonContainer);
				imageviewAddButtonContainer.setVisibility(View.VISIBLE);

				imageviewAddButtonContainer.setOnClickListener(new OnClickListener()
					{
						public void onClick(View v)
							{
								Log.d(Constants.LOG_TAG, "Pressed Refresh Button");

								Activity activity = getActivity();
								int selectedWeatherId = HelperWeatherClockLibrary.getSelectedWeatherId(activity);
								final GeoCellWeather geoPointSelected = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromMemory(activity, selectedWeatherId);

								if (geoPointSelected != null)
									{
										geoPointSelected.setRefreshRequestedManually(true);

										isNeedProgresDialog = false;
										startRefreshButtonAnimation(activity);
										HelperWeatherClockLibrary.setRefreshFlagToGeoCellWeather(activity, HelperWeatherClockLibrary.getSelectedWeatherId(activity));

										TaskFinishedListener taskFinishedListener = new TaskFinishedListener()
											{
												public void taskFinished(GeoCellWeather geoCellWeatherResult)
													{
														// The activity may be gone by the time the fetch
														// ends; then the result is only logged.
														Activity activity = getActivity();
														if (activity != null)
															{
																if (geoCellWeatherResult != null)
																	{
																		HelperWeatherClockLibrary.writeGeoCellWeatherIntoSharedPreferencesInBackgroundThread(context, geoCellWeatherResult);

																	}

																stopRefreshButtonAnimation();

																taskFinishedCommon(activity, geoCellWeatherResult);
															}
														else
															{
																Log.e(Constants.LOG_TAG, "refreshWeatherInfoIfExpired taskFinishedListener getActivity is null");
															}

													}

												@Override
												public void taskFinishedWithError(String errorMessage)
													{
														stopRefreshButtonAnimation();
														FragmentCityListZip.refreshFragmentCityList(MainFragmentActivity.this, getFragmentCityListZip());
														if (errorMessage.equals(""))
															{
																Log.e(Constants.LOG_TAG, "refreshUseMyLocationWeather taskFinishedListener  taskFinishedWithError errorMessage=" + errorMessage);
															}

													}
											};

										if ((geoPointSelected.getLatitude() != 0) && (geoPointSelected.getLongitude() != 0))
											{
												FetchWeatherTask fetchWeatherTask = new FetchWeatherTask(getActivity(), taskFinishedListener, geoPointSelected, Constants.getAppVersionCode(), false);
											}

									}

							}
					});

			}

		/**
		 * Loads the rotate animation into the refresh button; any failure is ignored.
		 */
		private void startRefreshButtonAnimation(Activity activity)
			{
				try
					{
						ImageView imageViewrefreshButton = findViewById(R.id.imageViewRefreshButtonContainer);
						Animation rotation = AnimationUtils.loadAnimation(activity, R.anim.rotate_animation);
						imageViewrefreshButton.startAnimation(rotation);

					}
				catch (Exception e)
					{

					}

			}

		/**
		 * Restarts the spinner only for the weather that is currently selected; stopping first
		 * makes the rotation start over.
		 */
		@Override
		public void startRefreshAnimationIfNecessary(Activity activity, final GeoCellWeather geoCellWeather)
			{
				if(geoCellWeather == null)
					{
						return;
					}
				if(geoCellWeather.isSelectedWeather() == false)
					{
						return;
					}
				stopRefreshButtonAnimation();
				startRefreshButtonAnimation(activity);
			}

		/**
		 * Fetched lazily when the field still holds the sentinel; the next two getters follow the
		 * same pattern.
		 */
		public static int getColorPrimaryDarker(Context context)
			{
				if(colorPrimaryDarker== 2132143243)
					{
						colorPrimaryDarker = HelperWeatherClockLibrary.fetchColorPrimaryDarker(context);
					}

				return colorPrimaryDarker;
			}

		public static int getColorPrimaryFont(Context context)
			{
				if(colorPrimaryFont == 2132143243)
					{
						colorPrimaryFont = HelperWeatherClockLibrary.fetchColorPrimaryFont(context);
					}

				return colorPrimaryFont;
			}

		public static int getColorPrimary(Context context)
			{
				if(colorPrimary== 2132143243)
					{
						colorPrimary = HelperWeatherClockLibrary.fetchColorPrimary(context);
					}

				return colorPrimary;
			}

		/**
		 * Redraws the current-location image from the zip named in its view tag.
		 */
		@Override
		public void refreshDateAndCurrentLocationInBackgroundThread()
			{
				loadIntoImageViewFromZipWithGeoCellWeatherAsync(R.id.imageViewCurrentLocation);
			}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data)
			{
				super.onActivityResult(requestCode, resultCode, data);
				Log.d(Constants.LOG_TAG, "onActivityResult requestCode=" + requestCode + " resultCode=" + resultCode);

				if (resultCode == RESULT_OK)
					{

						if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE)
							{
								Log.d(Constants.LOG_TAG, "onActivityResult RESULT_OK");

								refreshAllFragments();
							}

					}

			}

		@Override
		public FragmentCityListZip getFragmentCityListZip()
			{
				return fragmentCityListZip;
			}

		/**
		 * Shown only in the empty one-page view; the button drawable is built from its zip with
		 * glow size 35, and clicking opens search.
		 */
		private void manageAddButtonForOnePage()
			{
				ImageView imageviewAddButtonContainer = findViewById(R.id.imageviewAddButtonContainerInEmptyView);

				StateListDrawable stateListDrawableForButton = HelperWeatherClockLibrary.getStateListDrawablesForButton(this, "widget_addbutton.zip", null, 35);
				imageviewAddButtonContainer.setImageDrawable(stateListDrawableForButton);

				StyleTextImageView emptyTextView = findViewById(R.id.emptyTextView);
				emptyTextView.setIntegerPrimaryGlowColor(ApplicationMain.getIntegerPrimaryGlowColor(context));

				imageviewAddButtonContainer.setOnClickListener(new OnClickListener()
					{
						public void onClick(View v)
							{
								ActivityWeatherFusedLocation.openActivitySearch(MainFragmentActivity.this);
							}
					});

			}

		//** viewpager adapter Begin **//
		public class MyViewPagerAdapter extends FragmentPagerAdapter
			{
				/**
				 * Pages follow getFragmentClassNames in order; the instantiateItem override keeps
				 * the activity's fragment fields pointing at the live instances.
				 */
				public MyViewPagerAdapter(FragmentManager fm)
					{
						super(fm);
					}

				@Override
				public int getCount()
					{
						// Four pages on phones and three on tablets in the multi-page layout.
						return getFragmentClassNames().length;
					}

				@Override
				public Fragment getItem(int position)
					{
						Bundle args = new Bundle();
						args.putInt("num", position); // Our object is just an integer :-P
						// Each page is created by class name and receives its position under the
						// "num" key.
						return Fragment.instantiate(context, getFragmentClassNames()[position], args);
					}

				@Override
				public Object instantiateItem(ViewGroup container, int position)
					{
						Fragment createdFragment = (Fragment) super.instantiateItem(container, position);

						if (createdFragment instanceof FragmentCityListZip)
							{
								fragmentCityListZip = (FragmentCityListZip) createdFragment;
							}
						else if (createdFragment instanceof FragmentBigIconZip)
							{
								fragmentBigIconZip = (FragmentBigIconZip) createdFragment;
							}
						else if (createdFragment instanceof FragmentDaysReplacable)
							{
								fragmentDaysReplacable = (FragmentDaysReplacable) createdFragment;
							}
						else if (createdFragment instanceof FragmentAnalogClockZip)
							{
								fragmentAnalogClockZip = (FragmentAnalogClockZip) createdFragment;
							}

						return createdFragment;
					}

				@Override
				public float getPageWidth(int position)
					{
						// On tablet720 multi-page layouts each page takes half the width, so two
						// pages show side by side.
						if ((getResources().getBoolean(R.bool.isTablet720)) && (!Constants.isApplicationOnePage()))
							{
								return (0.5f);
							}
						else
							{
								return (1);
							}

					}
			}

		//** viewpager adapter END **//

		public String[] getFragmentClassNames()
			{
				// The tablet multi-page layout leaves out the city list, because that layout holds
				// the city list as a separate fragment.
				String[] fullWidthLayout = new String[] { FragmentCityListZip.class.getName(), FragmentBigIconZip.class.getName(), FragmentDaysReplacable.class.getName(), FragmentAnalogClockZip.class.getName() };
				//0-FragmentCityListZip
				//1-FragmentBigIconZip
				//2-FragmentDaysReplacable
				//3-FragmentAnalogClockZip
				String[] halfWidthLayout = new String[] { FragmentBigIconZip.class.getName(), FragmentDaysReplacable.class.getName(), FragmentAnalogClockZip.class.getName() };

				if ((getResources().getBoolean(R.bool.isTablet)) && (!Constants.isApplicationOnePage()))
					{
						return halfWidthLayout;

					}
				else
					{
						return fullWidthLayout;
					}

			}

		/**
		 * Pairs a view with the drawable built for it, so the background task can hand both to the
		 * UI thread through publishProgress.
		 */
		public static class ViewBitmapPojo
			{
				ImageView imageview;
				StateListDrawable StateListDrawableForButton;

				public StateListDrawable getStateListDrawableForButton()
					{
						return StateListDrawableForButton;
					}

				public ViewBitmapPojo(ImageView imageview, StateListDrawable StateListDrawableForButton)
					{
						this.imageview = imageview;
						this.StateListDrawableForButton = StateListDrawableForButton;
					}

				public ImageView getImageview()
					{
						return imageview;
					}

			}

		/**
		 * Highlights exactly one tab; any index other than 0 or 1 highlights the list tab.
		 */
		private void manageTabIcons(int currentTab)
			{
				if(currentTab == 0)
					{
						imageButtonTabDetails.setImageBitmap(bitmapTabDetailsSelected);
						imageButtonTabGraph.setImageBitmap(bitmapTabGraph);
						imageButtonTabList.setImageBitmap(bitmapTabList);

					}
				else if(currentTab == 1)
					{
						imageButtonTabDetails.setImageBitmap(bitmapTabDetails);
						imageButtonTabGraph.setImageBitmap(bitmapTabGraphSelected);
						imageButtonTabList.setImageBitmap(bitmapTabList);
					}
				else
					{
						imageButtonTabDetails.setImageBitmap(bitmapTabDetails);
						imageButtonTabGraph.setImageBitmap(bitmapTabGraph);
						imageButtonTabList.setImageBitmap(bitmapTabListSelected);
					}

			}

		/**
		 * Renders the day title with the glow color; the day index times 25 is passed as the
		 * style's hour id, so day 2 gives 50.
		 */
		private void manageHeaderDay(int currentDay)
			{
				ImageView dayHeaderImage = findViewById(R.id.imageViewForDayName);
				GenerateBitmap generateBitmap = new GenerateBitmap();

				WidgetStyle widgetStylePagePointLocationSelected = GenerateBitmap
					.getWidgetStyleFromZipByZipName(MainFragmentActivity.this, "main", "widget_activity_title_daydetails.zip");
				HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStylePagePointLocationSelected, ApplicationMain.getIntegerPrimaryGlowColor(MainFragmentActivity.this));
				HelperWidgetStyle.changeWidgetStyleHourId(this, widgetStylePagePointLocationSelected, currentDay * 25);
				Bitmap headerImage = generateBitmap
					.getBitmapByWidgetStyle(this, widgetStylePagePointLocationSelected, Constants.isUseMetricEnabled(MainFragmentActivity.this), geoCellWeatherSelected);

				dayHeaderImage.setImageBitmap(headerImage);

			}

		/**
		 * For each tab, one style is rendered twice: first as the selected bitmap, then, after the
		 * stroke or glow change, as the plain one. The unity build uses the primary color with the
		 * application opacity. Ids 4, 2 and 1 use gray, black or the primary color as the font.
		 * Every other id uses the glow color and removes the glow for the plain state.
		 */
		private void manageTabIconsBitmap()
			{

				GenerateBitmap generateBitmap = new GenerateBitmap();
				WidgetStyle widgetStyleTabDetailsBitmap = GenerateBitmap.getWidgetStyleFromZipByZipName(MainFragmentActivity.this, "main", "widget_icon_tab_details.zip");
				WidgetStyle widgetStyleTabListBitmap = GenerateBitmap.getWidgetStyleFromZipByZipName(MainFragmentActivity.this, "main", "widget_icon_tab_list.zip");
				WidgetStyle widgetStyleTabGraphBitmap = GenerateBitmap.getWidgetStyleFromZipByZipName(MainFragmentActivity.this, "main", "widget_icon_tab_graph.zip");

				if(Constants.isApplicationUnityWeather())
					{
						int alpha = ApplicationMain.getIntegerOpacity();
						int color = ColorUtils.setAlphaComponent(ApplicationMain.getIntegerPrimaryMainColor(MainFragmentActivity.this), alpha);

						HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStyleTabDetailsBitmap, 0);
						HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleTabDetailsBitmap, 0xff0084d0, color);
						bitmapTabDetailsSelected = generateBitmap.getBitmapByWidgetStyle(MainFragmentActivity.this, widgetStyleTabDetailsBitmap);
						HelperWidgetStyle.changeWidgetStyleFontStrokeColor(widgetStyleTabDetailsBitmap, Color.WHITE, color);
						bitmapTabDetails = generateBitmap.getBitmapByWidgetStyle(MainFragmentActivity.this, widgetStyleTabDetailsBitmap);

						HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStyleTabListBitmap, 0);
						HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleTabListBitmap, 0xff0084d0, color);
						bitmapTabListSelected = generateBitmap.getBitmapByWidgetStyle(MainFragmentActivity.this, widgetStyleTabListBitmap);
						HelperWidgetStyle.changeWidgetStyleFontStrokeColor(widgetStyleTabListBitmap, Color.WHITE, color);
						bitmapTabList = generateBitmap.getBitmapByWidgetStyle(MainFragmentActivity.this, widgetStyleTabListBitmap);

						HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStyleTabGraphBitmap, 0);
						HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleTabGraphBitmap, 0xff0084d0, color);
						bitmapTabGraphSelected = generateBitmap.getBitmapByWidgetStyle(MainFragmentActivity.this, widgetStyleTabGraphBitmap);
						HelperWidgetStyle.changeWidgetStyleFontStrokeColor(widgetStyleTabGraphBitmap, Color.WHITE, color);
						bitmapTabGraph = generateBitmap.getBitmapByWidgetStyle(MainFragmentActivity.this, widgetStyleTabGraphBitmap);

					}
				else if((Constants.getApplicationWeatherClockId() == 4) || (Constants.getApplicationWeatherClockId() == 2) ||(Constants.getApplicationWeatherClockId() == 1))
					{
						int fontColor = ApplicationMain.getIntegerPrimaryMainColor(MainFragmentActivity.this);
						int fontStrokeColor = fontColor;
						if(Constants.getApplicationWeatherClockId() == 1)
							{
								fontColor = Color.GRAY;
							}
						else if(Constants.getApplicationWeatherClockId() == 2)
							{
								fontColor = Color.BLACK;
								fontStrokeColor = ApplicationMain.getIntegerPrimaryStrokeColor(MainFragmentActivity.this);
							}

						HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleTabDetailsBitmap, 0xff0084d0, fontColor);
						bitmapTabDetailsSelected = generateBitmap.getBitmapByWidgetStyle(MainFragmentActivity.this, widgetStyleTabDetailsBitmap);
						HelperWidgetStyle.changeWidgetStyleFontStrokeColor(widgetStyleTabDetailsBitmap, Color.WHITE, fontStrokeColor);
						HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleTabDetailsBitmap, 0xff0084d0, fontColor);
						bitmapTabDetails = generateBitmap.getBitmapByWidgetStyle(MainFragmentActivity.this, widgetStyleTabDetailsBitmap);

						HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleTabListBitmap, 0xff0084d0, fontColor);
						bitmapTabListSelected = generateBitmap.getBitmapByWidgetStyle(MainFragmentActivity.this, widgetStyleTabListBitmap);
						HelperWidgetStyle.changeWidgetStyleFontStrokeColor(widgetStyleTabListBitmap, Color.WHITE, fontStrokeColor);
						HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleTabListBitmap, 0xff0084d0, fontColor);
						bitmapTabList = generateBitmap.getBitmapByWidgetStyle(MainFragmentActivity.this, widgetStyleTabListBitmap);

						HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleTabGraphBitmap, 0xff0084d0, fontColor);
						bitmapTabGraphSelected = generateBitmap.getBitmapByWidgetStyle(MainFragmentActivity.this, widgetStyleTabGraphBitmap);
						HelperWidgetStyle.changeWidgetStyleFontStrokeColor(widgetStyleTabGraphBitmap, Color.WHITE, fontStrokeColor);
						HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleTabGraphBitmap, 0xff0084d0, fontColor);
						bitmapTabGraph = generateBitmap.getBitmapByWidgetStyle(MainFragmentActivity.this, widgetStyleTabGraphBitmap);

					}
				else
					{
						HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyleTabDetailsBitmap, ApplicationMain.getIntegerPrimaryGlowColor(MainFragmentActivity.this));
						bitmapTabDetailsSelected = generateBitmap.getBitmapByWidgetStyle(MainFragmentActivity.this, widgetStyleTabDetailsBitmap);
						HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStyleTabDetailsBitmap, 0);
						bitmapTabDetails = generateBitmap.getBitmapByWidgetStyle(MainFragmentActivity.this, widgetStyleTabDetailsBitmap);

						HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyleTabListBitmap, ApplicationMain.getIntegerPrimaryGlowColor(MainFragmentActivity.this));
						bitmapTabListSelected = generateBitmap.getBitmapByWidgetStyle(MainFragmentActivity.this, widgetStyleTabListBitmap);
						HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStyleTabListBitmap, 0);
						bitmapTabList = generateBitmap.getBitmapByWidgetStyle(MainFragmentActivity.this, widgetStyleTabListBitmap);

						HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyleTabGraphBitmap, ApplicationMain.getIntegerPrimaryGlowColor(MainFragmentActivity.this));
						bitmapTabGraphSelected = generateBitmap.getBitmapByWidgetStyle(MainFragmentActivity.this, widgetStyleTabGraphBitmap);
						HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStyleTabGraphBitmap, 0);
						bitmapTabGraph = generateBitmap.getBitmapByWidgetStyle(MainFragmentActivity.this, widgetStyleTabGraphBitmap);

					}

			}

		/**
		 * doInBackground builds the button drawables, and each one reaches the UI thread through
		 * onProgressUpdate; the list result is always null and onPostExecute does nothing.
		 */
		private class LoadBitmapViewsAsyncTask extends AsyncTask<GeoCellWeather, MainFragmentActivity.ViewBitmapPojo, ArrayList<ViewBitmapPojo>>
			{
				@Override
				protected void onPreExecute()
					{
					}

				@Override
				protected ArrayList<ViewBitmapPojo> doInBackground(GeoCellWeather... geoCellWeathers)
					{
						manageImageViews();

						return null;
					}

				@Override
				protected void onProgressUpdate(ViewBitmapPojo... result)
					{
						ViewBitmapPojo viewBitmapPojo = result[0];

						if (viewBitmapPojo.getImageview() != null)
							{
								viewBitmapPojo.getImageview().setImageDrawable(viewBitmapPojo.getStateListDrawableForButton());
							}

					}

				@Override
				protected void onPostExecute(final ArrayList<ViewBitmapPojo> viewBitmapPojoArray)
					{
					}

				/**
				 * Runs only when both the refresh and menu buttons exist. The search button
				 * drawable is built only in one-page mode. All drawables are built from zips with
				 * glow size 35.
				 */
				private void manageImageViews()
					{
						ImageView imageViewRefreshButton = null;
						ImageView imageViewMenuButton = null;
						ImageView imageViewSearchButton = null;
						try
							{
								imageViewRefreshButton = findViewById(R.id.imageViewRefreshButtonContainer);
								imageViewMenuButton = findViewById(R.id.imageViewMenuButtonContainer);
								imageViewSearchButton = findViewById(R.id.imageViewSearchButtonContainer);
							}
						catch (Exception e)
							{
								e.printStackTrace();
							}

						if ((imageViewRefreshButton != null) && (imageViewMenuButton != null))
							{
								stopRefreshButtonAnimation();

								StateListDrawable stateListDrawableForButtonRefresh = HelperWeatherClockLibrary
									.getStateListDrawablesForButton(MainFragmentActivity.this, "widget_refreshbutton.zip", null, 35);
								publishProgress(new ViewBitmapPojo(imageViewRefreshButton, stateListDrawableForButtonRefresh));

								StateListDrawable stateListDrawableForButtonMenu = HelperWeatherClockLibrary
									.getStateListDrawablesForButton(MainFragmentActivity.this, "widget_menubutton.zip", null, 35);
								publishProgress(new ViewBitmapPojo(imageViewMenuButton, stateListDrawableForButtonMenu));

								if ((imageViewSearchButton != null) && (Constants.isApplicationOnePage()))
									{
										StateListDrawable stateListDrawableForButtonSearch = HelperWeatherClockLibrary
											.getStateListDrawablesForButton(MainFragmentActivity.this, "widget_button_search.zip", null, 35);
										publishProgress(new ViewBitmapPojo(imageViewSearchButton, stateListDrawableForButtonSearch));
									}

							}

					}

			}

		/**
		 * The id must name an ImageView whose tag holds the zip file name, as the view is not
		 * null-checked here. The style is recolored with the current glow color and rendered off
		 * the UI thread.
		 */
		public void loadIntoImageViewFromZipAsync(final int imageViewResId)
			{
				final GenerateBitmap generateBitmap = new GenerateBitmap();
				final ImageView imageView = (ImageView) findViewById(imageViewResId);
				final String zipFileName = imageView.getTag().toString();

				Needle.onBackgroundThread().withTaskType("ui-loading").execute(new UiRelatedTask<Bitmap>()
					{
						@Override
						protected Bitmap doWork()
							{
								WidgetStyle widgetStyle = GenerateBitmap.getWidgetStyleFromZipByZipName(context, "main", zipFileName);
								HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle, ApplicationMain.getIntegerPrimaryGlowColor(getActivity()));

								return generateBitmap.getBitmapByWidgetStyle(context, widgetStyle);
							}

						@Override
						protected void thenDoUiRelatedWork(Bitmap bitmap)
							{
								imageView.setImageBitmap(bitmap);
							}
					});

			}

		/**
		 * Returns quietly when the view is absent. The selected weather is read on the background
		 * thread, so the image reflects the selection at render time.
		 */
		public void loadIntoImageViewFromZipWithGeoCellWeatherAsync(final int imageViewResId)
			{
				final GenerateBitmap generateBitmap = new GenerateBitmap();
				final ImageView imageView = (ImageView) findViewById(imageViewResId);

				if(imageView == null)
					{
						return;
					}
				final String zipFileName = imageView.getTag().toString();

				Needle.onBackgroundThread().withTaskType("ui-loading").execute(new UiRelatedTask<Bitmap>()
					{
						@Override
						protected Bitmap doWork()
							{
								int selectedWeatherId = HelperWeatherClockLibrary.getSelectedWeatherId(MainFragmentActivity.this);
								GeoCellWeather geoCellWeather = helperWeatherLibrary.readGeoCellWeatherWithWidgetIdFromMemory(MainFragmentActivity.this, selectedWeatherId);
								return FragmentBigIconZip.getBitmapFromZip(MainFragmentActivity.this, geoCellWeather, false, zipFileName);
							}

						@Override
						protected void thenDoUiRelatedWork(Bitmap bitmap)
							{
								imageView.setImageBitmap(bitmap);
							}
					});

			}

		/**
		 * Static form for any activity: builds the button's state-list drawable from the zip named
		 * in the view tag, with the given glow size.
		 */
		public static void loadIntoButtonFromZipAsync(final Activity activity, final int imageViewResId, final int fontGlowSize)
			{
				final ImageView imageView = (ImageView) activity.findViewById(imageViewResId);

				if(imageView == null)
					{
						return;
					}
				final String zipFileName = imageView.getTag().toString();

				Needle.onBackgroundThread().withTaskType("ui-loading").execute(new UiRelatedTask<StateListDrawable>()
					{
						@Override
						protected StateListDrawable doWork()
							{
								StateListDrawable stateListDrawableForButton = HelperWeatherClockLibrary.getStateListDrawablesForButton(activity, zipFileName, null, fontGlowSize);
								return stateListDrawableForButton;
							}

						@Override
						protected void thenDoUiRelatedWork(StateListDrawable stateListDrawableForButton)
							{
								imageView.setImageDrawable(stateListDrawableForButton);
							}
					});

			}

		/**
		 * Passes the change to the superclass and does nothing else.
		 */
		@Override
		public void onConfigurationChanged(Configuration newConfig)
			{
				super.onConfigurationChanged(newConfig);
			}

	}
