/*
 * Glide Transition that does not animate; instead it hands the target's view to a callback once a
 * resource arrives. Returning false tells Glide the transition did not set the resource, so the
 * target still sets it itself.
 */
package app.core;

import com.bumptech.glide.request.transition.Transition;
import android.view.View;

public class ViewTargetListener<R> implements Transition<R> 
{
    private final ViewCallback listener;

    public interface ViewCallback 
    {
        void onViewReady(View view);
    }

    public ViewTargetListener(ViewCallback listener) 
    {
        this.listener = listener;
    }

    @Override
    public boolean transition(R resource, Transition.ViewAdapter view) 
    {
        // The callback is skipped when the adapter has no view.
        if (view.getView() != null) 
        {
            listener.onViewReady(view.getView());
        }

        return false;
    }
}
