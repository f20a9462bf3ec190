package com.ixvadex.iap;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.clock.library.ActivityAbstractInAppPurchase;
import com.ixvadex.weather.clock.library.Constants;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lifecycle-aware wrapper around the Google Play {@link BillingClient}.
 * Connects on create, queries product details and existing purchases once connected,
 * and publishes the results through LiveData.
 */
public class BillingClientLifecycle implements LifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Volatile is required by the double-checked locking in getInstance. Without it, another
     * thread could see a reference to a partly constructed object.
     */
    private static volatile BillingClientLifecycle INSTANCE;
    /**
     * Set to true only in onPurchasesUpdated, for an OK result with a non-null list. Nothing in
     * this class resets it.
     */
    public static boolean isNewPurchase;

    private BillingClient billingClient;

    /**
     * Purchase and Sku Event and LiveData definitions.
     */
    public MutableLiveData<List<Purchase>> purchaseUpdateEvent = new MutableLiveData();
    /**
     * Values are set with postValue because billing callbacks may arrive off the main thread.
     * Observers get them on the main thread, and only the latest of several quick posts is
     * delivered.
     */
    public MutableLiveData<List<Purchase>> subscriptionUpdateEvent = new MutableLiveData();
    public MutableLiveData<Map<String, ProductDetails>> skusWithSkuDetails = new MutableLiveData<>();


    /**
     * The singleton keeps this context for its whole life. Only the context from the first
     * getInstance call is ever used.
     */
    private Context app;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private BillingClientLifecycle(Context app) {
        this.app = app;
    }

    /**
     * Double-checked locking singleton.
     */
    public static BillingClientLifecycle getInstance(Context app) {

        if (null == INSTANCE) {
            synchronized (BillingClientLifecycle.class) {
                if (null == INSTANCE) {
                    // Later calls return this instance and ignore their context argument.
                    INSTANCE = new BillingClientLifecycle(app);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Create and then start a connection to the Billing client.
     * <p>
     * BillingClient.startConnection() is an asynchronous call, with its results returned in the
     * onBillingSetupFinished() callback.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
        Log.d("BillingClient", "msg ON_CREATE");
        // Create a new BillingClient in onCreate().
        // Since the BillingClient can only be used once, we need to create a new instance
        // after ending the previous connection to the Google Play Store in onDestroy().
        billingClient = BillingClient.newBuilder(app).setListener(this).enablePendingPurchases().build();
        // A newly built client is not yet connected, so this branch normally runs. The result
        // arrives in onBillingSetupFinished.
        if (!billingClient.isReady()) {
            Log.d("BillingClient", "BillingClient: Start connection...");
            billingClient.startConnection(this);
        }
    }

    /**
     * Ends the connection to the Billing client if it is ready.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        Log.d("BillingClient", "BillingClient ON_DESTROY");
        // Assumes create() already ran; otherwise billingClient is still null here.
        if (billingClient.isReady()) {
            Log.d("BillingClient", "BillingClient can only be used once -- closing connection");
            // BillingClient can only be used once.
            // After calling endConnection(), we must create a new BillingClient.
            billingClient.endConnection();
        }
    }

    /**
     * This method is called by BillingClient when the library is connected.
     * On success it queries product details and existing purchases.
     */
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        int response = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d("BillingClient", "BillingClient onBillingSetupFinished: " + response + " " + debugMessage);
        if (response == BillingClient.BillingResponseCode.OK) {
            // Subscription mode queries subscription details and subscription purchases. In-app
            // purchases are queried in both modes.
            if (Constants.isApplicationSubscriptionEnabled()) {
                querySkuDetails(BillingClient.SkuType.SUBS);
                querySubscriptions();
            } else {
                querySkuDetails(BillingClient.SkuType.INAPP);
            }
            // On a non-OK setup result nothing is queried. Nothing in this class retries or
            // reconnects before the next create().
            queryPurchases();
        }
    }

    /**
     * This method is called by BillingClient when the connection to Google Play is lost.
     */
    @Override
    public void onBillingServiceDisconnected() {
        // Only logs. The client stays disconnected until a new one is built in create().
        Log.d("BillingClient", "BillingClient onBillingServiceDisconnected");
    }

    /**
     * Publishes the queried product details, keyed by product id.
     */
    public void processProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetailsList) {
        // Returns without posting, so skusWithSkuDetails keeps its previous value.
        if (null == billingResult) {
            Log.wtf("BillingClient", "BillingClient onSkuDetailsResponse: null BillingResult");
            return;
        }
        int response = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        switch (response) {
            case BillingClient.BillingResponseCode.OK:
                Log.i("BillingClient", "BillingClient onSkuDetailsResponse: " + response + " " + debugMessage);
                // Posts an empty map so observers still get a value for an OK response.
                if (null == skuDetailsList) {
                    Log.w("BillingClient", "BillingClient onSkuDetailsResponse: null SkuDetails list");
                    skusWithSkuDetails.postValue(Collections.<String, ProductDetails>emptyMap());
                } else {
                    Map<String, ProductDetails> newSkusDetailList = new HashMap<String, ProductDetails>();
                    for (ProductDetails details : skuDetailsList) {
                        // If a product id appears twice, the later entry replaces the earlier one.
                        newSkusDetailList.put(details.getProductId(), details);
                    }
                    skusWithSkuDetails.postValue(newSkusDetailList);
                    Log.i("BillingClient", "BillingClient onSkuDetailsResponse: count " + newSkusDetailList.size());
                }
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
                // Error codes post nothing, and observers keep the last product details map.
                Log.e("BillingClient", "BillingClient onSkuDetailsResponse: " + response + " " + debugMessage);
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i("BillingClient", "BillingClient onSkuDetailsResponse: " + response + " " + debugMessage);
                break;
            // These response codes are not expected.
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
            default:
                Log.wtf("BillingClient", "BillingClient onSkuDetailsResponse: " + response + " " + debugMessage);
        }
    }


    /**
     * Queries existing subscription purchases.
     */
    public void querySubscriptions() {
        // This check only logs. The query below still runs on a client that is not ready.
        if (!billingClient.isReady()) {
            Log.e("BillingClient", "queryPurchases: BillingClient is not ready");
        }
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.SUBS).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                Log.i("BillingClient", "BillingClient onQueryPurchasesResponse:   purchase result");
                // The response code is not checked. Whatever list arrives goes to the subscription
                // LiveData.
                processSubscriptionsAndPurchases(list, true);
            }
        });
    }

    /**
     * Queries existing in-app purchases.
     */
    private void queryPurchases() {
        // This check only logs. The query below still runs.
        if (!billingClient.isReady()) {
            Log.e("BillingClient", "queryPurchases: BillingClient is not ready");
        }
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.SkuType.INAPP).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                Log.i("BillingClient", "BillingClient onQueryPurchasesResponse:   purchase result");
                // The response code is not checked. The list goes to purchaseUpdateEvent.
                processSubscriptionsAndPurchases(list, false);
            }
        });
    }

    /**
     * Called by the Billing library when purchases are updated by the purchase flow.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (null == billingResult) {
            Log.wtf("BillingClient", "BillingClient onPurchasesUpdated: null BillingResult");
            return;
        }
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d("BillingClient", "BillingClient onPurchasesUpdated: $responseCode $debugMessage");
        // Codes with no case here, such as ERROR, are silently ignored.
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK:
                if (null == purchases) {
                    Log.d("BillingClient", "BillingClient onPurchasesUpdated: null purchase list");
                    // Returns before isNewPurchase is set, so an OK result with no list counts as
                    // no new purchase.
                    return;
                } else {
                    isNewPurchase = true;
                    // Passing true sends purchase-flow results to subscriptionUpdateEvent in both
                    // subscription and in-app modes.
                    processSubscriptionsAndPurchases(purchases, true);
                }
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                Log.i("BillingClient", "BillingClient onPurchasesUpdated: User canceled the purchase");
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                Log.i("BillingClient", "BillingClient onPurchasesUpdated: The user already owns this item");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                Log.e("BillingClient", "BillingClient onPurchasesUpdated: " + "Developer error means that Google Play " + "does not recognize the configuration. If you are just getting started, " + "make sure you have configured the application correctly in the " + "Google Play Console. The SKU product ID must match and the APK you " + "are using must be signed with release keys.");
                break;
        }
    }

    /**
     * Posts the purchases to the subscription or the purchase LiveData and logs
     * their acknowledgement status.
     */
    private void processSubscriptionsAndPurchases(List<Purchase> purchases, boolean isSubscription) {
        // A null list posts nothing, so observers keep the last posted list.
        if (null == purchases) {
            Log.d("BillingClient", "BillingClient processPurchases: with no purchases");
        } else {
            Log.d("BillingClient", "BillingClient processPurchases: " + purchases.size() + " purchase(s) ");
            if (isSubscription) {
                subscriptionUpdateEvent.postValue(purchases);
            } else {
                purchaseUpdateEvent.postValue(purchases);
            }
            // Only logs. Acknowledging is left to callers of acknowledgePurchase.
            logAcknowledgementStatus(purchases);
        }
    }


    /**
     * Logs how many purchases are acknowledged and how many are not.
     */
    private void logAcknowledgementStatus(List<Purchase> purchases) {
        int ack_yes = 0;
        int ack_no = 0;
        for (Purchase purchase : purchases) {
            if (purchase.isAcknowledged()) {
                ack_yes++;
            } else {
                ack_no++;
            }
        }
        Log.d("BillingClient", "BillingClient logAcknowledgementStatus: acknowledged=" + ack_yes + " unacknowledged=" + ack_no);
    }

    /**
     * Launching the billing flow for Subscription and Inapp Purchase
     *
     * @param activity    : calling activity
     * @param productinfo : calling product Sku to launch purchase billing flow
     */
    public void launchPurchaseFlow(Activity activity, ActivityAbstractInAppPurchase.ProductInfoMR productinfo) {
        ImmutableList productDetailsParamsList;
        // In subscription mode, productinfo must carry subscription offer details. The offer token
        // is taken from them, and a null would throw here.
        if (Constants.isApplicationSubscriptionEnabled()) {
            productDetailsParamsList = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productinfo.getProductDetails())
                    .setOfferToken(productinfo.getSubscriptionOfferDetails().getOfferToken())
                    .build()
            );
        } else {

            productDetailsParamsList = ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productinfo.getProductDetails())
                    .build()
            );
        }
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();
        // The launch response code is dropped here. The purchase outcome arrives later in
        // onPurchasesUpdated.
        launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * Queries Play for the details of the subscription or in-app products.
     * The result arrives in processProductDetailsResponse.
     */
    public void querySkuDetails(String productType) {
        Log.d("BillingClient", "BillingClient querySkuDetails");
        ImmutableList skuList;
        if (productType.equals(BillingClient.SkuType.SUBS)) {
            // Queries both the monthly and the annual product. The resulting map is keyed by these
            // ids.
            skuList = ImmutableList.of(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(Constants.getApplicationSubscriptionMonthlySKU(app))
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build(),
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(Constants.getApplicationSubscriptionAnnuallySKU(app))
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build());

        } else {
            // Any product type other than SUBS queries the single in-app SKU.
            skuList = ImmutableList.of(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(Constants.getApplicationSKU())
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build());
        }
        // query details for all SKUs
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(skuList)
                .build();
        // get details and response Code
        billingClient.queryProductDetailsAsync(
                params,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetails) {
                        processProductDetailsResponse(billingResult, productDetails);
                    }
                }
        );

    }

    /**
     * This will launch the purchase flow.
     *
     * @param activity          : calling activity
     * @param billingFlowParams : distils all the paramenters to perform flow for the billing api
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams billingFlowParams) {
        // launch billing Flow
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        // log billing Responses
        int response = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        Log.d("BillingClient", "launchBillingFlow: BillingResponse " + response + " " + debugMessage);
        // Reports only whether the flow launched. The purchase itself is reported through
        // onPurchasesUpdated.
        return response;
    }

    /**
     * This will acknowledge the purchase for one time and subscription product.
     *
     * @param purchaseToken : takes purchase to acknowledge purchase
     */
    public void acknowledgePurchase(String purchaseToken) {
        Log.d("BillingClient", "BillingClient acknowledgePurchase");
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
        // The result is only logged, and nothing here retries a failed acknowledgement.
        billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                Log.d("BillingClient", "BillingClient acknowledgePurchase: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            }
        });
    }

}
