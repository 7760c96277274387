// Stand-in for ExoPlayer's MetadataOutput (ExoPlayer is not served): onMetadata, under its R8-shortened name.
package com.google.android.exoplayer2.metadata;

public interface MetadataOutput {
    void o(Metadata metadata);
}
