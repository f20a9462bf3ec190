/*
 * Checks the buy-pro screen against the purchases that BillingClient.setPurchasesForTest reports
 * for INAPP products. Each test sets that list, opens ActivityBuyPro, and then reads which
 * container is visible and what Constants.isAdsRemoved says. The purchase list and the
 * application's shared billing lifecycle both outlive a test, so clearPurchases resets both after
 * every test.
 */
package com.ixvadex.weather.clock.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.ixvadex.weather.skyblue.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/**
 * ActivityBuyPro through the billing stand-in: it answers unpaid; only a purchase this test reports turns
 * ads off, through ActivityBuyPro.registerPurchasesAndSubscriptions.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyProTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each purchase carries exactly one product id, and its token is built from that id, for
     * example "token-" followed by the SKU.
     */
    static Purchase purchase(String product, int state) {
        return new Purchase(Collections.singletonList(product), "token-" + product, state, false);
    }

    private static ActivityBuyPro open() {
        // setup() takes the activity through create, start and resume. Idling the main looper then
        // runs whatever was posted during start-up, so callers see the screen after the billing
        // answer has been handled.
        ActivityBuyPro buyPro = Robolectric.buildActivity(ActivityBuyPro.class).setup().get();
        ShadowLooper.idleMainLooper();
        return buyPro;
    }

    @After
    public void clearPurchases() {
        // Passing null empties the INAPP list, so the next test starts from the unpaid case unless
        // it sets purchases itself.
        BillingClient.setPurchasesForTest(BillingClient.ProductType.INAPP, null);
        // The billing lifecycle is one per process; its last answer must not reach the next test.
        ((ApplicationMain) app).getBillingClientLifecycle().purchaseUpdateEvent.setValue(null);
    }

    @Test
    public void unpaidShowsTheProductAndTheBuyButtonAndBuysNothing() {
        ActivityBuyPro buyPro = open();

        // Unpaid, the offer container 1 shows and the already-purchased container 3 stays gone;
        // the reported-purchase test expects the reverse.
        assertEquals(View.VISIBLE, buyPro.findViewById(R.id.linearLayoutContainer1).getVisibility());
        assertEquals(View.GONE, buyPro.findViewById(R.id.linearLayoutContainer3).getVisibility());
        assertEquals(app.getString(R.string.buy_pro_title),
                ((TextView) buyPro.findViewById(R.id.textViewContainer1Title)).getText().toString());

        // Pressing buy with nothing reported must not set the ads flag, because only a reported
        // purchase of the app's SKU turns ads off.
        buyPro.findViewById(R.id.imageButton1).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(Constants.isAdsRemoved(app));
    }

    @Test
    public void reportedPurchaseTurnsAdsOffAndShowsAlreadyPurchased() {
        // Only the app's own SKU in PURCHASED state is expected to turn ads off; the test also
        // checks that the purchase ends up acknowledged.
        Purchase bought = purchase(Constants.getApplicationSKU(), Purchase.PurchaseState.PURCHASED);
        BillingClient.setPurchasesForTest(BillingClient.ProductType.INAPP, Collections.singletonList(bought));

        ActivityBuyPro buyPro = open();

        assertTrue(Constants.isAdsRemoved(app));
        assertTrue(bought.isAcknowledged());
        assertEquals(View.VISIBLE, buyPro.findViewById(R.id.linearLayoutContainer3).getVisibility());
        assertEquals(View.GONE, buyPro.findViewById(R.id.linearLayoutContainer1).getVisibility());

        // Opened again while paid, the screen goes straight to the "already purchased" view.
        ActivityBuyPro again = Robolectric.buildActivity(ActivityBuyPro.class).create().get();
        // create() runs without idling the looper, so no new billing answer is handled here; this
        // view follows from the state already stored.
        assertEquals(View.VISIBLE, again.findViewById(R.id.linearLayoutContainer3).getVisibility());

        // The purchase gone (refunded): the next answer resets the flag.
        BillingClient.setPurchasesForTest(BillingClient.ProductType.INAPP, null);
        // The list is now null, so this open's billing answer holds no purchase and the ads flag
        // goes back to false.
        open();
        assertFalse(Constants.isAdsRemoved(app));
    }

    @Test
    public void otherProductsAndPendingPurchasesKeepAdsOn() {
        // Two near misses: a different product in PURCHASED state, and the app's own SKU in state
        // 2 instead of PURCHASED. Neither may set the flag.
        BillingClient.setPurchasesForTest(BillingClient.ProductType.INAPP, java.util.Arrays.asList(
                purchase("com.ixvadex.other.product", Purchase.PurchaseState.PURCHASED),
                purchase(Constants.getApplicationSKU(), 2)));

        ActivityBuyPro buyPro = open();

        // Ads stay on, and the offer container is still the one shown.
        assertFalse(Constants.isAdsRemoved(app));
        assertEquals(View.VISIBLE, buyPro.findViewById(R.id.linearLayoutContainer1).getVisibility());
    }
}
