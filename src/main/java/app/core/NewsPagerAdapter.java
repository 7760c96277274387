package app.core;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.app.booster.ui.CustomizeStoryFragment;
import com.app.booster.ui.CustomizeVideoFragment;
import com.app.booster.ui.hot.NewsListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the hot tab, one per channel: the story page, the video page, else a news list. The lists of
 * a result page or the lock screen (clock) use the higher-risk ad policy; channelId is their ad scene.
 */
public class NewsPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> pages = new ArrayList<>();
    private boolean clockVisible;
    private boolean newsTabsVisible;
    private String channelId;
    private Activity activity;

    public NewsPagerAdapter(FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    public void setClockVisible(boolean clockVisible) {
        this.clockVisible = clockVisible;
    }

    public void setNewsTabsVisible(boolean newsTabsVisible) {
        this.newsTabsVisible = newsTabsVisible;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setChannels(List<Channel> channels) {
        pages.clear();
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (channel == Channel.CHANNEL_STORY) {
                pages.add(CustomizeStoryFragment.newStoryFragment(channel.title));
            } else if (channel == Channel.CHANNEL_VIDEO) {
                pages.add(CustomizeVideoFragment.newVideoFragment());
            } else {
                pages.add(NewsListFragment.newInstance(channel.channelId, channel.title, true,
                        newsTabsVisible || clockVisible, channelId, i));
            }
        }
        notifyDataSetChanged();
    }

    /** The page at position (the same fragment every time). */
    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    /** Pages are rebuilt whenever the channels change, so no earlier page keeps its position. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
