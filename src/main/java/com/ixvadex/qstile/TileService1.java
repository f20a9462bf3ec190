/*
 * Runs a Quick Settings tile that shows the weather for the selected location, drawn with the
 * first user-chosen tile icon style. Adding or removing the tile stores its enabled flag through
 * HelperWeatherClockLibrary. Each time the system starts listening, updateTile rebuilds the icon
 * and label from current settings and pushes them to the tile. A tap opens MainFragmentActivity
 * through the static tileClicked, which also shows and dismisses a help dialog.
 */
package com.ixvadex.qstile;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.view.WindowManager;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.clock.library.Constants;
import com.ixvadex.weather.clock.library.HelperWeatherClockLibrary;
import com.ixvadex.weather.clock.library.MainFragmentActivity;
import com.ixvadex.weather.skyblue.R;
import com.ixvadex.widgetdesign.pojo.SensorData;

@TargetApi(Build.VERSION_CODES.N)
public class TileService1 extends TileService
{
        @Override
        public void onDestroy() {
                super.onDestroy();
        }

        /**
         * Keeps the stored tile 1 flag in step with whether the tile is in the panel, and
         * onTileRemoved clears it.
         */
        @Override
        public void onTileAdded() {
                super.onTileAdded();

                HelperWeatherClockLibrary.setQuickTile1Enabled(this, true);
        }

        @Override
        public void onTileRemoved() {
                super.onTileRemoved();

                HelperWeatherClockLibrary.setQuickTile1Enabled(this, false);
        }

        /**
         * Within this class the tile is refreshed only here, so its icon and label reflect
         * settings and weather as of the last time the panel started listening.
         */
        @Override
        public void onStartListening() {
                super.onStartListening();
                Log.d("QSTile Library", "TileService1 onStartListening()");
                updateTile();
        }

        @Override
        public void onStopListening() {
                super.onStopListening();
                Log.d("QSTile Library", "TileService1 onStopListening()");
        }

        @Override
        public void onClick() {
                super.onClick();
                tileClicked(this);
        }

        /**
         * Reads the unit settings, the selected location and icon style 1, renders through
         * HelperTileService with no sensor data, and marks the tile active. A null bitmap leaves
         * the tile with a null icon, and prepareLabel gives "set" when no weather is cached.
         * getQsTile is used without a null check, so this expects to run while the tile is bound,
         * as it is from onStartListening.
         */
        public void updateTile()
        {
                boolean useMetricEnabled = Constants.isUseMetricEnabled(this);
                int idUnitWindSpeed = Constants.getIdUnitWindSpeed(this);
                int idUnitPressure = Constants.getIdUnitPressure(this);

                int locationID = HelperWeatherClockLibrary.getSelectedWeatherId(this);
                int qSTileWidgetStyleID = ConstantsQSTile.getSelectedQSTileIconId_1(this);
                SensorData sensorData = null;



                Bitmap bitmap = HelperTileService.getQSTileIconBitmapById(this, locationID, qSTileWidgetStyleID,sensorData, useMetricEnabled, idUnitWindSpeed, idUnitPressure);

                Icon drawable = bitmap != null ? Icon.createWithBitmap(bitmap) : null;

                Tile tile = getQsTile();
                tile.setState(Tile.STATE_ACTIVE);
                tile.setIcon(drawable);

                String label = HelperTileService.prepareLabel(this, locationID);

                tile.setLabel(label);
                tile.setContentDescription("content description");
                // Changes to the Tile object take effect only once updateTile pushes them to the
                // system.
                tile.updateTile();
        }

        /**
         * Static and accepting any TileService, so it can be called for a tile other than this
         * one.
         */
        public static void tileClicked(TileService tileService) {
                final Intent dialogIntent = new Intent(tileService, MainFragmentActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because a service, not an activity, does the
                // launch.
                dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                tileService.startActivity(dialogIntent);

                AlertDialog.Builder builder = new AlertDialog.Builder(tileService);
                Dialog dialog = builder.setView(R.layout.help).create();
                try
                {
                        // TileService.showDialog collapses the Quick Settings panel while it shows
                        // the dialog, and the dialog is dismissed right after. A BadTokenException
                        // from showing it is ignored.
                        tileService.showDialog(dialog);
                        dialog.dismiss();
                }
                catch (WindowManager.BadTokenException e)
                {

                }
        }
}
