package app.core;

import com.google.android.exoplayer2.Format;

/** Beside MetadataRenderer: ExoPlayer's MetadataDecoderFactory, typed on the copy's decoder (MetadataParser).
 *  The default knows no format. */
public interface MetadataDecoderFactory {
    MetadataDecoderFactory DEFAULT = new MetadataDecoderFactory() {
        @Override
        public boolean supportsFormat(Format format) {
            return false;
        }

        @Override
        public MetadataParser createDecoder(Format format) {
            throw new IllegalArgumentException("No metadata decoder for this format");
        }
    };

    boolean supportsFormat(Format format);

    MetadataParser createDecoder(Format format);
}
