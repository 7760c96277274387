package app.core;

/** Posted by the verify screen: the user confirmed with the password that the shown app is no longer to be locked. */
public class NotLockOneselfAppEvent {
    private final boolean confirmed;

    public NotLockOneselfAppEvent(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public boolean isConfirmed() {
        return confirmed;
    }
}
