package app.core;

import java.util.Arrays;
import java.util.List;

/** The news pager's tabs in order (the story page second: the hot tab's back key looks for it there). */
public final class ChannelRegistry {
    public static final List<Channel> channels = Arrays.asList(Channel.values());

    private ChannelRegistry() {
    }
}
