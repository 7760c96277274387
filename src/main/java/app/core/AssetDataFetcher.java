package app.core;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.DataFetcher.DataCallback;
import android.content.res.AssetManager;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.IOException;

public abstract class AssetDataFetcher<T> implements DataFetcher<T> {
    private static final String TAG = "AssetPathFetcher";

    private final AssetManager assetManager;
    private final String assetPath;
    private T data;

    public AssetDataFetcher(AssetManager assetManager, String assetPath) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    @Override
    public void loadData(@NonNull Priority priority,
            @NonNull DataCallback<? super T> callback) {
        T result;
        try {
            result = readData(assetManager, assetPath);
        } catch (IOException e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Failed to load data from asset manager", e);
            }
            callback.onLoadFailed(e);
            return;
        }

        data = result;
        callback.onDataReady(result);
    }

    @Override
    public void cleanup() {
        if (data != null) {
            try {
                closeData(data);
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void cancel() {
        // Do nothing.
    }

    @Override
    @NonNull
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    /**
     * Create the object holding the data found in the given asset,
     * given an {@link AssetManager} and a path to the asset.
     */
    public abstract T readData(AssetManager assetManager, String path) throws IOException;

    /**
     * Close the object holding the data.
     *
     * @param data the object as returned by {@link #readData(AssetManager, String)}.
     *             If {@code readData} returns {@code null}, this method will not be called.
     */
    public abstract void closeData(T data) throws IOException;
}
