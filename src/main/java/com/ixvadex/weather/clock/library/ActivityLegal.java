package com.ixvadex.weather.clock.library;

/**
 * Shows the terms of use page like ActivityPrivacy; the URL comes from the remote config key
 * "urlLegal".
 */
public class ActivityLegal extends ActivityPrivacy {

	@Override
	protected String getUrlRemoteConfigKey() {
		// Only the remote config key differs from ActivityPrivacy.
		return "urlLegal";
	}
}
