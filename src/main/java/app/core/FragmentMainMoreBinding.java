/*
 * Wraps the root of the more page, which has no child views bound, so the binding carries only
 * that root.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;

/** View binding for R.layout.fragment_main_more (a plain page, no bound views). */
public final class FragmentMainMoreBinding implements ViewBinding {
    private final View rootView;

    private FragmentMainMoreBinding(View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static FragmentMainMoreBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent goes straight to LayoutInflater, which returns the parent instead of the
        // inflated view when it is true, so getRoot then gives that parent.
        return new FragmentMainMoreBinding(inflater.inflate(R.layout.fragment_main_more, parent, attachToParent));
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
