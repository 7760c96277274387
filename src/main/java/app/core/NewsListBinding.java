/*
 * Wraps an inflated news-list layout and looks up its loading, empty, refresh, list and tip views
 * once, when bind() builds it. Callers then use the public fields directly. The presenter is only
 * stored, through setPresenter.
 */
package app.core;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.app.booster.R;

/** View binding for R.layout.fragment_new_list, with the list's presenter as its variable. */
public final class NewsListBinding implements ViewBinding {
    private final View rootView;
    public final View loadingLayout;
    public final LottieAnimationView loadingView;
    public final View emptyDataIvViewNewsListFragment;
    public final RefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final View refreshTipView;
    private NewsListPresenter presenter;

    /**
     * findViewById gives null for an id the layout lacks, and nothing here checks, so such a field
     * stays null.
     */
    private NewsListBinding(View rootView) {
        this.rootView = rootView;
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        loadingView = rootView.findViewById(R.id.loading_view);
        emptyDataIvViewNewsListFragment = rootView.findViewById(R.id.emptyDataIvViewNewsListFragment);
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        refreshTipView = rootView.findViewById(R.id.refresh_tip_view);
    }

    /**
     * The only way to build a binding, since the constructor is private.
     */
    @NonNull
    public static NewsListBinding bind(@NonNull View rootView) {
        return new NewsListBinding(rootView);
    }

    public void setPresenter(NewsListPresenter presenter) {
        this.presenter = presenter;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
