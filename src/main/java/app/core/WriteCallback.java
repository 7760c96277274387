package app.core;

import android.os.Handler;

/** Beside FileWriteTask: told on its owner's handler how a file write went. */
public abstract class WriteCallback {
    public static class Component {
        public Handler handler;
    }

    public static class Owner {
        public final Component component = new Component();
    }

    public final Owner owner;

    protected WriteCallback(Owner owner) {
        this.owner = owner;
    }

    public abstract void onWriteSucceeded();

    public abstract void onWriteFailed();
}
