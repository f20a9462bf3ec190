/*
 * Wraps the Consent SDK's consent form and its builder so callers configure, load and show a form
 * using this package's listener and status types. BuilderMR collects the options on an SDK
 * ConsentForm.Builder; its build creates the ConsentFormMR, whose constructor builds the SDK form
 * from that builder. The caller then calls load, and show after the listener reports the form
 * loaded.
 */
package com.ixvadex.consent;

import android.content.Context;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

import java.net.URL;

public class ConsentFormMR {
    ConsentForm consentForm;

    public ConsentFormMR(BuilderMR builderMR) {
        // Reads the package-private builder directly; each ConsentFormMR gets its own SDK form
        // from this build call.
        this.consentForm = builderMR.builder.build();
    }

    public void show() {
        consentForm.show();
    }


    public boolean isShowing() {
        return consentForm.isShowing();

    }

    public void load() {
        consentForm.load();
    }


    public static class BuilderMR {
        ConsentForm.Builder builder;

        /**
         * The privacy URL is handed to the SDK builder as given.
         */
        public BuilderMR(Context context, URL privacyUrl) {
            builder = new ConsentForm.Builder(context, privacyUrl);
        }

        public ConsentFormMR build() {
            builder.build();
            return new ConsentFormMR(this);
        }

        /**
         * Each option method changes the shared SDK builder and returns this for chaining; it must
         * be called before build to affect the form.
         */
        public BuilderMR withPersonalizedAdsOption() {
            this.builder.withPersonalizedAdsOption();
            return this;
        }

        public BuilderMR withNonPersonalizedAdsOption() {
            this.builder.withNonPersonalizedAdsOption();
            return this;
        }

        public BuilderMR withAdFreeOption() {
            this.builder.withAdFreeOption();
            return this;
        }

        /**
         * Wraps the caller's listener in an SDK listener; each callback first runs the SDK base
         * method, then forwards to the caller.
         */
        public BuilderMR withListenerMR(final ConsentFormListenerMR consentFormListenerMR) {
            ConsentFormListener consentFormListener = new ConsentFormListener() {
                @Override
                public void onConsentFormLoaded() {
                    super.onConsentFormLoaded();
                    consentFormListenerMR.onConsentFormLoaded();
                }


                @Override
                public void onConsentFormError(String errorDescription) {
                    super.onConsentFormError(errorDescription);
                    consentFormListenerMR.onConsentFormError(errorDescription);
                }


                @Override
                public void onConsentFormOpened() {
                    super.onConsentFormOpened();
                    consentFormListenerMR.onConsentFormOpened();
                }

                @Override
                public void onConsentFormClosed(
                        ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                    // Maps the SDK status by testing the two known values; any other status,
                    // including UNKNOWN or null, stays UNKNOWN. For example, NON_PERSONALIZED maps
                    // to ConsentStatusMR.NON_PERSONALIZED.
                    ConsentStatusMR consentStatusMR = ConsentStatusMR.UNKNOWN;
                    if (consentStatus == ConsentStatus.PERSONALIZED) {
                        consentStatusMR =
                                ConsentStatusMR.PERSONALIZED;
                    }
                    if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        consentStatusMR = ConsentStatusMR.NON_PERSONALIZED;

                    }
                    super.onConsentFormClosed(consentStatus, userPrefersAdFree);
                    consentFormListenerMR.onConsentFormClosed(consentStatusMR, userPrefersAdFree);
                }
            };
            this.builder.withListener(consentFormListener);

            return this;
        }

    }

}
