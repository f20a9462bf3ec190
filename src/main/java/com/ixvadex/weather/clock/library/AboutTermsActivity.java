/*
 * Builds an about-and-terms screen without a title bar, then picks a background from the app's
 * weather-clock id or neon style. It wires each row of the layout through the manage methods: the
 * legal and privacy rows open their own activities, the version row shows the installed version,
 * and the GDPR row clears consent and restarts the app. It also builds dialogs by id from the
 * common library. Each manage method looks up views in the inflated layout, so all of them must
 * run after setContentView.
 */
package com.ixvadex.weather.clock.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvadex.mobilerisecommonlibrary.CommonLibrary;
import com.ixvadex.weather.skyblue.R;

public class AboutTermsActivity extends Activity
{

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
	super.onCreate(savedInstanceState);

	// Android requires window features to be requested before content is added, so this call has
	// to stay above setContentView.
	requestWindowFeature(Window.FEATURE_NO_TITLE);

	setContentView(R.layout.abouttermsactivity);

	// Id 2 is tested first, so an app with id 2 gets a black background even in neon style; id 1
	// gets a fixed drawable, neon style or id 4 gets the helper's drawable, and any other id keeps
	// the layout's own background.
	if (Constants.getApplicationWeatherClockId() == 2)
	    ((LinearLayout) findViewById(R.id.linearLayoutActivityMainContainer)).setBackgroundColor(Color.BLACK);
	else if (Constants.getApplicationWeatherClockId() == 1)
	    ((LinearLayout) findViewById(R.id.linearLayoutActivityMainContainer)).setBackgroundResource(R.drawable.main_background_0);
	else if (Constants.isApplicationNeonStyle() || Constants.getApplicationWeatherClockId() == 4)
	    ((LinearLayout) findViewById(R.id.linearLayoutActivityMainContainer))
		    .setBackgroundResource(HelperWeatherClockLibrary.getBackgroundMainDrawableResId(this));

	manageAbout();

	manageLegal();

	manageVersion();

	managePrivacy();

	manageGDPR();

    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
	Dialog dialog;
	CommonLibrary cMain = new CommonLibrary();

	// Ids 1, 2 and 48 return library dialogs; id 7 and unknown ids return null, so the framework
	// shows no dialog for them.
	switch (id) {
	default:
	    dialog = null;
	    break;

	case 2:
	    dialog = cMain.getDIALOG_HELP(this);
	    break;

	case 1:
	    dialog = cMain.getDIALOG_INFO(this);
	    break;

	case 48:
	    dialog = cMain.getDIALOG_BUYPRO(this, 30);
	    break;

	// The library call runs only for its own effect, and null is returned so no managed dialog is
	// created for this id.
	case 7:
	    cMain.getDIALOG_OTHERAPP(this);
	    dialog = null;
	    break;
	}

	return dialog;
    }

    private void manageAbout()
    {
	// Apps without weather hide the powered-by row entirely, since GONE also removes its space
	// from the layout.
	if (!Constants.isApplicationContainsWeather())
	{
	    LinearLayout linearLayoutAboutPoweredBy = (LinearLayout) findViewById(R.id.linearLayoutAboutPoweredByContainer);

	    linearLayoutAboutPoweredBy.setVisibility(View.GONE);
	}
	LinearLayout linearLayoutAbout = (LinearLayout) findViewById(R.id.linearLayoutAboutContainer);
	linearLayoutAbout.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {

	    }
	});
    }

    private void managePrivacy()
    {
	LinearLayout linearLayoutPrivacy = (LinearLayout) findViewById(R.id.linearLayoutPrivacyContainer);
	linearLayoutPrivacy.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		Intent intent = new Intent(AboutTermsActivity.this, ActivityPrivacy.class);
		// The activity is started with FLAG_ACTIVITY_NEW_TASK, the same way as the legal screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AboutTermsActivity.this.startActivity(intent);
	    }
	});
    }

    private void manageVersion()
    {
	LinearLayout linearLayoutVersion = (LinearLayout) findViewById(R.id.linearLayoutVersionContainer);
	linearLayoutVersion.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {

	    }
	});

	// If the package lookup fails, name stays empty, so the version text is cleared instead of
	// showing stale text.
	String name = "";

	try
	{
	    PackageInfo pinfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
	    int versionNumber = pinfo.versionCode;
	    String versionName = pinfo.versionName;

	    // For example, versionName "2.1" with versionCode 15 gives "2.1 (#15)".
	    name = versionName + " (#" + versionNumber + ")";
	} catch (PackageManager.NameNotFoundException e)
	{
	    e.printStackTrace();
	}
	TextView textViewVersion = (TextView) findViewById(R.id.textViewDesciptionVersion);

	textViewVersion.setText(name);
    }

    private void manageLegal()
    {
	LinearLayout linearLayoutLegal = (LinearLayout) findViewById(R.id.linearLayoutLegalContainer);
	linearLayoutLegal.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		Intent intent = new Intent(AboutTermsActivity.this, ActivityLegal.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AboutTermsActivity.this.startActivity(intent);
	    }
	});
    }

    private void manageGDPR()
    {
	LinearLayout linearLayoutGDPR = (LinearLayout) findViewById(R.id.linearLayoutGDPRContainer);
	linearLayoutGDPR.setOnClickListener(new View.OnClickListener()
	{
	    @Override
	    public void onClick(View v)
	    {
		// Consent clearing and the restart are delegated to the shared main-activity helper, with
		// this activity as the context.
		ActivityMainAbstract.clearConsentAndRestartApp(AboutTermsActivity.this);
	    }
	});
    }

}
