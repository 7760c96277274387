package app.core;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding for the CPU cooler's title bar; its views are not used by the code. */
public final class TitleBarBinding implements ViewBinding {
    private final View rootView;

    private TitleBarBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TitleBarBinding bind(@NonNull View rootView) {
        return new TitleBarBinding(rootView);
    }
}
