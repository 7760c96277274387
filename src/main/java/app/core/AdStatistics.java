package app.core;

/** Counts of the ads shown in this process: inside an ad view (embedded) or on their own (full screen). */
public class AdStatistics {
    private static final AdStatistics instance = new AdStatistics();
    public int embeddedShows;
    public int standaloneShows;

    public static AdStatistics getInstance() {
        return instance;
    }

    public synchronized void recordEmbeddedShow() {
        embeddedShows++;
    }

    public synchronized void recordStandaloneShow() {
        standaloneShows++;
    }
}
