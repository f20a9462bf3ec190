/*
 * Shows weather details for one day as three swipeable pages (details, graph, hourly list), with a
 * header image and tab buttons whose icons are drawn from zipped widget styles. onCreate caches
 * theme colors in static fields, picks a background by application id, and reads the day id from
 * the intent. It then loads the weather; if none is found it stops before building any views.
 * Otherwise initViews draws the header, renders a normal and a selected bitmap per tab, and
 * creates all three fragments at once. onResume wires the tab buttons and the pager listener, and
 * onDestroy clears the static color caches.
 */
package com.ixvadex.weather.clock.library;

import com.ixvadex.weather.skyblue.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetStyle;

import java.util.Hashtable;

public class ActivityTabbedDayDetails extends FragmentActivityAbstractAds {

	/**
	 * Fragment fields are set by MyViewPagerAdapter.instantiateItem, so each one always points at
	 * the instance the FragmentManager actually holds for its position.
	 */
	FragmentDayGraph fragmentDayGraph;

	FragmentDayDetails fragmentDayDetails;

	FragmentHourlyDetails fragmentHourlyDetails;

	Hashtable<Integer, Fragment> hashtableFragment = new Hashtable<Integer, Fragment>();

	/**
	 * Stays -1 unless the intent or restored state supplies a value; manageHeaderDay turns it into
	 * an hour id of dayId * 25, so day 2 gives 50 and -1 gives -25.
	 */
	int dayId = -1;

	/**
	 * Each tab has a normal and a selected bitmap, built once in manageTabIconsBitmap and swapped
	 * by manageTabIcons.
	 */
	Bitmap bitmapTabGraph;

	Bitmap bitmapTabGraphSelected;

	Bitmap bitmapTabDetails;

	Bitmap bitmapTabDetailsSelected;

	Bitmap bitmapTabList;

	Bitmap bitmapTabListSelected;

	// 2132143243 marks a value that has not been fetched yet
	private static int integerPrimaryGlowColor = 2132143243;
	/**
	 * Static caches are shared by all instances of this activity; onDestroy resets them so the
	 * next activity fetches fresh values.
	 */
	private static int integerPrimaryHue = 2132143243;
	private static int colorPrimary = 2132143243;
	private static int colorPrimaryDarker = 2132143243;
	private static int colorPrimaryAccent = 2132143243;

	ImageButton imageButtonTabDetails;

	ImageButton imageButtonTabGraph;

	ImageButton imageButtonTabList;

	private GeoCellWeather geoCellWeather;

	/**
	 * The order of this array fixes the page positions (0 details, 1 graph, 2 hourly list). The
	 * casts in instantiateItem, the tab click indices and manageTabIcons all rely on it.
	 */
	String[] fragmentClassNames = new String[]{
			FragmentDayDetails.class.getName(),
			FragmentDayGraph.class.getName(),
			FragmentHourlyDetails.class.getName()};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Called only to fill the static caches before the layout is built; the returned values
		// are ignored here.
		getColorPrimary(this);
		getColorPrimaryAccent(this);
		getIntegerPrimaryHue(this);

		setContentView(R.layout.activity_tabbed);

		imageButtonTabDetails = (ImageButton) findViewById(R.id.imageButtonTabDetails);
		imageButtonTabGraph = (ImageButton) findViewById(R.id.imageButtonTabGraph);
		imageButtonTabList = (ImageButton) findViewById(R.id.imageButtonTabList);

		// Application id 2 is checked before 1, then neon style or id 4. Any other id keeps the
		// background defined in the layout.
		if (Constants.getApplicationWeatherClockId() == 2) {
			RelativeLayout relativeLayoutMainContainer = (RelativeLayout) findViewById(R.id.relativeLayoutMainContainer);
			relativeLayoutMainContainer.setBackgroundColor(Color.BLACK);

		} else if (Constants.getApplicationWeatherClockId() == 1) {
			RelativeLayout relativeLayoutMainContainer = (RelativeLayout) findViewById(R.id.relativeLayoutMainContainer);
			relativeLayoutMainContainer.setBackgroundResource(R.drawable.main_background_0);
		} else if (Constants.isApplicationNeonStyle() || Constants.getApplicationWeatherClockId() == 4) {
			RelativeLayout relativeLayoutMainContainer = (RelativeLayout) findViewById(R.id.relativeLayoutMainContainer);
			relativeLayoutMainContainer.setBackgroundResource(HelperWeatherClockLibrary.getBackgroundMainDrawableResId(this));
		}

		// Must run before initViews, because manageHeaderDay reads dayId.
		processIntent(getIntent());

		// Without weather data no views are initialised; onResumeForMultiPage checks for the null
		// pager to handle this case.
		if (getGeoCellWeather() == null) {
			return;
		}

		initViews();
	}

	private void initViews() {
		manageHeaderDay();

		manageTabIconsBitmap();

		adapterViewPager = new MyViewPagerAdapter(getSupportFragmentManager());

		viewPagerDayDetails = (ViewPager) findViewById(R.id.viewPagerDayDetails);

		// A limit of 3 keeps every page alive, so swiping never destroys and recreates a fragment.
		viewPagerDayDetails.setOffscreenPageLimit(fragmentClassNames.length);

		viewPagerDayDetails.setAdapter(adapterViewPager);

		// Wrapping instantiateItem in startUpdate/finishUpdate creates or reattaches all three
		// fragments now. The fragment fields are therefore set as soon as initViews returns. After
		// a restore, FragmentPagerAdapter returns the fragments the FragmentManager already holds.
		adapterViewPager.startUpdate(viewPagerDayDetails);
		fragmentDayDetails = (FragmentDayDetails) adapterViewPager.instantiateItem(viewPagerDayDetails, 0);
		fragmentDayGraph = (FragmentDayGraph) adapterViewPager.instantiateItem(viewPagerDayDetails, 1);
		fragmentHourlyDetails = (FragmentHourlyDetails) adapterViewPager.instantiateItem(viewPagerDayDetails, 2);
		adapterViewPager.finishUpdate(viewPagerDayDetails);
	}

	private void manageTabIconsBitmap() {

		// main color of the icons in the zipped widget styles, replaced by the themed color
		int unityIconColor = 0xFF0084CF;

		// Each zip is loaded into its own WidgetStyle, which is then changed in place. The
		// selected bitmap is rendered first and the same style is edited again for the normal one,
		// so the order of these calls matters.
		GenerateBitmap generateBitmap = new GenerateBitmap();

		WidgetStyle widgetStyleDayTabIconDetails = generateBitmap.getWidgetStyleFromZipByZipName(
				this, "main", "widget_icon_tab_details.zip");

		WidgetStyle widgetStyleDayTabIconList = generateBitmap.getWidgetStyleFromZipByZipName(
				this, "main", "widget_icon_tab_list.zip");

		WidgetStyle widgetStyleDayTabIconGraph = generateBitmap.getWidgetStyleFromZipByZipName(
				this, "main", "widget_icon_tab_graph.zip");

		if (Constants.isApplicationUnityWeather()) {
			// The selected color is the primary main color with its alpha replaced by
			// ApplicationMain.getIntegerOpacity.
			int unityIconColorSelected = ColorUtils.setAlphaComponent(ApplicationMain.getIntegerPrimaryMainColor(this), ApplicationMain.getIntegerOpacity());


			// Turns the glow off and recolours the main color to the selected color for the
			// selected icon. It then changes the white stroke to the same color for the normal
			// icon, which keeps the recoloured main color.
			HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStyleDayTabIconDetails, 0);
			HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleDayTabIconDetails, unityIconColor, unityIconColorSelected);
			bitmapTabDetailsSelected = generateBitmap.getBitmapByWidgetStyle(this, widgetStyleDayTabIconDetails);

			HelperWidgetStyle.changeWidgetStyleFontStrokeColor(widgetStyleDayTabIconDetails, Color.WHITE, unityIconColorSelected);
			bitmapTabDetails = generateBitmap.getBitmapByWidgetStyle(this, widgetStyleDayTabIconDetails);

			HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStyleDayTabIconList, 0);
			HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleDayTabIconList, unityIconColor, unityIconColorSelected);
			bitmapTabListSelected = generateBitmap.getBitmapByWidgetStyle(this, widgetStyleDayTabIconList);

			HelperWidgetStyle.changeWidgetStyleFontStrokeColor(widgetStyleDayTabIconList, Color.WHITE, unityIconColorSelected);
			bitmapTabList = generateBitmap.getBitmapByWidgetStyle(this, widgetStyleDayTabIconList);

			HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStyleDayTabIconGraph, 0);
			HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleDayTabIconGraph, unityIconColor, unityIconColorSelected);
			bitmapTabGraphSelected = generateBitmap.getBitmapByWidgetStyle(this, widgetStyleDayTabIconGraph);

			HelperWidgetStyle.changeWidgetStyleFontStrokeColor(widgetStyleDayTabIconGraph, Color.WHITE, unityIconColorSelected);
			bitmapTabGraph = generateBitmap.getBitmapByWidgetStyle(this, widgetStyleDayTabIconGraph);


		} else if (Constants.getApplicationWeatherClockId() == 4
				|| Constants.getApplicationWeatherClockId() == 2
				|| Constants.getApplicationWeatherClockId() == 1) {
			// For ids 1, 2 and 4 the selected color is gray, black or the primary main color
			// respectively. The normal icon's white stroke becomes the primary main color, or the
			// primary stroke color for id 2.
			int integerPrimaryMainColor = ApplicationMain.getIntegerPrimaryMainColor(this);
			int iconColorSelected = integerPrimaryMainColor;

			if (Constants.getApplicationWeatherClockId() == 1) {
				iconColorSelected = Color.GRAY;
			} else if (Constants.getApplicationWeatherClockId() == 2) {
				iconColorSelected = Color.BLACK;
			}

			HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleDayTabIconDetails, unityIconColor, iconColorSelected);
			bitmapTabDetailsSelected = generateBitmap.getBitmapByWidgetStyle(this,
					widgetStyleDayTabIconDetails);

			int iconColor = integerPrimaryMainColor;
			if (Constants.getApplicationWeatherClockId() == 2) {
				iconColor = ApplicationMain.getIntegerPrimaryStrokeColor(this);
			}

			HelperWidgetStyle.changeWidgetStyleFontStrokeColor(widgetStyleDayTabIconDetails, Color.WHITE, iconColor);
			HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleDayTabIconDetails, unityIconColor, iconColorSelected);
			bitmapTabDetails = generateBitmap.getBitmapByWidgetStyle(this,
					widgetStyleDayTabIconDetails);

			HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleDayTabIconList, unityIconColor, iconColorSelected);
			bitmapTabListSelected = generateBitmap.getBitmapByWidgetStyle(this,
					widgetStyleDayTabIconList);
			HelperWidgetStyle.changeWidgetStyleFontStrokeColor(widgetStyleDayTabIconList, Color.WHITE, iconColor);
			HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleDayTabIconList, unityIconColor, iconColorSelected);
			bitmapTabList = generateBitmap.getBitmapByWidgetStyle(this,
					widgetStyleDayTabIconList);

			HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleDayTabIconGraph, unityIconColor, iconColorSelected);
			bitmapTabGraphSelected = generateBitmap.getBitmapByWidgetStyle(this,
					widgetStyleDayTabIconGraph);
			HelperWidgetStyle.changeWidgetStyleFontStrokeColor(widgetStyleDayTabIconGraph, Color.WHITE, iconColor);
			HelperWidgetStyle.changeWidgetStyleFontMainColor(widgetStyleDayTabIconGraph, unityIconColor, iconColorSelected);
			bitmapTabGraph = generateBitmap.getBitmapByWidgetStyle(this,
					widgetStyleDayTabIconGraph);
		} else {
			// In the remaining case the glow is set to the primary glow color for the selected
			// icon. A glow size of 0 then gives the normal icon.
			int glowColor = ApplicationMain.getIntegerPrimaryGlowColor(this);

			HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyleDayTabIconDetails,glowColor);
			bitmapTabDetailsSelected = generateBitmap.getBitmapByWidgetStyle(this,
					widgetStyleDayTabIconDetails);

			HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStyleDayTabIconDetails, 0);
			bitmapTabDetails = generateBitmap.getBitmapByWidgetStyle(this,
					widgetStyleDayTabIconDetails);

			HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyleDayTabIconList,glowColor);
			bitmapTabListSelected = generateBitmap.getBitmapByWidgetStyle(this,
					widgetStyleDayTabIconList);

			HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStyleDayTabIconList, 0);
			bitmapTabList = generateBitmap.getBitmapByWidgetStyle(this,
					widgetStyleDayTabIconList);


			HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyleDayTabIconGraph,glowColor);
			bitmapTabGraphSelected = generateBitmap.getBitmapByWidgetStyle(this,
					widgetStyleDayTabIconGraph);

			HelperWidgetStyle.changeWidgetStyleFontGlowSize(widgetStyleDayTabIconGraph, 0);
			bitmapTabGraph = generateBitmap.getBitmapByWidgetStyle(this,
					widgetStyleDayTabIconGraph);
		}
	}

	/**
	 * Reads back the value that onSaveInstanceState stored under "dayId"; Android calls this after
	 * onCreate.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Always call the superclass so it can restore the view hierarchy
		super.onRestoreInstanceState(savedInstanceState);

		// Restore state members from saved instance
		dayId = savedInstanceState.getInt("dayId");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// The key must match the one read in onRestoreInstanceState.
		outState.putInt("dayId", dayId);

		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(outState);
	}

	/**
	 * The page setup runs on every resume, not only the first one.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		onResumeForMultiPage();

		// Only logs; the weather is loaded by the call itself.
		if (getGeoCellWeather() != null) {
			Log.d(Constants.LOG_TAG,
					"MainFragmentActivity onCreate geoPoint is not null");
		}
	}


	private void onResumeForMultiPage() {

		// views are not initialized when no weather data was found
		if (viewPagerDayDetails == null) {
			return;
		}

		// Keeps the icons in step with the page that is already showing, for example page 1 after
		// a restore.
		manageTabIcons(viewPagerDayDetails.getCurrentItem());

		// setOnClickListener replaces any earlier listener, so repeated resumes leave one listener
		// per button.
		imageButtonTabDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPagerDayDetails.setCurrentItem(0);
			}
		});

		imageButtonTabGraph.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPagerDayDetails.setCurrentItem(1);
			}
		});

		imageButtonTabList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPagerDayDetails.setCurrentItem(2);
			}
		});

		// Fires for both swipes and button taps, so the icons follow either kind of navigation.
		viewPagerDayDetails.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				manageTabIcons(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}

	/**
	 * Any position other than 0 or 1 is treated as the list tab.
	 */
	private void manageTabIcons(int currentItem) {
		if (currentItem == 0) {
			imageButtonTabDetails.setImageBitmap(bitmapTabDetailsSelected);
			imageButtonTabGraph.setImageBitmap(bitmapTabGraph);
			imageButtonTabList.setImageBitmap(bitmapTabList);
		} else if (currentItem == 1) {
			imageButtonTabDetails.setImageBitmap(bitmapTabDetails);
			imageButtonTabGraph.setImageBitmap(bitmapTabGraphSelected);
			imageButtonTabList.setImageBitmap(bitmapTabList);
		} else {
			imageButtonTabDetails.setImageBitmap(bitmapTabDetails);
			imageButtonTabGraph.setImageBitmap(bitmapTabGraph);
			imageButtonTabList.setImageBitmap(bitmapTabListSelected);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Resetting to the not-fetched value makes the getters call HelperWeatherClockLibrary
		// again on the next creation.
		integerPrimaryGlowColor = 2132143243;
		integerPrimaryHue = 2132143243;
		colorPrimary = 2132143243;
		colorPrimaryDarker = 2132143243;
		colorPrimaryAccent = 2132143243;
		super.onDestroy();
	}

	/**
	 * Loads the weather lazily from memory, keyed by the selected weather id. A null result is not
	 * cached, so the next call tries again.
	 */
	public GeoCellWeather getGeoCellWeather() {
		if (geoCellWeather == null) {
			HelperWeatherLibrary helperWeatherLibrary = new HelperWeatherLibrary();

			geoCellWeather = helperWeatherLibrary
					.readGeoCellWeatherWithWidgetIdFromMemory(getApplicationContext(),
							HelperWeatherClockLibrary.getSelectedWeatherId(getApplicationContext()));
		}

		return geoCellWeather;
	}

	MyViewPagerAdapter adapterViewPager;

	private ViewPager viewPagerDayDetails;

	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return fragmentClassNames.length;
		}

		/**
		 * The FragmentManager calls this only when it holds no fragment for the position. The
		 * position is passed in the bundle under "num".
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;

			Bundle bundle = new Bundle();
			bundle.putInt("num", position);
			fragment = Fragment.instantiate(ActivityTabbedDayDetails.this, fragmentClassNames[position], bundle);

			return fragment;
		}

		/**
		 * Records the returned fragment, whether new or reused, in the matching field using the
		 * position order of fragmentClassNames.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);


			switch (position) {
				case 0:
					fragmentDayDetails = (FragmentDayDetails) fragment;
					break;
				case 1:
					fragmentDayGraph = (FragmentDayGraph) fragment;
					break;
				case 2:
					fragmentHourlyDetails = (FragmentHourlyDetails) fragment;
					break;
				default:
					break;
			}


			return fragment;
		}

		/**
		 * On tablets, unless Constants.isApplicationUnityWeather(), each page takes a third of the
		 * width so all three show side by side. Elsewhere each page fills the screen.
		 */
		@Override
		public float getPageWidth(int position) {
			return (getResources().getBoolean(R.bool.isTablet) && !Constants.isApplicationUnityWeather()) ? 0.333333f : 1;
		}
	}


	/**
	 * Renders the title image from its zip, using the primary glow color, an hour id of dayId *
	 * 25, the metric setting and the loaded weather.
	 */
	private void manageHeaderDay() {
		ImageView imageViewForZip = (ImageView) findViewById(R.id.imageViewForZip);

		GenerateBitmap generateBitmap = new GenerateBitmap();

		WidgetStyle widgetStyle =
				generateBitmap.getWidgetStyleFromZipByZipName(this, "main",
						"widget_activity_title_daydetails.zip");

		HelperWidgetStyle.changeWidgetStyleFontGlowColor(widgetStyle,
				ApplicationMain.getIntegerPrimaryGlowColor(this));

		HelperWidgetStyle.changeWidgetStyleHourId(this, widgetStyle, dayId * 25);

		Bitmap bitmap = generateBitmap.getBitmapByWidgetStyle(
				this,
				widgetStyle,
				Constants.isUseMetricEnabled(this),
				getGeoCellWeather());

		imageViewForZip.setImageBitmap(bitmap);
	}

	/**
	 * A null intent leaves dayId unchanged; a missing extra sets it to -1.
	 */
	private void processIntent(Intent intent) {
		if (intent == null) {
			return;
		}

		dayId = intent.getIntExtra("day_id", -1);
	}

	/**
	 * Each getter fetches its value once and keeps it in a static field until onDestroy resets it.
	 */
	public static int getColorPrimary(Context applicationContext) {
		if (colorPrimary == 2132143243) {
			colorPrimary = HelperWeatherClockLibrary.fetchColorPrimary(applicationContext);
		}

		return colorPrimary;
	}

	public static int getColorPrimaryAccent(Context applicationContext) {
		if (colorPrimaryAccent == 2132143243) {
			colorPrimaryAccent = HelperWeatherClockLibrary.fetchColorPrimaryAccent(applicationContext);
		}

		return colorPrimaryAccent;
	}

	public static int getIntegerPrimaryHue(Context context) {
		if (integerPrimaryHue == 2132143243) {
			integerPrimaryHue = HelperWeatherClockLibrary.getIntegerPrimaryHue(context);
		}

		return integerPrimaryHue;
	}
}
