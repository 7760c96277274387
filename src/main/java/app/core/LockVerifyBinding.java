/*
 * Holds typed references to the views of the lock verification layout so callers reach them
 * without repeated lookups. inflate builds the layout unattached, adds it to the parent if asked,
 * and passes the root to bind. bind looks up each child by id in a fixed order and builds the
 * binding only when every required view is found. The nested header bar is wrapped in its own
 * HeaderBarBinding, and the root ConstraintLayout is exposed both by getRoot and as rootLayout.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;

public final class LockVerifyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView forgetPassword;

    /**
     * A child binding made from the header_bar view, not a view itself.
     */
    @NonNull
    public final HeaderBarBinding headerBar;

    @NonNull
    public final ImageView iconLockSettingTop;

    @NonNull
    public final FrameLayout lockLockView;

    @NonNull
    public final TextView patternTip;

    /**
     * The same object as rootView: bind casts the root instead of looking up an id.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView topTitle;

    private LockVerifyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView forgetPassword,
            @NonNull HeaderBarBinding headerBar, @NonNull ImageView iconLockSettingTop,
            @NonNull FrameLayout lockLockView, @NonNull TextView patternTip,
            @NonNull ConstraintLayout rootLayout, @NonNull TextView topTitle) {
        this.rootView = rootView;
        this.forgetPassword = forgetPassword;
        this.headerBar = headerBar;
        this.iconLockSettingTop = iconLockSettingTop;
        this.lockLockView = lockLockView;
        this.patternTip = patternTip;
        this.rootLayout = rootLayout;
        this.topTitle = topTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent nothing is attached, and the root gets no layout params from a parent.
     */
    @NonNull
    public static LockVerifyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LockVerifyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the inflated root, not the parent; when
        // attachToParent is true the root is added afterwards, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_lock_verify, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first missing id; a root that is not a
     * ConstraintLayout throws ClassCastException instead.
     */
    @NonNull
    public static LockVerifyBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each step stores its id before searching, so a break leaves id naming the view that was
        // missing; if pattern_tip is absent, id holds R.id.pattern_tip when the block is left.
        missingId: {
            id = R.id.forget_password;
            TextView forgetPassword = rootView.findViewById(id);
            if (forgetPassword == null) {
                break missingId;
            }

            id = R.id.header_bar;
            View headerBar = rootView.findViewById(id);
            if (headerBar == null) {
                break missingId;
            }
            // The header bar's own binding is built as soon as its view is found, before the
            // remaining ids are checked.
            HeaderBarBinding binding_headerBar = HeaderBarBinding.bind(headerBar);

            id = R.id.icon_lock_setting_top;
            ImageView iconLockSettingTop = rootView.findViewById(id);
            if (iconLockSettingTop == null) {
                break missingId;
            }

            id = R.id.lock_lock_view;
            FrameLayout lockLockView = rootView.findViewById(id);
            if (lockLockView == null) {
                break missingId;
            }

            id = R.id.pattern_tip;
            TextView patternTip = rootView.findViewById(id);
            if (patternTip == null) {
                break missingId;
            }

            // No lookup happens here; the root itself becomes rootLayout, and id keeps its last
            // value, which is only read after a failed lookup.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.top_title;
            TextView topTitle = rootView.findViewById(id);
            if (topTitle == null) {
                break missingId;
            }

            return new LockVerifyBinding((ConstraintLayout) rootView, forgetPassword,
                    binding_headerBar, iconLockSettingTop, lockLockView, patternTip, rootLayout,
                    topTitle);
        }
        // Turns the id recorded at the failed lookup into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecryptor.decrypt("") .concat(missingId));
    }
}
