/*
 * Holds a scanned network's SSID, state, capabilities and signal level, all as strings. compareTo
 * parses the levels so that sorting puts higher numbers first.
 */
package app.core;

/** A nearby Wi-Fi network in the home list; stronger signals sort first. */
public class WifiItem implements Comparable<WifiItem> {
    private String ssid;
    private String state;
    private String capabilities;
    private String level;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    @Override
    public int compareTo(WifiItem other) {
        // The arguments are swapped (other before this) to sort in descending order. With levels
        // -40 here and -70 in other, compare(-70, -40) is negative, so the -40 item comes first.
        return Integer.compare(parseLevel(other.level), parseLevel(level));
    }

    /**
     * A null or non-numeric level counts as 0, which ranks above any negative level.
     */
    private static int parseLevel(String level) {
        try {
            return Integer.parseInt(level);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
