// Stand-in for the Google consent SDK's ConsentForm: a plain local dialog instead of the hosted form. Loading
// needs no network; the choice is stored as the consent status (ad-free leaves it unknown) and reported through
// the listener's onConsentFormClosed.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {
    private final Context context;
    private final URL privacyUrl;
    private final boolean personalizedAdsOption;
    private final boolean nonPersonalizedAdsOption;
    private final boolean adFreeOption;
    private final ConsentFormListener listener;
    private boolean loaded;
    private AlertDialog dialog;

    /**
     * A null privacy URL is accepted here and shown as "null" in the message, whereas the consent
     * SDK's form throws IllegalArgumentException without one.
     */
    private ConsentForm(Builder builder) {
        context = builder.context;
        privacyUrl = builder.privacyUrl;
        personalizedAdsOption = builder.personalizedAdsOption;
        nonPersonalizedAdsOption = builder.nonPersonalizedAdsOption;
        adFreeOption = builder.adFreeOption;
        listener = builder.listener != null ? builder.listener : new ConsentFormListener() {
        };
    }

    /**
     * Reports the form as loaded on the main thread.
     */
    public void load() {
        // Never fails here, because onConsentFormLoaded is always posted, whereas the consent
        // SDK's form fetches its page and can report onConsentFormError.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onConsentFormLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) {
            listener.onConsentFormError("Consent form is not ready to be displayed.");
            return;
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
                .setTitle("Ads and your data")
                .setMessage("Choose how ads may use your data. Privacy policy: " + privacyUrl)
                .setCancelable(false);
        if (personalizedAdsOption) {
            dialogBuilder.setPositiveButton("Personalised ads", closeWith(ConsentStatus.PERSONALIZED, false));
        }
        if (nonPersonalizedAdsOption) {
            dialogBuilder.setNegativeButton("Non-personalised ads", closeWith(ConsentStatus.NON_PERSONALIZED, false));
        }
        if (adFreeOption) {
            dialogBuilder.setNeutralButton("Ad-free version", closeWith(ConsentStatus.UNKNOWN, true));
        }
        dialog = dialogBuilder.show();
        listener.onConsentFormOpened();
    }

    private DialogInterface.OnClickListener closeWith(final ConsentStatus consentStatus, final boolean userPrefersAdFree) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                ConsentInformation.getInstance(context).setConsentStatus(consentStatus);
                listener.onConsentFormClosed(consentStatus, userPrefersAdFree);
            }
        };
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private boolean personalizedAdsOption;
        private boolean nonPersonalizedAdsOption;
        private boolean adFreeOption;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withPersonalizedAdsOption() {
            personalizedAdsOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalizedAdsOption = true;
            return this;
        }

        public Builder withAdFreeOption() {
            adFreeOption = true;
            return this;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
