package app.core;

/** Told which tab of a bar was selected. */
public interface OnTabSelectedListener {
    void onTabSelected(int index);
}
