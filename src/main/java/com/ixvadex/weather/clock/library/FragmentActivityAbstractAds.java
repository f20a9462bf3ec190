/*
 * Base activity that owns the bottom banner ad and the ad request setup for the screens that
 * extend it. initializeAds starts the ads SDK, and its completion callback runs loadAds, which
 * loads an interstitial and then builds the banner in the given container. The banner view kept in
 * adViewGoogle follows the activity's pause, resume and destroy. onResume also makes an invisible
 * ad container visible after a delay, unless ads are removed.
 */
package com.ixvadex.weather.clock.library;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.ixvadex.ads.AdListenerMR;
import com.ixvadex.ads.AdRequestMR;
import com.ixvadex.ads.AdSizeMR;
import com.ixvadex.ads.AdViewMR;
import com.ixvadex.ads.InitializationStatusMR;
import com.ixvadex.ads.MobileAdsMR;
import com.ixvadex.ads.OnInitializationCompleteListenerMR;
import com.ixvadex.consent.ConsentInformationMR;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.skyblue.R;

import java.util.Arrays;

public abstract class FragmentActivityAbstractAds extends FragmentActivity{
	/**
	 * Null until initBottomBannerAdsMR runs, so the lifecycle methods check it before pausing,
	 * resuming or destroying.
	 */
	AdViewMR adViewGoogle;
	
	public boolean isInterstitialShownAtStartApp=false;
	public boolean isInterstitialShownAtStartAppTimeOut=false;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	
		setTheme(R.style.Black_Background_And_Full_Screen_Style);
		
		// Unity weather builds always store app style id 6 on creation.
		if (Constants.isApplicationUnityWeather()) {
			HelperWeatherClockLibrary.setAppStyleId(FragmentActivityAbstractAds.this,
					6);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
		
		@Override
		protected void onStop() {
			super.onStop();
		}

		@Override
		public void onPause() {
			if(adViewGoogle!=null){
			adViewGoogle.pause();
			Log.d(Constants.LOG_TAG, "adViewGoogle pause");
			}
			
			super.onPause();
		}

		@Override
		protected void onResume() {
			super.onResume();
			if(adViewGoogle!=null){
			adViewGoogle.resume();
			Log.d(Constants.LOG_TAG, "adViewGoogle resume");
			}
			// The layout must contain linearLayoutForAd, because its visibility is read without a
			// null check. An invisible container is shown 3000 ms after resume.
			if(!Constants.isAdsRemoved(FragmentActivityAbstractAds.this)){
				final LinearLayout linearLayoutForAd;
				linearLayoutForAd = (LinearLayout) findViewById(R.id.linearLayoutForAd);
				if(linearLayoutForAd.getVisibility()==View.INVISIBLE){
					linearLayoutForAd.postDelayed(new Runnable() {
						@Override
						public void run() {
							linearLayoutForAd.setVisibility(View.VISIBLE);
							
						}
					}, 3000);
				}
			}
			
		}
		
		@Override
		public void onDestroy() {
			if(adViewGoogle!=null){
			adViewGoogle.destroy();
			}
			
			super.onDestroy();
		}
		
		
       
		

	
	public static AdRequestMR getNewAdRequest(Context context) {
		boolean isPersonalizedAdsAllowed=Constants.isPersonalizedAdsAllowed(context);

		// Test device ids come from resources and are set on the global request configuration each
		// time a request is built.
		String testDeviceIds[] =
				context.getResources()
						.getStringArray(R.array.test_device_ids);
		RequestConfiguration configuration =
				new RequestConfiguration.Builder()
						.setTestDeviceIds(Arrays.asList(testDeviceIds))
						.build();
		MobileAds.setRequestConfiguration(configuration);
		AdRequestMR.BuilderMR builder = new AdRequestMR.BuilderMR();
		// Both branches build a request; the only difference is the non-personalized flag when
		// personalized ads are not allowed.
		if(isPersonalizedAdsAllowed){
			return builder.build();
		}else{
			builder.setPersonalizedAdsAllowedFalse();
			return builder.build();
		}
	}

	
	/**
	 * Ads load only after SDK initialization completes, so the container must still be valid when
	 * the callback fires.
	 */
	public void initializeAds(final LinearLayout linearLayoutForAd,boolean isPersonalizedAdsAllowed) {
    	
		 MobileAdsMR.initialize(this, new OnInitializationCompleteListenerMR() {
			 @Override
			 public void onInitializationComplete(InitializationStatusMR initializationStatus) {
			    loadAds(linearLayoutForAd,isPersonalizedAdsAllowed);
			 }
			});
	    

	}


	private void loadAds(LinearLayout linearLayoutForAd,boolean isPersonalizedAdsAllowed) {
		AdManagerInterstitial.getInstance(this).createAndLoadInterstitialAd(this);
		initBottomBannerAdsMR(linearLayoutForAd);
	}

	
	public void initBottomBannerAdsMR(LinearLayout linearLayoutForAd) {
		if(linearLayoutForAd==null){
			return;
		}
		String adUnitId=getResources().getString(R.string.admob_bottom_banner_on_home);			
		AdSizeMR adSize = getAdaptiveBannerAdSize();	
		adViewGoogle=new AdViewMR(this);
		adViewGoogle.setAdSize(adSize);
		adViewGoogle.setAdUnitId(adUnitId);
		
		// Removing earlier children keeps the container at a single banner when this is called
		// again.
		if (linearLayoutForAd.getChildCount() > 0) {
			linearLayoutForAd.removeAllViews();
		}
		linearLayoutForAd.addView(adViewGoogle.getAdView());
		AdRequestMR newAdRequest =  getNewAdRequest(this);
		adViewGoogle.setAdListener(new AdListenerMR (){
			@Override
			public void onAdLoaded() {
				// Calls the empty showBannerAds hook, which subclasses override to react to a
				// loaded banner.
				showBannerAds();
			}});
		adViewGoogle.loadAd(newAdRequest);
	}

	public AdSizeMR getAdaptiveBannerAdSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		// Converts screen width from pixels to dp, truncating. For example, 1080 px at density
		// 2.625 gives 411.
		int adWidth = (int) (widthPixels / density);

		return AdSizeMR.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}
	
	public void showBannerAds() {}
	
	public static ConsentInformationMR getConsentInformation(
			 Context context) {
		 return ConsentInformationMR.getInstance(context);
	 }

}
