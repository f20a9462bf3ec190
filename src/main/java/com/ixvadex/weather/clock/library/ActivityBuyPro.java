/*
 * Shows the ad-removal offer screen. It lets the user buy a one-time unlock or a monthly or annual
 * subscription, and shows an owned state when ads are already removed. onCreate reads the
 * back-button flag from the intent and shows a loading placeholder. It then wires billing: on
 * Google builds it uses the application's BillingClientLifecycle and on Huawei builds the
 * superclass path. Finally it either shows the owned state or observes product details to build
 * the offer buttons. Purchase updates go through the static registerPurchasesAndSubscriptions and
 * handlePurchase, which store flags in Constants and switch this screen to its owned state.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.ixvadex.iap.BillingClientLifecycle;
import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.widgetdesigncommonlibrary.GenerateBitmap;
import com.ixvadex.widgetdesigncommonlibrary.StyleTextImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ActivityBuyPro extends ActivityAbstractInAppPurchase implements InterfaceExcludeOpenAds {

    /**
     * Read only in manageSubscriptions. When it is non-null, the Play Store link is narrowed to
     * that product and this app's package.
     */
    public static String skuPurchased;

    /**
     * Set only by initInAppBillingGoogle, so it stays null on Huawei builds. This is why every
     * Google-only path returns early on those builds before using it.
     */
    private BillingClientLifecycle billingClientLifecycle;

    boolean isDialogOnScreen = false;

    Dialog dialog;

    /**
     * Defaults to true and is overwritten from the launching intent. While it is false, the back
     * button is ignored. handlePurchase sets it back to true after a purchase when subscriptions
     * are enabled.
     */
    boolean isAppStartSubscriptionShowed = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_buypro);

        // Runs first so the back-button flag is known before any UI is shown.
        processIntent(getIntent());

        // The placeholder stays on screen until product details arrive or the owned state replaces
        // it.
        setLoadingViews();

        // Must run before checkSkuDetailsGoogle, which dereferences billingClientLifecycle set
        // here.
        initInAppBilling();

        manageButtonCloseX();

        Bitmap bitmapTopLineSwoosh = HelperWeatherClockLibrary.getBitmapBottomLine(ActivityBuyPro.this);
        ((ImageView) findViewById(R.id.imageViewTopLine)).setImageBitmap(bitmapTopLineSwoosh);

        StyleTextImageView styleTextViewTitle = (StyleTextImageView) findViewById(R.id.styleTextImageViewTitle);
        styleTextViewTitle.setText(getString(R.string.remove_ads));

        // The background depends on the application id. Id 2 gets black, id 1 gets a fixed
        // drawable, and neon style or id 4 gets the helper's drawable. Any other id keeps the
        // layout's default background.
        if(Constants.getApplicationWeatherClockId()==2) {
            ((LinearLayout) findViewById(R.id.linearLayoutActivityMainContainer)).setBackgroundColor(Color.BLACK);
        } else if(Constants.getApplicationWeatherClockId()==1) {
            ((LinearLayout) findViewById(R.id.linearLayoutActivityMainContainer)).setBackgroundResource(R.drawable.main_background_0);
        } else
        if (Constants.isApplicationNeonStyle()||Constants.getApplicationWeatherClockId() == 4) {
            ((LinearLayout) findViewById(R.id.linearLayoutActivityMainContainer)).setBackgroundResource(HelperWeatherClockLibrary.getBackgroundMainDrawableResId(ActivityBuyPro.this));
        }

        // The stored ad-removal flag decides whether offers are queried at all. Owned users see a
        // manage button if subscriptions are enabled, or a static "Already Purchased" button
        // otherwise.
        if (Constants.isAdsRemoved(getApplicationContext())) {
            if (Constants.isApplicationSubscriptionEnabled()) {
                showManageSubscription();
            } else {
                showAlreadyPurhcased();
            }
        } else {
            checkSkuDetailsGoogle();
        }


    }

    private void processIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing extra counts as true, so back works unless the caller passes false explicitly.
        isAppStartSubscriptionShowed = intent.getBooleanExtra("isAppStartSubscriptionShowed", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * On Huawei builds this delegates to the superclass availability check with an empty callback.
     * On other builds it does nothing.
     */
    public void checkIfAvailableHUAWEIIAP() {
        if (!Constants.isHuaweiBuild())
            return;

        checkIfAvailableHUAWEIIAP(new OnHuaweiPaymentAvailableCallBack() {
        });
    }

    public void initInAppBilling() {
        if (Constants.isHuaweiBuild()) {
            checkIfAvailableHUAWEIIAP();
        } else {
            initInAppBillingGoogle();
        }
    }

    /**
     * Adding the billing client as a lifecycle observer ties it to this activity. Both LiveData
     * observers use this activity as owner, so they stop delivering once it is destroyed.
     */
    public void initInAppBillingGoogle() {
        if (Constants.isHuaweiBuild()) {
            return;
        }
        // Get the billing client lifecycle from the application.
        billingClientLifecycle = ((ApplicationMain) getApplication()).getBillingClientLifecycle();

        // Add lifecycle observers
        getLifecycle().addObserver(billingClientLifecycle);

        // Register in-app purchases when they change.
        billingClientLifecycle.purchaseUpdateEvent.observe(this, new Observer<List<Purchase>>() {
            @Override
            public void onChanged(List<Purchase> purchases) {
                // Null updates are skipped. An empty list is still passed on, which clears the
                // stored one-time-purchase flag.
                if (purchases != null) {
                    registerPurchasesAndSubscriptions(ActivityBuyPro.this, billingClientLifecycle, purchases, "inapp");
                }
            }
        });

        // Register subscriptions when they change.
        if (Constants.isApplicationSubscriptionEnabled()) {
            billingClientLifecycle.subscriptionUpdateEvent.observe(this, new Observer<List<Purchase>>() {
                @Override
                public void onChanged(List<Purchase> purchases) {
                    if (purchases != null) {
                        registerPurchasesAndSubscriptions(ActivityBuyPro.this, billingClientLifecycle, purchases, "subs");
                    }
                }
            });
        }
    }

    public void checkSkuDetailsGoogle() {
        if (Constants.isHuaweiBuild()) {
            return;
        }
        // Observe for SKU prices for UI
        billingClientLifecycle.skusWithSkuDetails.observe(this, new Observer<Map<String, ProductDetails>>() {
            @Override
            public void onChanged(Map<String, ProductDetails> skuDetailsMap) {
                // A null or empty map leaves the loading placeholder visible.
                if (skuDetailsMap == null || skuDetailsMap.size() <= 0) {
                    return;
                }


                int adsRemovalInt = Constants.SENSOR_TYPE_TEMPERATURE;

                skuDetailsMap.toString();


                // Each map value is wrapped as a ProductInfoMR in the map's iteration order. That
                // order matters: a one-time product and a monthly plan both write into container
                // 1, so whichever comes later in the list wins.
                List<ProductDetails> skuDetailsList = new ArrayList<>();
                skuDetailsList.addAll(skuDetailsMap.values());
                List<ActivityAbstractInAppPurchase.ProductInfoMR> ProductInfoMRList = new ArrayList<>();

                for (int i = 0; i < skuDetailsList.size(); i++) {

                    ProductInfoMR productInfoMR = new ProductInfoMR(skuDetailsList.get(i));

                    ProductInfoMRList.add(productInfoMR);

                }

                showBuySubscriptionsOrIAP(ProductInfoMRList);
            }
        });
    }


    /**
     * Static so any activity can pass itself in. A non-empty list sends each purchase to
     * handlePurchase. A null or empty list clears only the flag for productType, so an empty
     * "subs" update sets the subscription flag false and leaves the one-time flag untouched.
     */
    public static void registerPurchasesAndSubscriptions(Activity activity, BillingClientLifecycle billingClientLifecycle, List<Purchase> purchases, String productType) {

        // Check how many SKUs were purchased
        if (purchases != null && purchases.size() != 0) {
            for (Purchase purchase : purchases) {
                List<String> skuList = purchase.getProducts();

                // Only the first product id is logged. The whole purchase is still handed on even
                // when its product list is empty.
                if (skuList != null && skuList.size() > 0) {
                    String sku = skuList.get(0);
                    String purchaseToken = purchase.getPurchaseToken();
                    Log.d(Constants.LOG_TAG, "processPurchases Register purchase with sku: " + sku + ", token: " + purchaseToken);
                }
                handlePurchase(activity, billingClientLifecycle, purchase);

            }
        } else {
            Log.d(Constants.LOG_TAG, "Billing3 No Purchases.. Ads Mode Enabled");

            if (productType.equals("inapp")) {
                Constants.setBuyProPurchased(activity, false);
            }

            if (productType.equals("subs")) {
                Constants.setSubscriptionPurchased(activity, false);
            }


        }
    }

    /**
     * A purchase counts only if its products contain the app's one-time SKU or either subscription
     * SKU, and only in the PURCHASED state, so pending purchases are ignored. Flags are only ever
     * set to true here, never cleared.
     */
    public static void handlePurchase(Activity activity, BillingClientLifecycle billingClientLifecycle, Purchase purchase) {
        Log.d(Constants.LOG_TAG, "Billing3 BuyProActivity handlePurchase");

        boolean isBuyPro = purchase.getProducts().contains(Constants.getApplicationSKU());
        boolean isBuySubscriptionSubscription = purchase.getProducts().contains(Constants.getApplicationSubscriptionMonthlySKU(activity)) ||
                purchase.getProducts().contains(Constants.getApplicationSubscriptionAnnuallySKU(activity));

        if (isBuyPro || isBuySubscriptionSubscription) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Play Billing refunds purchases that are never acknowledged, so unacknowledged
                // ones are acknowledged here. Already-acknowledged ones are not sent again.
                if (!purchase.isAcknowledged()) {
                    billingClientLifecycle.acknowledgePurchase(purchase.getPurchaseToken());
                }
                Log.d(Constants.LOG_TAG, "Billing3 BuyProActivity handlePurchase Purchase is buy pro.");
                if (isBuyPro) {
                    Constants.setBuyProPurchased(activity, true);
                }
                if (isBuySubscriptionSubscription) {
                    Constants.setSubscriptionPurchased(activity, true);
                }

                // The UI is switched only when the caller is this screen. Other activities just
                // get the stored flags.
                if (activity instanceof ActivityBuyPro) {
                    ActivityBuyPro activityBuyPro = (ActivityBuyPro) activity;
                    if (Constants.isApplicationSubscriptionEnabled()) {
                        activityBuyPro.isAppStartSubscriptionShowed = true;
                        activityBuyPro.showManageSubscription();
                        // The screen closes only for a purchase flagged as new. The static flag is
                        // then reset, so later updates for the same purchase leave the screen
                        // open.
                        if(BillingClientLifecycle.isNewPurchase) {
                            activityBuyPro.finish();
                            BillingClientLifecycle.isNewPurchase = false;
                        }
                    } else {
                        activityBuyPro.showAlreadyPurhcased();
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {

        // Dismissed before pausing so the dialog does not outlive the visible window.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // When the flag is false, back does nothing and the close button is the only way out.
        if(isAppStartSubscriptionShowed) {
            super.onBackPressed();
        }
    }

    /**
     * Hides the annual container and reuses container 1's title as a "Loading" message with an
     * empty description.
     */
    public void setLoadingViews() {
        LinearLayout linearLayoutContainer1 = (LinearLayout) findViewById(R.id.linearLayoutContainer1);
        LinearLayout linearLayoutContainer2 = (LinearLayout) findViewById(R.id.linearLayoutContainer2);
        linearLayoutContainer2.setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.textViewContainer1Title);
        TextView description = (TextView) findViewById(R.id.textViewDesciptionVersion1);

        String titleText = "Loading";
        String desciptionText = "";

        title.setText(titleText);
        description.setText(desciptionText);
    }

    /**
     * Shows only container 3, with its button relabelled "Already Purchased".
     */
    public void showAlreadyPurhcased() {
        LinearLayout linearLayoutContainer1 = (LinearLayout) findViewById(R.id.linearLayoutContainer1);
        LinearLayout linearLayoutContainer2 = (LinearLayout) findViewById(R.id.linearLayoutContainer2);
        LinearLayout linearLayoutContainer3 = (LinearLayout) findViewById(R.id.linearLayoutContainer3);

        linearLayoutContainer2.setVisibility(View.GONE);
        linearLayoutContainer1.setVisibility(View.GONE);
        linearLayoutContainer3.setVisibility(View.VISIBLE);

        ImageButton imageButtonOk = (ImageButton) findViewById(R.id.imageButton3);

        manageButtonCallToAction(imageButtonOk, "Already Purchased");

        imageButtonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Uses the same container-3 layout as showAlreadyPurhcased, but the button opens subscription
     * management.
     */
    public void showManageSubscription() {
        LinearLayout linearLayoutContainer1 = (LinearLayout) findViewById(R.id.linearLayoutContainer1);
        LinearLayout linearLayoutContainer2 = (LinearLayout) findViewById(R.id.linearLayoutContainer2);
        LinearLayout linearLayoutContainer3 = (LinearLayout) findViewById(R.id.linearLayoutContainer3);

        linearLayoutContainer2.setVisibility(View.GONE);
        linearLayoutContainer1.setVisibility(View.GONE);
        linearLayoutContainer3.setVisibility(View.VISIBLE);

        ImageButton imageButtonOk = (ImageButton) findViewById(R.id.imageButton3);

        manageButtonCallToAction(imageButtonOk, getString(R.string.manage_subscription));

        imageButtonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                manageSubscriptions();
            }
        });
    }

    /**
     * Does nothing if ads are already removed. Otherwise it hides every container and reveals one
     * per matching product. Type 1 and monthly or three-day periods fill container 1 and
     * imageButton1. A yearly period fills container 2 and imageButton2. Products matching none of
     * these stay hidden.
     */
    public void showBuySubscriptionsOrIAP(List<ProductInfoMR> productInfoMRList) {
        if (!Constants.isAdsRemoved(this)) {
            LinearLayout linearLayoutContainer3 = (LinearLayout) findViewById(R.id.linearLayoutContainer3);
            linearLayoutContainer3.setVisibility(View.GONE);
            ImageButton imageButton1 = (ImageButton) findViewById(R.id.imageButton1);
            ImageButton imageButton2 = (ImageButton) findViewById(R.id.imageButton2);
            LinearLayout linearLayoutContainer1 = (LinearLayout) findViewById(R.id.linearLayoutContainer1);
            LinearLayout linearLayoutContainer2 = (LinearLayout) findViewById(R.id.linearLayoutContainer2);
            linearLayoutContainer2.setVisibility(View.GONE);
            linearLayoutContainer1.setVisibility(View.GONE);

            for (int i = 0; i < productInfoMRList.size(); i++) {

                ProductInfoMR productInfoMR = productInfoMRList.get(i);


                if (productInfoMR.getType() == 1) {
                    manageButtonCallToAction(imageButton1, getString(R.string.buy_pro_title));
                    linearLayoutContainer1.setVisibility(View.VISIBLE);
                    String title = getString(R.string.buy_pro_title);
                    String desciptionText = "";
                    TextView tvContainer1Title = (TextView) findViewById(R.id.textViewContainer1Title);
                    tvContainer1Title.setText(title);
                    TextView description = (TextView) findViewById(R.id.textViewDesciptionVersion1);
                    description.setText(desciptionText);
                    imageButton1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            billingClientLifecycle.launchPurchaseFlow(ActivityBuyPro.this, productInfoMR);
                            Log.d(Constants.LOG_TAG, "imageButtonOk setOnClickListener");
                        }
                    });
                } else if (productInfoMR.getSubscriptionPeriod().equals("P1M")
                        || productInfoMR.getSubscriptionPeriod().equals("P3D")) {
                    String buttonTitle = getString(R.string.continue_to_trial);
                    if (Constants.isHuaweiBuild()) {
                        buttonTitle = getString(R.string.subscribe_monthly);
                    }
                    manageButtonCallToAction(imageButton1, buttonTitle);
                    linearLayoutContainer1.setVisibility(View.VISIBLE);
                    String title = getString(R.string.subscription_monthly);
                    String title1 = "";
                    // The product's price is substituted into the monthly-price sentence.
                    String title2 = String.format(getString(R.string.then_monthly_price_until_you_cancel), productInfoMR.getPrice());
                    String title3 = getString(R.string.cancel_anytime);
                    // On Huawei builds title1 stays empty, so the description starts with a space.
                    // On Google builds it begins with the three-day trial sentence followed by the
                    // price and cancel texts.
                    if (Constants.isHuaweiBuild()) {
                        title2 = String.format(getString(R.string.then_monthly_price_until_you_cancel), productInfoMR.getPrice());
                        title3 = getString(R.string.cancel_anytime);
                    } else {
                        title1 = getString(R.string.free_trial_for_3days);
                    }
                    String description = title1 + " " + title2 + " " + title3;
                    TextView tvContainer1Title = (TextView) findViewById(R.id.textViewContainer1Title);
                    tvContainer1Title.setText(title);
                    TextView desciptionVersion1 = (TextView) findViewById(R.id.textViewDesciptionVersion1);
                    desciptionVersion1.setText(description);
                    imageButton1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Log.d(Constants.LOG_TAG, "imageButtonOk setOnClickListener");
                            if (Constants.isHuaweiBuild()) {
                                // Huawei purchases go through the superclass initPurchase with the
                                // product id and type code 2. Google purchases use the billing
                                // client's purchase flow.
                                initPurchase(productInfoMR.getProductId(), 2);
                            } else {
                                billingClientLifecycle.launchPurchaseFlow(ActivityBuyPro.this, productInfoMR);
                            }
                        }
                    });
                } else if (productInfoMR.getSubscriptionPeriod().equals("P1Y")) {
                    manageButtonCallToAction(imageButton2, getString(R.string.subscribe_annually));
                    linearLayoutContainer2.setVisibility(View.VISIBLE);
                    String title = getString(R.string.subscription_annual);
                    // The yearly price is substituted into the charge notice.
                    String desciptionText = String.format(getString(R.string.you_will_be_charged_year), productInfoMR.getPrice());
                    TextView tvContainer2Title = (TextView) findViewById(R.id.textViewContainer2Title);
                    tvContainer2Title.setText(title);
                    TextView desciptionVersion2 = (TextView) findViewById(R.id.textViewDesciptionVersion2);
                    desciptionVersion2.setText(desciptionText);
                    imageButton2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (Constants.isHuaweiBuild()) {
                                initPurchase(productInfoMR.getProductId(), 2);
                                Log.d(Constants.LOG_TAG, "imageButtonOk setOnClickListener");
                            } else {
                                billingClientLifecycle.launchPurchaseFlow(ActivityBuyPro.this, productInfoMR);
                            }
                            Log.d(Constants.LOG_TAG, "imageButtonOk setOnClickListener");
                        }
                    });
                }

            }
        }
    }


    /**
     * Renders the label into the button image from a zipped style asset at text size 25. The
     * pressed and normal states come from the helper's state-list drawable.
     */
    private void manageButtonCallToAction(ImageButton imageButton, String titleText) {
        int textSize = 25;
        GenerateBitmap generateBitmap = new GenerateBitmap();
        Drawable drawableRegular =
                HelperWeatherClockLibrary.getStateListDrawablesForButton(this, "widget_text_banner_no_ads.zip", null, textSize, titleText, "M");
        imageButton.setImageDrawable(drawableRegular);

    }

    /**
     * The close button finishes the screen regardless of isAppStartSubscriptionShowed.
     */
    protected void manageButtonCloseX()
    {
        ImageButton imageButton = (ImageButton) findViewById(R.id.imageButtonCloseX);
        Drawable drawable =
                HelperWeatherClockLibrary.getStateListDrawablesForButton(this, "widget_button_closex.zip", null, 25);
        imageButton.setImageDrawable(drawable);
        imageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Huawei builds use the superclass redirect. Google builds open the Play Store subscriptions
     * page through an ACTION_VIEW intent.
     */
    public void manageSubscriptions() {
        if (Constants.isHuaweiBuild()) {
            redirectToSubsctriptionPage();
        } else {
            Log.i(Constants.LOG_TAG, "Viewing subscriptions on the Google Play Store");

            String url = "https://play.google.com/store/account/subscriptions";

            // For example, with skuPurchased "abc" the link ends in sku=abc&package= followed by
            // this app's package name.
            if (skuPurchased != null) {
                url = String.format(
                        "https://play.google.com/store/account/subscriptions?sku=%s&package=%s",
                        skuPurchased, getApplicationContext().getPackageName());
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));

            startActivity(intent);
        }
    }
}
