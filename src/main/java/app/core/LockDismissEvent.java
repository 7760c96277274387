package app.core;

/** Asks the lock overlay to close as unlocked. */
public class LockDismissEvent {
}
