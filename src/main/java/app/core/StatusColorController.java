package app.core;

import androidx.core.content.ContextCompat;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;

/** The junk screen's background colour by junk size: green for none, then orange to red as it grows. */
public class StatusColorController {
    private static final long MB = 1024L * 1024L;

    public interface ColorChangeListener {
        void onColorChanged(int color);
    }

    private final ColorChangeListener listener;
    private int lastColor;

    public StatusColorController(ColorChangeListener listener) {
        this.listener = listener;
    }

    public int getColor(long size) {
        int res;
        if (size <= 0) {
            res = R.color.color_07B856;
        } else if (size < MB) {
            res = R.color.color_FF9E30;
        } else if (size < 100 * MB) {
            res = R.color.color_FC7734;
        } else {
            res = R.color.color_F43A19;
        }
        return ContextCompat.getColor(BoostApplication.getInstance(), res);
    }

    /** Tells the listener when the size found so far moves into another colour. */
    public void lottieSizeUpdate(long size) {
        int color = getColor(size);
        if (color != lastColor) {
            lastColor = color;
            HandlerUtils.runOnUiThread(() -> listener.onColorChanged(color));
        }
    }
}
