package app.core;

/** Where the lock overlay of LockerService stands. */
public enum LockState {
    HIDDEN, SHOWING, SHOWN
}
