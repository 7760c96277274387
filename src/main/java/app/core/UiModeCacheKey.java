package app.core;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class UiModeCacheKey implements Charsets {
    private final Charsets key;
    private final int uiMode;

    private UiModeCacheKey(int uiMode, Charsets signature) {
        this.uiMode = uiMode;
        key = signature;
    }

    @NonNull
    public static Charsets create(@NonNull Context context) {
        Charsets signature = CacheKeyFactory.create(context);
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
        return HashUtil.hash(key, uiMode);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        key.updateDiskCacheKey(messageDigest);
        byte[] radUiMode = ByteBuffer.allocate(4).putInt(uiMode).array();
        messageDigest.update(radUiMode);
    }
}
