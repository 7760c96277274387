package app.core;

/** Posted on the EventBus when the story page has something new: the hot tab marks the story tab. */
public class StoryEvent {
}
