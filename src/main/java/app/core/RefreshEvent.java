package app.core;

/** Posted on the EventBus when the recommended news list got its first page again. */
public class RefreshEvent {
}
