package app.core;

import com.google.android.exoplayer2.Format;

/** Beside MetadataRenderer: ExoPlayer's MetadataDecoderFactory, typed on the copy's decoder (MetadataParser);
 *  a = DEFAULT / createDecoder, b = supportsFormat, as that copy calls them. The default knows no format. */
public interface MetadataDecoderFactory {
    MetadataDecoderFactory a = new MetadataDecoderFactory() {
        @Override
        public boolean b(Format format) {
            return false;
        }

        @Override
        public MetadataParser a(Format format) {
            throw new IllegalArgumentException("No metadata decoder for this format");
        }
    };

    boolean b(Format format);

    MetadataParser a(Format format);
}
