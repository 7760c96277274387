/*
 * Caches the views of the news feed page, looking each one up once from a root that was already
 * inflated elsewhere; there is no inflate here, only bind. Any id missing from the given root
 * leaves its field null, and callers reach the tab bar, pager, header, clock and ad areas through
 * these fields.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.app.booster.R;
import com.app.booster.view.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;

/** View binding for R.layout.fragment_hot_news. */
public final class FragmentHotNewsBinding implements ViewBinding {
    private final View rootView;
    public final TextView hintView;
    public final FrameLayout adContainer;
    public final TabLayout tabLayout;
    /**
     * The lookup assigns this without a type check, so it fails with a ClassCastException if the
     * layout holds a different view class under that id.
     */
    public final NoScrollViewPager viewPager;
    public final View loadingView;
    public final TextView headerTitle;
    public final TextView headerSubtitle;
    public final TextView headerButton;
    public final ImageView headerIcon;
    public final TextView clockView;
    public final TextView dateText;
    public final TextView weekText;
    public final TextView contentTitle;
    public final TextView contentSubtitle;
    public final View contentLayout;
    public final View clockContainer;
    public final View statusBarView;
    public final View expressAdView;
    public final View hintToggle;

    /**
     * Every lookup runs against rootView's subtree, so bind must get the layout's own root, not a
     * parent or a child of it.
     */
    private FragmentHotNewsBinding(View rootView) {
        this.rootView = rootView;
        hintView = rootView.findViewById(R.id.hint_view);
        adContainer = rootView.findViewById(R.id.ad_container);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.view_pager);
        loadingView = rootView.findViewById(R.id.loading_view);
        headerTitle = rootView.findViewById(R.id.header_title);
        headerSubtitle = rootView.findViewById(R.id.header_subtitle);
        headerButton = rootView.findViewById(R.id.header_button);
        headerIcon = rootView.findViewById(R.id.header_icon);
        clockView = rootView.findViewById(R.id.clock_view);
        dateText = rootView.findViewById(R.id.date_text);
        weekText = rootView.findViewById(R.id.week_text);
        contentTitle = rootView.findViewById(R.id.content_title);
        contentSubtitle = rootView.findViewById(R.id.content_subtitle);
        contentLayout = rootView.findViewById(R.id.content_layout);
        clockContainer = rootView.findViewById(R.id.clock_container);
        statusBarView = rootView.findViewById(R.id.status_bar_view);
        expressAdView = rootView.findViewById(R.id.express_ad_view);
        hintToggle = rootView.findViewById(R.id.hint_toggle);
    }

    /**
     * Each call creates a fresh binding; binding the same view twice repeats all nineteen lookups
     * and gives a second, independent set of references.
     */
    @NonNull
    public static FragmentHotNewsBinding bind(@NonNull View rootView) {
        return new FragmentHotNewsBinding(rootView);
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns the same view that was given to bind, unchanged.
        return rootView;
    }
}
