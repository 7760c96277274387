/*
 * Builds a title-less dialog from the dialog_common layout and fills its views through setters
 * that take resource ids. The close icon dismisses the dialog. Each of the two buttons runs its
 * listener, if any, and then dismisses the dialog.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.app.booster.R;

/** Dialog with a close icon, header, title, content and two buttons; a button runs its listener and closes. */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
        // requestWindowFeature has to run before setContentView; called after it, the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        findViewById(R.id.dialog_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public void setTitle(int titleId) {
        ((TextView) findViewById(R.id.dialog_title)).setText(titleId);
    }

    /**
     * Unlike the title and content, the header is made visible when it is set. A dialog that never
     * calls this keeps whatever visibility the layout gives the header.
     */
    public void setHeaderText(int textId) {
        TextView header = findViewById(R.id.dialog_header);
        header.setText(textId);
        header.setVisibility(View.VISIBLE);
    }

    public void setContent(int textId) {
        ((TextView) findViewById(R.id.dialog_content)).setText(textId);
    }

    /** @param emphasis 1 shows the button's text in bold */
    public void setLeftButton(int textId, View.OnClickListener listener, int emphasis) {
        setButton(R.id.dialog_left, getContext().getText(textId), listener, emphasis);
    }

    public void setRightButton(int textId, View.OnClickListener listener, int emphasis) {
        setButton(R.id.dialog_right, getContext().getText(textId), listener, emphasis);
    }

    /**
     * Both side buttons and ConfirmDialog go through this method. Any emphasis other than 1 gives
     * normal weight: 0 and 2 are normal, and 1 is bold. The dialog is dismissed after the listener
     * returns, and also when the listener is null.
     */
    void setButton(int id, CharSequence text, View.OnClickListener listener, int emphasis) {
        Button button = findViewById(id);
        button.setText(text);
        button.setTypeface(null, emphasis == 1 ? Typeface.BOLD : Typeface.NORMAL);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            dismiss();
        });
    }
}
