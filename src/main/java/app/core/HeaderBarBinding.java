package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;

/** View binding for R.layout.layout_header_bar: a tool screen's top bar with its back button and title. */
public final class HeaderBarBinding implements ViewBinding {
    private final View rootView;
    public final ImageView backButton;
    public final TextView titleText;
    /** The bar's background: the bar itself. */
    public final View background;

    private HeaderBarBinding(View rootView) {
        this.rootView = rootView;
        this.backButton = rootView.findViewById(R.id.back_btn);
        this.titleText = rootView.findViewById(R.id.title_text);
        this.background = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static HeaderBarBinding bind(@NonNull View rootView) {
        return new HeaderBarBinding(rootView);
    }
}
