package app.core;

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
    public static final Transcoder<?, ?> EMPTY_TRANSCODER = new DefaultTranscoder<>();

    private final ArrayPool engine;
    private final ComponentRegistry registry;
    private final ViewTargetFactory viewTargetFactory;
    private final ImageLoader.OptionsFactory requestOptionsFactory;
    private final Map<Class<?>, Transcoder<?, ?>> transcoderRegistry;
    private final List<LoadListener<Object>> defaultRequestListeners;
    private final DecodeOptions decodeOptions;
    private final boolean diskCacheEnabled;
    private final int maxSize;

    @GuardedBy("this")
    @Nullable
    private RequestDefaults lazyRequestManager;

    public ImageContext(
            @NonNull Context context,
            @NonNull ArrayPool arrayPool,
            @NonNull ComponentRegistry registry,
            @NonNull ViewTargetFactory viewTargetFactory,
            @NonNull ImageLoader.OptionsFactory requestOptionsFactory,
            @NonNull Map<Class<?>, Transcoder<?, ?>> transcoderRegistry,
            @NonNull List<LoadListener<Object>> defaultRequestListeners,
            @NonNull DecodeOptions decodeOptions,
            boolean diskCacheEnabled,
            int maxSize) {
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
    public <X> DisplayTarget<ImageView, X> createViewTarget(
            @NonNull ImageView view, @NonNull Class<X> clazz) {
        return viewTargetFactory.buildTarget(view, clazz);
    }

    @NonNull
    public ArrayPool getEngine() {
        return engine;
    }

    public List<LoadListener<Object>> getRequestListeners() {
        return defaultRequestListeners;
    }
    public synchronized RequestDefaults getLazyRequestManager() {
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
    public <T> Transcoder<?, T> getTranscoderFor(@NonNull Class<T> clazz) {
        Transcoder<?, ?> result = transcoderRegistry.get(clazz);

        if (result == null) {
            for (Map.Entry<Class<?>, Transcoder<?, ?>> entry : transcoderRegistry.entrySet()) {
                if (entry.getKey().isAssignableFrom(clazz)) {
                    result = entry.getValue();
                }
            }
        }

        return result == null ? (Transcoder<?, T>) EMPTY_TRANSCODER : (Transcoder<?, T>) result;
    }

    @NonNull
    public DecodeOptions getDecodeOptions() {
        return decodeOptions;
    }

    public int getMaxSize() {
        return maxSize;
    }

    @NonNull
    public ComponentRegistry getRegistry() {
        return registry;
    }

    public boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }
}
