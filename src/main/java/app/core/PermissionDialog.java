/*
 * Builds an alert dialog whose message and positive button depend on which listener was set. When
 * present, the go-setting listener wins over the confirm listener. The setters may be called in
 * any order before show(), and cancel only dismisses.
 */
package app.core;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.app.booster.R;

/**
 * Explains a permission request. With a confirm listener its button asks for the permissions;
 * with a go-setting listener (permissions denied before) its button leads to the app settings.
 */
public class PermissionDialog {

    private final Activity activity;
    private Runnable onConfirm, onGoSetting;

    private PermissionDialog(Activity activity) {
        this.activity = activity;
    }

    public static PermissionDialog create(Activity activity) {
        return new PermissionDialog(activity);
    }

    public PermissionDialog setOnConfirmListener(Runnable listener) {
        onConfirm = listener;
        return this;
    }

    public PermissionDialog setOnGoSettingListener(Runnable listener) {
        onGoSetting = listener;
        return this;
    }

    public void show() {
        boolean toSettings = onGoSetting != null;
        // Chosen once, when show() runs, so setters called afterwards don't change a dialog
        // already shown.
        Runnable action = toSettings ? onGoSetting : onConfirm;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.helpers_permission_title)
                .setMessage(toSettings ? R.string.helpers_permission_setting_message : R.string.helpers_permission_message)
                .setPositiveButton(toSettings ? R.string.helpers_permission_go_setting : R.string.helpers_permission_ok,
                        (dialog, which) -> {
                            // With neither listener set, the button only dismisses the dialog.
                            if (action != null) {
                                action.run();
                            }
                        })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
