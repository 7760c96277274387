package com.app.booster.ui.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.ui.CustomizeStoryFragment;
import com.app.booster.ui.CustomizeTinyVideoFragment;
import com.app.booster.ui.more.MainMoreFragment;
import com.baidu.mobads.sdk.api.CPUContentManager;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.core.NewsAdPlaceholder;
import app.core.NewsFeedAdapter;

/**
 * The news list: pages of the content stand-in come in through NewsListPresenter with an ad row every
 * second row, load-more appends the next page (also after an empty answer), a row tap reaches the item's
 * click; and the hot tab's back key goes back inside its story page; the video and featured tabs open. The
 * news list's activity is not shown (see setUp).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // created and resumed, not shown: a laid-out news row would stop at NativeCPUView, whose layout
        // inflater is looked up under a hidden service name
        controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.create().start().resume().get();
    }

    private <T extends Fragment> T show(T fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static String title(IBasicCPUData item) {
        return item instanceof NewsAdPlaceholder ? "ad" : item.getTitle();
    }

    @Test
    public void pagesComeInWithAnAdRowEverySecondRowAndATapReachesTheItem() {
        NewsListFragment list = show(NewsListFragment.newInstance(1, "news", true, false, "scene", 0));
        RecyclerView recycler = list.getView().findViewById(R.id.recycler_view);
        NewsFeedAdapter adapter = (NewsFeedAdapter) recycler.getAdapter();
        List<IBasicCPUData> items = adapter.getItems();
        assertEquals(2 * CPUContentManager.PAGE_SIZE - 1, items.size());
        for (int i = 0; i < items.size(); i++) {
            assertEquals(i % 2 == 0 ? "News " + (i / 2 + 1) : "ad", title(items.get(i)));
            assertEquals(i % 2 == 0 ? NewsFeedAdapter.TYPE_NEWS : NewsFeedAdapter.TYPE_AD, adapter.getItemViewType(i));
        }

        list.new LoadMoreListener().onLoadMore(list.getView().findViewById(R.id.refresh_layout));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4 * CPUContentManager.PAGE_SIZE - 1, items.size());
        assertTrue(items.get(2 * CPUContentManager.PAGE_SIZE - 1) instanceof NewsAdPlaceholder);
        assertEquals("News " + (CPUContentManager.PAGE_SIZE + 1), title(items.get(2 * CPUContentManager.PAGE_SIZE)));
        assertEquals("News " + 2 * CPUContentManager.PAGE_SIZE, title(items.get(4 * CPUContentManager.PAGE_SIZE - 2)));

        NewsFeedAdapter.NewsItemViewHolder row =
                (NewsFeedAdapter.NewsItemViewHolder) adapter.onCreateViewHolder(recycler, NewsFeedAdapter.TYPE_NEWS);
        row.newsItemView.setTag(2);
        row.newsItemView.performClick();
        assertEquals(1, ((CPUContentManager.NewsItem) items.get(2)).clicks);

        NewsFeedAdapter.SelfRenderAdViewHolder ad =
                (NewsFeedAdapter.SelfRenderAdViewHolder) adapter.onCreateViewHolder(recycler, NewsFeedAdapter.TYPE_AD);
        assertTrue("the ad icon is in the row", ad.iconView.getParent() != null);
    }

    @Test
    public void anEmptyAnswerLetsTheNextLoadThrough() {
        NewsListFragment list = show(NewsListFragment.newInstance(1, "news", true, false, "scene", 0));
        List<IBasicCPUData> items = ((NewsFeedAdapter) ((RecyclerView) list.getView().findViewById(R.id.recycler_view)).getAdapter()).getItems();
        list.new LoadMoreListener().onLoadMore(list.getView().findViewById(R.id.refresh_layout));
        // the content answers that load with an empty list before its page comes in
        list.onNewsLoaded(new ArrayList<>());
        list.new LoadMoreListener().onLoadMore(list.getView().findViewById(R.id.refresh_layout));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6 * CPUContentManager.PAGE_SIZE - 1, items.size());
    }

    @Test
    public void backGoesBackInsideTheStoryPage() {
        controller.visible();
        HotNewsFragment hot = HotNewsFragment.newInstance(true, false, false, false, "", "", "");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
        assertFalse(hot.handleBackPress());
        // the story tab is chosen before the pager's first layout, so the news page stays unshown
        ((TabLayout) hot.getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        CustomizeStoryFragment story = (CustomizeStoryFragment) hot.pagerAdapter.getItem(1);
        story.getView().performClick();
        assertTrue(story.canGoBack());
        assertTrue(hot.handleBackPress());
        assertFalse(story.canGoBack());
        assertFalse(hot.handleBackPress());
    }

    @Test
    public void videoAndFeaturedTabsOpen() {
        controller.visible();
        assertNotNull(show(new CustomizeTinyVideoFragment()).getView());
        MainMoreFragment more = show(MainMoreFragment.newInstance());
        assertNotNull(more.getView());
        assertFalse(more.onBackPressed());
    }
}
