/*
 * Shows one news channel as a paged RecyclerView feed in which every other row is an ad
 * placeholder, filled when it scrolls into view. Arguments from newInstance are read in onCreate,
 * and the binding and presenter are built in onCreateView. The adapter, layout manager, scroll
 * listener and refresh layout are wired in onFirstVisible, so code that touches adapter or
 * layoutManager needs that to have run first. The presenter answers through onNewsLoaded or
 * onNewsLoadFailed. The loading and showingError flags keep pull-to-refresh and load-more from
 * starting a second request while one is running.
 */
package com.app.booster.ui.hot;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseLazyFragment;
import com.baidu.mobads.sdk.api.IBasicCPUData;
import com.fl.ad.SyncFLAdLoader;
import com.fun.ad.sdk.FunAdSdk;
import com.fun.ad.sdk.FunNativeAd;
import com.fun.ad.sdk.FunNativeAd2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.core.AdError;
import app.core.AdListener;
import app.core.AdLoader;
import app.core.AdStatsReporter;
import app.core.CpuAdData;
import app.core.Channel;
import app.core.ClickGuard;
import app.core.DisplayUtils;
import org.greenrobot.eventbus.EventBus;
import app.core.EventTracker;
import app.core.LazyLoader;
import app.core.NativeAdWrapper;
import app.core.NetworkUtils;
import app.core.NewsAdPlaceholder;
import app.core.NewsCache;
import app.core.NewsFeedAdapter;
import app.core.NewsListBinding;
import app.core.NewsListPresenter;
import app.core.OnLoadMoreListener;
import app.core.OnRefreshListener;
import app.core.RefreshEvent;
import app.core.RefreshLayout;
import app.core.RiskPolicyConfig;
import app.core.AdPlacement;
import app.core.StringDecoder;
import app.core.ToastUtils;

public class NewsListFragment extends BaseLazyFragment implements NewsListPresenter.View, View.OnClickListener {
    public static final int PRELOAD_OFFSET = 2;
    //tab名称
    public static final String ARG_CHANNEL_NAME = StringDecoder.decode("");
    /**
     * Bundle keys that newInstance writes and readArguments reads back, one per channel setting.
     */
    public static final String ARG_CACHE_ENABLED = StringDecoder.decode("");
    public static final String ARG_HIGH_RISK = StringDecoder.decode("");
    public static final String ARG_CHANNEL_URL = StringDecoder.decode("");
    public static final String ARG_POSITION = StringDecoder.decode("");
    /**
     * Appended to channelUrl to form both the ad slot id in loadAd and the value returned by
     * getChannelKey.
     */
    private static final String CACHE_KEY_SUFFIX = StringDecoder.decode("");
    private static final String TAG = NewsListFragment.class.getSimpleName();
    //tab对应id
    public static final String ARG_CHANNEL_ID = StringDecoder.decode("");
    /**
     * Compared with the recommend channel's id in onNewsLoaded to decide whether a RefreshEvent is
     * posted.
     */
    private int channelId = 0;

    private String channelName = "";
    private boolean cacheEnabled = false;
    private boolean highRisk = false;
    private String channelUrl = "";
    public LinearLayoutManager layoutManager;
    /**
     * Set true on every scroll state change and cleared in onPause.
     */
    public boolean userScrolled;
    private Animator bounceAnimator;
    private Animator settleAnimator;
    /**
     * Built lazily by the first result that is not a load-more; later results end it and replay it
     * from the start.
     */
    private AnimatorSet animatorSet;
    public int position = 0;
    /**
     * channelUrl plus this instance's hashCode, so two fragments for the same channel keep
     * separate NewsCache entries; the entry is removed in onDestroy.
     */
    private String cacheKey;

    private NewsFeedAdapter adapter;
    /**
     * Failures per key are counted from 0: after the 1st and 2nd failures the count is 1 and 2,
     * both below 3, so loadAd retries; the 3rd failure makes it 3 and the key is dropped, giving
     * three attempts in all.
     */
    private final int MAX_RETRY_COUNT = 3;
    /**
     * Compared with presenter.getPage() to tell the first page from later pages.
     */
    private final int START_PAGE = 1;
    private boolean initialLoad = true;
    public boolean shown, paused, resumeFlag;
    /**
     * Set in onPause and never reset in this class, so the auto-refresh in onVisible can only
     * happen after the fragment has been paused at least once.
     */
    private boolean resumedAfterPause = false;
    /**
     * Compared with an ad's type in reportExposure to choose which report label is sent.
     */
    private String fallbackKey = StringDecoder.decode("");

    private NewsListBinding binding;
    private NewsListPresenter presenter;
    public boolean pendingRefresh;
    /**
     * True while a refresh or load-more request is running; both listeners return early while it
     * is set.
     */
    private boolean loading = false;
    private boolean showingError = false;
    /**
     * Ad-load failure counts keyed by the batch key passed to loadAd.
     */
    private Map<String, Integer> retryCounts = new HashMap<>();
    private boolean adEnabled = true;

    /**
     * 读取Arguments中的参数
     */
    private void readArguments() {
        // Without arguments every field keeps its default. If a string key is missing,
        // Bundle.getString returns null, which replaces the "" default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelId = bundle.getInt(ARG_CHANNEL_ID);
            channelName = bundle.getString(ARG_CHANNEL_NAME);
            cacheEnabled = bundle.getBoolean(ARG_CACHE_ENABLED);
            highRisk = bundle.getBoolean(ARG_HIGH_RISK);
            channelUrl = bundle.getString(ARG_CHANNEL_URL);
            position = bundle.getInt(ARG_POSITION);

        }
    }

    /**
     * Mutates the list it is given: matching items are removed, and the interleave loop then
     * drains it with remove(0). Callers therefore pass a copy when the caller's list must survive.
     */
    private List<IBasicCPUData> prepareList(boolean first, List<IBasicCPUData> list) {
        for (Iterator<IBasicCPUData> it = list.iterator(); it.hasNext(); ) {
            IBasicCPUData data = it.next();
            if (StringDecoder.decode("").equals(data.getType())) {
                it.remove();
            }
        }

        // every other slot becomes an ad placeholder, continuing the pattern from the existing items
        List<IBasicCPUData> realList = new ArrayList<>();
        // For the first page the alternation starts at 0. With 3 news items the loop runs for i =
        // 0..4 and yields N,P,N,P,N, stopping as soon as the source list is empty. A later page
        // added after those 5 rows starts with (0+5)%2 = 1, a placeholder, so the pattern carries
        // on.
        int added = first ? 0 : adapter.getItemCount();
        for (int i = 0; !list.isEmpty(); i++) {
            if ((i + added) % 2 != 0) {
                IBasicCPUData item = new NewsAdPlaceholder();
                realList.add(item);
            } else {
                realList.add(list.remove(0));
            }
        }

        // The time suffix gives each batch its own key, so each batch gets its own retry count in
        // retryCounts.
        String key = StringDecoder.decode("") + System.currentTimeMillis();
        loadAd(key);

        return realList;
    }

    /**
     * Redraws every row. It is passed to bindAd as the callback for ads bound in loadVisibleAds.
     */
    private void refreshList() {
        adapter.notifyDataSetChanged();
    }

    private void refreshListAfterAd() {
        adapter.notifyDataSetChanged();
    }
    /**
     * Only packs the values into arguments; they are read back in onCreate through readArguments.
     */
    public static NewsListFragment newInstance(int channelId, String channelName, boolean cacheEnabled,boolean highRisk ,String url,int position) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_HIGH_RISK, highRisk);
        bundle.putInt(ARG_CHANNEL_ID, channelId);
        bundle.putString(ARG_CHANNEL_NAME, channelName);
        bundle.putBoolean(ARG_CACHE_ENABLED, cacheEnabled);
        bundle.putInt(ARG_POSITION, position);
        bundle.putString(ARG_CHANNEL_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        // Depends on readArguments having run, because channelUrl is part of the key.
        cacheKey = channelUrl + hashCode();

        getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
            public void onAny(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_list, container, false);
        binding = NewsListBinding.bind(view);
        // The presenter is created here and used from onFirstVisible, so the view must exist
        // before the fragment's first visible callback.
        presenter = new NewsListPresenter(getContext(), channelId, new NewsListPresenter.ViewCallback(this));
        binding.setPresenter(presenter);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops this instance's cached page so a later fragment cannot replay it.
        NewsCache.getInstance().remove(cacheKey);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Walks the visible rows from first to last inclusive. When nothing is laid out,
     * findFirstVisibleItemPosition returns -1 and the position >= 0 guard ends the loop at once.
     */
    private void reportExposure() {
        List<IBasicCPUData> list = adapter.getItems();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        int position = layoutManager.findFirstVisibleItemPosition();
        if (list != null) {
            while (position >= 0 && position <= lastPosition && position < list.size()) {
                IBasicCPUData item = list.get(position);
                if (item instanceof CpuAdData) {
                    CpuAdData ad = (CpuAdData) item;
                    String postfix = StringDecoder.decode("");
                    // Setting exposed before reporting means each ad row is reported at most once,
                    // however often the scroll state changes.
                    if (postfix.equalsIgnoreCase(ad.source) && !ad.exposed) {
                        ad.exposed = true;
                        if (ad.getType().equalsIgnoreCase(fallbackKey)) {
                            String adType = highRisk ? StringDecoder.decode("") : StringDecoder.decode("");
                            AdStatsReporter.report(adType, "" + highRisk,
                                    StringDecoder.decode(""), false, ad.reportData);
                        } else {
                            // The label depends on highRisk and, for high risk, on the ad's style
                            // being 0.
                            String adType = highRisk ? (ad.style == 0 ? StringDecoder.decode("") : StringDecoder.decode("")) : StringDecoder.decode("");
                            AdStatsReporter.report(adType, "" + highRisk,
                                    StringDecoder.decode(""), false, ad.reportData);

                            AdLoader.lastClickTime = System.currentTimeMillis();
                        }
                    }
                }
                position++;
            }
        }
    }

    /**
     * Pull-to-refresh and onReload go through here to presenter.load().
     */
    private void loadMore() {
        presenter.load();
    }

    /**
     * Load-more and the adapter's refresh listener go through here to presenter.loadNext().
     */
    private void refresh() {
        presenter.loadNext();
    }

    private void setupRefreshLayout() {
        binding.refreshLayout.setOnRefreshListener(new RefreshListener());
        binding.refreshLayout.setEnableAutoLoadMore(false);
        binding.refreshLayout.setOnLoadMoreListener(new LoadMoreListener());
        // Auto load-more is switched off and back on, so it ends up enabled.
        binding.refreshLayout.setEnableAutoLoadMore(true);
    }
    
    /**
     * Keeps the largest last-visible index seen in HotNewsFragment.newsClickCount, with this tab's
     * position beside it. With a stored 7 and last = 9, both fields are set; with last = 5 nothing
     * changes.
     */
    private void updateMaxVisible(int last) {
        if (HotNewsFragment.newsClickCount <= last) {
            HotNewsFragment.newsClickCount = last;
            HotNewsFragment.homeExposureCount = position;
        }
    }

    private void loadVisibleAds() {
        int last = layoutManager.findLastVisibleItemPosition();
        int first = layoutManager.findFirstVisibleItemPosition();
        updateMaxVisible(last);
        // The loop runs from first up to, but not including, last. When the layout is empty both
        // are -1 and the loop does not run.
        while (first < last) {
            List<IBasicCPUData> list = adapter.getItems();
            IBasicCPUData item = list.get(first);
            if (item instanceof NewsAdPlaceholder) {
                NewsAdPlaceholder placeholder = (NewsAdPlaceholder) item;
                // fill empty placeholders whose last load attempt is older than five minutes
                if (placeholder.getAd() == null && System.currentTimeMillis() - placeholder.getLoadTime() > 300000L) {
                    // Tries a FunNativeAd2 first and then a FunNativeAd. If neither is available,
                    // a new loader batch starts instead, and that placeholder stays empty until a
                    // later pass.
                    FunNativeAd2 ad2 = FunAdSdk.getAdFactory().getNativeAd2(getContext(), StringDecoder.decode(""));
                    if (ad2 != null) {
                        // bindAd gets the row index and a redraw callback. notifyItemChanged then
                        // rebinds this row at once, using the 800 ms change animation.
                        placeholder.bindAd(first, new NativeAdWrapper(ad2), () -> refreshList(), this);
                        adapter.notifyItemChanged(first);
                    } else {
                        FunNativeAd ad = FunAdSdk.getAdFactory().getNativeAd(getContext(), StringDecoder.decode(""));
                        if (ad != null) {
                            placeholder.bindAd(first, new NativeAdWrapper(ad), () -> refreshListAfterAd(), this);
                            adapter.notifyItemChanged(first);
                        } else {
                            String key = StringDecoder.decode("") + System.currentTimeMillis();
                            loadAd(key);
                        }
                    }
                }
            }
            first++;
        }
    }

    @Override
    public void onNewsLoaded(List<IBasicCPUData> list) {
        // Any result, even an empty one, ends the first-load spinner.
        binding.loadingLayout.setVisibility(View.GONE);
        binding.loadingView.cancelAnimation();
        if (binding.emptyDataIvViewNewsListFragment.getVisibility() == View.VISIBLE) {
            binding.emptyDataIvViewNewsListFragment.setVisibility(View.GONE);
            binding.refreshLayout.setEnableRefresh(true);
        }

        if (list.size() > 0) {
            // The cache stores a copy taken before prepareList empties the list. An empty page
            // leaves the previous cache entry in place.
            NewsCache.getInstance().put(cacheKey, new ArrayList<>(list));
            // The first-page flag decides where the placeholder alternation starts and is also
            // passed to addItems.
            List<IBasicCPUData> realList = prepareList(presenter.getPage() == START_PAGE, list);
            adapter.addItems(realList, false, presenter.getPage() == START_PAGE);
            showingError = false;
            loading = false;
        } else {
            loading = false;
            if (presenter.getPage() > 1) {
                binding.refreshLayout.finishRefresh();
            }
        }
        // Both spinners are closed here, because the same callback serves load-more and refresh.
        if (presenter.isLoadingMore()) {
            binding.refreshLayout.finishLoadMore();
        }
        binding.refreshLayout.finishRefresh();
        if (!presenter.isLoadingMore()) {
            if (channelId == Channel.CHANNEL_RECOMMEND.channelId) {
                EventBus.getDefault().post(new RefreshEvent());
            }

            if (animatorSet == null) {
                // The tip moves from 85 dp to 45 dp in 500 ms, waits 1000 ms, then moves from 45
                // dp to -45 in another 500 ms. The last value is raw pixels, not converted from
                // dp.
                bounceAnimator = ObjectAnimator.ofFloat(binding.refreshTipView, StringDecoder.decode(""), DisplayUtils.dp2px(BoostApplication.getInstance().getApplicationContext(), 85)
                        , DisplayUtils.dp2px(BoostApplication.getInstance().getApplicationContext(), 45));
                bounceAnimator.setDuration(500L);
                settleAnimator = ObjectAnimator.ofFloat(binding.refreshTipView, StringDecoder.decode(""), DisplayUtils.dp2px(BoostApplication.getInstance().getApplicationContext(), 45)
                        , -45.0F);
                settleAnimator.setStartDelay(1000L);
                settleAnimator.setDuration(500L);
                animatorSet = new AnimatorSet();
                animatorSet.playSequentially(bounceAnimator, settleAnimator);
                animatorSet.start();
            } else {
                // end() snaps a running sequence to its final state so start() replays it from the
                // beginning.
                animatorSet.end();
                animatorSet.start();
            }
        }
    }

    @Override
    public void onNewsLoadFailed() {
        // A first-page failure resets the page. With caching on and a non-empty entry under
        // cacheKey, the method returns early: the cached rows stay on screen, and neither the
        // empty view nor the offline toast is shown.
        if (presenter.getPage() == START_PAGE) {
            presenter.resetPage();
            loading = false;
            showingError = true;
            binding.refreshLayout.finishRefresh();
            if (cacheEnabled) {
                int size = NewsCache.getInstance().get(cacheKey).size();
                if (size > 0) {
                    return;
                }
            }
            // Without cached rows the empty image appears and pull-to-refresh is disabled. Tapping
            // the image (onClick) reloads, and a successful load hides it and re-enables refresh.
            binding.emptyDataIvViewNewsListFragment.setVisibility(View.VISIBLE);
            binding.refreshLayout.setEnableRefresh(false);
        }
        loading = false;
        showingError = true;
        binding.refreshLayout.finishRefresh();
        if (presenter.isLoadingMore()) {
            binding.refreshLayout.finishLoadMore();
        }
        // The toast is shown only when the device reports no connection; other failures stay
        // silent.
        if (!NetworkUtils.isConnected(BoostApplication.getInstance())) {
            ToastUtils.show(BoostApplication.getInstance().getString(R.string.network_unavailable_text));
        }
    }

    /**
     * The range is inclusive at both ends, unlike the first-to-before-last loops used for loading
     * ads.
     */
    public boolean isPositionVisible(int position) {

        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (position >= first && position <= last) {
            return true;
        } else {
            return false;
        }
        }

    public void loadAd(final String key) {
        // The counter is created only once per key, so the recursive retry calls keep counting
        // instead of starting again from 0.
        if (retryCounts.get(key) == null) {
            retryCounts.put(key, 0);
        }

        // Requests 3 ads for a slot named like getChannelKey, with this fragment as owner.
        SyncFLAdLoader loader = new SyncFLAdLoader.Builder(BoostApplication.getInstance())
                .setOwner(this)
                .setExpressHeight(DisplayUtils.getExpressHeight())
                .setScene(StringDecoder.decode(""))
                .setGroupKey(StringDecoder.decode(""))
                .setAdCount(3)
                .setSlotId(channelUrl + CACHE_KEY_SUFFIX)
                .build();

        loader.setAdListener(new AdListener(){
            @Override
            public void onError(AdError adError) {
                super.onError(adError);
                retryCounts.put(key, retryCounts.get(key) + 1);
                if (retryCounts.get(key) < MAX_RETRY_COUNT) {
                    loadAd(key);
                } else {
                    retryCounts.remove(key);
                }
            }
            @Override
            public void onLoaded(boolean z) {
                super.onLoaded(z);
                // Returns early when the view is gone, because layoutManager and adapter rows no
                // longer match anything shown.
                if (getView() == null) {
                    return;
                }
                int last = layoutManager.findLastVisibleItemPosition();
                int first = layoutManager.findFirstVisibleItemPosition();
                // Rebinds only visible placeholders that are still empty; placeholders that
                // already hold an ad are left unchanged.
                while (first < last) {
                    List<IBasicCPUData> list = adapter.getItems();
                    if (list.size() > 0) {
                        IBasicCPUData item = list.get(first);
                        if (item instanceof NewsAdPlaceholder) {
                            NewsAdPlaceholder placeholder = (NewsAdPlaceholder) item;
                            if (placeholder.getAd() == null) {
                                adapter.notifyItemChanged(first);
                            }
                        }
                    }
                    first++;
                }
            }
            @Override
            public void onFailed(AdError adError) {
                super.onFailed(adError);
                // Unlike onError, this path stops without counting when the view is gone, so the
                // key stays in retryCounts.
                if (getView() == null) {
                    return;
                }
                retryCounts.put(key, retryCounts.get(key) + 1);
                if (retryCounts.get(key) < MAX_RETRY_COUNT) {
                    loadAd(key);
                } else {
                    retryCounts.remove(key);
                }
            }
        });

        // Nothing is requested until show() is called; the listener is attached before it so no
        // callback is missed.
        loader.show();
    }

    @Override
    public String getChannelKey() {
        return channelUrl + CACHE_KEY_SUFFIX;
    }

    @Override
    public void onReload() {
        super.onReload();
        loadMore();
    }

    @Override
    public void onClick(View v) {
        // Repeated quick taps are ignored, so one tap starts only one reload.
        if (ClickGuard.isFastClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.emptyDataIvViewNewsListFragment:

                loadMore();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clearing shown and userScrolled here, then setting resumedAfterPause, lets onVisible
        // tell a return from the first showing.
        paused = true;
        userScrolled = false;
        resumeFlag = false;
        shown = false;
        resumedAfterPause = true;
        presenter.pause();
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();

        // A high-risk channel reads the medium-risk policy and others read the no-risk policy. A
        // null policy leaves adEnabled at true.
        if (highRisk) {
            RiskPolicyConfig.RiskPolicy policy = RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.MEDIUM_RISK);
            if (policy != null) {
                adEnabled = policy.isAllowed();
            }
        } else {
            RiskPolicyConfig.RiskPolicy policy = RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.NO_RISK);
            if (policy != null) {
                adEnabled = policy.isAllowed();
            }
        }

        adapter = new NewsFeedAdapter(getActivity(), this, channelUrl);
        adapter.applyConfig(highRisk);
        if (cacheEnabled) {
            // Replays the cached page through prepareList on a copy, so the cache entry keeps its
            // items while the copy is emptied into placeholders and news rows.
            List<IBasicCPUData> cachedList = new ArrayList<>(NewsCache.getInstance().get(cacheKey));
            if (cachedList.size() > 0) {
                List<IBasicCPUData> realList = prepareList(presenter.getPage() == START_PAGE, cachedList);
                adapter.addItems(realList, true, false);
            }
        }

        adapter.setRefreshListener(this::refresh);
        binding.emptyDataIvViewNewsListFragment.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                /**
                 *RecyclerView.SCROLL_STATE_IDLE //静止,没有滚动
                 * RecyclerView.SCROLL_STATE_DRAGGING //正在被外部拖拽,一般为用户正在用手指滚动
                 * RecyclerView.SCROLL_STATE_SETTLING //自动滚动开始
                 */
                userScrolled = true;

                reportExposure();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadVisibleAds();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        // Lengthens the change animation that notifyItemChanged plays when an ad row is rebound.
        animator.setChangeDuration(800L);
        binding.recyclerView.setItemAnimator(animator);
        setupRefreshLayout();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Hides the spinner if rows already exist, such as cached ones added in onFirstVisible.
        if (!adapter.getItems().isEmpty()) {
            binding.loadingLayout.setVisibility(View.GONE);
            binding.loadingView.cancelAnimation();
        }
        loadVisibleAds();

     EventTracker.get(getContext()).track(StringDecoder.decode(""), position + "");
        shown = true;

        // auto refresh when coming back after a pause and the last refresh is older than two minutes
        if (System.currentTimeMillis() - presenter.getLastRefreshTime() > 120000L && resumedAfterPause) {
            binding.refreshLayout.autoRefresh();

        }
    }

    /**
     * 为RefreshLayout定义刷新事件
     */
    public class RefreshListener implements OnRefreshListener {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // Refresh is re-enabled first, because a first-page failure turns it off.
            binding.refreshLayout.setEnableRefresh(true);

            if (loading) {
                return;
            }

            // After an error the running spinner is closed before a new request starts.
            if (showingError) {
                binding.refreshLayout.finishRefresh();
            }
            loading = true;
            showingError = false;
            // Marks loading and clears the error before calling loadMore, which asks the presenter
            // for data again.
            loadMore();
        }
    }

    /**
     * 为RefreshLayout定义加载更多事件
     */
    public class LoadMoreListener implements OnLoadMoreListener {

        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            // Keeps auto load-more on, in step with setupRefreshLayout.
            binding.refreshLayout.setEnableAutoLoadMore(true);

            if (loading) {
                return;
            }

            if (showingError) {
                binding.refreshLayout.finishLoadMore();
            }
            loading = true;
            showingError = false;
            // Uses the same loading guard as RefreshListener, then fetches the next page through
            // refresh().
            refresh();
        }
    }

    @Override
    public void onLazyInit() {
        // Hands this fragment to LazyLoader.
        LazyLoader.attach(this);
    }
}
