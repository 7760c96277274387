package com.app.booster.ui.wifi.check;

/** A device found on the local network, as the device classifiers in app.core read it. */
public class Device {
    public String id;
    public String name;
    public String hostName;
    public String address;
    public String brand;
    public String vendor;
    public String domainName;
    public String osName;
}
