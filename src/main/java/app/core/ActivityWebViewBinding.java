/*
 * Binds the web view activity layout. inflate turns the layout resource into a view tree, and bind
 * finds the title bar and web view by id, wraps the title bar in its own binding, and returns one
 * object holding the root and both children. If a child view is missing, bind throws
 * NullPointerException naming that resource instead of returning a partial binding.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;

public final class ActivityWebViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final HeaderBarBinding titlebar;

    @NonNull
    public final WebView webView;

    private ActivityWebViewBinding(@NonNull LinearLayout rootView, @NonNull HeaderBarBinding titlebar,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.titlebar = titlebar;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is always inflated unattached and then added by hand when asked, so the root is
        // returned either way; passing attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebViewBinding bind(@NonNull View rootView) {
        int id;
        View view = rootView;
        // id is set before each lookup, so after a break it still names the first view that was
        // not found, and the exception reports that name.
        missingId: {
            id = R.id.titlebar;
            View titlebar = view.findViewById(id);
            if (titlebar == null) {
                break missingId;
            }
            HeaderBarBinding titlebarBinding = HeaderBarBinding.bind(titlebar);
            id = R.id.web_view;
            WebView webView = view.findViewById(id);
            if (webView == null) {
                break missingId;
            }
            // The cast assumes the layout's top element is a LinearLayout; any other root type
            // makes bind fail with ClassCastException.
            return new ActivityWebViewBinding((LinearLayout) view, titlebarBinding,
                    webView);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("").concat(missingId));
    }
}
