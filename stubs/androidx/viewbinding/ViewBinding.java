// Stand-in for androidx.viewbinding.ViewBinding (the viewbinding runtime is not served): the one method the
// generated bindings in app.core implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
