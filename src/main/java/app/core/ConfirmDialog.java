/*
 * Reuses CommonDialog's layout but hides the close icon, so the dialog cannot be closed from
 * there. The check box shows only after setCheckBox is called.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.booster.R;

/** Title, message, an optional check box, and negative/positive buttons. */
public class ConfirmDialog extends CommonDialog {

    public ConfirmDialog(Context context) {
        super(context);
        findViewById(R.id.dialog_close).setVisibility(View.GONE);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.dialog_content)).setText(message);
    }

    public void setCheckBox(int textId, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        CheckBox box = findViewById(R.id.dialog_checkbox);
        box.setText(textId);
        box.setChecked(checked);
        box.setOnCheckedChangeListener(listener);
        box.setVisibility(View.VISIBLE);
    }

    /**
     * The negative button is the left one with normal text, and the positive button is the right
     * one in bold. These match emphasis values 0 and 1 in CommonDialog.setButton.
     */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton(R.id.dialog_left, text, listener, 0);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButton(R.id.dialog_right, text, listener, 1);
    }
}
