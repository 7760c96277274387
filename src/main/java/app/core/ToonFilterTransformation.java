/*
 * Glide transformation that applies a GPUImage toon filter configured once in the constructor with
 * a threshold and a quantization level count. equals, hashCode and the disk cache key all derive
 * from those two values, so Glide can tell differently configured instances apart in its caches.
 */
package app.core;

import com.bumptech.glide.load.Key;
import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;

public class ToonFilterTransformation extends FilterTransformation {
    private static final int VERSION = 1;
    private static final String ID =
            "jp.wasabeef.glide.transformations.gpu.ToonFilterTransformation."
                    + VERSION;

    private float threshold;
    private float quantizationLevels;

    public ToonFilterTransformation() {
        // Defaults are a threshold of 0.2 and 10 quantization levels.
        this(0.2f, 10.0f);
    }

    public ToonFilterTransformation(float threshold, float quantizationLevels) {
        super(new GPUImageToonFilter());
        this.threshold = threshold;
        this.quantizationLevels = quantizationLevels;
        // The filter given to the superclass is fetched back and configured, so the cast relies on
        // getFilter returning that same instance.
        GPUImageToonFilter filter = (GPUImageToonFilter) getFilter();
        filter.setThreshold(this.threshold);
        filter.setQuantizationLevels(this.quantizationLevels);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ToonFilterTransformation) {
            ToonFilterTransformation other = (ToonFilterTransformation) o;
            return other.threshold == this.threshold
                    && other.quantizationLevels == this.quantizationLevels;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For example, the defaults give 1209810327 + 200 + 100 = 1209810627.
        return 1209810327
                + (int)(this.threshold * 1000)
                + (int)(this.quantizationLevels * 10);
    }

    @Override
    public String toString() {
        return "ToonFilterTransformation(" + "threshold="
                + threshold + ",quantizationLevels=" + quantizationLevels + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key joins ID with both floats, so changing VERSION or either value yields a
        // different cache key.
        messageDigest.update(
                (ID + threshold + quantizationLevels).getBytes(Key.CHARSET));
    }
}
