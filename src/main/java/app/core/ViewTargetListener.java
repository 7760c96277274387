package app.core;

import android.view.View;

public class ViewTargetListener<R> implements ResourceListener<R> 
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
    public boolean onResourceReady(R resource, ResourceListener.ResourceView view) 
    {
        if (view.getView() != null) 
        {
            listener.onViewReady(view.getView());
        }

        return false;
    }
}
