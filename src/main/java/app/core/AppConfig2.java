/*
 * Holds static app settings: a server switch, a channel name and a refresh interval. The strategy
 * endpoint picks one of two Base64-encoded base addresses by the test-server flag and appends two
 * format placeholders.
 */
package app.core;

import android.util.Base64;

/**
 * @describe 应用配置信息
 */
public class AppConfig2 {

    /**
     * 是否为调试模式，true时请求测试环境
     */
    public static final boolean IS_DEBUG_MODE = false;

    /**
     * Starts equal to the debug flag and can be changed at runtime through setTestServer.
     */
    private static boolean useTestServer = IS_DEBUG_MODE;

    public static final boolean LOG_ENABLED = IS_DEBUG_MODE;

    /**
     * 渠道名称
     */
    public static final String CHANNEL = "organic";

    /**
     * 渠道名称
     */
    private static String channelName;

    public static final int MAX_STAGE = 8;

    private static long intervalMillis = 5 * 60 * 1000;

    private static String decodeBase64(String encoded) {
        byte[] decode = Base64.decode(encoded.getBytes(),Base64.DEFAULT);
        return new String(decode);
    }

    public static void setTestServer(boolean useTestServer) {
        AppConfig2.useTestServer = useTestServer;
    }

    public static void setChannelName(String name) {
        channelName = name;
    }

    public static void setIntervalMillis(long millis) {
        intervalMillis = millis;
    }

    public static String getStrategyUrl() {
        String base = useTestServer ? decodeBase64("aHR0cDovLzEwLjI5LjEwLjQyOjgwODgvYXBpL2p1ZGdlbWVudC9zdHJhdGVneQ==") : decodeBase64("aHR0cHM6Ly9jYXMueG94a25jdC5jb20vYXBpL2p1ZGdlbWVudC9zdHJhdGVneQ==");
        // Callers must fill %1$s and %2$s with String.format.
        return base + "?pkg=%1$s&tk=%2$s";
    }

    public static String getChannelName() {
        return channelName;
    }

    public static long getRefreshInterval() {
        // A lower stage gives a longer interval: with the default 5 minutes and stage 6, the
        // offset is 2, so the result is 300000 + 1200000 = 1500000 ms (25 minutes).
        int offset = MAX_STAGE - StageTracker.getStage();
        return intervalMillis + offset * 10L * 60 * 1000;
    }

}
