package com.ixvadex.weather.clock.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.ixvadex.consent.ConsentStatusMR;
import com.ixvadex.weather.skyblue.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Collections;

/**
 * Ads and consent on the main screen through their stand-ins: the consent form's choices, the banner
 * container, the purchase check fed by the main screen's billing observers, the interstitial throttle and
 * the app-open ad screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsConsentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void consentUnknown() {
        // Each test starts with consent unknown, so opening the main screen shows the consent
        // form.
        FragmentActivityAbstractAds.getConsentInformation(app).setConsentStatus(ConsentStatusMR.UNKNOWN);
    }

    @After
    public void clearPurchases() {
        BillingClient.setPurchasesForTest(BillingClient.ProductType.INAPP, null);
        // The billing lifecycle is one per process; its last answer must not reach the next test.
        ((ApplicationMain) app).getBillingClientLifecycle().purchaseUpdateEvent.setValue(null);
    }

    private static MainFragmentActivity openMain() {
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // Posted work runs here, including showing the consent form.
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static AlertDialog consentForm() {
        // The latest dialog must be the consent form; this fails if no dialog was shown.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("consent form not shown", form);
        assertTrue(form.isShowing());
        return form;
    }

    @Test
    public void consentChoiceIsStoredAndTheBannerIsAdded() {
        MainFragmentActivity main = openMain();

        // The negative button is the non-personalized choice. Consent counts as taken, with
        // personalized ads off.
        consentForm().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(Constants.isConsentGDPRTaken(app));
        assertFalse(Constants.isPersonalizedAdsAllowed(app));
        LinearLayout adContainer = main.findViewById(R.id.linearLayoutForAd);
        // Exactly one child, the banner AdView.
        assertEquals(1, adContainer.getChildCount());
        assertTrue(adContainer.getChildAt(0) instanceof AdView);
        assertFalse(Constants.isAdsRemoved(app));
        assertEquals(View.VISIBLE, main.findViewById(R.id.linearLayoutBannerContainer).getVisibility());
    }

    @Test
    public void adFreeChoiceOpensBuyProAndLeavesConsentOpen() {
        openMain();
        // Activities started while opening the main screen are dropped, so the next one comes from
        // the neutral button.
        shadowOf(app).clearNextStartedActivities();

        consentForm().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, ActivityBuyPro.class), next.getComponent());
        // Choosing ad-free leaves consent not taken, so the form comes back on the next start.
        assertFalse(Constants.isConsentGDPRTaken(app));
    }

    @Test
    public void purchaseReportedToTheMainScreenRemovesAds() {
        // The purchase is set before the main screen opens, so its billing observers see it at
        // start.
        BillingClient.setPurchasesForTest(BillingClient.ProductType.INAPP, Collections.singletonList(
                BuyProTest.purchase(Constants.getApplicationSKU(), Purchase.PurchaseState.PURCHASED)));

        MainFragmentActivity main = openMain();
        assertTrue(Constants.isAdsRemoved(app));

        // The next start of the main screen skips the consent form and hides the banner.
        ShadowAlertDialog.reset();
        main = openMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.GONE, main.findViewById(R.id.linearLayoutBannerContainer).getVisibility());
    }

    @Test
    public void interstitialsAreAtLeastAMinuteApart() throws Exception {
        // Marks now as the time of the last full-screen ad.
        ApplicationMain.fullScreenAdShowed();
        assertFalse(ApplicationMain.isInterstitalShowOk());

        // The app reads the wall clock, so the time of the last full-screen ad is moved back instead.
        Field shown = ApplicationMain.class.getDeclaredField("timeMilisInterstitialShowed");
        shown.setAccessible(true);
        // 59 s ago is still too soon and 61 s ago is allowed, so the gap lies between the two.
        shown.setLong(null, System.currentTimeMillis() - 59_000);
        assertFalse(ApplicationMain.isInterstitalShowOk());
        shown.setLong(null, System.currentTimeMillis() - 61_000);
        assertTrue(ApplicationMain.isInterstitalShowOk());
    }

    @Test
    public void noAppOpenAdScreenWhenNoAdIsLoaded() {
        assertNotNull(ApplicationMain.appOpenManager);
        assertFalse(ApplicationMain.appOpenManager.isAdAvailable());

        // Coming to the foreground with no ad loaded starts no ad screen (a failed load is fetched again).
        openMain();
        // Activities from opening the main screen are dropped, so only onStart's would show.
        shadowOf(app).clearNextStartedActivities();
        ApplicationMain.appOpenManager.onStart();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
