package app.core;

/** Posted by the password set-up screen once a new app-lock password is saved. */
public class SetPasswordEvent {
    private final boolean success;

    public SetPasswordEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
