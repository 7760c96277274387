package app.core;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

/** Beside SensorHub: told of sensor changes. */
public interface SensorCallback {
    void onAccuracyChanged(Sensor sensor, int accuracy);

    void onSensorChanged(SensorEvent event);
}
