/*
 * Holds the contents of a two-button stop/continue dialog as plain fields for the dialog builder
 * to read. Each setter overwrites one field and nothing else, so callers can fill the fields in
 * any order before the dialog is built. Several setters write the same field under different
 * names, and the last call wins.
 */
package app.core;

import android.content.Context;

import io.reactivex.functions.Action;

/**
 * Contents of a two-button "stop / go on" dialog built by {@link DialogFactory}. Confirm is the
 * positive (stop, exit) button, cancel the negative (continue) one; the screens name them differently.
 */
public class CancelDialogConfig {

    /**
     * These fields are package-private, so code in app.core reads them directly. None is checked
     * for null here, and a field that is never set stays null.
     */
    Context context;
    CharSequence title, message, confirmText, cancelText;
    Action onConfirm, onCancel;

    /**
     * setContext, setActivity and attach all write the same context field, so whichever runs last
     * decides the context.
     */
    public void setContext(Context context) { this.context = context; }
    public void setActivity(Context activity) { this.context = activity; }
    public void attach(Context activity) { this.context = activity; }

    public void setTitle(CharSequence title) { this.title = title; }

    /**
     * The three message setters share one field, as do the five confirm-text setters and the four
     * cancel-text setters below.
     */
    public void setMessage(CharSequence message) { this.message = message; }
    public void setDescription(CharSequence message) { this.message = message; }
    public void setDesc(CharSequence message) { this.message = message; }

    public void setConfirmText(CharSequence text) { confirmText = text; }
    public void setPositiveText(CharSequence text) { confirmText = text; }
    public void setExitText(CharSequence text) { confirmText = text; }
    public void setStopText(CharSequence text) { confirmText = text; }
    public void setStopLabel(CharSequence text) { confirmText = text; }

    public void setCancelText(CharSequence text) { cancelText = text; }
    public void setNegativeText(CharSequence text) { cancelText = text; }
    public void setContinueText(CharSequence text) { cancelText = text; }
    public void setGoOnLabel(CharSequence text) { cancelText = text; }

    /**
     * Seven names set the confirm (stop) action and six set the cancel (continue) action. A later
     * call replaces the earlier action rather than adding a second one.
     */
    public void setOnConfirm(Action action) { onConfirm = action; }
    public void setOnConfirmListener(Action action) { onConfirm = action; }
    public void setConfirmListener(Action action) { onConfirm = action; }
    public void setPositiveAction(Action action) { onConfirm = action; }
    public void setExitAction(Action action) { onConfirm = action; }
    public void setOnStop(Action action) { onConfirm = action; }
    public void setOnStopListener(Action action) { onConfirm = action; }

    public void setOnCancel(Action action) { onCancel = action; }
    public void setOnCancelListener(Action action) { onCancel = action; }
    public void setNegativeAction(Action action) { onCancel = action; }
    public void setContinueAction(Action action) { onCancel = action; }
    public void setOnGoOn(Action action) { onCancel = action; }
    public void setOnContinueListener(Action action) { onCancel = action; }
}
