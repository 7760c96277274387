/*
 * Adapts a Glide Encoder into a disk cache writer. It keeps the data and options given at
 * construction and encodes them into the target file when the cache asks.
 */
package app.core;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.cache.DiskCache;
import androidx.annotation.NonNull;

import java.io.File;

public class DataCacheWriter<DataType> implements DiskCache.Writer {
    private final Encoder<DataType> encoder;
    private final DataType data;
    private final Options options;

    public DataCacheWriter(Encoder<DataType> encoder, DataType data, Options options) {
        this.encoder = encoder;
        this.data = data;
        this.options = options;
    }

    @Override
    public boolean write(@NonNull File file) {
        // The encoder's boolean is returned unchanged and tells the cache whether the write
        // succeeded.
        return encoder.encode(data, file, options);
    }
}
