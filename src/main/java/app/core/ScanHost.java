package app.core;

/** What a {@link BaseScanner} reports to the scan run that drives it. */
public interface ScanHost {
    String[] getRootPaths();

    /** @param progress the share of this scanner's progress budget just used up */
    void onProgress(int progress, String path);

    void onCategoryTotal(TrashCategory category, Long size);

    /** The session the results are collected into. */
    ScanSession getInfo();
}
