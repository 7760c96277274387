package app.core;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.app.booster.app.BoostApplication;

/** The phone's temperature, read from the battery's thermal sensor. */
public class ThermalMonitor {
    private static final ThermalMonitor INSTANCE = new ThermalMonitor();

    public static ThermalMonitor getInstance() {
        return INSTANCE;
    }

    /** @return degrees Celsius; 0 when the battery state is not known */
    public double getTemperature() {
        Intent battery = BoostApplication.getInstance().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0;
    }
}
