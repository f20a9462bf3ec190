/*
 * Tests for AboutTermsActivity. The first test checks the version text shown. It then clicks the
 * privacy and legal rows, checks which activity each starts, and launches each one to compare the
 * URL its WebView loads against the remote-config values. The second test checks that the GDPR row
 * clears the stored consent, restarts the main screen and finishes the about screen.
 */
package com.ixvadex.weather.clock.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixvadex.consent.ConsentStatusMR;
import com.ixvadex.remoteconfig.firebase.FirebaseRemoteConfigMR;
import com.ixvadex.weather.skyblue.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * AboutTermsActivity (Settings → About): version, privacy and legal pages from the remote config, GDPR reset.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds whichever activity the intent names and runs it through setup with that intent. It
     * returns the last URL the activity's webView loaded, so the page must contain R.id.webView.
     */
    private String openedUrl(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> page = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(page, intent).setup().get();
        return shadowOf((WebView) shown.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void showsVersionAndOpensPrivacyAndLegalPages() throws Exception {
        // The main screen sets the remote-config defaults before anything reads them.
        FirebaseRemoteConfigMR.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
        // Expected text is versionName followed by the code in parentheses; for example, name 1.2
        // and code 12 give "1.2 (#12)".
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        AboutTermsActivity about = Robolectric.buildActivity(AboutTermsActivity.class).setup().get();

        assertEquals(info.versionName + " (#" + info.versionCode + ")",
                ((TextView) about.findViewById(R.id.textViewDesciptionVersion)).getText().toString());

        about.findViewById(R.id.linearLayoutPrivacyContainer).performClick();
        // getNextStartedActivity removes the intent from the queue, so the call after the legal
        // click sees only that intent.
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, ActivityPrivacy.class), privacy.getComponent());
        assertEquals(FirebaseRemoteConfigMR.getInstance().getString("urlPrivacy"), openedUrl(privacy));

        about.findViewById(R.id.linearLayoutLegalContainer).performClick();
        Intent legal = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, ActivityLegal.class), legal.getComponent());
        String terms = openedUrl(legal);
        assertEquals(FirebaseRemoteConfigMR.getInstance().getString("urlLegal"), terms);
        // The legal URL must be non-empty and differ from the privacy URL; openedUrl launches the
        // privacy page again to get it.
        assertFalse(terms.isEmpty() || terms.equals(openedUrl(privacy)));
    }

    @Test
    public void gdprResetClearsConsentAndRestartsTheApp() {
        // Consent is marked taken and personalized beforehand, so the reset has state to clear.
        Constants.setConsentGDPRTaken(app, true);
        FragmentActivityAbstractAds.getConsentInformation(app).setConsentStatus(ConsentStatusMR.PERSONALIZED);
        AboutTermsActivity about = Robolectric.buildActivity(AboutTermsActivity.class).setup().get();

        about.findViewById(R.id.linearLayoutGDPRContainer).performClick();

        assertFalse(Constants.isConsentGDPRTaken(app));
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, MainFragmentActivity.class), restart.getComponent());
        // A started main screen together with a finishing about screen is what counts as a
        // restart.
        assertTrue(about.isFinishing());
    }
}
