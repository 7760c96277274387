package app.core;

import android.content.ComponentName;

import com.app.booster.app.BoostApplication;

/** Tells the app's own components (activities, services) from other apps' ones. */
public class ComponentRegistry {
    private static final ComponentRegistry instance = new ComponentRegistry();

    public static ComponentRegistry getInstance() {
        return instance;
    }

    public boolean contains(ComponentName name) {
        return name != null && BoostApplication.getInstance().getPackageName().equals(name.getPackageName());
    }
}
