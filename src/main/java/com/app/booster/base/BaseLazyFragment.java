package com.app.booster.base;

/**
 * A fragment whose work starts when it is first shown. In the main pager only the current page is
 * resumed, so being resumed is being visible: the first resume runs the one-time hooks, every resume
 * the visibility hooks.
 */
public abstract class BaseLazyFragment extends BaseFragment {
    private boolean lazyInitDone;

    public String getPageName() {
        return getClass().getSimpleName();
    }

    public String getPageTitle() {
        return getPageName();
    }

    @Override
    public String getPageId() {
        return getPageName();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!lazyInitDone) {
            lazyInitDone = true;
            onLazyInit();
            onFirstVisible();
            onLazyLoad();
        }
        onVisible();
        onLazyVisible();
        onLazyResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lazyInitDone = false;
    }

    /** Once, on the first show after the view was created. */
    public void onLazyInit() {
    }

    public void onFirstVisible() {
    }

    public void onLazyLoad() {
    }

    /** On every show. */
    public void onVisible() {
    }

    public void onLazyVisible() {
    }

    public void onLazyResume() {
    }

    /** Asked to load its content again. */
    public void onReload() {
    }
}
