/*
 * Turns a decoder input buffer into ExoPlayer Metadata. The result may be null.
 */
package app.core;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.Metadata;

public interface MetadataParser {
    @Nullable
    Metadata parse(DecoderInputBuffer buffer);
}
