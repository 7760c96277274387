package app.core;

/** The refresh stage the strategy requests have reached, from 0 up to {@link AppConfig2#MAX_STAGE}. */
public final class StageTracker {
    private static int stage;

    private StageTracker() {
    }

    public static int getStage() {
        return stage;
    }
}
