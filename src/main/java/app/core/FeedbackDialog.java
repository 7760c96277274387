/*
 * Shows a dialog with one text field, which is shown and returned by show. Pressing send reports
 * the entered text to EventTracker as the value of the "feedback" event and then shows a thank-you
 * toast.
 */
package app.core;

import android.app.Activity;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.app.booster.R;

/** Asks for the user's feedback and hands it to the analytics. */
public class FeedbackDialog {
    private final Activity activity;

    public FeedbackDialog(Activity activity) {
        this.activity = activity;
    }

    public AlertDialog show() {
        // A new field is created on each show, so earlier text is not kept between dialogs.
        EditText input = new EditText(activity);
        input.setHint(R.string.feedback_hint);
        return new AlertDialogBuilder(activity)
                .setTitle(R.string.drawer_feedback)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.feedback_send, (dialog, which) -> {
                    // The text is read when the button is pressed, so it is whatever the user
                    // typed last; empty input is sent as an empty value.
                    EventTracker.getInstance(activity).onEvent("feedback", input.getText().toString());
                    ToastUtils.show(activity.getString(R.string.feedback_thanks));
                })
                .show();
    }
}
