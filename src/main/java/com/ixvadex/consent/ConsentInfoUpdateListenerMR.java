package com.ixvadex.consent;

/**
 * Receives the result of requestConsentInfoUpdate with the status mapped to ConsentStatusMR.
 */
public interface ConsentInfoUpdateListenerMR {
    /**
     * Called when the consent info has successfully been updated.
     *
     * @param consentStatus The current consent status.
     */
    void onConsentInfoUpdated(ConsentStatusMR consentStatus);

    /**
     * Called when attempting to update the consent status was failed.
     *
     * @param errorDescription A description of the error.
     */
    void onFailedToUpdateConsentInfo(String errorDescription);
}
