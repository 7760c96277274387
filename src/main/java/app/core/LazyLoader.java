package app.core;

import com.app.booster.base.BaseLazyFragment;

/** Starts the first load of a page that loads its content on first show. */
public final class LazyLoader {
    private LazyLoader() {
    }

    public static void attach(BaseLazyFragment fragment) {
        fragment.onReload();
    }
}
