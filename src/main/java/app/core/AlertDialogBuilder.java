package app.core;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** The androidx AlertDialog builder under the name the screens use. */
public class AlertDialogBuilder extends AlertDialog.Builder {

    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
