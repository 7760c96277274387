package app.core;

/** EventBus news that an antivirus scan or fix left risks on the phone, or none. */
public class VirusEvent {
    private final boolean riskFound;

    public VirusEvent(boolean riskFound) {
        this.riskFound = riskFound;
    }

    public boolean isRiskFound() {
        return riskFound;
    }
}
