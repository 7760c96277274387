package app.core;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.metadata.Metadata;

public interface MetadataParser {
    @Nullable
    Metadata parse(MetadataBuffer buffer);
}
