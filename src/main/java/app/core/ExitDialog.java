package app.core;

import android.app.Activity;

import com.app.booster.R;

/** Asks whether to leave the screen: "exit" tells the listener to close, "cancel" that the user stays. */
public class ExitDialog extends CommonDialog {
    public interface Listener {
        void onCancel();

        void close();
    }

    public ExitDialog(Activity activity) {
        super(activity);
        setTitle(R.string.exit_dialog_title);
        setContent(R.string.exit_dialog_content);
    }

    public void setListener(Listener listener) {
        setLeftButton(R.string.exit_dialog_cancel, v -> listener.onCancel(), 0);
        setRightButton(R.string.exit_dialog_exit, v -> listener.close(), 1);
    }
}
