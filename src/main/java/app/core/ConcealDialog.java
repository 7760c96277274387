package app.core;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.app.booster.R;

/** The privacy consent asked before the first start; it can only be left by agreeing or refusing. */
public class ConcealDialog extends AlertDialog {

    public ConcealDialog(Context context) {
        super(context);
        setTitle(R.string.helpers_conceal_title);
        setMessage(context.getString(R.string.helpers_conceal_message));
        setCancelable(false);
    }

    public void setPositiveListener(DialogInterface.OnClickListener listener) {
        setButton(BUTTON_POSITIVE, getContext().getString(R.string.helpers_conceal_agree), listener);
    }

    public void setNegativeListener(DialogInterface.OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, getContext().getString(R.string.helpers_conceal_disagree), listener);
    }
}
