/*
 * Runs a second Quick Settings weather tile, parallel to TileService1, that reads the second
 * chosen icon style and the tile 2 enabled flag. Adding or removing the tile stores that flag, and
 * each start of listening rebuilds the icon and label through HelperTileService. A tap only opens
 * MainFragmentActivity in a new task, without the help dialog.
 */
package com.ixvadex.qstile;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.ixvadex.mobilerisecommonlibrary.Log;
import com.ixvadex.weather.clock.library.Constants;
import com.ixvadex.weather.clock.library.HelperWeatherClockLibrary;
import com.ixvadex.weather.clock.library.MainFragmentActivity;
import com.ixvadex.widgetdesign.pojo.SensorData;

@TargetApi(Build.VERSION_CODES.N)
public class TileService2 extends TileService
{
        @Override
        public void onDestroy() {
                super.onDestroy();
        }

        @Override
        public void onTileAdded() {
                super.onTileAdded();

                HelperWeatherClockLibrary.setQuickTile2Enabled(this, true);
        }

        @Override
        public void onTileRemoved() {
                super.onTileRemoved();

                HelperWeatherClockLibrary.setQuickTile2Enabled(this, false);
        }

        /**
         * Refreshing on every start of listening redraws the tile whenever the panel shows it.
         */
        @Override
        public void onStartListening() {
                super.onStartListening();
                Log.d("Notification Library", "TileService1 onStartListening()");
                updateTile();
        }

        @Override
        public void onStopListening() {
                super.onStopListening();
                Log.d("Notification Library", "TileService1 onStopListening()");
        }

        @Override
        public void onClick() {
                super.onClick();

                final Intent dialogIntent = new Intent(this, MainFragmentActivity.class);
                // A new task flag is needed because the activity is launched from a service
                // context.
                dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(dialogIntent);
        }

        /**
         * Only the icon style id differs from TileService1.updateTile, so the same null cases
         * apply. A null bitmap gives a null icon, and missing weather gives the label "set".
         */
        public void updateTile()
        {


                boolean useMetricEnabled = Constants.isUseMetricEnabled(this);
                int idUnitWindSpeed = Constants.getIdUnitWindSpeed(this);
                int idUnitPressure = Constants.getIdUnitPressure(this);

                int locationID = HelperWeatherClockLibrary.getSelectedWeatherId(this);
                int qSTileWidgetStyleID = ConstantsQSTile.getSelectedQSTileIconId_2(this);
                SensorData sensorData = null;



                Bitmap bitmap = HelperTileService.getQSTileIconBitmapById(this, locationID, qSTileWidgetStyleID,sensorData, useMetricEnabled, idUnitWindSpeed, idUnitPressure);

                Icon drawable = bitmap != null ? Icon.createWithBitmap(bitmap) : null;

                Tile tile = getQsTile();
                tile.setState(Tile.STATE_ACTIVE);
                tile.setIcon(drawable);

                String label = HelperTileService.prepareLabel(this, locationID);

                tile.setLabel(label);
                tile.setContentDescription("content description");
                tile.updateTile();
        }


}
