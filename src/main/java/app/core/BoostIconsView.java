package app.core;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

/** Shows the icons of the apps being stopped one after another, then reports that it is done. */
public class BoostIconsView extends AppCompatImageView {
    private static final long ICON_DURATION = 400L;
    private final List<AppEntry> apps = new ArrayList<>();
    private Runnable onFinish;
    private int index;

    public BoostIconsView(Context context) {
        super(context);
    }

    public BoostIconsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** @return how long each icon is shown, in ms */
    public long getAnimationDuration() {
        return ICON_DURATION;
    }

    public void setOnFinishListener(Runnable onFinish) {
        this.onFinish = onFinish;
    }

    public void setAppsIcons(List<AppEntry> icons) {
        apps.clear();
        apps.addAll(icons);
        index = 0;
        post(this::showNext);
    }

    private void showNext() {
        if (index < apps.size()) {
            setImageDrawable(apps.get(index++).icon);
            postDelayed(this::showNext, ICON_DURATION);
        } else if (onFinish != null) {
            onFinish.run();
        }
    }
}
