/*
 * Binds the close-lock-screen dialog layout. inflate builds the view tree from the layout
 * resource, and bind finds the close and think-again text views by id and returns one object that
 * holds them with the root. If either view is missing, bind throws NullPointerException with the
 * missing resource name instead of returning a partial binding.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;

public final class DialogCloseLockScreenBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView closeText;

    @NonNull
    public final TextView thinkAgainText;

    private DialogCloseLockScreenBinding(@NonNull LinearLayout rootView,
            @NonNull TextView closeText, @NonNull TextView thinkAgainText) {
        this.rootView = rootView;
        this.closeText = closeText;
        this.thinkAgainText = thinkAgainText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCloseLockScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCloseLockScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is always inflated unattached and then added by hand when asked; passing
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_close_lock_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCloseLockScreenBinding bind(@NonNull View rootView) {
        int id;
        View view = rootView;
        // id is set before each lookup, so after a break it holds the first missing view's id,
        // which the exception message then names.
        missingId: {
            id = R.id.tx_close;
            TextView closeText = view.findViewById(id);
            if (closeText == null) {
                break missingId;
            }
            id = R.id.tx_think_again;
            TextView thinkAgainText = view.findViewById(id);
            if (thinkAgainText == null) {
                break missingId;
            }
            // The cast assumes the layout's top element is a LinearLayout; any other root type
            // fails with ClassCastException.
            return new DialogCloseLockScreenBinding((LinearLayout) view, closeText,
                    thinkAgainText);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
