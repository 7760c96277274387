// Stand-in for ExoPlayer's Metadata (ExoPlayer is not served): a list of entries, with the members
// app.core.MetadataRenderer uses.
package com.google.android.exoplayer2.metadata;

import com.google.android.exoplayer2.Format;

import java.util.List;

public final class Metadata {
    public interface Entry {
        default Format getWrappedMetadataFormat() {
            return null;
        }

        default byte[] getWrappedMetadataBytes() {
            return null;
        }
    }

    private final Entry[] entries;

    public Metadata(List<? extends Entry> entries) {
        this.entries = entries.toArray(new Entry[0]);
    }

    public int length() {
        return entries.length;
    }

    public Entry get(int index) {
        return entries[index];
    }
}
