// Stand-in for Play Billing's BillingClient: no Play Store here. It connects, lists each product it is asked for
// (with no offers, so no prices), answers that nothing was bought, and cannot start a purchase. Only a test's own
// call to setPurchasesForTest makes it report a purchase. Answers arrive on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    private static final Map<String, List<Purchase>> purchasesForTest = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient() {
    }

    /**
     * For tests only; no app code may call this. Makes queries of the given product type report
     * these purchases; null or an empty list restores the unpaid answer.
     */
    public static void setPurchasesForTest(String productType, List<Purchase> purchases) {
        synchronized (purchasesForTest) {
            if (purchases == null || purchases.isEmpty()) {
                purchasesForTest.remove(productType);
            } else {
                purchasesForTest.put(productType, new ArrayList<>(purchases));
            }
        }
    }

    /**
     * The context is dropped here; Play Billing keeps it, and its build throws without a valid
     * one.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        // Setup always succeeds here, and onBillingServiceDisconnected is never called, whereas
        // Play Billing can report a failed setup or a lost connection.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        ready = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final BillingResult result = connectionResult();
        final List<Purchase> purchases = new ArrayList<>();
        if (result.getResponseCode() == BillingResponseCode.OK) {
            synchronized (purchasesForTest) {
                List<Purchase> stored = purchasesForTest.get(params.getProductType());
                if (stored != null) {
                    purchases.addAll(stored);
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryPurchasesResponse(result, purchases);
            }
        });
    }

    /**
     * Lists every product asked for; subscriptions with an empty offer list.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final BillingResult result = connectionResult();
        final List<ProductDetails> productDetailsList = new ArrayList<>();
        if (result.getResponseCode() == BillingResponseCode.OK) {
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                productDetailsList.add(new ProductDetails(product.getProductId(), product.getProductType(),
                        ProductType.SUBS.equals(product.getProductType())
                                ? Collections.<ProductDetails.SubscriptionOfferDetails>emptyList() : null));
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProductDetailsResponse(result, productDetailsList);
            }
        });
    }

    /**
     * There is no purchase screen to show, so nothing is bought.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return new BillingResult(BillingResponseCode.SERVICE_UNAVAILABLE, "No Play Store here: purchases are unavailable");
    }

    /**
     * Acknowledges a purchase handed in by a test; any other token is not owned.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        BillingResult connection = connectionResult();
        int responseCode = connection.getResponseCode();
        if (responseCode == BillingResponseCode.OK) {
            responseCode = BillingResponseCode.ITEM_NOT_OWNED;
            synchronized (purchasesForTest) {
                for (List<Purchase> purchases : purchasesForTest.values()) {
                    for (Purchase purchase : purchases) {
                        if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                            purchase.setAcknowledged();
                            responseCode = BillingResponseCode.OK;
                        }
                    }
                }
            }
        }
        final BillingResult result = new BillingResult(responseCode, "");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    private BillingResult connectionResult() {
        if (ready) {
            return new BillingResult(BillingResponseCode.OK, "");
        }
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected: call startConnection first");
    }

    public static class Builder {

        private Builder() {
        }

        /**
         * No purchase flow runs here, so the listener is never called.
         */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds with no purchases-updated listener set, whereas Play Billing's build throws when
         * none was given.
         */
        public BillingClient build() {
            return new BillingClient();
        }
    }

    public static final class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }
}
