package app.core;

/** A tab of the news pager: news of a content channel, or the story or video page. */
public enum Channel {
    CHANNEL_RECOMMEND(1, "Recommended"),
    CHANNEL_STORY(2, "Stories"),
    CHANNEL_VIDEO(3, "Videos");

    public final int channelId;
    public final String title;

    Channel(int channelId, String title) {
        this.channelId = channelId;
        this.title = title;
    }
}
