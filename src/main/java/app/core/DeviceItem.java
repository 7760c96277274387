package app.core;

import com.fun.ad.sdk.FunNativeAd;

/** A device on the Wi-Fi (this phone or an ARP neighbour), or an ad placed in their list. */
public class DeviceItem {
    String ip;
    String mac;
    String manufacturer;
    String model;
    boolean self;
    private FunNativeAd nativeAd;

    public DeviceItem() {
    }

    public DeviceItem(String ip, String mac) {
        this.ip = ip;
        this.mac = mac;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public void setNativeAd(FunNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public FunNativeAd getNativeAd() {
        return nativeAd;
    }
}
