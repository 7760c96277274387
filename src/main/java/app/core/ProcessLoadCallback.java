package app.core;

import java.util.List;

public interface ProcessLoadCallback {
    void onLoadStarted();

    /** @param apps the running apps ({@link RunningApp}) */
    void onLoaded(List apps);
}
