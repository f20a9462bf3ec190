/*
 * Reads one value from the temperature, humidity or pressure sensor and passes it, truncated to an
 * int, to the MySensorListener given at construction. startSensorLevelTask picks a listener by
 * sensor type, registers it with the lazily created SensorManager, and starts a two-second Timer
 * that unregisters the same listener. Each listener unregisters itself on its first matching
 * event, so it stops after the first reading. When the sensor is missing or sends nothing, the
 * timer is what removes the registration. The listeners read mySensorManager directly, so
 * getSensorManager must run before any event arrives, and startSensorLevelTask calls it first.
 */
package com.ixvadex.weather.clock.library;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.Timer;
import java.util.TimerTask;

public class SensorTaskAdmin
{
    Context context;
    MySensorListener sensorListener;

    public SensorTaskAdmin(Context context, MySensorListener sensorListener)
    {
        this.context = context;
        this.sensorListener = sensorListener;
    }

    /**
     * Any sensorType other than the temperature and humidity constants falls through to pressure,
     * so an unknown value reads hPa.
     */
    public void startSensorLevelTask(int sensorType)
    {
        // Called before registering so that mySensorManager is set for the listeners, which use
        // the field rather than the getter.
        SensorManager sensorManager = getSensorManager();

        if (sensorType == Constants.SENSOR_TYPE_TEMPERATURE)
        {
            registerSensorListener(sensorManager, AmbientTemperatureSensorListener, Sensor.TYPE_AMBIENT_TEMPERATURE);

            setUnregisterBackup(AmbientTemperatureSensorListener);
        }
        else if (sensorType == Constants.SENSOR_TYPE_HUMIDITY)
        {
            registerSensorListener(sensorManager, AmbientHumiditySensorListener, Sensor.TYPE_RELATIVE_HUMIDITY);

            setUnregisterBackup(AmbientHumiditySensorListener);
        }
        else
        {
            registerSensorListener(sensorManager, pressureSensorListener, Sensor.TYPE_PRESSURE);

            setUnregisterBackup(pressureSensorListener);
        }
    }

    /**
     * When the device has no sensor of the requested type, getDefaultSensor returns null and
     * nothing is registered. The caller's backup timer still runs.
     */
    private void registerSensorListener(SensorManager sensorManager, SensorEventListener listener, int sensor)
    {
        Sensor mPressure;

        if ((mPressure = sensorManager.getDefaultSensor(sensor)) != null)
        {
            sensorManager.registerListener(listener, mPressure, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    SensorManager mySensorManager;

    /**
     * Creates the SensorManager on the first call and reuses it on later calls.
     */
    public SensorManager getSensorManager()
    {
        if (mySensorManager == null)
        {
            mySensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }

        return mySensorManager;
    }

    /**
     * Each call makes its own Timer. Its task unregisters the listener and cancels that Timer so
     * the timer thread ends. If a reading already arrived, the listener is unregistered a second
     * time.
     */
    public void setUnregisterBackup(final SensorEventListener sensorEventListener)
    {
        final Timer myTimer = new Timer();

        // Unregister after two seconds in case no sensor value arrives
        myTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                getSensorManager().unregisterListener(sensorEventListener);

                myTimer.cancel();
            }
        }, 2000L);
    }

    final SensorEventListener pressureSensorListener = new SensorEventListener()
    {
        @Override
        public void onSensorChanged(SensorEvent event)
        {
            if (event.sensor.getType() == Sensor.TYPE_PRESSURE)
            {
                // The float reading is truncated, so 1013.7 hPa becomes 1013.
                int hPa = (int) event.values[0];

                // Unregistering before the callback stops further readings, so this listener
                // reports one value.
                mySensorManager.unregisterListener(pressureSensorListener);

                sensorListener.onSensorChange(hPa);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy)
        {
        }
    };

    private final SensorEventListener AmbientHumiditySensorListener = new SensorEventListener()
    {
        @Override
        public void onSensorChanged(SensorEvent event)
        {
            if (event.sensor.getType() == Sensor.TYPE_RELATIVE_HUMIDITY)
            {
                int humidityPercentageInt = (int) event.values[0];

                mySensorManager.unregisterListener(AmbientHumiditySensorListener);

                sensorListener.onSensorChange(humidityPercentageInt);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy)
        {
        }
    };

    private final SensorEventListener AmbientTemperatureSensorListener = new SensorEventListener()
    {
        @Override
        public void onSensorChanged(SensorEvent event)
        {
            if (event.sensor.getType() == Sensor.TYPE_AMBIENT_TEMPERATURE)
            {
                int temperatureInt = (int) event.values[0];

                mySensorManager.unregisterListener(AmbientTemperatureSensorListener);

                sensorListener.onSensorChange(temperatureInt);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy)
        {
        }
    };
}
