/*
 * Hosts the screen where the user picks and recolors a home-screen widget or notification design,
 * one design per page of a ViewPager. During onCreate, the launch intent is read into static
 * fields, the list of page ids is built, and the pager adapter is created over that list, in that
 * order. Each page's fragment is recorded in a position-keyed table. The color palette, color
 * dialogs and opacity bar look up the fragment for the current page and forward the user's change
 * to it. The confirm button asks that fragment to save its style, refreshes the widgets or
 * notification, and finishes. Static helpers resolve a widget id to a size code or provider class
 * and load a WidgetStyle from stored preferences or from a zip in assets.
 */
package com.ixvadex.weather.clock.library.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvadex.mobilerisecommonlibrary.HelperFile;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.notificationlibrary.HelperNotificationLibrary;
import com.ixvadex.weather.clock.library.ActivityAbstractIxvadex;
import com.ixvadex.weather.clock.library.Constants;
import com.ixvadex.weather.clock.library.HelperWeatherClockLibrary;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.weatherlibrary.weatherapi.GeoCellWeather;
import com.ixvadex.weatherlibrary.weatherapi.HelperWeatherLibrary;
import com.ixvadex.widgetdesign.pojo.FontObject;
import com.ixvadex.widgetdesign.pojo.ImageObject;
import com.ixvadex.widgetdesign.pojo.LayerObject;
import com.ixvadex.widgetdesign.pojo.SensorData;
import com.ixvadex.widgetdesign.pojo.WidgetObject;
import com.ixvadex.widgetdesign.pojo.WidgetStyle;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;
import com.ixvadex.widgetdesigncommonlibrary.GenerateFontBitmap;
import com.ixvadex.widgetdesigncommonlibrary.HelperWidgetDesignCommonLibrary;
import com.ixvadex.widgetdesigncommonlibrary.WidgetDesignHelper;

import de.devmil.common.ui.color.ColorSelectorDialog;
import de.devmil.common.ui.color.ColorSelectorDialog.OnColorChangedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Activity that drives the per-page configuration fragments; its static fields are also read by
 * the static getWidgetStyle and getAppWidgetTypeByAppWidgetId helpers, so those helpers depend on
 * processIntent having run first.
 */
public class WidgetAdvancedConfigureFragmentActivity extends
		FragmentActivity
{
	/**
	 * Pager adapter whose page count is the size of arrayListSuitableZipIds.
	 */
	MyAdapter mAdapter;
	/**
	 * One entry per pager page, in page order; setFragmentTotalPageNumber fills it and onResume,
	 * the page listener and the save step index it by the pager's current item. Entries are zip
	 * numbers for a new widget, installed app widget ids when editing widgets, or a single
	 * notification or notification-icon id.
	 */
	public static ArrayList<Integer> arrayListSuitableZipIds;
	public ViewPager mPager;
	RadioButton[] rbArray = new RadioButton[4];
	/**
	 * Static and shared with the static helpers; -1 until an intent or saved state provides a
	 * value, and a value of 0 from the intent makes processIntent finish the activity.
	 */
	static int appWidgetId = -1;
	/**
	 * Set from the intent on every launch; any value other than -1 makes the screen work on a
	 * notification icon instead of a home-screen widget.
	 */
	static int notificationIconId = -1;
	/**
	 * Set from the intent on every launch; any value other than -1 makes the screen work on a
	 * notification, and it takes priority over notificationIconId wherever both are checked.
	 */
	static int notificationId = -1;
	/**
	 * Static edit flag from the intent; when true, pages come from existing widgets or
	 * notifications instead of asset zips, and the confirm button shows the platform OK text.
	 */
	public static boolean isEditMode = false;

	/**
	 * Size code of the widget being configured (for example 42 or 41), recomputed in onResume and
	 * passed to getWidgetStyle when a page is shown.
	 */
	int widgetType = 1;

	int installedWidgetCounter = 0;
	int selectedButtonId = 0;

	/**
	 * Image chosen in the item gallery; the opacity bar applies its value to this object.
	 */
	ImageObject imageObjectSelectedForOpacity = null;
	/**
	 * Font chosen in the item gallery; every color change is applied to this object through the
	 * current fragment.
	 */
	FontObject fontObjectSelected = null;

	SharedPreferences sharedPreferences;
	SharedPreferences.Editor sharedPreferencesEditor;

	/**
	 * Palette for the color gallery; position i of this array and of the three arrays below form
	 * one preset, so all four must keep the same length (nine entries), because the gallery count
	 * is taken from this array alone.
	 */
	int textColor[] = {
			0xFFFF2F2F,
			0xFF46FF00,
			0xFFFF5800,
			0xFF11BCEC,
			0xFFFF1B7C,
			0xFFFFD446,
			0xFFFF8973,
			0xFF008580,
			0xFF7E0068 };
	/**
	 * Glow colors of the presets; the gallery swatches are painted from this array.
	 */
	int textGlowColor[] = {
			0xFFFF2F2F,
			0xFF46FF00,
			0xFFFF5800,
			0xFF11BCEC,
			0xFFFF1B7C,
			0xFFFFD446,
			0xFFFF8973,
			0xFF008580,
			0xFF7E0068
	};

	/**
	 * Base colors of the presets, read at the same index as textColor.
	 */
	int textBaseColor[] = {
			0xFF4E3131,
			0xFF32442A,
			0xFF44332A,
			0xFF203B5C,
			0xFF442A35,
			0xFF443E2A,
			0xFF203B5C,
			0xFF203B5C,
			0xFF203B5C
			};

	/**
	 * Stroke colors of the presets, read at the same index as textColor.
	 */
	int textStrokeColor[] = {
			0xFFFFFFFF,
			0xFFFFFFFF,
			0xFFFFFFFF,
			0xFFFFFFFF,
			0xFFFFFFFF,
			0xFFFFFFFF,
			0xFFFFFFFF,
			0xFFFFFFFF,
			0xFFFFFFFF
	};

	/**
	 * Current main color; it seeds the main color dialog and is overwritten by the preset gallery
	 * and by that dialog's callback.
	 */
	int mainColor = 0;
	int glowColor = 0;
	int baseColor = 0;
	int strokeColor = 0;
	/**
	 * Adapter for the gallery of a design's font and image items; rebuilt each time
	 * setNextGenWidgetsAdjustPanels runs.
	 */
	ImageAdapterForNextGenItems imageAdapterForNextGenItems;

	// View pager starts on the first page, so the first fragment is the
	// initially selected one.
	private int mCurrentSelectedPage = 0;

	/**
	 * Order matters here: processIntent fills the static ids, setFragmentTotalPageNumber uses them
	 * to build the page list, the two hashtables must exist before the adapter can create
	 * fragments into them, and the adapter must be set before the helpers that read its count.
	 */
	@Override
	protected void onCreate(Bundle icicle)
	{
		Log.d(Constants.LOG_TAG, "WidgetAlarmClockConfigure onCreate");
		super.onCreate(icicle);

		// Preferences used for the launch counter here and for the page-limit setting read by the
		// next button.
		sharedPreferences = getSharedPreferences(
				Constants.SHARED_PREFS_NAME, 0);
		sharedPreferencesEditor = sharedPreferences.edit();
		Intent launchIntent = getIntent();
		processIntent(launchIntent);
		ActivityAbstractIxvadex.reportFirebaseEventScreen(this,
				"screen_WidgetAdvanced_type_"
				+ getAppWidgetTypeByAppWidgetId(getApplicationContext(),
						appWidgetId));
		setFragmentTotalPageNumber();

		// Launch counter defaults to 1 and is incremented before saving, so the first launch
		// stores 2.
		long launchCount = sharedPreferences.getLong(
				"widget_launch_count", 1);
		launchCount = launchCount + 1;
		sharedPreferencesEditor
				.putLong("widget_launch_count", launchCount);
		sharedPreferencesEditor.apply();

		// A 32-bit window format keeps the translucent colors of widget previews and thumbnails
		// from banding.
		getWindow().setFormat(PixelFormat.RGBA_8888);

		hashtableFragmentsContainer = new Hashtable<Integer, WidgetAdvancedConfigureFragment>();
		hashtableWidgetStyleForEditing = new Hashtable<Integer, WidgetStyle>();
		setContentView(R.layout.fragment_pager_for_widget);

		// The adapter's count reads arrayListSuitableZipIds, which must already be filled by
		// setFragmentTotalPageNumber above.
		mAdapter = new MyAdapter(getSupportFragmentManager());
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);

		mPager.setOnPageChangeListener(new MyPageChangeListener());
		// Needs the adapter set above, because it hides the navigation containers when there is
		// only one page.
		closeNextAndBackButtonIfNecessary();
		setMainColorButton();
		setGlowColorButton();
		setBaseColorButton();
		setStrokeColorButton();
		manageGalleryViewForColor();
		manageSeekBarForOpacity();
		manageButtonAdvanced();
		manageButtonPreDefined();

		// The back button starts hidden because the pager opens on page 0; later visibility comes
		// from setNextAndBackButtons.
		manageLinearLayoutBackButton();
		manageLinearLayoutNextButton();

	}

	/**
	 * Wires the preset palette: a tap copies one preset into the four color fields and repaints
	 * the selected font on the current page.
	 */
	private void manageGalleryViewForColor()
	{
		Gallery galleryForColor = (Gallery) findViewById(R.id.galleryForColor);
		galleryForColor.setAdapter(new ImageAdapterForWidgetColor(this));

		galleryForColor
				.setOnItemClickListener(new Gallery.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id)
					{

						// Fragments are looked up by pager position, the same key used when
						// MyAdapter.getItem stores them; a page whose fragment was not created
						// through getItem here has no entry.
						WidgetAdvancedConfigureFragment fragmentCurrent = hashtableFragmentsContainer
								.get(getCurrentFragmentPosition());
						if (fragmentCurrent == null)
						{
							Log.e(Constants.LOG_TAG,
									"WidgetAdvancedConfigureFragmentActivity galleryViewForColor onItemClick fragmentCurrent is null");
							return;
						}
						// The four parallel arrays are read at the same index, so tapping position
						// 2 loads the third main, glow, base and stroke colors together.
						mainColor = textColor[position];
						glowColor = textGlowColor[position];
						baseColor = textBaseColor[position];
						strokeColor = textStrokeColor[position];

						// If the fragment yields no font for the current selection, nothing is
						// repainted, although the four color fields above already hold the new
						// preset.
						FontObject fontObjectSelectedNew = fragmentCurrent
								.getFontObjectFromWidgetStyle(fontObjectSelected);
						if (fontObjectSelectedNew == null)
						{
							return;
						}
						Log.d(Constants.LOG_TAG,
								"WidgetAdvancedConfigureFragmentActivity galleryViewForColor onItemClick glow size="
										+ fontObjectSelectedNew.getSizeGlow());

						// The font's effects decide how the preset is applied: a font with a
						// stroke gets a fixed glow color, a font with a glow gets a white main
						// color, and a plain font gets a fixed base color.
						if (fontObjectSelectedNew.getSizeStroke() != null
								&& fontObjectSelectedNew.getSizeStroke() != 0)
						{
							glowColor = 0xB1000000;

							fragmentCurrent.refreshScreen(
									WidgetAdvancedConfigureFragmentActivity.this,
									appWidgetId, mainColor, glowColor,
									baseColor, strokeColor,
									fontObjectSelected);
						}
						else if (fontObjectSelectedNew.getSizeGlow() != 0)
						{
							mainColor = Color.WHITE;

							fragmentCurrent.refreshScreen(
									WidgetAdvancedConfigureFragmentActivity.this,
									appWidgetId, mainColor, glowColor,
									baseColor, strokeColor,
									fontObjectSelected);
						}
						else
						{
							// A plain font has neither stroke nor glow, so the preset glow color
							// is passed as the main color argument in the call below.
							baseColor = 16777215;
							fragmentCurrent.refreshScreen(
									WidgetAdvancedConfigureFragmentActivity.this,
									appWidgetId, glowColor, glowColor,
									baseColor, strokeColor,
									fontObjectSelected);
						}
					}
				});
	}

	/**
	 * Configures the next button; it is hidden when the stored page limit is 1, and each tap moves
	 * one page forward.
	 */
	private void manageLinearLayoutNextButton()
	{
		ImageButton imageButtonNext = (ImageButton) findViewById(R.id.imageButtonNext);

		// Only logged here; whether the button is hidden is decided by the stored setting below,
		// not by this count.
		int numberFragmentWidget2x4 = mPager.getAdapter().getCount();
		Log.d(Constants.LOG_TAG,
				"WidgetAlarmClockConfigure onCreate mPager.getAdapter().getCount()="
						+ numberFragmentWidget2x4);
		// The preference defaults to 2, so the button stays visible unless the value 1 was stored.
		int widgetFragment2x4MaxPageNumber = sharedPreferences.getInt(
				"widget_fragment_2x4_max_page_number", 2);

		if (widgetFragment2x4MaxPageNumber == 1)
		{
			imageButtonNext.setVisibility(View.GONE);

		}

		// The button image is built from a zip of button states; the same helper and size value
		// are used for the back button.
		imageButtonNext.setImageDrawable(HelperWeatherClockLibrary
				.getStateListDrawablesForButton(
						WidgetAdvancedConfigureFragmentActivity.this,
						"widget_button_next.zip", null, 25));

		imageButtonNext.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View view)
			{
				int currentItem = mPager.getCurrentItem();

				// Guards the last page so the pager is never asked for an index past its count;
				// for 3 pages, a tap on page 2 does nothing.
				if (currentItem < mPager.getAdapter().getCount() - 1)
				{
					mPager.setCurrentItem(++currentItem);
				}

			}
		});
	}

	/**
	 * Configures the back button, which steps one page back and does nothing on the first page.
	 */
	private void manageLinearLayoutBackButton()
	{
		ImageButton imageButtonBack = (ImageButton) findViewById(R.id.imageButtonBack);
		imageButtonBack.setVisibility(View.GONE);
		imageButtonBack.setImageDrawable(HelperWeatherClockLibrary
				.getStateListDrawablesForButton(
						WidgetAdvancedConfigureFragmentActivity.this,
						"widget_button_back.zip", null, 25));
		imageButtonBack.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View view)
			{

				int currentItem = mPager.getCurrentItem();

				// Page 0 has no previous page; any other page moves to currentItem minus one.
				if (currentItem == 0)
				{
					return;
				}
				else if (currentItem > 0)
				{
					mPager.setCurrentItem(--currentItem);
				}

			}
		});
	}

	/**
	 * The predefined-colors button shares the toggle with the advanced button, so either one flips
	 * between the two color panels.
	 */
	private void manageButtonPreDefined()
	{
		Button buttonPreDefined = (Button) findViewById(R.id.buttonPreDefinedColor);
		buttonPreDefined.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View view)
			{
				hideOrShowAdvancedColorButtons();
			}
		});
	}

	/**
	 * Shows exactly one of the two color panels: when the advanced panel is hidden it is shown and
	 * the predefined panel hidden, otherwise the reverse.
	 */
	private void hideOrShowAdvancedColorButtons()
	{
		LinearLayout linearLayoutChangeColorContainer = (LinearLayout) findViewById(R.id.linearLayoutChangeColorContainer);
		LinearLayout linearLayoutAdvancedChangeColorContainer = (LinearLayout) findViewById(R.id.linearLayoutAdvancedChangeColorContainer);
		if (linearLayoutAdvancedChangeColorContainer.getVisibility() == View.GONE)
		{
			linearLayoutAdvancedChangeColorContainer
					.setVisibility(View.VISIBLE);
			linearLayoutChangeColorContainer.setVisibility(View.GONE);
		}
		else
		{
			linearLayoutAdvancedChangeColorContainer.setVisibility(View.GONE);
			linearLayoutChangeColorContainer
					.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Labels the advanced button from resources and makes it toggle the color panels.
	 */
	private void manageButtonAdvanced()
	{
		Button buttonAdvanced = (Button) findViewById(R.id.buttonAdvanced);
		buttonAdvanced.setText(getString(R.string.widget_colors_advanced));

		buttonAdvanced.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View view)
			{
				hideOrShowAdvancedColorButtons();
			}
		});

	}

	/**
	 * Opacity bar with a range of 0 to 255; each change goes straight to the current page's
	 * fragment together with the selected image.
	 */
	private void manageSeekBarForOpacity()
	{
		SeekBar seekBarForOpacity = (SeekBar) findViewById(R.id.seekBarForOpacity);

		seekBarForOpacity.setMax(255);

		seekBarForOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser)
			{
				// Runs on every progress change, including changes from code, since fromUser is
				// not checked.
				WidgetAdvancedConfigureFragment fragmentCurrent = hashtableFragmentsContainer
						.get(getCurrentFragmentPosition());
				if (fragmentCurrent == null)
				{
					Log.d(Constants.LOG_TAG,
							"WidgetAlarmClockConfigure onCreate seekBarForOpacity onProgressChanged() fragmentCurrent is null");
					return;
				}
				fragmentCurrent.refreshForOpacity(getApplicationContext(),
						appWidgetId, progress, imageObjectSelectedForOpacity);

			}
		});
	}

	/**
	 * Base color button: opens a picker seeded with the current base color and applies each chosen
	 * color to the selected font on the current page.
	 */
	private void setBaseColorButton()
	{
		Button button = (Button) findViewById(R.id.buttonBaseColor);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				OnColorChangedListener colorChangedListener = new OnColorChangedListener()
				{
					public void colorChanged(int color)
					{

						// Like the gallery and opacity handlers, the color callbacks check the
						// looked-up fragment for null.
						WidgetAdvancedConfigureFragment fragmentCurrent = hashtableFragmentsContainer
								.get(getCurrentFragmentPosition());
						if (fragmentCurrent == null)
						{
							Log.e(Constants.LOG_TAG,
									"WidgetAdvancedConfigureFragmentActivity baseColor colorChanged fragmentCurrent is null");
							return;
						}

						// The field is updated only after a fragment was found, so a failed lookup
						// leaves the previous base color in place.
						baseColor = color;

						fragmentCurrent
								.refreshScreenForBaseColor(
										getApplicationContext(), appWidgetId,
										baseColor, fontObjectSelected);
					}
				};

				// The dialog starts from the stored base color, so reopening it shows the last
				// color chosen here or loaded from the preset gallery.
				ColorSelectorDialog dialog = new ColorSelectorDialog(
						WidgetAdvancedConfigureFragmentActivity.this,
						colorChangedListener, baseColor);
				dialog.show();
			}
		});
	}

	/**
	 * Glow color button: same flow as the base color button, applied through the fragment's glow
	 * refresh.
	 */
	private void setGlowColorButton()
	{
		Button button = (Button) findViewById(R.id.buttonGlowColor);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				OnColorChangedListener colorChangedListener = new OnColorChangedListener()
				{
					public void colorChanged(int color)
					{

						WidgetAdvancedConfigureFragment fragmentCurrent = hashtableFragmentsContainer
								.get(getCurrentFragmentPosition());
						if (fragmentCurrent == null)
						{
							Log.e(Constants.LOG_TAG,
									"WidgetAdvancedConfigureFragmentActivity glowColor colorChanged fragmentCurrent is null");
							return;
						}
						// Stored before the refresh so the next dialog opens on this glow color.
						glowColor = color;
						fragmentCurrent.refreshScreenForGlowColor(
								WidgetAdvancedConfigureFragmentActivity.this,
								appWidgetId, glowColor, fontObjectSelected);

					}
				};

				ColorSelectorDialog dialog = new ColorSelectorDialog(
						WidgetAdvancedConfigureFragmentActivity.this,
						colorChangedListener, glowColor);
				dialog.show();
			}
		});
	}

	/**
	 * Stroke color button: same flow, applied through the fragment's stroke refresh.
	 */
	private void setStrokeColorButton()
	{
		Button button = (Button) findViewById(R.id.buttonStrokeColor);

		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				OnColorChangedListener colorChangedListener = new OnColorChangedListener()
				{
					public void colorChanged(int color)
					{
						WidgetAdvancedConfigureFragment fragmentCurrent = hashtableFragmentsContainer
								.get(getCurrentFragmentPosition());
						if (fragmentCurrent == null)
						{
							Log.e(Constants.LOG_TAG,
									"WidgetAdvancedConfigureFragmentActivity strokeColor colorChanged fragmentCurrent is null");
							return;
						}
						strokeColor = color;
						fragmentCurrent.refreshScreenForStrokeColor(
								WidgetAdvancedConfigureFragmentActivity.this,
								appWidgetId, strokeColor, fontObjectSelected);

					}
				};

				ColorSelectorDialog dialog = new ColorSelectorDialog(
						WidgetAdvancedConfigureFragmentActivity.this,
						colorChangedListener, strokeColor);

				dialog.show();
			}
		});
	}

	/**
	 * Main color button: same flow, applied through the fragment's main color refresh.
	 */
	private void setMainColorButton()
	{
		Button button = (Button) findViewById(R.id.buttonMainColor);

		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				OnColorChangedListener colorChangedListener = new OnColorChangedListener()
				{
					public void colorChanged(int color)
					{
						WidgetAdvancedConfigureFragment fragmentCurrent = hashtableFragmentsContainer
								.get(getCurrentFragmentPosition());
						if (fragmentCurrent == null)
						{
							Log.e(Constants.LOG_TAG,
									"WidgetAdvancedConfigureFragmentActivity mainColor colorChanged fragmentCurrent is null");
							return;
						}

						mainColor = color;

						fragmentCurrent.refreshScreenForMainColor(
								WidgetAdvancedConfigureFragmentActivity.this,
								appWidgetId, mainColor, fontObjectSelected);

					}
				};

				ColorSelectorDialog dialog = new ColorSelectorDialog(
						WidgetAdvancedConfigureFragmentActivity.this,
						colorChangedListener, mainColor);
				dialog.show();
			}
		});
	}

	/**
	 * When the window gains focus and there is more than one page, a bounce hint is scheduled one
	 * second later; losing focus schedules nothing.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if (!hasFocus)
		{
			return;
		}

		// With a single page there is nothing to swipe to, so no hint is shown.
		if (arrayListSuitableZipIds.size() > 1)
		{
			new android.os.Handler()
					.postDelayed(runnableForBounceAnimation, 1000);
		}
	}

	/**
	 * Direction multiplier for the bounce drag: 1 on the first pass and -1 on the repeat pass, set
	 * by the animator listener.
	 */
	int animFactor;
	/**
	 * Plays the bounce hint when the pager is still on its first page and the stored counter is 10
	 * or less, then increments the counter. Each hint chains three bounces, so one focus gain adds
	 * 3 to the counter; starting from 0 the hint plays until the counter passes 10.
	 */
	final Runnable runnableForBounceAnimation = new Runnable() {
		public void run()
		{
			// After the user has left page 0 the hint is skipped, and the chain stops too, since
			// this is also the runnable that onAnimationEnd reposts.
			if (mPager.getCurrentItem() != 0)
			{
				return;
			}
			SharedPreferences advancedWidgetConfigShownPreferences = getSharedPreferences(
					"Init", Context.MODE_PRIVATE);
			int widgetConfigOpen = advancedWidgetConfigShownPreferences
					.getInt("WidgetConfigOpen", 0);

			int maxAnimationCount = 10;
			if (widgetConfigOpen > maxAnimationCount)
			{
				return;
			}

			// Uses the current offset and duration fields, which onAnimationEnd divides by 3
			// between bounces.
			animateViewPager(mPager, bounceAnimationOffset,
					bounceAnimationDuration);

			widgetConfigOpen = widgetConfigOpen + 1;
			SharedPreferences.Editor advancedWidgetConfigShownPreferencesEditor = advancedWidgetConfigShownPreferences
					.edit();
			advancedWidgetConfigShownPreferencesEditor
					.putInt("WidgetConfigOpen",
							widgetConfigOpen);

			advancedWidgetConfigShownPreferencesEditor.apply();
		}
	};

	/**
	 * One animator is reused for every bounce, so its old listeners must be removed before it is
	 * set up again.
	 */
	private ValueAnimator animator = new ValueAnimator();
	/**
	 * Starting drag distance and duration of the bounce. They are integer-divided by 3 after each
	 * bounce whose offset is above 10: 75 and 220 become 25 and 73, then 8 and 24, and the chain
	 * stops after the bounce at 8. The fields are not reset, so later hints in the same activity
	 * start at 8.
	 */
	int bounceAnimationOffset = 75;
	int bounceAnimationDuration = 220;

	/**
	 * Fakes a short drag of the pager: the animator runs 0 to -offset twice, and each frame drags
	 * the pager by the current value times animFactor, negated on the repeat pass.
	 */
	private void animateViewPager(final ViewPager pager,
			final int bounceAnimationOffset, int bounceAnimationDuration)
	{
		try
		{
			// A bounce already in progress is left alone; the request is dropped.
			if (animator.isRunning())
			{
				return;
			}
			animator.removeAllUpdateListeners();
			animator.removeAllListeners();
			animator.setIntValues(0, -bounceAnimationOffset);
			animator.setDuration(bounceAnimationDuration);
			// One repeat with RESTART makes two passes over the same range; onAnimationRepeat
			// flips animFactor so the second pass drags the other way.
			animator.setRepeatCount(1);
			animator.setRepeatMode(ValueAnimator.RESTART);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation)
				{
					try
					{
						int value = ((Integer) animation.getAnimatedValue())
								* animFactor;
						// A fake drag must be started before fakeDragBy can be called, so it is
						// started on the first frame and reused on the rest.
						if (!pager.isFakeDragging())
						{
							pager.beginFakeDrag();
						}
						pager.fakeDragBy(value);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}
			});

			animator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationRepeat(Animator animation)
				{
					animFactor = -1;
				}

				@Override
				public void onAnimationStart(Animator animation)
				{
					animFactor = 1;
				}

				@Override
				public void onAnimationEnd(Animator animation)
				{
					try
					{
						pager.endFakeDrag();
						// This reads the parameter, which holds the offset of the bounce that just
						// ended, so the next bounce is only scheduled when that offset was above
						// 10.
						if (bounceAnimationOffset > 10)
						{
							WidgetAdvancedConfigureFragmentActivity.this.bounceAnimationOffset = WidgetAdvancedConfigureFragmentActivity.this.bounceAnimationOffset / 3;
							WidgetAdvancedConfigureFragmentActivity.this.bounceAnimationDuration = WidgetAdvancedConfigureFragmentActivity.this.bounceAnimationDuration / 3;
							new android.os.Handler()
									.postDelayed(
											runnableForBounceAnimation, 10);

						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

			});
			animator.start();
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Fills the list of suitable zip ids, one per settings page.
	 */
	public void setFragmentTotalPageNumber()
	{
		// Rebuilt from scratch on every call, so calling it again discards the previous pages.
		arrayListSuitableZipIds = new ArrayList<Integer>();

		// In edit mode, pages come from the edited notification or the
		// installed widgets.
		if (isEditMode)
		{
			// A notification or notification icon being edited gives exactly one page, whose entry
			// is that id; the notification id wins when both are set.
			if (notificationId != -1)
			{
				arrayListSuitableZipIds.add(notificationId);
				return;
			}
			if (notificationIconId != -1)
			{
				arrayListSuitableZipIds.add(notificationIconId);
				return;
			}

			// Editing home-screen widgets gives one page per installed widget, and each entry is
			// an app widget id rather than a zip number.
			int[] appWidgetIds = WidgetHelper
					.getInstalledAppWidgetIds(WidgetAdvancedConfigureFragmentActivity.this);
			for (int i = 0; i < appWidgetIds.length; i++)
			{
				arrayListSuitableZipIds.add(appWidgetIds[i]);
			}

			return;

		}

		// A new widget gets one page per asset zip that suits the device. Zip numbers run from 1
		// to the number of files in folder "widget" plus the type code; for type 42 with 5 files,
		// widget_1.zip to widget_5.zip in widget42 are checked.
		int selectedWidgetType = getAppWidgetTypeByAppWidgetId(
				WidgetAdvancedConfigureFragmentActivity.this, appWidgetId);

		String selectedWidgetTypeFolder = "widget"
				+ selectedWidgetType;

		Log.d(Constants.LOG_TAG,
				"WidgetAdvancedConfigureFragmentActivity selectedWidgetTypeFolder="
						+ selectedWidgetTypeFolder);

		String[] assetFileList = HelperNotificationLibrary.getAssetFilesList(
				getApplicationContext(), selectedWidgetTypeFolder);

		int widgetAssetSize = assetFileList.length;

		for (int i = 1; i < widgetAssetSize + 1; i++)
		{

			WidgetStyle mWidgetStyle = getWidgetStyle(getApplicationContext(),
					selectedWidgetType, i);
			// A style that fails the suitability check is left out, so page positions and zip
			// numbers can differ: if zip 2 fails, page 1 shows zip 3.
			if (HelperNotificationLibrary.isWidgetSuitableForDevice(
					getApplicationContext(), mWidgetStyle))
			{
				arrayListSuitableZipIds.add(i);
			}

		}

	}

	// If page count is 1, there is no need to render next or back buttons.
	private void closeNextAndBackButtonIfNecessary()
	{
		// Reads the adapter count, so it must run after the adapter is set.
		if (mPager.getAdapter().getCount() == 1)
		{
			LinearLayout linearLayoutForBackButton = (LinearLayout) findViewById(R.id.linearLayoutForBackButton);
			LinearLayout linearLayoutForNextButton = (LinearLayout) findViewById(R.id.linearLayoutForNextButton);

			linearLayoutForBackButton.setVisibility(View.GONE);
			linearLayoutForNextButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the style for one page. In edit mode it first tries the stored style of the
	 * notification, the notification icon, or the widget whose id is zipFileNumber; when that
	 * gives nothing, or outside edit mode, it loads widget_N.zip from the assets folder of the
	 * given type.
	 */
	public static WidgetStyle getWidgetStyle(Context context,
			int selectedWidgetType, int zipFileNumber)
	{
		WidgetStyle mWidgetStyle = null;

		if (isEditMode)
		{
			// Tested with >= 0 while other methods compare with -1; both agree for the -1 default.
			if (notificationId >= 0)
			{
				mWidgetStyle = HelperNotificationLibrary
						.readWidgetStyleStringFromSharedPreferences(context,
								notificationId);

			}

			else if (notificationIconId >= 0)
			{
				mWidgetStyle = HelperNotificationLibrary
						.getNotificationIconWidgetStyleById(context,
								notificationIconId);
				// The icon style gets a zip name built from zipFileNumber, which in this mode is
				// the notification icon id placed in the page list.
				mWidgetStyle
						.setZipFileName("widget_"
								+ zipFileNumber
								+ ".zip");
			}
			else
			{
				// For edited widgets zipFileNumber is an app widget id taken from the page list,
				// so this reads the style stored for that widget.
				HelperWeatherClockLibrary mHelperWeatherLibrary = new HelperWeatherClockLibrary();

				mWidgetStyle = mHelperWeatherLibrary
						.readWidgetStyleStringFromSharedPreferences(context,
								zipFileNumber);

			}
		}

		// Fallback to the bundled design: for zip number 3 the file is widget_3.zip, and null is
		// returned when the zip or its JSON cannot be read.
		if (mWidgetStyle == null)
		{
			String zipFileName = "widget_"
					+ zipFileNumber + ".zip";

			mWidgetStyle = getWidgetStyle(context, zipFileName,
					selectedWidgetType, true);

			if (mWidgetStyle == null)
			{
				return null;
			}
			mWidgetStyle.setZipFileName(zipFileName);
			return mWidgetStyle;
		}
		else
		{
			return mWidgetStyle;
		}

	}

	/**
	 * Gets widget style json from assets. Sets to WidgetStyle.
	 * 
	 * @param selectedWidgetType
	 *            Specifies widget's type.
	 * @param zipFileName
	 *            File which is zip that holds resources for widget.
	 */
	public static WidgetStyle getWidgetStyle(Context context,
			String zipFileName, int selectedWidgetType,
			boolean setWidgetPathFromContext)
	{

		// The zip is addressed as folder/file inside assets, for example widget42/widget_3.zip for
		// type 42.
		String assetsFolderName = "widget"
				+ selectedWidgetType;

		String selectedZipFileName = assetsFolderName + File.separator
				+ zipFileName;

		long startTime = System.currentTimeMillis();

		// The design is the widgetstyle.json entry inside the zip; a null string means it could
		// not be read and gives a null style.
		String widgetStyleString = HelperFile
				.getFileAsStringFromAssetsZip(context, selectedZipFileName,
						"widgetstyle.json");

		long endTime = System.currentTimeMillis();
		Log.w("Notification Library",
				"timeforReadingFromAssetszip=" + (endTime - startTime));

		if (widgetStyleString == null)
		{
			return null;
		}

		// Parses the JSON into a WidgetStyle; a failed parse also gives null.
		WidgetStyle mWidgetStyle = (WidgetStyle) HelperFile.jSonToObject(
				widgetStyleString, WidgetStyle.class);
		if (mWidgetStyle == null)
		{
			return null;
		}
		else
		{
			// Sets the style's folder path to the app's private files directory, taken from
			// getFileStreamPath with an empty name.
			mWidgetStyle.setFolderPath(context.getFileStreamPath("")
					.getPath());
			return mWidgetStyle;
		}

	}

	/**
	 * Sorts the given list in place with the z-index comparator, so the style's own layer list is
	 * reordered, and returns the same list.
	 */
	private List<LayerObject> sortLayerObjectsByZIndex(
			List<LayerObject> listLayerObject)
	{
		Collections.sort(listLayerObject,
				new GenerateBitmap.OrderLayerObjectByZIndex());
		return listLayerObject;
	}

	/**
	 * Makes the item gallery switch the bottom panel: a font item shows the color buttons and an
	 * image item shows the opacity bar. The listener indexes the same list the adapter was built
	 * from, so the two must be passed the same list.
	 */
	private void gallerySetClickListener(Gallery galleryForNextGenItems,
			final List<WidgetObject> listWidgetObjectsFinal)
	{
		final LinearLayout linearLayoutForOpacity = (LinearLayout) findViewById(R.id.linearLayoutForOpacity);

		final LinearLayout linearLayoutColorContainer = (LinearLayout) findViewById(R.id.linearLayoutColorContainer);
		galleryForNextGenItems
				.setOnItemSelectedListener(new Gallery.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View v,
							int position, long id)
					{
						Log.d(Constants.LOG_TAG,
								"galleryForNextGenItems onItemSelected position="
										+ position + " id=" + id);

						WidgetObject widgetObject = listWidgetObjectsFinal
								.get(position);

						// Color buttons appear only for effects the font has: glow when its glow
						// size is nonzero, base when its base color is nonzero, and stroke when
						// its stroke size is set and nonzero.
						if (FontObject.class.isInstance(widgetObject))
						{

							linearLayoutForOpacity.setVisibility(View.GONE);
							linearLayoutColorContainer
									.setVisibility(View.VISIBLE);
							FontObject fontObject = (FontObject) widgetObject;
							fontObjectSelected = fontObject;

							Button buttonForBaseColor = (Button) findViewById(R.id.buttonBaseColor);
							Button buttonForGlowColor = (Button) findViewById(R.id.buttonGlowColor);
							Button buttonForStrokeColor = (Button) findViewById(R.id.buttonStrokeColor);

							if (fontObject.getSizeGlow() == 0)
							{
								buttonForGlowColor.setVisibility(View.GONE);
							}
							else
							{
								buttonForGlowColor.setVisibility(View.VISIBLE);
							}

							if (fontObject.getColorBase() == 0)
							{
								buttonForBaseColor.setVisibility(View.GONE);
							}
							else
							{
								buttonForBaseColor.setVisibility(View.VISIBLE);
							}

							if (fontObject.getSizeStroke() == null
									|| fontObject.getSizeStroke() == 0)
							{
								buttonForStrokeColor.setVisibility(View.GONE);
							}
							else
							{
								buttonForStrokeColor.setVisibility(View.VISIBLE);
							}
						}

						// Selecting an image does not clear fontObjectSelected, so the previous
						// font remains the target of later color changes.
						if (ImageObject.class.isInstance(widgetObject))
						{
							linearLayoutForOpacity.setVisibility(View.VISIBLE);
							linearLayoutColorContainer
									.setVisibility(View.GONE);
							ImageObject imageObject = (ImageObject) widgetObject;
							imageObjectSelectedForOpacity = imageObject;

						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0)
					{
						Log.d(Constants.LOG_TAG,
								"galleryForNextGenItems onNothingSelected arg0="
										+ arg0);
					}
				});
	}

	/**
	 * The pager's current item is also the key of hashtableFragmentsContainer, because getItem
	 * stores each fragment under its position.
	 */
	public Integer getCurrentFragmentPosition()
	{
		Log.d(Constants.LOG_TAG,
				"WidgetAdvancedConfigureFragmentActivity getCurrentFragmentPosition");
		return mPager.getCurrentItem();
	}

	/**
	 * Copies the launch extras into the static fields. notificationId, notificationIconId and
	 * isEditMode are reset on every call, while appWidgetId is only replaced when the intent has
	 * extras and otherwise keeps its earlier static value.
	 */
	public void processIntent(Intent intent)
	{
		notificationId = intent.getIntExtra(
				"notificationId", -1);
		notificationIconId = intent.getIntExtra(
				"notificationIconId", -1);
		isEditMode = intent.getBooleanExtra("isEditMode",
				false);
		Bundle bundle = intent.getExtras();

		if (bundle == null)
		{
		}
		else
		{
			appWidgetId = bundle.getInt("appWidgetId", -1);
			Log.d(Constants.LOG_TAG,
					"WidgetLocationConfigureActivity onResume extras != null appWidgetId= "
							+ appWidgetId);
		}

		// An app widget id of 0 ends the activity, but onCreate still continues after finish is
		// requested.
		if (appWidgetId == 0)
		{
			finish();
		}
	}

	@Override
	protected void onDestroy()
	{
		Log.d(Constants.LOG_TAG, "WidgetAlarmClockConfigure onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the widget id under the same key onSaveInstanceState writes, after onCreate has
		// already used the intent's value.
		appWidgetId = savedInstanceState.getInt("widgetIdForSEttings");

		Log.d(Constants.LOG_TAG,
				"WidgetAlarmClockConfigure onRestoreInstanceState alarmClockInfoWidgetId="
						+ appWidgetId);
		removeDialog(5);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		Log.d(Constants.LOG_TAG,
				"WidgetAlarmClockConfigure onSaveInstanceState");
		// Saved so a recreated activity keeps the widget id it was configuring.
		outState.putInt("widgetIdForSEttings", appWidgetId);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		// A new intent reads the widget id from the "widgetId" extra, defaulting to -1;
		// processIntent reads "appWidgetId" instead.
		appWidgetId = intent.getIntExtra("widgetId", -1);

		Log.d(Constants.LOG_TAG,
				"WidgetAlarmClockConfigure onNewIntent alarmClockInfoWidgetId="
						+ appWidgetId);

		super.onNewIntent(intent);
	}

	@Override
	protected void onResume()
	{

		Log.d(Constants.LOG_TAG, "WidgetAlarmClockConfigure onResume");
		// Only for application ids 8 and 9, the widget id is re-read from the launch intent on
		// each resume, and an id of 0 ends the activity.
		if (Constants.getApplicationWeatherClockId() == 8 || Constants.getApplicationWeatherClockId() == 9)
		{

			Bundle extras = getIntent().getExtras();

			if (extras == null)
			{

			}
			else
			{

				appWidgetId = extras.getInt("appWidgetId", -1);
				Log.d(Constants.LOG_TAG,
						"WidgetLocationConfigureActivity onResume extras != null appWidgetId= "
								+ appWidgetId);
			}

			if (appWidgetId == 0)
			{
				finish();
			}
		}
		super.onResume();

		// The type is recomputed here because the widget id may have changed through onNewIntent
		// or restored state since onCreate.
		widgetType = getAppWidgetTypeByAppWidgetId(
				WidgetAdvancedConfigureFragmentActivity.this, appWidgetId);

		manageAddToWidgetButton();

		LinearLayout linearLayoutOpacityAndColorContainer = (LinearLayout) findViewById(R.id.linearLayoutOpacityAndColorContainer);
		linearLayoutOpacityAndColorContainer.setVisibility(View.VISIBLE);

		// Loads the style of the page now showing; the page list must not be empty here, since get
		// on an empty list throws.
		int zipFileNumber = arrayListSuitableZipIds.get(mPager
				.getCurrentItem());
		WidgetStyle mWidgetStyle = getWidgetStyle(getApplicationContext(),
				widgetType, zipFileNumber);
		// With no style found, the item gallery and info panel keep their previous state.
		if (mWidgetStyle == null)
		{
		}
		else
		{
			setNextGenWidgetsAdjustPanels(mWidgetStyle);
			showOrHideWidgetInfo(mWidgetStyle);
		}

	}

	/**
	 * The widget info panel is shown only for designs that contain sensors.
	 */
	public void showOrHideWidgetInfo(WidgetStyle widgetStyle)
	{
		boolean isWidgetContainsSensors = HelperWidgetDesignCommonLibrary
				.isWidgetContainsSensors(widgetStyle);
		LinearLayout linearLayoutForWidgetInfo = (LinearLayout) findViewById(R.id.linearLayoutForWidgetInfo);
		if (isWidgetContainsSensors)
		{
			linearLayoutForWidgetInfo.setVisibility(View.VISIBLE);
		}
		else
		{
			linearLayoutForWidgetInfo.setVisibility(View.GONE);
		}

	}

	/**
	 * Styles and labels the confirm button and makes it save the current page; the label is the
	 * platform OK text in edit mode and the add-widget text otherwise.
	 */
	private void manageAddToWidgetButton()
	{
		Button addToWidgetButton = (Button) findViewById(R.id.addToWidgetButton);

		boolean isWeatherClockApplication = Constants
				.isApplicationWeatherClock();
		if (!isWeatherClockApplication)
		{
			addToWidgetButton
					.setBackgroundResource(R.drawable.button_effect_for_add_to_widget);
		}

		if (isEditMode == true)
		{
			addToWidgetButton.setText(getResources().getString(
					android.R.string.ok));
		}
		else
		{
			addToWidgetButton.setText(getResources().getString(
					R.string.add_widget));
		}

		addToWidgetButton.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				saveWidgetStyleAndSetPositiveResult(
						WidgetAdvancedConfigureFragmentActivity.this,
						appWidgetId);
			}

		});
	}

	/**
	 * Saves the current page's style and applies it. Edited widgets are refreshed, a new widget is
	 * updated and returned with RESULT_OK, and a notification or icon triggers a notification
	 * refresh; each path then finishes, and only a missing fragment returns early without
	 * finishing.
	 */
	public void saveWidgetStyleAndSetPositiveResult(Context context,
			int mAppWidgetId)
	{
		WidgetAdvancedConfigureFragment fragmentCurrent = hashtableFragmentsContainer
				.get(getCurrentFragmentPosition());

		if (fragmentCurrent == null)
		{
			Log.e(Constants.LOG_TAG,
					"WidgetAlarmClockConfigure finishWithSuitableWidget() fragmentCurrent is null");
			return;
		}

		WidgetStyle widgetStyle = fragmentCurrent
				.saveWidgetStyleJsonToSharedPreferences(this, mAppWidgetId);

		// Cleared before any refresh so the widget updates below rebuild their cached information.
		WidgetAbstract.concurrentHashMapRefreshWidgetInformationPojoAll.clear();

		// Editing home-screen widgets: in this mode the page list holds app widget ids, so the
		// current page's entry is the id of the widget to update.
		if (notificationId == -1 && notificationIconId == -1 && isEditMode)
		{
			WidgetHelper.refreshAllWidgetsInAsyncTask(context, true);
			WidgetAbstract
					.updateWidgetStatic(
							context,
							arrayListSuitableZipIds.get((mPager
									.getCurrentItem())),
							true);
		}
		else if (notificationId == -1 && notificationIconId == -1)
		{
			// The style returned by the save may be null; it is only read for the type and zip
			// name passed to the report.
			if (widgetStyle != null)
			{
				String zipFileName = widgetStyle.getZipFileName();
				int typeWidget = widgetStyle.getTypeWidget();
				if (zipFileName != null && !zipFileName.isEmpty())
				{
					reportFirebaseSelectContent(typeWidget + "_"
							+ zipFileName);
				}

			}

			WidgetAbstract.updateWidgetStatic(context, mAppWidgetId, true);

			// The result carries the widget id under both the platform's widget id extra and the
			// "widgetId" extra.
			Intent intent = new Intent();
			intent.putExtra("widgetId",
					mAppWidgetId);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
			Log.d(Constants.LOG_TAG,
					"WidgetAdvancedConfigureFragmentActivity saveWidgetStyleAndSetPositiveResult mAppWidgetId= "
							+ mAppWidgetId);
			setResult(RESULT_OK, intent);
		}
		else
		{
			HelperWeatherClockLibrary
					.refreshNotificationAsync(context);
		}

		finish();
	}

	/**
	 * Maps a widget provider instance to its size code, checking the classes in a fixed order;
	 * anything else falls back to the lookup by widget id.
	 */
	public static int getAppWidgetType(Context context, Object appWidgetInfo,
			int appWidgetId)
	{
		if (WidgetWeatherClockTwoFour.class.isInstance(appWidgetInfo))
		{

			return 42;
		}
		else if (WidgetWeatherClockFourFour.class.isInstance(appWidgetInfo))
		{
			return 44;
		}
		else if (WidgetWeatherClockThreeThree.class.isInstance(appWidgetInfo))
		{
			return 33;
		}
		else if (WidgetWeatherClockTwoTwo.class.isInstance(appWidgetInfo))
		{
			return 22;
		}
		else if (WidgetWeatherClockOneFour.class.isInstance(appWidgetInfo))
		{
			return 41;
		}
		else if (WidgetWeatherClockOneOne.class.isInstance(appWidgetInfo))
		{
			return 11;
		}
		else
		{
			return getAppWidgetTypeByAppWidgetId(context, appWidgetId);
		}

	}

	/**
	 * Returns a size code for the id: 41 for any notification or notification icon, otherwise the
	 * code of the first provider whose installed ids contain it. The providers are checked in the
	 * order 42, 44, 33, 22, 11, then 23 only for application id 1, and an id found nowhere gives
	 * 41.
	 */
	public static int getAppWidgetTypeByAppWidgetId(Context context,
			int appWidgetId)
	{

		// In case of notification and notificationIcon, widget type is one by
		// four
		if (notificationId != -1)
		{
			return 41;
		}
		if (notificationIconId != -1)
		{
			return 41;
		}

		// Each provider is looked up by a ComponentName, and its currently bound ids are searched
		// one by one.
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		int[] appWidgetIds = appWidgetManager
				.getAppWidgetIds(new ComponentName(context,
						WidgetWeatherClockTwoFour.class));
		for (int appWidgetIdForSearch : appWidgetIds)
		{
			if (appWidgetIdForSearch == appWidgetId)
			{
				return 42;
			}

		}

		appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(
				context, WidgetWeatherClockFourFour.class));
		for (int appWidgetIdForSearch : appWidgetIds)
		{
			if (appWidgetIdForSearch == appWidgetId)
			{
				return 44;
			}

		}

		appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(
				context, WidgetWeatherClockThreeThree.class));
		for (int appWidgetIdForSearch : appWidgetIds)
		{
			if (appWidgetIdForSearch == appWidgetId)
			{
				return 33;
			}

		}

		appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(
				context, WidgetWeatherClockTwoTwo.class));
		for (int appWidgetIdForSearch : appWidgetIds)
		{
			if (appWidgetIdForSearch == appWidgetId)
			{
				return 22;
			}

		}

		appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(
				context, WidgetWeatherClockOneOne.class));
		for (int appWidgetIdForSearch : appWidgetIds)
		{
			if (appWidgetIdForSearch == appWidgetId)
			{
				return 11;
			}

		}

		// This provider is only searched for application id 1.
		if (Constants.getApplicationWeatherClockId() == 1)
		{
			appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(
					context, WidgetWeatherClockTwoThree.class));
			for (int appWidgetIdForSearch : appWidgetIds)
			{
				if (appWidgetIdForSearch == appWidgetId)
				{
					return 23;
				}

			}
		}

		return 41;
	}

	/**
	 * Same search and order as getAppWidgetTypeByAppWidgetId but returning the provider class; it
	 * does not check notification ids, and an id found nowhere gives the one-by-four class,
	 * matching the 41 default.
	 */
	public static Class getAppWidgetClassByAppWidgetId(Context context,
			int appWidgetId)
	{
		Log.d(Constants.LOG_TAG,
				"WidgetAlarmClockConfigure getAppWidgetClassByAppWidgetId");
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		int[] appWidgetIds = appWidgetManager
				.getAppWidgetIds(new ComponentName(context,
						WidgetWeatherClockTwoFour.class));
		for (int appWidgetIdForSearch : appWidgetIds)
		{
			if (appWidgetIdForSearch == appWidgetId)
			{
				return WidgetWeatherClockTwoFour.class;
			}

		}

		appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(
				context, WidgetWeatherClockFourFour.class));
		for (int appWidgetIdForSearch : appWidgetIds)
		{
			if (appWidgetIdForSearch == appWidgetId)
			{
				return WidgetWeatherClockFourFour.class;
			}

		}

		appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(
				context, WidgetWeatherClockThreeThree.class));
		for (int appWidgetIdForSearch : appWidgetIds)
		{
			if (appWidgetIdForSearch == appWidgetId)
			{
				return WidgetWeatherClockThreeThree.class;
			}

		}

		appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(
				context, WidgetWeatherClockTwoTwo.class));
		for (int appWidgetIdForSearch : appWidgetIds)
		{
			if (appWidgetIdForSearch == appWidgetId)
			{
				return WidgetWeatherClockTwoTwo.class;
			}

		}

		appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(
				context, WidgetWeatherClockOneOne.class));
		for (int appWidgetIdForSearch : appWidgetIds)
		{
			if (appWidgetIdForSearch == appWidgetId)
			{
				return WidgetWeatherClockOneOne.class;
			}

		}

		if (Constants.getApplicationWeatherClockId() == 1)
		{
			appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(
					context, WidgetWeatherClockTwoThree.class));
			for (int appWidgetIdForSearch : appWidgetIds)
			{
				if (appWidgetIdForSearch == appWidgetId)
				{
					return WidgetWeatherClockTwoThree.class;
				}

			}
		}

		return WidgetWeatherClockOneFour.class;
	}

	/**
	 * On each page change, saves the page being left, updates the navigation buttons, and reloads
	 * the item gallery for the new page.
	 */
	private class MyPageChangeListener extends ViewPager.SimpleOnPageChangeListener
	{

		@Override
		public void onPageSelected(int position)
		{
			// Save the previously selected page before switching.
			WidgetAdvancedConfigureFragment fragmentActive = hashtableFragmentsContainer
					.get(mCurrentSelectedPage);
			// The page being left is saved before mCurrentSelectedPage is overwritten; a page
			// without a recorded fragment is not saved.
			if (fragmentActive != null)
			{
				WidgetStyle widgetStyle = fragmentActive
						.saveWidgetStyleJsonToSharedPreferences(
								WidgetAdvancedConfigureFragmentActivity.this,
								appWidgetId);

			}

			// The pager already reports the new page here, so this records it as the page to save
			// on the next change.
			mCurrentSelectedPage = getCurrentFragmentPosition();

			setNextAndBackButtons();
			LinearLayout linearLayoutOpacityAndColorContainer = (LinearLayout) findViewById(R.id.linearLayoutOpacityAndColorContainer);
			linearLayoutOpacityAndColorContainer.setVisibility(View.VISIBLE);

			int zipFileNumber = arrayListSuitableZipIds.get(mPager
					.getCurrentItem());
			// Uses the widgetType field set in onResume, which holds its default of 1 until
			// onResume has run.
			WidgetStyle mWidgetStyle = getWidgetStyle(getApplicationContext(),
					widgetType, zipFileNumber);

			if (mWidgetStyle == null)
			{

			}
			else
			{
				setNextGenWidgetsAdjustPanels(mWidgetStyle);
				showOrHideWidgetInfo(mWidgetStyle);
			}

		}

	}

	/**
	 * Creates one WidgetAdvancedConfigureFragment per entry of arrayListSuitableZipIds.
	 */
	public class MyAdapter extends FragmentPagerAdapter
	{
		public MyAdapter(FragmentManager fm)
		{
			super(fm);

		}

		@Override
		public int getCount()
		{
			// The page count follows the list's size, so the list must be filled before the
			// adapter is set on the pager.
			return arrayListSuitableZipIds.size();
		}

		@Override
		public long getItemId(int position)
		{
			return super.getItemId(position);
		}

		/**
		 * Returns custom fragment.
		 */
		@Override
		public Fragment getItem(int position)
		{
			// FragmentPagerAdapter calls this only when it has no fragment for the position yet,
			// so fragments the manager already holds are not added to the table again.
			Log.d(Constants.LOG_TAG,
					"WidgetAlarmClockConfigure getItem= "
							+ position);

			// The fragment receives its page position as "num" and the widget id being configured.
			Bundle args = new Bundle();
			args.putInt("num", position);
			args.putInt("appWidgetId", appWidgetId);

			WidgetAdvancedConfigureFragment WidgetAdvancedConfigureFragment = (WidgetAdvancedConfigureFragment) Fragment
					.instantiate(WidgetAdvancedConfigureFragmentActivity.this
							.getApplicationContext(),
							WidgetAdvancedConfigureFragment.class.getName(),
							args);

			// Recording the fragment under its position lets the color, opacity and save handlers
			// find it through getCurrentFragmentPosition.
			hashtableFragmentsContainer.put(position,
					WidgetAdvancedConfigureFragment);

			return WidgetAdvancedConfigureFragment;
		}

	}

	// Holds created fragments by their page position.
	private Hashtable<Integer, WidgetAdvancedConfigureFragment> hashtableFragmentsContainer;

	/**
	 * Style table created in onCreate; nothing else in this class reads or writes it.
	 */
	private Hashtable<Integer, WidgetStyle> hashtableWidgetStyleForEditing;

	/**
	 * Hides next on the last page and back on the first; with one page both are hidden.
	 */
	private void setNextAndBackButtons()
	{
		ImageButton imageButtonNext = (ImageButton) findViewById(R.id.imageButtonNext);
		ImageButton imageButtonBack = (ImageButton) findViewById(R.id.imageButtonBack);

		if (mPager.getCurrentItem() == mPager.getAdapter().getCount() - 1)
		{
			imageButtonNext.setVisibility(View.GONE);

		}
		else
		{
			imageButtonNext.setVisibility(View.VISIBLE);
		}
		if (mPager.getCurrentItem() == 0)
		{

			imageButtonBack.setVisibility(View.GONE);
		}
		else
		{

			imageButtonBack.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Recomputes the item list for the style and hands it to the existing gallery adapter; a null
	 * style changes nothing.
	 */
	public void refreshGalleryNextGen(WidgetStyle widgetStyle)
	{

		if (widgetStyle == null)
		{

		}
		else
		{
			List<WidgetObject> listWidgetObjects = getListWidgetObjects(widgetStyle);
			imageAdapterForNextGenItems.setListWidgetObjects(listWidgetObjects);

			imageAdapterForNextGenItems.notifyDataSetChanged();

		}
	}

	/**
	 * Flattens the style's layers into the list the item gallery shows, layer by layer in z-index
	 * order. Within each layer the order is images, fonts, analog clocks, batteries, font images,
	 * then weather objects; null lists are skipped.
	 */
	private List<WidgetObject> getListWidgetObjects(WidgetStyle mWidgetStyle)
	{

		Log.d(Constants.LOG_TAG,
				"WidgetAlarmClockConfigure setNextGenWidgetsAdjustPanels");

		GenerateBitmap generateBitmap = new GenerateBitmap();

		// The gallery is made visible here too, so any caller shows it.
		Gallery galleryForNextGenItems = (Gallery) findViewById(R.id.galleryForNextGenItems);
		galleryForNextGenItems.setVisibility(View.VISIBLE);

		List<LayerObject> listLayerObjectSorted = sortLayerObjectsByZIndex(mWidgetStyle
				.getListLayerObject());

		List<WidgetObject> listWidgetObjectsFinal = new ArrayList<WidgetObject>();

		Iterator<LayerObject> itLayerObjects = listLayerObjectSorted.iterator();

		// Font texts are filled with fixed sample sensor values so the thumbnails have content to
		// draw.
		SensorData sensorDataForView = new SensorData(
				27, 33, 1000);

		// Weather data for this widget id is used when filling the font objects; it may be null.
		GeoCellWeather geoCellWeatherForBaseAlpha = getSuitableGeoCellWeather(true);

		while (itLayerObjects.hasNext())
		{
			LayerObject layerObject = itLayerObjects.next();

			// Fonts are filled before the lists are copied, so the font objects added below
			// already carry their sample texts.
			generateBitmap.fillFontObjects(getApplicationContext(),
					layerObject.getListFontObject(),
					sensorDataForView,
					geoCellWeatherForBaseAlpha,
					Constants.isUseMetricEnabled(getApplicationContext()),
					1, 1);

			if (layerObject.getListImageObject() != null)
			{
				listWidgetObjectsFinal.addAll(layerObject.getListImageObject());

			}
			if (layerObject.getListFontObject() != null)
			{

				listWidgetObjectsFinal.addAll(layerObject.getListFontObject());
			}
			if (layerObject.getListAnalogClockObject() != null)
			{

				listWidgetObjectsFinal.addAll(layerObject
						.getListAnalogClockObject());
			}
			if (layerObject.getListBatteryObject() != null)
			{
				listWidgetObjectsFinal
						.addAll(layerObject.getListBatteryObject());

			}
			if (layerObject.getListFontImageObject() != null)
			{
				listWidgetObjectsFinal.addAll(layerObject
						.getListFontImageObject());

			}
			if (layerObject.getListWeatherObject() != null)
			{
				listWidgetObjectsFinal.addAll(layerObject.getListWeatherObject());
			}

		}

		return listWidgetObjectsFinal;
	}

	/**
	 * Reads the cached weather cell stored for appWidgetId and returns it, possibly null.
	 */
	private GeoCellWeather getSuitableGeoCellWeather(boolean refreshForWidget)
	{
		GeoCellWeather geoCellWeather = null;

		HelperWeatherLibrary mHelperWeatherLibrary = new HelperWeatherLibrary();
		geoCellWeather = mHelperWeatherLibrary
				.readGeoCellWeatherWithWidgetIdFromMemory(
						getApplicationContext(),
						appWidgetId);

		if (geoCellWeather == null)
		{
			geoCellWeather = mHelperWeatherLibrary
					.readGeoCellWeatherWithWidgetIdFromMemory(
							getApplicationContext(), appWidgetId);
		}
		return geoCellWeather;
	}

	// Called on resume and on every page change. Fills the gallery with
	// thumbnails of the widget's objects.
	private void setNextGenWidgetsAdjustPanels(WidgetStyle mWidgetStyle)
	{

		Log.d(Constants.LOG_TAG,
				"WidgetAlarmClockConfigure setNextGenWidgetsAdjustPanels");

		// Every call builds a new adapter and listener for the same gallery, replacing the
		// previous ones.
		GenerateBitmap generateBitmap = new GenerateBitmap();

		Gallery galleryForNextGenItems = (Gallery) findViewById(R.id.galleryForNextGenItems);
		galleryForNextGenItems.setVisibility(View.VISIBLE);

		List<WidgetObject> listWidgetObjects = getListWidgetObjects(mWidgetStyle);

		// The adapter's count is fixed to this size at construction.
		int galleryLength = listWidgetObjects.size();

		// The adapter and the selection listener receive the same list, so gallery positions match
		// the listener's indexes.
		imageAdapterForNextGenItems = new ImageAdapterForNextGenItems(
				getApplicationContext(), listWidgetObjects, galleryLength,
				mWidgetStyle);

		galleryForNextGenItems.setAdapter(imageAdapterForNextGenItems);

		gallerySetClickListener(galleryForNextGenItems, listWidgetObjects);

	}

	/**
	 * Palette adapter: one square swatch per preset, painted from the glow color array.
	 */
	public class ImageAdapterForWidgetColor extends BaseAdapter
	{

		private Context context;

		public ImageAdapterForWidgetColor(Context applicationContext)
		{
			this.context = applicationContext;
		}

		public int getCount()
		{
			// The palette size comes from textColor, so the other three arrays must have at least
			// as many entries.
			return textColor.length;
		}

		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			// No view is recycled; a new swatch is built on every call.
			ImageView imageViewForColor = new ImageView(context);

			imageViewForColor.setScaleType(ImageView.ScaleType.FIT_END);
			imageViewForColor.setBackgroundColor(textGlowColor[position]);
			// 80 is passed to the library scaling helper, and the result is used for both the
			// width and the height of the swatch.
			int colorSize = HelperWeatherClockLibrary.getScaledValue(context,
					80);

			imageViewForColor.setLayoutParams(new Gallery.LayoutParams(
					colorSize, colorSize));

			return imageViewForColor;
		}
	}

	/**
	 * Thumbnail adapter for the item gallery; each position shows a font or image item of the
	 * current style.
	 */
	public class ImageAdapterForNextGenItems extends BaseAdapter
	{
		private Context context;

		private List<WidgetObject> listWidgetObjects;
		private WidgetStyle mWidgetStyle;
		private int galleryLength;

		public ImageAdapterForNextGenItems(Context context,
				List<WidgetObject> listWidgetObjects, int galleryLength,
				WidgetStyle mWidgetStyle)
		{
			this.context = context;
			this.listWidgetObjects = listWidgetObjects;
			this.mWidgetStyle = mWidgetStyle;
			this.galleryLength = galleryLength;

		}

		public int getCount()
		{
			// The count is the length given at construction and does not change when
			// setListWidgetObjects replaces the list.
			return galleryLength;
		}

		public Object getItem(int position)
		{
			return position;
		}

		public void setListWidgetObjects(List<WidgetObject> listWidgetObjects)
		{
			this.listWidgetObjects = listWidgetObjects;
		}

		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Builds a thumbnail view of fixed scaled height with padding and centered scaling, then
		 * fills it from the item list.
		 */
		public View getView(int position, View convertView, ViewGroup parent)
		{

			ImageView imageView = new ImageView(context);
			int colorSize = HelperWeatherClockLibrary.getScaledValue(context,
					80);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.WRAP_CONTENT, colorSize));

			int padding = HelperWeatherClockLibrary.getScaledValue(context, 5);
			imageView.setPadding(padding, padding, padding, padding);

			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

			// Starts at this position and renders the first font or image item found; items of
			// other types are passed over. For example, an analog clock at position 4 followed by
			// a font at 5 shows the font at position 4.
			for (int currentItem = position; currentItem < listWidgetObjects
					.size(); currentItem++)
			{
				Log.d(Constants.LOG_TAG,
						"WidgetAlarmClockConfigure ImageAdapterForNextGenItems listWidgetObjects.size()="
								+ listWidgetObjects.size());
				WidgetObject widgetObject = ((WidgetObject) listWidgetObjects
						.get(currentItem));

				if (FontObject.class.isInstance(widgetObject))
				{
					Log.d(Constants.LOG_TAG,
							"WidgetAlarmClockConfigure ImageAdapterForNextGenItems widgetObject is FontObject");

					return getItemThumbnailFontObject(context, widgetObject,
							imageView, mWidgetStyle.getScaleWidgetRatio());

				}

				if (ImageObject.class.isInstance(widgetObject))
				{
					Log.d(Constants.LOG_TAG,
							"WidgetAlarmClockConfigure ImageAdapterForNextGenItems widgetObject is ImageObject");

					return getItemThumbnailImageObject(context, widgetObject,
							imageView, mWidgetStyle, position);
				}
			}

			// When no font or image is found from this position on, the empty view is returned.
			return imageView;
		}
	}

	/**
	 * Draws an image item's bitmap from the style's zip. The path is the style's zip asset folder,
	 * or "widget" plus the type when that is blank, followed by "/" and the zip name; for type 42
	 * and widget_3.zip this is widget42/widget_3.zip.
	 */
	private ImageView getItemThumbnailImageObject(Context context,
			WidgetObject widgetObject, ImageView imageViewBackGround,
			WidgetStyle mWidgetStyle, int currentLayerRatio)
	{

		String fileName = ((ImageObject) widgetObject).getFileName();

		mWidgetStyle.getZipFileName();

		String assetPathInZip = mWidgetStyle.getZipAssetFolderName();

		if (assetPathInZip == null || assetPathInZip.trim().length() < 1)
		{
			assetPathInZip = "widget"
					+ mWidgetStyle.getTypeWidget();
		}
		assetPathInZip = assetPathInZip + "/"
				+ mWidgetStyle.getZipFileName();
		// The bitmap must load here, since its width and height are read right after.
		Bitmap bitmap = HelperFile.getBitmapFromAssetWidgetZip(
				context, fileName,
				fileName, assetPathInZip, null, null);

		// Both sides are scaled by the style's widget ratio and then halved for the thumbnail.
		int bitmapHeight = WidgetDesignHelper.getScaledValue(context,
				bitmap.getHeight(), mWidgetStyle.getScaleWidgetRatio());

		int bitmapWidth = WidgetDesignHelper.getScaledValue(context,
				bitmap.getWidth(), mWidgetStyle.getScaleWidgetRatio());

		imageViewBackGround.setImageBitmap(getResizedBitmap(bitmap,
				bitmapHeight / 2, bitmapWidth / 2));
		return imageViewBackGround;
	}

	/** Scales the bitmap to the given height and width. */
	public Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth)
	{
		Log.d(Constants.LOG_TAG,
				"WidgetAlarmClockConfigure getResizedBitmap");
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);
		return resizedBitmap;
	}

	private ImageView getItemThumbnailFontObject(Context context,
			WidgetObject widgetObject, ImageView imageViewBackGround,
			float scale)
	{
		Log.d(Constants.LOG_TAG,
				"WidgetAlarmClockConfigure getItemThumbnailFontObject");
		FontObject fontObject = ((FontObject) widgetObject);
		if (fontObject.getMaxLevel() != null
				&& fontObject.getMinLevel() != null)
		{
			String itemText = fontObject.getItemText();
			if (itemText == null || itemText.length() == 0)
			{
				fontObject.setItemText((fontObject.getMaxLevel() - 1) + "");
			}
		}

		GenerateFontBitmap generateFontBitmap = new GenerateFontBitmap();

		imageViewBackGround.setImageBitmap(generateFontBitmap
				.getBitmapByFontObjects(context, fontObject, scale));

		return imageViewBackGround;
	}

	/**
	 * Receives an id made of the widget type and zip name, such as 42_widget_3.zip, when a new
	 * widget is added.
	 */
	public void reportFirebaseSelectContent(String itemId)
	{

	}

}
