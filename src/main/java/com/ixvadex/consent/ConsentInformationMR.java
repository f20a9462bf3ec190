/*
 * Process-wide wrapper around the Consent SDK's ConsentInformation that converts between
 * ConsentStatusMR and the SDK's ConsentStatus in both directions. getInstance creates the single
 * instance on its first call and returns that same instance afterwards. Location queries, status
 * updates and consent info requests are forwarded to the SDK object captured at creation.
 */
package com.ixvadex.consent;

import android.content.Context;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public class ConsentInformationMR {


	/**
	 * The singleton instance.
	 */
	private static ConsentInformationMR instance;

	/**
	 * Provides initialization context.
	 */
	private final Context context;

	ConsentInformation consentInformation;

	/**
	 * Returns the singleton instance.
	 */
	public static synchronized ConsentInformationMR getInstance(Context context) {
		// Once the instance exists, the context passed on later calls is ignored; synchronized
		// keeps two threads from creating two instances.
		if (instance == null) {
			instance = new ConsentInformationMR(context);
		}
		return instance;
	}

	private ConsentInformationMR(Context context) {
		// Keeps the application context, not the caller's, so an activity passed in is not held by
		// the static instance; the SDK lookup below still receives the caller's context.
		this.context = context.getApplicationContext();
		consentInformation = ConsentInformation.getInstance(context);

	}

	public boolean isRequestLocationInEeaOrUnknown() {
		return consentInformation.isRequestLocationInEeaOrUnknown();
	}

	public void setConsentStatus(ConsentStatusMR consentStatus) {
		// Defaults to UNKNOWN, so a null or UNKNOWN argument sets the SDK status to UNKNOWN;
		// otherwise the two ifs pick the matching SDK value.
		ConsentStatus consentStatusTemp = ConsentStatus.UNKNOWN;
		if (consentStatus == ConsentStatusMR.PERSONALIZED) {
			consentStatusTemp = ConsentStatus.PERSONALIZED;
		}
		if (consentStatus == ConsentStatusMR.NON_PERSONALIZED) {
			consentStatusTemp = ConsentStatus.NON_PERSONALIZED;

		}
		consentInformation.setConsentStatus(consentStatusTemp);
	}

	public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListenerMR consentInfoUpdateListenerMR) {
		ConsentInfoUpdateListener consentInfoUpdateListener = new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				// The same mapping in reverse: only PERSONALIZED and NON_PERSONALIZED carry over,
				// and anything else becomes UNKNOWN.
				ConsentStatusMR consentStatusMR = ConsentStatusMR.UNKNOWN;
				if (consentStatus == ConsentStatus.PERSONALIZED) {
					consentStatusMR = ConsentStatusMR.PERSONALIZED;
				}
				if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
					consentStatusMR = ConsentStatusMR.NON_PERSONALIZED;

				}
				consentInfoUpdateListenerMR.onConsentInfoUpdated(consentStatusMR);
			}

			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {
				consentInfoUpdateListenerMR.onFailedToUpdateConsentInfo(errorDescription);
			}
		};
		// The caller's listener is called later with either the mapped status or the SDK's error
		// text.
		consentInformation.requestConsentInfoUpdate(publisherIds, consentInfoUpdateListener);

	}

}
