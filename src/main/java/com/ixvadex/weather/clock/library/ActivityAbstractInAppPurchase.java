/*
 * Wraps Google Play Billing ProductDetails so callers can read the product id, the product type as
 * a number, and the price and billing period of the first paid pricing phase. The activity-level
 * purchase, redirect and Huawei availability methods have empty bodies and do nothing here.
 */
package com.ixvadex.weather.clock.library;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.ProductDetails;

public class ActivityAbstractInAppPurchase extends AppCompatActivity
{

    /**
     * This is an inner, non-static class, so each instance also holds a reference to its enclosing
     * activity.
     */
    public class ProductInfoMR
    {
        private ProductDetails productDetails;

        public ProductInfoMR(ProductDetails productDetails)
        {
            this.productDetails = productDetails;
        }

        public String getSubscriptionPeriod() {
            ProductDetails.PricingPhase pricingPhase = getPricingPhase();
            if (pricingPhase == null) {
                return "";
            }
            // The Billing library reports the period as an ISO 8601 string such as "P1M"; the
            // result is empty when no phase has a price.
            return pricingPhase.getBillingPeriod();
        }

        // First pricing phase with a non-zero price (skips free trial phases)
        private ProductDetails.PricingPhase getPricingPhase() {
            for (ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails : productDetails.getSubscriptionOfferDetails()) {
                for (ProductDetails.PricingPhase pricingPhase : subscriptionOfferDetails.getPricingPhases().getPricingPhaseList()) {
                    // For example, phases of 0 micros (a free trial) and 4990000 micros skip the
                    // trial and return the second phase.
                    if (pricingPhase.getPriceAmountMicros() == 0) {
                        continue;
                    }
                    return pricingPhase;
                }
            }
            return null;
        }
        public ProductDetails.SubscriptionOfferDetails getSubscriptionOfferDetails()
        {
            // Only the first offer is returned, and null is returned when the list is empty.
            for (ProductDetails.SubscriptionOfferDetails subscriptionOfferDetails : productDetails.getSubscriptionOfferDetails())
            {
                return subscriptionOfferDetails;
            }
            return null;
        }



        public ProductDetails getProductDetails() {
            return productDetails;
        }

        public String getProductId()
        {
            return productDetails.getProductId();
        }

        public String getPrice() {
            ProductDetails.PricingPhase pricingPhase = getPricingPhase();
            if (pricingPhase == null) {
                return "";
            }
            // Uses the same paid phase as the billing period, so both values describe one phase.
            return pricingPhase.getFormattedPrice();
        }

        public int getType()
        {
            // "subs" is the Billing library's subscription type: subscriptions map to 2, and any
            // other type, such as "inapp", maps to 1.
            if (productDetails.getProductType().equals("subs"))
                return 2;

            return 1;
        }
    }

    public void redirectToSubsctriptionPage()
    {

    }

    public interface OnHuaweiPaymentAvailableCallBack
    {
    }

    public void initPurchase(String id, int productPlan)
    {

    }

    public void checkIfAvailableHUAWEIIAP(OnHuaweiPaymentAvailableCallBack onHuaweiPaymentAvailableCallBack)
    {

    }
}
