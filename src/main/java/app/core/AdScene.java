package app.core;

/** The app's own screens the ad scene host can ask to open. */
public enum AdScene {
    WIFI_CHECK, WIFI_CENG_NET, PING_TEST
}
