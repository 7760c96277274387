/*
 * Builds an AlertDialog from a CancelDialogConfig. It has a confirm and a cancel button only when
 * their texts are set, and each button runs its Rx Action through run, so a failing or missing
 * action does not escape the click.
 */
package app.core;

import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.functions.Action;

public class DialogFactory {

    /** A dialog with the config's title and message; a button for each text given, running its action. */
    public static AlertDialog create(CancelDialogConfig config) {
        AlertDialog.Builder builder = new AlertDialog.Builder(config.context)
                .setTitle(config.title)
                .setMessage(config.message);
        if (config.confirmText != null) {
            // Each listener reads the action from config when clicked, not when the dialog is
            // built.
            builder.setPositiveButton(config.confirmText, (dialog, which) -> run(config.onConfirm));
        }
        if (config.cancelText != null) {
            builder.setNegativeButton(config.cancelText, (dialog, which) -> run(config.onCancel));
        }
        return builder.create();
    }

    /**
     * A null action does nothing, and an exception thrown by the action is logged as a warning and
     * not rethrown.
     */
    private static void run(Action action) {
        if (action == null) {
            return;
        }
        try {
            action.run();
        } catch (Exception e) {
            Log.w("DialogFactory", e);
        }
    }
}
