package com.ixvadex.consent;

/**
 * Caller-side consent form events. The close event has the SDK status already mapped to
 * ConsentStatusMR.
 */
public abstract class ConsentFormListenerMR {
    /**
     * Called when a consent form has successfully loaded.
     */
    public abstract void onConsentFormLoaded();

    /**
     * Called when a consent form was failed to load.
     *
     * @param errorDescription A description of the error.
     */
    public abstract void onConsentFormError(String errorDescription);

    /**
     * Called when a consent form was opened.
     */
    public abstract void onConsentFormOpened();

    /**
     * Called when a consent form was closed.
     *
     * @param consentStatus The consent status that user has
     *                      selected.
     * @param userPrefersAdFree Whether the user has selected the
     *                          ad-free option.
     */
    public abstract void onConsentFormClosed(ConsentStatusMR consentStatus, Boolean userPrefersAdFree);
}
