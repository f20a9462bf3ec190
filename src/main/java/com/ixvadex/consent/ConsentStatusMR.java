package com.ixvadex.consent;

import com.google.gson.annotations.SerializedName;

/**
 * The serialized names are the lowercase strings stored by Gson. Renaming them changes persisted
 * data.
 */
public enum ConsentStatusMR {
	/**
	 * Shows that the user might have been shown a form but has not made a choice.
	 */
	@SerializedName("unknown") UNKNOWN,
	/**
	 * Shows that the Google Mobile Ads SDK can return non-personalized ads upon ad requests.
	 */
	@SerializedName("non_personalized") NON_PERSONALIZED,
	/**
	 * Shows that the Google Mobile Ads SDK can return personalized ads upon ad requests.
	 */
	@SerializedName("personalized") PERSONALIZED
}
