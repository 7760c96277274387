package app.core;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

public class ThumbnailRequestCoordinator implements RequestCoordinator, Request2 {

    @Nullable
    private final RequestCoordinator parent;
    private final Object lock;
    private volatile Request2 fullRequest;
    private volatile Request2 thumbRequest;
    @GuardedBy("requestLock")
    private RequestCoordinator.RequestState fullState = RequestCoordinator.RequestState.CLEARED;
    @GuardedBy("requestLock")
    private RequestCoordinator.RequestState thumbState = RequestCoordinator.RequestState.CLEARED;
    @GuardedBy("requestLock")
    private boolean isRequesting;

    public ThumbnailRequestCoordinator(Object lock, @Nullable RequestCoordinator parent) {
        this.lock = lock;
        this.parent = parent;
    }

    public void setRequests(Request2 fullRequest, Request2 thumbRequest) {
        this.fullRequest = fullRequest;
        this.thumbRequest = thumbRequest;
    }

    @GuardedBy("requestLock")
    private boolean parentCanSetImage() {
        return parent == null || parent.canSetImage(this);
    }

    @GuardedBy("requestLock")
    private boolean parentCanNotifyCleared() {
        return parent == null || parent.canNotifyCleared(this);
    }

    @GuardedBy("requestLock")
    private boolean parentCanNotifyStatusChanged() {
        return parent == null || parent.canNotifyStatusChanged(this);
    }

    @Override
    public boolean isAnyResourceSet() {
        synchronized(lock) {
            return this.thumbRequest.isAnyResourceSet() || this.fullRequest.isAnyResourceSet();
        }
    }

    @Override
    public boolean canSetImage(Request2 request) {
        synchronized(lock) {
            return this.parentCanSetImage() && request.equals(this.fullRequest) && this.fullState != RequestCoordinator.RequestState.PAUSED;
        }
    }

    @Override
    public boolean canNotifyCleared(Request2 request) {
        synchronized(lock) {
            return this.parentCanNotifyCleared() && request.equals(this.fullRequest) && !this.isAnyResourceSet();
        }
    }

    @Override
    public boolean canNotifyStatusChanged(Request2 request) {
        synchronized(lock) {
            return this.parentCanNotifyStatusChanged() && (request.equals(this.fullRequest) || this.fullState != RequestCoordinator.RequestState.SUCCESS);
        }
    }

    @Override
    public void onRequestFailed(Request2 request) {
        synchronized(lock) {
            if (!request.equals(this.fullRequest)) {
                this.thumbState = RequestCoordinator.RequestState.FAILED;
                return;
            }

            this.fullState = RequestCoordinator.RequestState.FAILED;
            if (this.parent != null) {
                this.parent.onRequestFailed(this);
            }
        }
    }

    @Override
    public void onRequestSucceeded(Request2 request) {
        synchronized(lock) {
            if (request.equals(this.thumbRequest)) {
                this.thumbState = RequestCoordinator.RequestState.SUCCESS;
                return;
            }

            this.fullState = RequestCoordinator.RequestState.SUCCESS;
            if (this.parent != null) {
                this.parent.onRequestSucceeded(this);
            }

            if (!this.thumbState.isComplete()) {
                this.thumbRequest.clear();
            }
        }
    }

    @Override
    public RequestCoordinator getRoot() {
        synchronized(lock) {
            return this.parent != null ? this.parent.getRoot() : this;
        }
    }

    @Override
    public boolean isEquivalentTo(Request2 other) {
        if (other instanceof ThumbnailRequestCoordinator) {
            ThumbnailRequestCoordinator that = (ThumbnailRequestCoordinator) other;
            boolean fullEquals = this.fullRequest == null ? that.fullRequest == null : this.fullRequest.isEquivalentTo(that.fullRequest);
            return fullEquals && (this.thumbRequest == null ? that.thumbRequest == null : this.thumbRequest.isEquivalentTo(that.thumbRequest));
        }

        return false;
    }

    @Override
    public void clear() {
        synchronized(lock) {
            this.isRequesting = false;
            this.thumbState = this.fullState = RequestCoordinator.RequestState.CLEARED;
            this.thumbRequest.clear();
            this.fullRequest.clear();
        }
    }

    @Override
    public void begin() {
        synchronized(lock) {
            this.isRequesting = true;

            try {
                if (this.fullState != RequestCoordinator.RequestState.SUCCESS && this.thumbState != RequestCoordinator.RequestState.RUNNING) {
                    this.thumbState = RequestCoordinator.RequestState.RUNNING;
                    this.thumbRequest.begin();
                }

                if (this.isRequesting && this.fullState != RequestCoordinator.RequestState.RUNNING) {
                    this.fullState = RequestCoordinator.RequestState.RUNNING;
                    this.fullRequest.begin();
                }
            } finally {
                this.isRequesting = false;
            }
        }
    }

    @Override
    public void pause() {
        synchronized(lock) {
            if (!this.thumbState.isComplete()) {
                this.thumbState = RequestCoordinator.RequestState.PAUSED;
                this.thumbRequest.pause();
            }

            if (!this.fullState.isComplete()) {
                this.fullState = RequestCoordinator.RequestState.PAUSED;
                this.fullRequest.pause();
            }
        }
    }

    @Override
    public boolean isRunning() {
        synchronized(lock) {
            return this.fullState == RequestCoordinator.RequestState.RUNNING;
        }
    }

    @Override
    public boolean isComplete() {
        synchronized(lock) {
            return this.fullState == RequestCoordinator.RequestState.SUCCESS;
        }
    }

    @Override
    public boolean isCleared() {
        synchronized(lock) {
            return this.fullState == RequestCoordinator.RequestState.CLEARED;
        }
    }
}
