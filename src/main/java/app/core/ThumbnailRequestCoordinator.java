/*
 * Coordinates a full-size Glide request with a thumbnail request. It acts as the
 * RequestCoordinator for both and as a single Request toward its own parent. The state of each
 * child is kept in fullState and thumbState and changed under the shared lock object. The full
 * request alone decides what isRunning, isComplete and isCleared report. The thumbnail may set its
 * image only until the full request succeeds, and a successful full request clears an unfinished
 * thumbnail. setRequests must run before begin, clear, pause or isAnyResourceSet, since these call
 * both children without checking for null.
 */
package app.core;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestCoordinator;
import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

public class ThumbnailRequestCoordinator implements RequestCoordinator, Request {

    @Nullable
    private final RequestCoordinator parent;
    private final Object lock;
    /**
     * volatile so that setRequests, which does not take the lock, is seen by the methods that do.
     */
    private volatile Request fullRequest;
    private volatile Request thumbRequest;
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

    public void setRequests(Request fullRequest, Request thumbRequest) {
        this.fullRequest = fullRequest;
        this.thumbRequest = thumbRequest;
    }

    @GuardedBy("requestLock")
    private boolean parentCanSetImage() {
        // A missing parent allows everything. The same holds for the two checks below.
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
    public boolean canSetImage(Request request) {
        synchronized(lock) {
            // The full request may always set its image, subject to the parent. The thumbnail may
            // set its image only while the full request has not succeeded.
            return this.parentCanSetImage() && (request.equals(this.fullRequest) || this.fullState != RequestCoordinator.RequestState.SUCCESS);
        }
    }

    @Override
    public boolean canNotifyCleared(Request request) {
        synchronized(lock) {
            // Only the full request's clear is passed on, and not while it is paused.
            return this.parentCanNotifyCleared() && request.equals(this.fullRequest) && this.fullState != RequestCoordinator.RequestState.PAUSED;
        }
    }

    @Override
    public boolean canNotifyStatusChanged(Request request) {
        synchronized(lock) {
            // Calls isAnyResourceSet, which locks the same object again. Java monitors are
            // reentrant, so this does not deadlock.
            return this.parentCanNotifyStatusChanged() && request.equals(this.fullRequest) && !this.isAnyResourceSet();
        }
    }

    @Override
    public void onRequestFailed(Request request) {
        synchronized(lock) {
            // Any request other than the full one is treated as the thumbnail here, and its
            // failure is not passed to the parent.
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
    public void onRequestSuccess(Request request) {
        synchronized(lock) {
            // Thumbnail success is recorded only. The parent is notified only when the full
            // request succeeds.
            if (request.equals(this.thumbRequest)) {
                this.thumbState = RequestCoordinator.RequestState.SUCCESS;
                return;
            }

            this.fullState = RequestCoordinator.RequestState.SUCCESS;
            if (this.parent != null) {
                this.parent.onRequestSuccess(this);
            }

            // A thumbnail that is still running, paused or cleared is cleared so it cannot finish
            // later and replace the full image.
            if (!isDone(this.thumbState)) {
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
    public boolean isEquivalentTo(Request other) {
        // Reads both children without taking the lock. A null child matches only a null child.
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
            // Both states are reset before the children are cleared, so callbacks fired during
            // clear see CLEARED.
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
                // The thumbnail is skipped if the full request has already succeeded or if the
                // thumbnail is already running. After a pause, both states are PAUSED, so both
                // start again.
                if (this.fullState != RequestCoordinator.RequestState.SUCCESS && this.thumbState != RequestCoordinator.RequestState.RUNNING) {
                    this.thumbState = RequestCoordinator.RequestState.RUNNING;
                    this.thumbRequest.begin();
                }

                // If thumbRequest.begin() calls clear() on this thread, isRequesting becomes false
                // and the full request is not started.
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
            // Finished children keep SUCCESS or FAILED. Only unfinished ones are marked PAUSED.
            if (!isDone(this.thumbState)) {
                this.thumbState = RequestCoordinator.RequestState.PAUSED;
                this.thumbRequest.pause();
            }

            if (!isDone(this.fullState)) {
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

    // RequestState.isComplete() is package-private in Glide
    private static boolean isDone(RequestCoordinator.RequestState state) {
        // RUNNING, PAUSED and CLEARED all count as not done.
        return state == RequestCoordinator.RequestState.SUCCESS || state == RequestCoordinator.RequestState.FAILED;
    }
}
