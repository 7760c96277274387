/*
 * Builds a Glide cache key that combines the app-version signature with the current night-mode
 * bits, so images cached under day and night configurations get distinct keys. equals, hashCode
 * and the disk-cache digest all use both parts.
 */
package app.core;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ApplicationVersionSignature;
import com.bumptech.glide.util.Util;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class UiModeCacheKey implements Key {
    private final Key key;
    private final int uiMode;

    private UiModeCacheKey(int uiMode, Key signature) {
        this.uiMode = uiMode;
        key = signature;
    }

    @NonNull
    public static Key create(@NonNull Context context) {
        Key signature = ApplicationVersionSignature.obtain(context);
        // The mask keeps only the night bits, so other uiMode changes such as the device type do
        // not split the cache.
        int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new UiModeCacheKey(currentNightMode, signature);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UiModeCacheKey) {
            UiModeCacheKey that = (UiModeCacheKey) o;
            return uiMode == that.uiMode && key.equals(that.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(key, uiMode);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        key.updateDiskCacheKey(messageDigest);
        // Appends the mode as 4 big-endian bytes after the signature's bytes, so the digest order
        // is fixed: signature first, then mode.
        byte[] radUiMode = ByteBuffer.allocate(4).putInt(uiMode).array();
        messageDigest.update(radUiMode);
    }
}
