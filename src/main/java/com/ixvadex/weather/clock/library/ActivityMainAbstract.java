/*
 * Base activity that, on creation, sets up remote config, forwards billing purchase updates,
 * decides between removing ads, starting ads and asking for consent, and arms the rate-app prompt.
 * It then offers helpers that fade the main and day-detail layouts and swap day-detail fragments
 * in and out. Remote config is fetched once and three full-screen-ad flags are copied into the
 * shared preferences file, whether or not the fetch succeeded. The consent flow either starts ads
 * directly or loads a consent form, whose close callback records the choice and starts ads.
 * onResume reads the consent-closed flag and isMainUi, which the consent callbacks and layout
 * helpers also write.
 */
package com.ixvadex.weather.clock.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.ixvadex.ads.AdSizeMR;
import com.ixvadex.consent.ConsentFormListenerMR;
import com.ixvadex.consent.ConsentFormMR;
import com.ixvadex.consent.ConsentInfoUpdateListenerMR;
import com.ixvadex.consent.ConsentInformationMR;
import com.ixvadex.consent.ConsentStatusMR;
import com.ixvadex.iap.BillingClientLifecycle;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.remoteconfig.firebase.FirebaseRemoteConfigMR;
import com.ixvadex.remoteconfig.firebase.FirebaseRemoteConfigSettingsMR;
import com.ixvadex.weather.skyblue.R;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class ActivityMainAbstract extends ActivityUnityAbstract {
	/**
	 * Static, so it reflects whichever instance last ran onResume or onPause; it is written before
	 * the super call in both.
	 */
	public static boolean isActivityVisible;
	/**
	 * Holds this activity itself, assigned at the start of onCreate.
	 */
	public Context context;

	/**
	 * Set when the consent form closes; onResume then re-runs the consent check if consent is
	 * still not recorded.
	 */
	boolean onConsentFormClosed = false;

	/**
	 * True while the main container is the shown layout; written by showOrHideMainUi and
	 * showOrHideDayDetailsUi.
	 */
	public boolean isMainUi = true;

	/**
	 * Holds a reference back to this activity; its onStateUpdate does nothing.
	 */
	InstallStateUpdatedListener installStateUpdatedListener = new ActivityMainAbstractInstallStateListener(this);
	private FirebaseRemoteConfigMR firebaseRemoteConfig;
	private BillingClientLifecycle billingClientLifecycle;
	private ConsentFormMR consentForm;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		// Remote config is set up first because displayConsentForm reads the privacy URL from
		// firebaseRemoteConfig.
		initRemoteConfig();

		// The billing client comes from the application object and is added as a lifecycle
		// observer so it follows this activity's lifecycle.
		billingClientLifecycle = ((ApplicationMain) getApplication()).getBillingClientLifecycle();
		getLifecycle().addObserver(billingClientLifecycle);

		// Purchase and subscription updates go to the same registration call, told apart only by
		// the "inapp" or "subs" type; null emissions are ignored.
		billingClientLifecycle.purchaseUpdateEvent.observe(this, purchases -> {
			if (purchases != null) {
				ActivityBuyPro.registerPurchasesAndSubscriptions(this, billingClientLifecycle, purchases, "inapp");
			}
		});
		billingClientLifecycle.subscriptionUpdateEvent.observe(this, purchases -> {
			if (purchases != null) {
				ActivityBuyPro.registerPurchasesAndSubscriptions(this, billingClientLifecycle, purchases, "subs");
			}
		});

		Log.d(Constants.LOG_TAG, "Consent: Constants.isAdsRemoved=" + Constants.isAdsRemoved(this) + " Constants.isConsentGDPRTaken()=" + Constants.isConsentGDPRTaken(this));
		// Three paths: ads removed; consent already taken, so the banner is sized and ads start at
		// once; or consent still needed, so manageConsent decides.
		if (Constants.isAdsRemoved(this))
		{
			removeAds();
		} else
		{
			if (Constants.isConsentGDPRTaken(this))
			{
				LinearLayout linearLayoutForAd = findViewById(R.id.linearLayoutForAd);
				AdSizeMR adSizeMR = getAdaptiveBannerAdSize();
				ViewGroup.LayoutParams layoutParams = linearLayoutForAd.getLayoutParams();
				// The container height is set to the adaptive banner height passed through
				// getScaledValue, so the space is reserved before the ad loads.
				layoutParams.height = HelperWeatherClockLibrary.getScaledValue(this, adSizeMR.getAdSize().getHeight());
				linearLayoutForAd.setLayoutParams(layoutParams);

				// The true flag here matches the PERSONALIZED branch of manageConsent.
				initializeAds(linearLayoutForAd, true);
				manageBuyProBannerAds();
			} else
			{
				manageConsent(findViewById(R.id.linearLayoutForAd));
			}
		}

        initRateDialog();

    }

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
    protected void onResume() {
		isActivityVisible = true;
	    super.onResume();

		// Covers a closed form that did not record consent, e.g. the user chose ad-free and went
		// to the purchase screen: ads are removed if that purchase now shows, otherwise consent is
		// asked again.
		if (onConsentFormClosed && !Constants.isConsentGDPRTaken(this)) {
			if (Constants.isAdsRemoved(this))
			{
				removeAds();
			} else
			{
				manageConsent(findViewById(R.id.linearLayoutForAd));
			}
		}

		// The static flag is cleared after fading the main UI back in, so this runs once per
		// closed app-open ad.
		if (AppOpenManager.isOpenAdsJustClosed) {
			showOrHideMainUi(true);
			AppOpenManager.isOpenAdsJustClosed = false;
		}

	}

    @Override
    public void onPause() {
		isActivityVisible = false;
    	super.onPause();
    }

	public void initRateDialog()
	{
		// The prompt becomes eligible after 5 days since install and 5 launches, with a 3-day
		// reminder interval after "later"; monitor() records the launch before the check below.
		AppRate.with(this).setInstallDays(5)
				.setLaunchTimes(5)
				.setRemindInterval(3)
				.setShowLaterButton(true)
				.setDebug(false)
				.setOnClickButtonListener(new OnClickButtonListener() {
					@Override
					public void onClickButton(int which) {
						// Only logs which button was pressed.
						Log.d(MainFragmentActivity.class.getName(), Integer.toString(which));
					}
				})
				.monitor();
        AppRate.showRateDialogIfMeetsConditions(this);
	}

	protected void initRemoteConfig() {
		firebaseRemoteConfig = FirebaseRemoteConfigMR.getInstance();

		// Apply config settings for debuggable builds.
		if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {

			FirebaseRemoteConfigSettingsMR configSettings = new FirebaseRemoteConfigSettingsMR.BuilderMR()
					.build();
			firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
		}
		// Set default Remote Config parameter values, then fetch the remote ones.
		setDefaultsToRemoteConfig(this, firebaseRemoteConfig);
		// Fetching starts after defaults are registered, so getters used before the fetch
		// completes fall back to the XML defaults.
		fetchConfigs();
	}


	/**
	 * Overridable hook; the default loads R.xml.remote_config_defaults.
	 */
	public void setDefaultsToRemoteConfig(Context context, FirebaseRemoteConfigMR firebaseRemoteConfig) {
		firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
	}

	/**
	 * Fetches and activates the remote config values, then stores the relevant
	 * settings whether the fetch succeeded or not.
	 */
	private void fetchConfigs() {
		Log.d(Constants.LOG_TAG, "fetchConfigs Fetch");

			// The listener is bound to this activity, so it is dropped if the activity stops
			// before the task completes.
			firebaseRemoteConfig.fetchAndActivate()
					.addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
						@Override
						public void onComplete(Task<Boolean> task) {
							if (task.isSuccessful()) {
								boolean updated = task.getResult();
								Log.d(Constants.LOG_TAG, "Config params updated: " + updated);
								Log.d(Constants.LOG_TAG, "Fetch and activate succeeded");
							} else {
								Log.d(Constants.LOG_TAG, "Fetch failed");
							}
							// Runs on success and failure alike, so after a failed fetch the last
							// activated or default values are stored.
							processRemoteConfigSettings();
						}
					});
	}

	// Process the remote config settings.
	private void processRemoteConfigSettings() {
		// Only logged; the three booleans below are what gets persisted.
		long versionStreetPojoListValue = firebaseRemoteConfig.getLong("versionStreetPojoList");
		Log.d(Constants.LOG_TAG, "Fetch Succeeded" + " versionStreetPojoList =" + versionStreetPojoListValue);

		boolean isActiveFullAdsStartAppValue = firebaseRemoteConfig.getBoolean("isActiveFullAdsStartApp");
		boolean isActiveFullAdsSettingsValue = firebaseRemoteConfig.getBoolean("isActiveFullAdsSettings");
		boolean isActiveFullAdsDayDetailsValue = firebaseRemoteConfig.getBoolean("isActiveFullAdsDayDetails");

		// The flags keep the same key names in the shared preferences file; apply() updates memory
		// at once and writes to disk in the background.
		SharedPreferences mSharedPreferences = getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putBoolean("isActiveFullAdsStartApp", isActiveFullAdsStartAppValue);
		mEditor.putBoolean("isActiveFullAdsSettings", isActiveFullAdsSettingsValue);
		mEditor.putBoolean("isActiveFullAdsDayDetails", isActiveFullAdsDayDetailsValue);
		mEditor.apply();

	}

    protected void showOrHideMainUi(boolean isVisible) 
    {
    	// Unity weather states are refreshed only when showing, before the fade starts.
    	if (isVisible) {

    		processUnityWeatherStates(getActivity());
    	}

		showOrHideUi(R.id.relativeLayoutMainContainerSecondCore, isVisible);
		// isMainUi changes immediately, not when the 400 ms fade ends.
		isMainUi = isVisible;
    }

	protected void replaceUiWithAnimation(int replacedLayoutId, int showedLayoutId)
	{

		// The outgoing layout fades to transparent over 400 ms, then is hidden and the incoming
		// one fades in, so the two fades run one after the other, 800 ms in total.
		RelativeLayout relativeLayoutCurrent = findViewById(replacedLayoutId);

		relativeLayoutCurrent.animate().alpha(0.0f)
				.setDuration(400L).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);

						relativeLayoutCurrent.setVisibility(View.GONE);
						showOrHideUi(showedLayoutId, true);
					}
				});
	}

    protected void showOrHideUi(int layoutId, boolean isVisible) 
	{

		// Visibility is applied only when the 400 ms alpha animation ends: hiding fades 1.0 to 0.0
		// then sets GONE, while showing sets VISIBLE after alpha has reached 1.0.
		final RelativeLayout relativeLayout = findViewById(layoutId);

		float alpha;
		int visibility;
		if (isVisible) {
			alpha = 1.0f;
			visibility = View.VISIBLE;
		} else {
			alpha = 0.0f;
			visibility = View.GONE;
		}

		relativeLayout.animate().alpha(alpha)
				.setDuration(400L).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);

						relativeLayout.setVisibility(visibility);
					}
				});

    }

	protected void showOrHideDayDetailsUi(boolean isVisibleDayDetailsUi)
	{
		// isMainUi is the inverse of the detail flag and is set before the animated swap begins.
		isMainUi = !isVisibleDayDetailsUi;

		if (isVisibleDayDetailsUi) {
			replaceUiWithAnimation(R.id.relativeLayoutMainContainerSecondCore, R.id.relativeLayoutContainerForDayDetails);
		} else {

			replaceUiWithAnimation(R.id.relativeLayoutContainerForDayDetails,  R.id.relativeLayoutMainContainerSecondCore);

			// Returning to the main layout also refreshes the Unity weather states while the swap
			// animation runs.
			processUnityWeatherStates(getActivity());
		}
	}

	/**
	 * When showing, puts a new fragment for the tag, with dayID as its argument, into the
	 * day-details container; when hiding, removes the tagged fragment, doing nothing if there is
	 * none.
	 */
	protected void showOrHideDayDetailsFragment(String tag, boolean isVisible, int dayID, boolean isAnimationRequired) {

		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment fragment;

		if (isVisible) {
			// A fresh instance is created on every show rather than reusing the one already under
			// the tag.
			fragment = getCreateFragmentByTag(tag, dayID);
		} else {
			// isVisible is false here, so the lookup leaves the fragment's arguments untouched.
			fragment = getFragmentByTag(tag, isVisible, dayID);

			if (fragment == null) {
				return;
			}
		}

		FragmentTransaction ft = fragmentManager.beginTransaction();

		if (isVisible) {

			// replace removes whatever sits in the day-details container and adds this fragment
			// under the tag, so later lookups by tag find it.
			ft.replace(R.id.linearLayoutForDayDetailsFragment, fragment, tag);
			if (isAnimationRequired) {
				// Uses the framework fade_in and fade_out animators for enter and exit.
				ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out).show(fragment);
			} else {
				ft.show(fragment);
			}

		} else {
			if (isAnimationRequired) {
				ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out).remove(fragment);
			} else {
				ft.remove(fragment);
			}
		}

		// commit() is asynchronous, so the fragment is not yet attached when this method returns.
		ft.commit();
	}

	/**
	 * Returns the fragment registered under the tag, or null; when setIndexToFragment is true its
	 * arguments are replaced by a bundle holding only "dayId".
	 */
	public Fragment getFragmentByTag(String tag, boolean setIndexToFragment, int indexOfFragment) {

		FragmentManager fragmentManager = getSupportFragmentManager();

		Fragment fragmentByTag = fragmentManager.findFragmentByTag(tag);

		if (fragmentByTag == null) {
			return null;
		}

		if (setIndexToFragment) {
			Bundle bundle = new Bundle();
			bundle.putInt("dayId", indexOfFragment);
			fragmentByTag.setArguments(bundle);
		}

		return fragmentByTag;
	}

	/**
	 * Creates the fragment for the given tag with the index set as its argument.
	 * @param tag
	 * @param indexOfFragment
	 * @return the new fragment, or null for an unknown tag
	 */
	public Fragment getCreateFragmentByTag(String tag, int indexOfFragment) {

		//setting index to instance (can be day index or hour index)
		Bundle bundle = new Bundle();
		// Same "dayId" key that getFragmentByTag writes.
		bundle.putInt("dayId", indexOfFragment);

		Fragment fragment = null;

		// Each tag matches at most one check, e.g. "fragmentDayGraph" yields a FragmentDayGraph
		// whose arguments hold the given index.
		if (tag.equals("fragmentDayDetails")) {
			fragment = new FragmentDayDetails();
		}

		if (tag.equals("fragmentHourlyDetails")) {
			fragment = new FragmentHourlyDetails();
		}

		if (tag.equals("fragmentDayGraph")) {
			fragment = new FragmentDayGraph();
		}

		if (fragment == null) {
			return null;
		}

		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * Defaults to true when the key was never written, so a fresh install reports a first start
	 * until setAppFirstStartBoolean stores false.
	 */
	protected boolean isAppFirstStart() {
		SharedPreferences mSharedPreferences = getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);

		return mSharedPreferences.getBoolean("isAppFirstStart", true);

	}

	protected void setAppFirstStartBoolean() {
		SharedPreferences mSharedPreferences = getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putBoolean("isAppFirstStart", false);
		mEditor.apply();
	}

	/**
	 * Defaults to false until setAppFirstStartSubscriptionShowedBoolean stores true; it shares the
	 * preferences file with the remote-config flags.
	 */
	protected boolean isAppStartSubscriptionShowed() {
		SharedPreferences mSharedPreferences = getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);

		return mSharedPreferences.getBoolean("isAppStartSubscriptionShowed", false);

	}

	protected void setAppFirstStartSubscriptionShowedBoolean() {
		SharedPreferences mSharedPreferences = getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putBoolean("isAppStartSubscriptionShowed", true);
		mEditor.apply();
	}

	/**
	 * Results arrive through the listener; on failure only a log line is written and no ads are
	 * initialized.
	 */
	public void manageConsent(LinearLayout linearLayoutForAd) {
		Log.d(Constants.LOG_TAG, "Consent: manageConsent");
		String [] publisherIds = {"pub-0000000000000000"};
		FragmentActivityAbstractAds.getConsentInformation(this).requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListenerMR() {
			@Override
			public void onConsentInfoUpdated(ConsentStatusMR consentStatus)
			{
				Log.d(Constants.LOG_TAG, "Consent: onConsentInfoUpdated");
				// User's consent status successfully updated.
				if (ConsentInformationMR.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown())
				{

					// The PERSONALIZED and NON_PERSONALIZED branches store the choice and start
					// ads but do not set consent-taken, so onCreate runs this check again next
					// launch.
					switch (consentStatus) {
						case PERSONALIZED:
							Constants.setPersonalizedAdsAllowed(ActivityMainAbstract.this, true);
							initializeAds(linearLayoutForAd, true);
							break;
						case NON_PERSONALIZED:
							Constants.setPersonalizedAdsAllowed(ActivityMainAbstract.this, false);
							initializeAds(linearLayoutForAd, false);
							break;
						case UNKNOWN:
							// Ads start only later, from the consent form callbacks.
							displayConsentForm(linearLayoutForAd);
							break;
					}

				} else
				{
					Log.d(Constants.LOG_TAG, "Consent: Not in EU, displaying normal ads");
					Constants.setConsentGDPRTaken(ActivityMainAbstract.this, true);
					initializeAds(linearLayoutForAd, true);
				}

			}

			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {
				Log.d(Constants.LOG_TAG, "Consent: onFailedToUpdateConsentInfo");
			}
		});
	}
	private void displayConsentForm(LinearLayout linearLayoutForAd) {
		// Returns early while a form is on screen, so repeated calls, e.g. from onResume, don't
		// stack forms.
		if (consentForm != null && consentForm.isShowing()) return;
		URL privacyUrl = null;
		try {
			// If the remote-config value fails to parse, the error is logged and the fixed address
			// below is used.
			privacyUrl = new URL(firebaseRemoteConfig.getString("urlPrivacy"));
		} catch (MalformedURLException e) {
			Log.e(Constants.LOG_TAG, "Error processing privacy policy url", e);
		}
		if (privacyUrl == null) {
			try {
				privacyUrl = new URL("http://www.app-vendor.example/apps/privacypolicy/privacy_ads_location_firebase_places_weather.html");
			} catch (MalformedURLException e) {
				Log.e(Constants.LOG_TAG, "Error processing privacy policy url", e);
			}
		}
		// The form offers personalized, non-personalized and ad-free choices; load() starts
		// fetching it and show() runs only in onConsentFormLoaded.
		consentForm = new ConsentFormMR.BuilderMR(this, privacyUrl)
				.withListenerMR(new ConsentFormListenerMR() {

					@Override
					public void onConsentFormLoaded() {
						try {
							// Skipped while finishing; a BadTokenException from a window that is
							// already gone is caught and printed.
							if (!isFinishing())
								consentForm.show();
						} catch (WindowManager.BadTokenException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onConsentFormOpened()
					{
					}

					@Override
					public void onConsentFormClosed(
							ConsentStatusMR consentStatus, Boolean userPrefersAdFree) {
						// Set before branching so onResume can retry when consent is still not
						// taken.
						onConsentFormClosed = true;
						// Ad-free opens the purchase screen without recording consent; the other
						// choices record consent as taken.
						if (userPrefersAdFree)
						{
							Intent intent = new Intent(ActivityMainAbstract.this, ActivityBuyPro.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						} else
						{
							// True only for PERSONALIZED; the same value is saved as the
							// personalized-ads setting and passed to initializeAds, e.g.
							// NON_PERSONALIZED gives false for both.
							boolean requestNonPersonalizedAdsOnly = consentStatus.equals(ConsentStatusMR.PERSONALIZED);
							Constants.setConsentGDPRTaken(ActivityMainAbstract.this, true);
							Constants.setPersonalizedAdsAllowed(ActivityMainAbstract.this, requestNonPersonalizedAdsOnly);
							initializeAds(linearLayoutForAd, requestNonPersonalizedAdsOnly);
						}
					}

					@Override
					public void onConsentFormError(String errorDescription) {
						Log.e(Constants.LOG_TAG, "Error loading consent form: " + errorDescription);
						// On a form error, personalized ads are allowed and started without
						// recording consent as taken.
						Constants.setPersonalizedAdsAllowed(ActivityMainAbstract.this, true);
						initializeAds(linearLayoutForAd, true);
					}
				})
				.withPersonalizedAdsOption()
				.withNonPersonalizedAdsOption()
				.withAdFreeOption()
				.build();
		consentForm.load();
	}

	/**
	 * Resets the consent SDK status to UNKNOWN and clears the stored flag, then restarts so
	 * onCreate takes the consent path again.
	 */
	public static void clearConsentAndRestartApp(Activity activity) {
		ConsentInformationMR consentInformation = FragmentActivityAbstractAds.getConsentInformation(activity);
		consentInformation.setConsentStatus(ConsentStatusMR.UNKNOWN);
		Constants.setConsentGDPRTaken(activity, false);

		ActivitySettings.restartFirstActivity(activity);
	}

	/**
	 * Returns this activity; passed to processUnityWeatherStates.
	 */
	protected Activity getActivity() {
		return this;
	}

	/**
	 * Empty hook, called in onCreate right after ads start; subclasses can override it.
	 */
	protected void manageBuyProBannerAds()
	{

	}

}
