/*
 * Opens app-store pages through ACTION_VIEW intents, builds information, help and upgrade dialogs,
 * and fills a quick-action menu with every activity that accepts plain-text ACTION_SEND so the
 * user can share a store link to this app. Market URIs come from the package name or from a
 * numeric code table, and a package-name substring check switches them to the appmarket scheme.
 * The dialog builders and the share menu store the context they are given in a shared field that
 * their click listeners read later, so the most recent caller's context is the one used. share
 * must build the menu before showing it.
 */
package com.ixvadex.mobilerisecommonlibrary;

import com.ixvadex.weather.skyblue.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.ixvadex.mobilerisecommonlibraryquickaction.ActionItem;
import com.ixvadex.mobilerisecommonlibraryquickaction.QuickAction;

import java.util.List;

/**
 * Provides common features like market links, dialogs and a quick action share menu.
 */
public class CommonLibrary {
    public static boolean isLogEnabled = true;
    /**
     * Assigned by each dialog builder and by prepareSendQuickAction, and read by their listeners
     * when a click happens, not when the listener is created.
     */
    private Context context;
    /**
     * Replaced with a new menu on every share call, so items from an earlier call never carry
     * over.
     */
    QuickAction mQuickAction;
    /**
     * Only true while a share click is being handled, and only if the chosen package also accepts
     * text/html; it is reset to false after the activity starts.
     */
    Boolean isHtmlSupported = false;

    int gridItemWidth = 160;
    int gridItemHeigth = 80;

    LayoutInflater layoutInflater = null;
    /**
     * Set in prepareSendQuickAction and reused by the item click listener to resolve this app's
     * label.
     */
    PackageManager packageManager = null;
    public CommonLibrary(){

    }

    /**
     * @param marketType         0: Google Play, 3: appmarket
     */
    public void showAndroidMarketThisApp(Context context, int marketType) {
        // Starts from the market details URI of this package; only type 3 swaps the scheme, and
        // showAndroidMarket may ignore the string altogether for types 2 and others.
        String UriThisApp = "";
        String thisAppName = context.getPackageName();

        UriThisApp = ("market://details?id=" + thisAppName);

        if (marketType == 3)
            UriThisApp = ("appmarket://details?id=" + thisAppName);

        showAndroidMarket(context, UriThisApp, marketType);
    }

    public String getMarketUrlPlayMarket(int openMarket) {
        // Any code not matched below keeps this publisher search URI; for example code 0 or 99
        // returns it unchanged.
        String uriMarket = "";
        uriMarket = "market://search?q=pub:SampleStudio";

        // All 28 codes tested below are distinct, so at most one assignment applies and the order
        // of the checks does not matter.
        if (openMarket == 12)
            uriMarket = "market://details?id=com.ixvadex.MyPosition";

        if (openMarket == 11)
            uriMarket = "market://details?id=com.ixvadex.MapsRuler2";

        if (openMarket == 10)
            uriMarket = "market://details?id=com.ixvadex.WidgetTimer";

        if (openMarket == 4)
            uriMarket = "market://details?id=com.ixvadex.SendTc";

        if (openMarket == 6)
            uriMarket = "market://details?id=com.ixvadex.appsshare";

        if (openMarket == 5)
            uriMarket = "market://details?id=com.ixvadex.uninstaller";

        if (openMarket == 7)
            uriMarket = "market://details?id=com.ixvadex.hourglass";

        if (openMarket == 9)
            uriMarket = "market://details?id=com.ixvadex.BOSV";

        if (openMarket == 8)
            uriMarket = "market://details?id=com.ixvadex.smartcube";

        if (openMarket == 18)
            uriMarket = "market://details?id=com.ixvadex.smartcubelite";

        if (openMarket == 13)
            uriMarket = "market://details?id=com.ixvadex.mystreetview";

        if (openMarket == 14)
            uriMarket = "market://details?id=com.ixvadex.DrawFun";

        if (openMarket == 16)
            uriMarket = "market://details?id=com.ixvadex.udo.icyairhockeyfree";

        if (openMarket == 31)
            uriMarket = "market://details?id=com.ixvadex.udo.icyairhockey";

        if (openMarket == 21)
            uriMarket = "market://details?id=com.ixvadex.paid.MyPosition";

        if (openMarket == 25)
            uriMarket = "market://details?id=com.ixvadex.smartcubepro";

        if (openMarket == 23)
            uriMarket = "market://details?id=com.ixvadex.WidgetTimerPro";

        if (openMarket == 2)
            uriMarket = "market://details?id=com.ixvadex.lavapoolfree";

        if (openMarket == 27)
            uriMarket = "market://details?id=com.ixvadex.lavapool";

        if (openMarket == 1)
            uriMarket = "market://details?id=com.ixvadex.mazetiltpro";

        if (openMarket == 3)
            uriMarket = "market://details?id=com.ixvadex.winterlivewallpaper";

        if (openMarket == 28)
            uriMarket = "market://details?id=com.ixvadex.winterlivewallpaperpro";

        if (openMarket == 29)
            uriMarket = "market://details?id=com.ixvadex.BOSVPRO";

        if (openMarket == 30)
            uriMarket = "market://details?id=com.ixvadex.mystreetviewpaid";

        if (openMarket == 17)
            uriMarket = "market://details?id=com.ixvadex.halloween.live.wallpaper.free";

        if (openMarket == 33)
            uriMarket = "market://details?id=com.ixvadex.halloween.live.wallpaper.pro";

        if (openMarket == 15)
            uriMarket = "market://details?id=com.ixvadex.weather.imp.free";

        if (openMarket == 32)
            uriMarket = "market://details?id=com.ixvadex.weather.imp";

        return uriMarket;

    }


    /**
     * @param marketType         0: Google Play, 3: appmarket, 2: shop by EAN, otherwise Amazon
     */
    public static void showAndroidMarket(Context context, String UriMarket, int marketType) {
        // Only ActivityNotFoundException is caught, so other failures reach the caller, and unlike
        // the int overload no new-task flag is set.
        try {
            if (marketType == 0) {
                Uri uri = Uri.parse(UriMarket); //like "market://details?id=com.ixvadex.MyPosition"

                Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                        .setData(uri);
                context.startActivity(goToMarket);
            } else if (marketType == 3) {
                Uri uri = Uri.parse(UriMarket); //like "market://details?id=com.ixvadex.MyPosition"

                Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                        .setData(uri);

                context.startActivity(goToMarket);
            } else if (marketType == 2) {
                // For type 2 the string is sent as an extra under the EAN key and is not parsed as
                // a URI.
                Intent intent = new Intent();
                intent.setAction("com.bn.sdk.shop.details");
                intent.putExtra("product_details_ean", UriMarket); // ean code
                context.startActivity(intent);
            } else { //amazon
                // Every type other than 0, 2 and 3 ignores UriMarket and builds its own URI from
                // this app's package name.
                Uri uri = Uri.parse("amzn://apps/android?p=" + context.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                        .setData(uri);
                context.startActivity(goToMarket);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * For Playmarket, AppMarket
     *
     * @param openMarket code
     */
    @SuppressWarnings("unused")
    public void showAndroidMarket(Context context, int openMarket) {

        // Overloads are chosen by parameter types: (Context, int) lands here, while (Context,
        // String, int) goes to the static method above.
        String uriMarket = "";


        try {


            String packageName = context.getPackageName();


            uriMarket = getMarketUrlPlayMarket(openMarket);

            // A package name containing this substring discards the code-selected URI entirely and
            // searches the publisher on the appmarket scheme.
            if (packageName.contains("huawei")) { //if it is huawei
                uriMarket = "appmarket://search?q=pub:SampleMaker";
            }

            Uri uri = Uri.parse(uriMarket);

            Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                    .setData(uri);

            // The new-task flag lets this start from a non-activity context.
            goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(goToMarket);
        } catch (Exception e) {

            // Any exception, including no activity for the market URI, falls back to a web page;
            // if that start also fails, the exception leaves this method.
            Uri uri = Uri.parse("http://publisher.example/mobile/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Reports zero items, returns null for items and views, and uses the position as the id; being
     * an inner class, it needs an enclosing CommonLibrary instance.
     */
    public class AppsFastAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            return null;
        }
    }

    public static void openMarketOfThisApp(Context context) {
        int appType = 0;
        String packageName = context.getPackageName();

        // Type 3 makes showAndroidMarketThisApp use the appmarket scheme; otherwise type 0 keeps
        // the market scheme.
        if (packageName.contains("huawei"))
            appType = 3; //if it is huawei

        new CommonLibrary().showAndroidMarketThisApp(context, appType);
    }

    /**
     * The dialog is created but not shown; the caller must show it.
     */
    public Dialog getDIALOG_INFO(Context context) {
        this.context = context;

        LayoutInflater mWhiteBackLayoutInflater = LayoutInflater.from(context);
        // Inflating with a null root means layout parameters on the layout's root element are not
        // applied.
        View mWhiteBackLayoutView = mWhiteBackLayoutInflater.inflate(R.layout.about, null);

        Dialog dialog = new AlertDialog.Builder(this.context)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(mWhiteBackLayoutView)
                .setTitle(this.context.getString(R.string.dialog_info_title)).setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            // Dismissal is handled by AlertDialog itself, so the listener needs no body.
            public void onClick(DialogInterface dialog, int whichButton) {
                /* User clicked Ok */
            }
        }).create();
        return dialog;
    }

    public Dialog getDIALOG_HELP(Context context) {
        this.context = context;

        LayoutInflater mWhiteBackLayoutInflater = LayoutInflater.from(context);
        View mWhiteBackLayoutView = mWhiteBackLayoutInflater.inflate(R.layout.help, null);

        Dialog dialog = new AlertDialog.Builder(this.context)
                .setIcon(android.R.drawable.ic_menu_help)
                .setView(mWhiteBackLayoutView).setTitle(this.context.getString(R.string.menu_help))
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                /* User clicked Ok */
            }
        }).create();
        return dialog;
    }

    /**
     * Both the image button and the positive button open the store entry for appToBuy through the
     * int overload, using the code table in getMarketUrlPlayMarket.
     */
    public Dialog getDIALOG_BUYPRO(Context context, int appToBuy) {
        this.context = context;

        LayoutInflater mWhiteBackLayoutInflater = LayoutInflater.from(context);
        View mWhiteBackLayoutView = mWhiteBackLayoutInflater.inflate(R.layout.buypro, null);

        ImageButton imageButtonBuyPro = (ImageButton) mWhiteBackLayoutView.findViewById(R.id.ImageButtonBuyPro);
        imageButtonBuyPro.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int AppToBuy = appToBuy;
                // Reads the context field at click time, so a later dialog call with another
                // context changes which context starts the store activity.
                showAndroidMarket(CommonLibrary.this.context, AppToBuy);
            }

        });

        // Cancel only dismisses; cancelable lets back also close the dialog without opening the
        // store.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context).setCancelable(true)
                .setIcon(R.drawable.btn_star_big_on_selected)
                .setView(mWhiteBackLayoutView).setTitle(R.string.dialog_buypro_title)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @SuppressWarnings("deprecation")
                    public void onClick(DialogInterface dialog, int whichButton) {
                        /* User clicked Cancel */
                    }
                }).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @SuppressWarnings("deprecation")
                    public void onClick(DialogInterface dialog, int whichButton) {
                        /* User clicked ok */
                        int AppToBuy = appToBuy;

                        showAndroidMarket(CommonLibrary.this.context, AppToBuy);
                    }
                });
        return builder.create();
    }


    public void getDIALOG_OTHERAPP(Context context) {
        // Passed as the openMarket code, and 0 is not in the code table, so this opens the
        // publisher search URI unless the package-name check overrides it.
        int marketType = 0;


        showAndroidMarket(context, marketType);//publisher's apps
    }

    public void share(Context mContext, View anchor) {
        // Must run before show because it creates mQuickAction; a null coupon code leaves the
        // shared text as only the store link.
        prepareSendQuickAction(mContext, null);
        mQuickAction.show(anchor);
    }

    public static void saveVersionCode(Context context, SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();

        // apply writes asynchronously; a failed version lookup stores 0.
        editor.putInt("versionCode", getVersionCode(context));

        editor.apply();
    }

    public static int getSavedVersionCode(Context context, SharedPreferences prefs) {
        // Returns -1 when nothing was saved, which tells a first run apart from a stored code of
        // 0.
        return prefs.getInt("versionCode", -1);
    }

    public static int getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        // Stays 0 if the package lookup throws, since the exception is only printed.
        int versionCode = 0;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }


    /**
     * Queries plain-text and HTML senders, adds one menu item per plain-text sender in list order,
     * and installs a listener that maps the clicked position back into that same list.
     */
    private void prepareSendQuickAction(Context context, final String couponCode) {
        this.context = context;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        packageManager = context.getPackageManager();
        final List<ResolveInfo> sendersPlain = packageManager.queryIntentActivities(share,
                PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_SIGNATURES);

        share = new Intent(Intent.ACTION_SEND);
        share.setType("text/html");
        final List<ResolveInfo> sendersHtml = packageManager.queryIntentActivities(share,
                PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_SIGNATURES);

        // QuickAction
        mQuickAction = new QuickAction(this.context);

        // Items are added in sendersPlain order, so the listener's pos indexes sendersPlain
        // directly.
        for (int i = 0; i < sendersPlain.size(); i++) {
            ActionItem tempItem = new ActionItem();

            CharSequence title = null;
            Drawable icon = null;

            title = sendersPlain.get(i).loadLabel(packageManager);
            tempItem.setTitle(title.toString());

            icon = sendersPlain.get(i).loadIcon(packageManager);
            tempItem.setIcon(icon);

            mQuickAction.addActionItem(tempItem);
        }

        // Captured once so the listener can look up this app's label and build its store link.
        final String myAppPackageName = context.getPackageName();

        //setup the action item click listener
        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(int pos) {

                // For example, a click on the third item gives pos 2, which selects sendersPlain
                // entry 2.
                ActivityInfo activity = sendersPlain.get(pos).activityInfo;
                String packageName = activity.packageName;
                String appName = null;

                try {
                    // Looks up this app's label, not the target's; if the lookup throws, appName
                    // stays null and the subject shows the text null between the quotes.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(myAppPackageName, 0);
                    appName = (String) packageManager.getApplicationLabel(applicationInfo);
                } catch (final PackageManager.NameNotFoundException e) {
                    // Failed to load the label from the package manager.
                    e.printStackTrace();
                }

                // An explicit component sends the intent straight to the chosen activity without a
                // system chooser.
                ComponentName name = new ComponentName(packageName, activity.name);
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setComponent(name);

                i.putExtra(android.content.Intent.EXTRA_SUBJECT, CommonLibrary.this.context.getString(R.string.checkout) + " " + "\"" + appName + "\"");
                i.setType("text/plain");

                String MyAppGooglePlayUrl = "http://market.android.com/details?id=" + myAppPackageName;
                Uri MyAppGooglePlayUri = Uri.parse("http://market.android.com/details?id=" + myAppPackageName);

                // The scan sets the flag only when the chosen package also appears among the
                // text/html senders; the intent type stays text/plain either way.
                for (int i2 = 0; i2 < sendersHtml.size(); i2++) {
                    String currentPackage = sendersHtml.get(i2).activityInfo.packageName;
                    if (currentPackage.equals(packageName))
                        isHtmlSupported = true;
                }

                // share always passes null, so from there the text is only the store URL.
                if (couponCode != null) {
                    MyAppGooglePlayUrl = MyAppGooglePlayUrl + "   enter this code to gain extra 20 gold " + " code=" + couponCode;
                }

                i.putExtra(android.content.Intent.EXTRA_TEXT, MyAppGooglePlayUrl);
                CommonLibrary.this.context.startActivity(i);
                // Cleared after the start so the next click begins with the flag false.
                isHtmlSupported = false;
            }
        });
    }


}
