/*
 * Shows a configurable news page whose arguments decide whether it has a status-bar spacer, a
 * title block over tabbed channel pages with a native ad, and a live clock with date and an exit
 * hint. The lazy-fragment hooks set the order. onCreate reads the arguments, onLazyLoad builds one
 * tab and one pager page per entry of ChannelRegistry.channels, onLazyVisible applies the flags
 * and starts the clock, and onLazyResume starts the visit timer and the ad. onPause reports the
 * seconds since that resume, and onDestroyView reports the static counters, releases ad slots and
 * stops the clock. Between onStart and onStop it listens for StoryEvent on the default EventBus.
 */
package com.app.booster.ui.hot;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.app.booster.R;
import com.app.booster.app.BoostApplication;
import com.app.booster.base.BaseLazyFragment;
import com.app.booster.view.ResultNativeAdView;
import com.fl.ad.FLAdLoader;
import com.google.android.material.tabs.TabLayout;

import iwangzha.com.novel.NovelAllFragment;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.AdError;
import app.core.AdListener;
import app.core.AdLoader;
import app.core.AdPlacement;
import app.core.AdPolicy;
import app.core.AdPrefs;
import app.core.AdViewHolder;
import app.core.AppPrefs;
import app.core.BitmapUtils;
import app.core.Channel;
import app.core.ChannelRegistry;
import app.core.DisplayUtils;
import org.greenrobot.eventbus.EventBus;
import app.core.EventTracker;
import app.core.FeatureEventTracker;
import app.core.ExitDialog;
import app.core.FontUtils;
import app.core.FragmentHotNewsBinding;
import app.core.NewsPagerAdapter;
import app.core.RiskPolicyConfig;
import app.core.ScreenUtils;
import app.core.StatusBarUtils;
import app.core.StoryEvent;
import app.core.StringDecoder;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view is built in onCreateView, but tabs and visibility are set from the lazy hooks of
 * BaseLazyFragment; those hooks use binding without a null check.
 */
public class HotNewsFragment extends BaseLazyFragment {

    /**
     * View binding set in onCreateView; all UI access goes through it.
     */
    private FragmentHotNewsBinding binding;
    /**
     * Created in setupTabs; handleBackPress reads page 1 from it, so it is null until the lazy
     * load has run.
     */
    public NewsPagerAdapter pagerAdapter;
    /**
     * Display flags copied from the arguments in readArguments; they keep these false defaults
     * when the fragment has no arguments.
     */
    private boolean showStatusBar = false;
    private boolean showNewsTabs = false;
    private boolean showSubtitle = false;
    private boolean showClock = false;
    /**
     * Filled by readArguments; Bundle.getString returns null for an absent key, so these can
     * become null.
     */
    private String subtitleText = "";
    private String titleText = "";
    private String channelId = "";
    private String activityName = StringDecoder.decode("");
    /**
     * Guards onStoryEvent so the red dot is set at most once per fragment instance.
     */
    private boolean redDotShown = false;
    /**
     * Selected tab position, kept by the tab listener; handleBackPress only acts when it is 1.
     */
    public int currentTab = 0;
    /**
     * Created on the first showExitDialog call and reused afterwards.
     */
    private ExitDialog exitDialog;
    /**
     * Latest pending clock tick; onDestroyView removes it from the clock view's queue.
     */
    private Runnable clockTicker;
    /**
     * Set in onLazyResume and read by onPause to compute the visit length.
     */
    private long resumeTimestamp;
    private RelativeLayout headerLayout;

    /**
     * Click handler for the hint toggle that flips the hint between VISIBLE and GONE; the view
     * parameter only matches the View.OnClickListener shape.
     */
    private void toggleHintVisibility(View view) {
        TextView hintView = binding.hintView;
        hintView.setVisibility(hintView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Click handler on the hint: shows the exit dialog, whose close callback finishes the host
     * activity while cancel does nothing, then hides the hint.
     */
    private void showExitDialog(View view) {
        if (exitDialog == null) {
            exitDialog = new ExitDialog(getActivity());
            exitDialog.setListener(new ExitDialog.Listener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void close() {
                    getActivity().finish();
                }
            });
        }
        exitDialog.show();
        binding.hintView.setVisibility(View.GONE);
    }

    /**
     * Bundle keys shared by newInstance and readArguments; each value must be written and read
     * with the same constant.
     */
    private static final String argStatusBar = StringDecoder.decode("");
    private static final String argShowTabs = StringDecoder.decode("");
    private static final String argShowClock = StringDecoder.decode("");
    private static final String argShowSubtitle = StringDecoder.decode("");
    private static final String argSubtitleText = StringDecoder.decode("");
    private static final String argTitleText = StringDecoder.decode("");
    private static final String argChannelId = StringDecoder.decode("");

    /**
     * Packs the seven options into the arguments bundle so they survive fragment re-creation;
     * readArguments unpacks them in onCreate.
     */
    public static HotNewsFragment newInstance(boolean showStatusBar, boolean showClock,
                                              boolean showTabs, boolean showSubtitle,
                                              String subtitle, String title, String channelId) {
        HotNewsFragment fragment = new HotNewsFragment();
        Bundle args = new Bundle();
        args.putBoolean(argStatusBar, showStatusBar);
        args.putBoolean(argShowClock, showClock);
        args.putBoolean(argShowTabs, showTabs);
        args.putBoolean(argShowSubtitle, showSubtitle);
        args.putString(argSubtitleText, subtitle);
        args.putString(argTitleText, title);
        args.putString(argChannelId, channelId);
        fragment.setArguments(args);
        return fragment;
    }

    private void initEmpty() {
    }

    /**
     * Recolors the tab title and hides its red dot, so selecting or leaving the story tab clears
     * the dot set by showTabRedDot. Tabs without a custom view are left alone.
     */
    private void tintTab(TabLayout.Tab tab, int color) {
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView text = customView.findViewById(R.id.tv_tab_title);
            if (text != null) {
                text.setTextColor(color);
            }
            View redDot = customView.findViewById(R.id.view_red_dot);
            if (redDot != null && redDot.getVisibility() == View.VISIBLE) {
                redDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a native ad loader whose express width is 85% of the display width (a 1080 px display
     * gives 918 px), with the channel id as scene. It then lets the loader show and refresh ads
     * inside adContainer. Returns early when the activity is gone, so no loader is bound to a dead
     * context.
     */
    private void loadAd() {
        FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        FLAdLoader nativeAdLoader = new FLAdLoader.Builder(activity)
                .setExpressWidth((int) (DisplayUtils.getWidth() * 0.85))
                .setSlotId(StringDecoder.decode(""))
                .setScene(channelId)
                .build();

        nativeAdLoader.setCallback(new AdListener() {
            // Per-listener flag so only the first outcome counts: after an ad has been shown, a
            // later failure no longer hides the container.
            private final AtomicBoolean nativeAdLoaded = new AtomicBoolean(false);

            @Override
            public void onAdFailed(AdError adError) {
                super.onAdFailed(adError);
                // Callbacks can arrive after the view is destroyed; returning here keeps them off
                // a container that belongs to a dead view.
                if (getView() == null) return;
                if (!nativeAdLoaded.get()) {
                    nativeAdLoaded.set(true);
                    binding.adContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdShown() {
                super.onAdShown();
                if (getView() == null) return;
                if (!nativeAdLoaded.get()) {
                    nativeAdLoaded.set(true);
                }
            }

            @Override
            public void onAdClosed(AdError adError) {
                super.onAdClosed(adError);
                if (getView() == null) return;
            }
        });

        // Each ad view comes from the factory lambda, which wraps a fresh ResultNativeAdView; the
        // policy is the one registered for the no-risk level.
        nativeAdLoader.showAutoRefresh(activity, binding.adContainer,
                () -> new AdViewHolder(new ResultNativeAdView(activity)),
                RiskPolicyConfig.getPolicy(AdPlacement.RiskLevel.NO_RISK));
    }

    /**
     * Overload used by openAndFinish to launch an activity by its class.
     */
    private void startActivity(Class<?> target) {
        startActivity(new Intent(getContext(), target));
    }

    /**
     * Finds the first position of CHANNEL_STORY in ChannelRegistry.channels and shows the red dot
     * on the tab at that position. That index matches the tab because setupTabs adds tabs in list
     * order. If the channel is absent or the tabs are not built yet, nothing changes.
     */
    private void showTabRedDot() {
        int index = 0;
        for (Channel channel : ChannelRegistry.channels) {
            if (channel == Channel.CHANNEL_STORY) {
                TabLayout.Tab tab = binding.tabLayout.getTabAt(index);
                if (tab != null) {
                    View customView = tab.getCustomView();
                    if (customView != null) {
                        View redDot = customView.findViewById(R.id.view_red_dot);
                        if (redDot != null && redDot.getVisibility() == View.GONE) {
                            redDot.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            }
            index++;
        }
    }

    /**
     * Uses layout_news_tab as the tab view; tintTab and showTabRedDot later find its title and
     * red-dot children by id.
     */
    private TabLayout.Tab createTab(String title) {
        TabLayout.Tab tab = binding.tabLayout.newTab();
        tab.setCustomView(R.layout.layout_news_tab);
        View customTab = tab.getCustomView();
        ((TextView) customTab.findViewById(R.id.tv_tab_title)).setText(title);
        return tab;
    }

    /**
     * Rebuilds the tabs and pager from ChannelRegistry.channels and links them both ways: pager
     * swipes select tabs through TabLayoutOnPageChangeListener, and tab selection moves the pager.
     * Tab and page positions line up only because both come from the same list in the same order.
     */
    private void setupTabs() {
        binding.tabLayout.removeAllTabs();
        for (int i = 0; i < ChannelRegistry.channels.size(); i++) {
            Channel channel = ChannelRegistry.channels.get(i);
            // The second argument selects index 1 while adding; the selection listener is not
            // registered yet, so this fires no tracking or tinting.
            binding.tabLayout.addTab(createTab(channel.title), i == 1);
        }
        binding.tabLayout.scrollTo(0, 0);

        // The child fragment manager ties the pages' lifetime to this fragment.
        pagerAdapter = new NewsPagerAdapter(getChildFragmentManager(), 1);
        pagerAdapter.setClockVisible(showClock);
        pagerAdapter.setNewsTabsVisible(showNewsTabs);
        pagerAdapter.setChannelId(channelId);
        pagerAdapter.setActivity(getActivity());
        binding.viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setChannels(ChannelRegistry.channels);

        System.currentTimeMillis();

        // Records launch, refresh, visit and first-run marks in app preferences each time the tabs
        // are built.
        AppPrefs.getInstance().markLaunch();
        AppPrefs.getInstance().markRefresh();
        AppPrefs.getInstance().markVisit();
        AppPrefs.getInstance().markFirstRun();

        binding.loadingView.setVisibility(View.GONE);
        binding.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tabLayout));
        // Keeps one page on each side of the current one alive.
        binding.viewPager.setOffscreenPageLimit(1);

        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Stored for handleBackPress.
                currentTab = tab.getPosition();
                int position = tab.getPosition();
                // Position 1 gets an extra tracking event besides the general one below.
                if (position == 1) {
                    EventTracker.getInstance(getActivity())
                            .trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                binding.viewPager.setCurrentItem(position);
                tintTab(tab, ContextCompat.getColor(getContext(), R.color.color_FF3187E4));
                // Looks up the channel by tab position, which relies on tabs and list sharing
                // order; the event value joins the channel id and the title.
                Channel channel = ChannelRegistry.channels.get(position);
                EventTracker.getInstance(BoostApplication.getInstance())
                        .trackEvent(StringDecoder.decode(""),
                                channel.channelId + StringDecoder.decode("") + channel.title);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tintTab(tab, ContextCompat.getColor(getContext(), R.color.color_FF818696));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Selecting tab 0 after the listener is registered runs onTabSelected once, which tints
        // it, moves the pager to page 0 and sends the tab event.
        binding.tabLayout.getTabAt(0).select();
    }

    /**
     * Fills the header views from resource ids and makes the button open target and then finish
     * the host activity.
     */
    private void bindHeader(@StringRes int title, @StringRes int subtitle, @StringRes int button, @DrawableRes int icon, Class<?> target) {
        binding.headerTitle.setText(title);
        binding.headerSubtitle.setText(subtitle);
        binding.headerButton.setText(button);
        binding.headerIcon.setImageDrawable(getResources().getDrawable(icon));
        binding.headerButton.setOnClickListener(view -> openAndFinish(target, view));
    }

    private void readArguments() {
        if (getArguments() != null) {
            showStatusBar = getArguments().getBoolean(argStatusBar);
            showClock = getArguments().getBoolean(argShowClock);
            showNewsTabs = getArguments().getBoolean(argShowTabs);
            showSubtitle = getArguments().getBoolean(argShowSubtitle);
            subtitleText = getArguments().getString(argSubtitleText);
            titleText = getArguments().getString(argTitleText);
            channelId = getArguments().getString(argChannelId);
            initEmpty();
        }
    }

    /**
     * Compares the host activity's simple class name with activityName; onLazyResume and onPause
     * track visit time only when they match.
     */
    private boolean isCurrentActivity() {
        return activityName.equals(getActivity().getClass().getSimpleName());
    }

    /**
     * Logs the click with the button's current text and the static tag, releases one ad slot,
     * starts target and finishes the host activity.
     */
    private void openAndFinish(Class<?> target, View v) {
        FeatureEventTracker.getInstance().trackClick(StringDecoder.decode(""),
                StringDecoder.decode(""),
                (String) binding.headerButton.getText(), tag);
        AdLoader.getInstance();
        AdLoader.destroyAd(StringDecoder.decode(""));
        startActivity(target);
        getActivity().finish();
    }

    /**
     * Delivered on the main thread while the fragment is registered between onStart and onStop;
     * only the first event shows the red dot.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoryEvent(StoryEvent event) {
        if (!redDotShown) {
            showTabRedDot();
            redDotShown = true;
        }
    }

    /**
     * Writes the current hour and minute into the clock view, then posts a runnable that calls
     * this method again one second later. The clock keeps ticking this way until onDestroyView
     * removes the pending runnable. Each tick replaces clockTicker, so the field holds the newest
     * pending tick.
     */
    public void updateClock() {
        Calendar calendar = Calendar.getInstance();
        String time = String.format(StringDecoder.decode(""),
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        binding.clockView.setText(time);
        clockTicker = new Runnable() {
            @Override
            public void run() {
                updateClock();
            }
        };
        binding.clockView.postDelayed(clockTicker, 1000);
    }

    /**
     * Formats the current time with the platform's DateUtils twice: once as a date with
     * abbreviated month and year, once as the weekday name. These texts are set only when this
     * method runs, not on each clock tick.
     */
    public void updateDate() {
        long now = System.currentTimeMillis();
        String dateText = DateUtils.formatDateTime(getContext(), now,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
        String weekText = DateUtils.formatDateTime(getContext(), now, DateUtils.FORMAT_SHOW_WEEKDAY);
        binding.dateText.setText(dateText);
        binding.weekText.setText(weekText);
    }

    /**
     * Log tag; onCreate appends the channel id, and openAndFinish sends it with click events.
     */
    public static String tag = HotNewsFragment.class.getSimpleName();
    /**
     * Static counters shared by all instances; onDestroyView reports them and resets them to zero.
     */
    public static int homeExposureCount = 0;
    public static int newsClickCount = 0;

    @Override
    public String getPageName() {
        return StringDecoder.decode("");
    }

    /**
     * Runs when the lazy base decides to load; the tabs and pager are built here, not in
     * onCreateView.
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        setupTabs();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        // readArguments must run first so channelId is set before it is appended.
        tag = tag + StringDecoder.decode("") + channelId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_hot_news, container, false);
        binding = FragmentHotNewsBinding.bind(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Sends both counters as strings in one JSON event before zeroing them, so each report
        // covers the period since the last reset.
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(""), "" + newsClickCount);
            params.put(StringDecoder.decode(""), "" + homeExposureCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker.getInstance(BoostApplication.getInstance())
                .trackJson(StringDecoder.decode(""), params);
        newsClickCount = 0;
        homeExposureCount = 0;

        // Releases the ad slots this page may have loaded.
        AdLoader.destroyAd(StringDecoder.decode(""));
        AdLoader.destroyAd(StringDecoder.decode(""));
        AdLoader.destroyAd(StringDecoder.decode(""));
        AdLoader.destroyAd(StringDecoder.decode(""));
        AdLoader.destroyAd(StringDecoder.decode(""));

        // Removing the pending tick ends the self-reposting clock loop before the view goes away.
        binding.clockView.removeCallbacks(clockTicker);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Hides the hint when the page pauses.
        if (showClock && binding.hintView.getVisibility() == View.VISIBLE) {
            binding.hintView.setVisibility(View.GONE);
        }
        super.onPause();
        if (isCurrentActivity()) {
            try {
                // Visit length in whole seconds, for example a resume at 10,000 ms and a pause at
                // 73,500 ms give 63.
                long elapsedSeconds = (System.currentTimeMillis() - resumeTimestamp) / 1000;
                JSONObject params = new JSONObject();
                params.put(StringDecoder.decode(""), elapsedSeconds);
                EventTracker.getInstance(getActivity().getApplicationContext())
                        .trackJson(StringDecoder.decode(""), params);
            } catch (JSONException ignored) {
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop; EventBus rejects a second register of the same
        // subscriber, so the two calls must stay matched.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLazyVisible() {
        super.onLazyVisible();
        // Both sections start hidden, and each flag below turns its own section back on.
        binding.contentLayout.setVisibility(View.GONE);
        binding.clockContainer.setVisibility(View.GONE);

        if (showStatusBar) {
            binding.statusBarView.setVisibility(View.VISIBLE);
            // Sizes the spacer to the real status bar height.
            binding.statusBarView.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(getActivity());
            binding.statusBarView.setBackgroundColor(BitmapUtils.darkenColor(ContextCompat.getColor(getContext(), R.color.color_FF0D1230)));
        } else {
            binding.statusBarView.setVisibility(View.GONE);
        }

        if (showNewsTabs) {
            binding.contentLayout.setVisibility(View.VISIBLE);
            // When ads are disabled, the tabs, pager and express ad are all hidden, leaving only
            // the title block.
            boolean adEnabled = AdPolicy.isAdEnabled();
            binding.tabLayout.setVisibility(adEnabled ? View.VISIBLE : View.GONE);
            binding.viewPager.setVisibility(adEnabled ? View.VISIBLE : View.GONE);

            int screenWidth = ScreenUtils.getScreenWidth(BoostApplication.getInstance());
            if (adEnabled) {
                ViewGroup.LayoutParams lp = binding.expressAdView.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                // 85% of the screen width, for example 612 px on a 720 px screen.
                lp.width = (int) (screenWidth * 0.85);
                binding.expressAdView.setLayoutParams(lp);
                binding.expressAdView.setVisibility(View.VISIBLE);
            } else {
                binding.expressAdView.setVisibility(View.GONE);
            }

            // One specific channel id gets a fixed HTML-formatted title from resources; every
            // other channel uses the title argument.
            if (StringDecoder.decode("").equals(channelId)) {
                binding.contentTitle.setText(Html.fromHtml(getString(R.string.cpu_cooler_second_title)));
            } else {
                binding.contentTitle.setText(titleText);
            }
            if (!showSubtitle) {
                binding.contentSubtitle.setVisibility(View.GONE);
            } else {
                binding.contentSubtitle.setVisibility(View.VISIBLE);
                binding.contentSubtitle.setText(subtitleText);
            }
        } else {
            binding.contentLayout.setVisibility(View.GONE);
        }

        if (showClock) {
            // Stores the time this clock screen was shown in the ad preferences.
            AdPrefs.getInstance(BoostApplication.getInstance()).setLastShowTime(System.currentTimeMillis());
            binding.clockContainer.setVisibility(View.VISIBLE);
            binding.clockView.setTypeface(FontUtils.getTypeface(getContext(), Typeface.BOLD));
            binding.clockView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            binding.weekText.setTypeface(FontUtils.getTypeface(getContext(), Typeface.BOLD));
            binding.dateText.setTypeface(FontUtils.getTypeface(getContext(), Typeface.BOLD));
            binding.statusBarView.setBackgroundResource(R.drawable.status_bar_background);
            // The hint toggle is visible only while AdPolicy reports that the hint has not been
            // shown.
            binding.hintToggle.setVisibility(!AdPolicy.isHintShown() ? View.VISIBLE : View.GONE);
            binding.hintToggle.setOnClickListener(this::toggleHintVisibility);
            binding.hintView.setOnClickListener(this::showExitDialog);
            // The date is set once here, while updateClock keeps rescheduling itself every second.
            updateDate();
            updateClock();
        }
    }

    @Override
    public void onLazyResume() {
        super.onLazyResume();
        // The visit timer starts only when the host activity matches, in step with the check in
        // onPause.
        if (isCurrentActivity()) {
            resumeTimestamp = System.currentTimeMillis();
        }
        // A new ad loader is built on each lazy resume while the tabs section is enabled.
        if (showNewsTabs) {
            loadAd();
        }
    }

    /**
     * Lets the host route Back into page 1 when that page is a NovelAllFragment with its own
     * history. Returns true after stepping it back, and false otherwise so the host handles Back
     * itself.
     */
    public boolean handleBackPress() {
        if (currentTab == 1
                && pagerAdapter.getItem(1) instanceof NovelAllFragment
                && ((NovelAllFragment) pagerAdapter.getItem(1)).canGoBack()) {
            ((NovelAllFragment) pagerAdapter.getItem(1)).goBack();
            return true;
        }
        return false;
    }
}
