package app.core;

/** Beside DeviceList: one entry, matching the current device or not. */
public interface DeviceEntry {
    boolean matches();
}
