/*
 * Wraps Android's SensorManager so that one shared SensorEventListener fans each accuracy change
 * and sensor event out to all registered SensorCallbacks. enableSensor picks the sensor and rate
 * that start then registers; the running flag makes repeated start or stop calls do nothing.
 */
package app.core;

import com.app.booster.app.BoostApplication;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorHub extends ListenerRegistry<SensorCallback> implements SensorController {
	private Context context = null;
	private boolean running = false;
	private SensorManager sensorManager = null;
	private android.hardware.Sensor sensor = null;
	private SensorEventListener listener = null;
	private int samplingPeriod = SensorManager.SENSOR_DELAY_NORMAL;
	public SensorHub()
	{
		context = BoostApplication.getInstance();
		initSensor();
	}

	private void initSensor()
	{
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		listener = new SensorEventListener()
		{
			@Override
			public void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy)
			{
				// Callbacks run while the listeners lock is held, iterating over a snapshot.
				synchronized (listeners)
				{
					for (SensorCallback callback: snapshotListeners())
					{
						callback.onAccuracyChanged(sensor, accuracy);
					}
				}
				
			}
			
			@Override
			public void onSensorChanged(SensorEvent event)
			{
				synchronized (listeners)
				{
					for (SensorCallback callback: snapshotListeners())
					{
						callback.onSensorChanged(event);
					}
				}
			}
		};
	}

	@Override
	public boolean start()
	{
		if (running) 
			return false;
		// The flag is set before registering, so a false result still leaves the hub marked
		// running until stop.
		running = true;
		boolean r = sensorManager.registerListener(listener, sensor, samplingPeriod);
		return r;
	}

	@Override
	public void stop()
	{
		if (!running) 
			return;
		running = false;
		sensorManager.unregisterListener(listener);
	}
	@Override
	public boolean enableSensor(int type, int samplingPeriod)
	{
		// A new sensor or rate takes effect only at the next start, since only start registers the
		// listener.
		sensor = sensorManager.getDefaultSensor(type);
		this.samplingPeriod = samplingPeriod;
		return sensor != null;
	}
}
