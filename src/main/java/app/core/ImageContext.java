/*
 * Wraps the application context and carries a fixed set of Glide collaborators supplied at
 * construction, exposed through getters. The only mutable state is the default RequestOptions.
 * getLazyRequestManager builds it from the factory on the first call, under the object's lock, and
 * then reuses it. getTranscoderFor resolves the TransitionOptions for a resource class by trying
 * an exact key, then assignable supertype keys, then EMPTY_TRANSCODER.
 */
package app.core;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Registry;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.Engine;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTargetFactory;
import com.bumptech.glide.request.target.ViewTarget;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.List;
import java.util.Map;

public class ImageContext extends ContextWrapper {
    // Fallback returned when no registered transcoder matches the requested class
    @VisibleForTesting
    public static final TransitionOptions<?, ?> EMPTY_TRANSCODER = new GenericTransitionOptions<>();

    /**
     * Named engine but holds the ArrayPool that getEngine returns; the Engine instance is held in
     * decodeOptions.
     */
    private final ArrayPool engine;
    private final Registry registry;
    private final ImageViewTargetFactory viewTargetFactory;
    private final Glide.RequestOptionsFactory requestOptionsFactory;
    private final Map<Class<?>, TransitionOptions<?, ?>> transcoderRegistry;
    private final List<RequestListener<Object>> defaultRequestListeners;
    private final Engine decodeOptions;
    private final boolean diskCacheEnabled;
    private final int maxSize;

    @GuardedBy("this")
    @Nullable
    private RequestOptions lazyRequestManager;

    public ImageContext(
            @NonNull Context context,
            @NonNull ArrayPool arrayPool,
            @NonNull Registry registry,
            @NonNull ImageViewTargetFactory viewTargetFactory,
            @NonNull Glide.RequestOptionsFactory requestOptionsFactory,
            @NonNull Map<Class<?>, TransitionOptions<?, ?>> transcoderRegistry,
            @NonNull List<RequestListener<Object>> defaultRequestListeners,
            @NonNull Engine decodeOptions,
            boolean diskCacheEnabled,
            int maxSize) {
        // Using the application context keeps this long-lived wrapper from holding an Activity
        // past that Activity's destruction.
        super(context.getApplicationContext());

        this.engine = arrayPool;
        this.registry = registry;
        this.viewTargetFactory = viewTargetFactory;
        this.requestOptionsFactory = requestOptionsFactory;
        this.defaultRequestListeners = defaultRequestListeners;
        this.transcoderRegistry = transcoderRegistry;
        this.decodeOptions = decodeOptions;
        this.diskCacheEnabled = diskCacheEnabled;
        this.maxSize = maxSize;
    }

    @NonNull
    public <X> ViewTarget<ImageView, X> createViewTarget(
            @NonNull ImageView view, @NonNull Class<X> clazz) {
        return viewTargetFactory.buildTarget(view, clazz);
    }

    @NonNull
    public ArrayPool getEngine() {
        return engine;
    }

    /**
     * Returns the list passed to the constructor, not a copy, so changes made through either
     * reference show in both.
     */
    public List<RequestListener<Object>> getRequestListeners() {
        return defaultRequestListeners;
    }
    /**
     * synchronized matches the GuardedBy on the field, so concurrent first calls build only one
     * instance. lock() makes the shared options immutable, so later attempts to modify them throw
     * and callers must clone first.
     */
    public synchronized RequestOptions getLazyRequestManager() {
        if (lazyRequestManager == null) {
            lazyRequestManager = requestOptionsFactory.build().lock();
        }

        return lazyRequestManager;
    }

    /**
     * Looks up the transcoder registered for the class, falling back to the last registered
     * supertype match and then to {@link #EMPTY_TRANSCODER}.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public <T> TransitionOptions<?, T> getTranscoderFor(@NonNull Class<T> clazz) {
        // Exact class key first; a key of Drawable.class answers a request for Drawable directly.
        TransitionOptions<?, ?> result = transcoderRegistry.get(clazz);

        if (result == null) {
            // With no exact key, every entry is scanned and each supertype key overwrites result.
            // For BitmapDrawable with keys Drawable and Object, the winner is whichever comes
            // later in the map's iteration order.
            for (Map.Entry<Class<?>, TransitionOptions<?, ?>> entry : transcoderRegistry.entrySet()) {
                if (entry.getKey().isAssignableFrom(clazz)) {
                    result = entry.getValue();
                }
            }
        }

        // Both casts are unchecked, because the map does not tie a key's class to its options'
        // type parameter.
        return result == null ? (TransitionOptions<?, T>) EMPTY_TRANSCODER : (TransitionOptions<?, T>) result;
    }

    @NonNull
    public Engine getDecodeOptions() {
        return decodeOptions;
    }

    public int getMaxSize() {
        return maxSize;
    }

    @NonNull
    public Registry getRegistry() {
        return registry;
    }

    public boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }
}
