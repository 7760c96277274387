// Stand-in for ExoPlayer's Metadata (ExoPlayer is not served): a list of entries, with the members
// app.core.MetadataRenderer uses under their R8-shortened names (d = length, c = get, t / f0 = wrapped format / bytes).
package com.google.android.exoplayer2.metadata;

import com.google.android.exoplayer2.Format;

import java.util.List;

public final class Metadata {
    public interface Entry {
        default Format t() {
            return null;
        }

        default byte[] f0() {
            return null;
        }
    }

    private final Entry[] entries;

    public Metadata(List<? extends Entry> entries) {
        this.entries = entries.toArray(new Entry[0]);
    }

    public int d() {
        return entries.length;
    }

    public Entry c(int index) {
        return entries[index];
    }
}
