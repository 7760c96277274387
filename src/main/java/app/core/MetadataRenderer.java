/*
 * ExoPlayer renderer that reads metadata samples from its stream, decodes them with a parser built
 * by the decoder factory, and delivers each result to a MetadataOutput once playback reaches the
 * sample's timestamp. Decoded results wait in a fixed five-slot ring of metadata and timestamps;
 * each render call reads at most one sample and releases at most one pending result. Wrapped
 * entries whose format the factory supports are decoded and flattened in place. Delivery goes
 * through a Handler on the given Looper, or straight to the output when no Looper was given.
 */
package app.core;

import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.Metadata;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MetadataRenderer extends BaseRenderer implements Handler.Callback {
    private static final int MSG_EMIT = 0;

    private final MetadataDecoderFactory decoderFactory;
    private final MetadataOutput output;
    @Nullable
    private final Handler outputHandler;
    private final DecoderInputBuffer inputBuffer;
    /**
     * Parallel to pendingTimestamps: slot i holds the metadata due at pendingTimestamps[i].
     */
    private final Metadata[] pendingMetadata;
    private final long[] pendingTimestamps;
    private static final int MAX_PENDING = 5;
    /**
     * Slot of the oldest pending result; pendingCount slots from here, wrapping modulo
     * MAX_PENDING, are occupied.
     */
    private int readIndex;
    private int pendingCount;

    private boolean inputEnded;
    @Nullable
    private MetadataParser decoder;
    /**
     * Subsample offset of the latest format read, stamped onto every buffer before parsing.
     */
    private long subsampleOffset;

    public MetadataRenderer(MetadataOutput output, @Nullable Looper looper) {
        this(output, looper, MetadataDecoderFactory.DEFAULT);
    }

    public MetadataRenderer(MetadataOutput output, @Nullable Looper looper, MetadataDecoderFactory decoderFactory) {
        super(4);
        this.output = Assertions.checkNotNull(output);
        // With no Looper there is no handler, and dispatchMetadata calls the output directly on
        // the rendering thread.
        this.outputHandler = looper == null ? null : Util.createHandler(looper, this);
        this.decoderFactory = Assertions.checkNotNull(decoderFactory);
        this.inputBuffer = new DecoderInputBuffer();
        this.pendingMetadata = new Metadata[MAX_PENDING];
        this.pendingTimestamps = new long[MAX_PENDING];
    }

    @Override
    public void onPositionReset(long positionUs, boolean joining) {
        // Dropping queued results keeps metadata timed for the old position from being emitted;
        // clearing inputEnded lets reading resume.
        this.clearPending();
        this.inputEnded = false;
    }

    @Override
    public void onStreamChanged(Format[] formats, long offsetUs) {
        // Only the first format of the new stream selects the parser.
        this.decoder = this.decoderFactory.createDecoder(formats[0]);
    }

    @Override
    public int supportsFormat(Format format) {
        if (this.decoderFactory.supportsFormat(format)) {
            // Supported formats report a higher capability when the DRM check passes; unsupported
            // formats report 0.
            return RendererCapabilities.create(supportsFormatDrm(null, format.drmInitData) ? 4 : 2);
        } else {
            return RendererCapabilities.create(0);
        }
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) {
        // No reading once the stream has ended or all five slots are full; queued results must
        // drain first.
        if (!this.inputEnded && this.pendingCount < MAX_PENDING) {
            this.inputBuffer.clear();
            FormatHolder formatHolder = this.getFormatHolder();
            int readResult = this.readSource(formatHolder, this.inputBuffer, false);
            // This branch handles a sample placed in inputBuffer; the -5 branch below handles a
            // new format placed in formatHolder.
            if (readResult == -4) {
                if (this.inputBuffer.isEndOfStream()) {
                    this.inputEnded = true;
                } else if (!this.inputBuffer.isDecodeOnly()) {
                    this.inputBuffer.subsampleOffsetUs = this.subsampleOffset;
                    this.inputBuffer.flip();
                    Metadata metadata = Util.castNonNull(this.decoder).parse(this.inputBuffer);
                    if (metadata != null) {
                        List<Metadata.Entry> entries = new ArrayList<>(metadata.length());
                        this.collectEntries(metadata, entries);
                        // A result left with no entries, for example when every wrapped entry
                        // parsed to null, takes no slot.
                        if (!entries.isEmpty()) {
                            Metadata collected = new Metadata(entries);
                            // pending entries form a ring buffer starting at readIndex
                            int writeIndex = (this.readIndex + this.pendingCount) % MAX_PENDING;
                            // Example: readIndex 3 and pendingCount 4 occupy slots 3, 4, 0, 1, so
                            // writeIndex is (3 + 4) % 5 = 2.
                            this.pendingMetadata[writeIndex] = collected;
                            this.pendingTimestamps[writeIndex] = this.inputBuffer.timeUs;
                            ++this.pendingCount;
                        }
                    }
                }
            } else if (readResult == -5) {
                this.subsampleOffset = Assertions.checkNotNull(formatHolder.format).subsampleOffsetUs;
            }
        }

        // Only the oldest result is checked, so results leave in queue order, at most one per
        // call, once the position reaches their timestamp.
        if (this.pendingCount > 0 && this.pendingTimestamps[this.readIndex] <= positionUs) {
            this.dispatchMetadata(Util.castNonNull(this.pendingMetadata[this.readIndex]));
            // Clearing the slot releases the emitted metadata.
            this.pendingMetadata[this.readIndex] = null;
            this.readIndex = (this.readIndex + 1) % MAX_PENDING;
            --this.pendingCount;
        }

    }

    @Override
    public boolean isEnded() {
        return this.inputEnded;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch(message.what) {
            case MSG_EMIT:
                this.invokeOutput((Metadata)message.obj);
                return true;
            default:
                // Only MSG_EMIT is ever posted to this handler, so any other message is rejected
                // with an exception.
                throw new IllegalStateException();
        }
    }

    @Override
    public void onDisabled() {
        this.clearPending();
        // Dropping the parser makes the next onStreamChanged build a fresh one.
        this.decoder = null;
    }

    private void dispatchMetadata(Metadata metadata) {
        if (this.outputHandler != null) {
            // Posting moves the output callback onto the Looper's thread, where handleMessage
            // completes the delivery.
            this.outputHandler.obtainMessage(MSG_EMIT, metadata).sendToTarget();
        } else {
            this.invokeOutput(metadata);
        }

    }

    private void invokeOutput(Metadata metadata) {
        this.output.onMetadata(metadata);
    }

    private void clearPending() {
        // Nulling all five slots releases queued metadata; timestamps are left as they are because
        // pendingCount 0 marks every slot unused.
        Arrays.fill(this.pendingMetadata, null);
        this.readIndex = 0;
        this.pendingCount = 0;
    }

    private void collectEntries(Metadata metadata, List<Metadata.Entry> entries) {
        int index = 0;

        while(index < metadata.length()) {
            Format wrappedFormat = metadata.get(index).getWrappedMetadataFormat();
            // Entries with no wrapped format, or one the factory cannot decode, are kept
            // unchanged.
            if (wrappedFormat == null || !this.decoderFactory.supportsFormat(wrappedFormat)) {
                entries.add(metadata.get(index));
                ++index;
                continue;
            }

            // decode wrapped metadata and collect its entries recursively
            MetadataParser wrappedDecoder = this.decoderFactory.createDecoder(wrappedFormat);
            // An entry that reports a supported wrapped format must also carry its bytes, or
            // checkNotNull throws.
            byte[] wrappedBytes = Assertions.checkNotNull(metadata.get(index).getWrappedMetadataBytes());
            // inputBuffer is reused as scratch space; the outer sample has already been parsed by
            // the time this runs.
            this.inputBuffer.clear();
            this.inputBuffer.ensureSpaceForWrite(wrappedBytes.length);
            ByteBuffer data = Util.castNonNull(this.inputBuffer.data);
            data.put(wrappedBytes);
            this.inputBuffer.flip();
            Metadata wrappedMetadata = wrappedDecoder.parse(this.inputBuffer);
            // Example: [A, W] where W wraps [B, C] yields entries [A, B, C]; if W's bytes parse to
            // null, W contributes nothing.
            if (wrappedMetadata != null) {
                this.collectEntries(wrappedMetadata, entries);
            }

            ++index;
        }

    }
}
