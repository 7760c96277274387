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
    private final Metadata[] pendingMetadata;
    private final long[] pendingTimestamps;
    private static final int MAX_PENDING = 5;
    private int readIndex;
    private int pendingCount;

    private boolean inputEnded;
    @Nullable
    private MetadataParser decoder;
    private long subsampleOffset;

    public MetadataRenderer(MetadataOutput output, @Nullable Looper looper) {
        this(output, looper, MetadataDecoderFactory.a);
    }

    public MetadataRenderer(MetadataOutput output, @Nullable Looper looper, MetadataDecoderFactory decoderFactory) {
        super(4);
        this.output = Assertions.g(output);
        this.outputHandler = looper == null ? null : Util.x(looper, this);
        this.decoderFactory = Assertions.g(decoderFactory);
        this.inputBuffer = new DecoderInputBuffer();
        this.pendingMetadata = new Metadata[MAX_PENDING];
        this.pendingTimestamps = new long[MAX_PENDING];
    }

    @Override
    public void F(long positionUs, boolean joining) {
        this.clearPending();
        this.inputEnded = false;
    }

    @Override
    public void J(Format[] formats, long offsetUs) {
        this.decoder = this.decoderFactory.a(formats[0]);
    }

    @Override
    public int b(Format format) {
        if (this.decoderFactory.b(format)) {
            return RendererCapabilities.a(M(null, format.n) ? 4 : 2);
        } else {
            return RendererCapabilities.a(0);
        }
    }

    @Override
    public void q(long positionUs, long elapsedRealtimeUs) {
        if (!this.inputEnded && this.pendingCount < MAX_PENDING) {
            this.inputBuffer.clear();
            FormatHolder formatHolder = this.y();
            int readResult = this.K(formatHolder, this.inputBuffer, false);
            if (readResult == -4) {
                if (this.inputBuffer.isEndOfStream()) {
                    this.inputEnded = true;
                } else if (!this.inputBuffer.isDecodeOnly()) {
                    this.inputBuffer.l = this.subsampleOffset;
                    this.inputBuffer.h();
                    Metadata metadata = Util.i(this.decoder).parse(this.inputBuffer);
                    if (metadata != null) {
                        List<Metadata.Entry> entries = new ArrayList<>(metadata.d());
                        this.collectEntries(metadata, entries);
                        if (!entries.isEmpty()) {
                            Metadata collected = new Metadata(entries);
                            // pending entries form a ring buffer starting at readIndex
                            int writeIndex = (this.readIndex + this.pendingCount) % MAX_PENDING;
                            this.pendingMetadata[writeIndex] = collected;
                            this.pendingTimestamps[writeIndex] = this.inputBuffer.f;
                            ++this.pendingCount;
                        }
                    }
                }
            } else if (readResult == -5) {
                this.subsampleOffset = Assertions.g(formatHolder.c).o;
            }
        }

        if (this.pendingCount > 0 && this.pendingTimestamps[this.readIndex] <= positionUs) {
            this.dispatchMetadata(Util.i(this.pendingMetadata[this.readIndex]));
            this.pendingMetadata[this.readIndex] = null;
            this.readIndex = (this.readIndex + 1) % MAX_PENDING;
            --this.pendingCount;
        }

    }

    @Override
    public boolean a() {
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
                throw new IllegalStateException();
        }
    }

    @Override
    public void D() {
        this.clearPending();
        this.decoder = null;
    }

    private void dispatchMetadata(Metadata metadata) {
        if (this.outputHandler != null) {
            this.outputHandler.obtainMessage(MSG_EMIT, metadata).sendToTarget();
        } else {
            this.invokeOutput(metadata);
        }

    }

    private void invokeOutput(Metadata metadata) {
        this.output.o(metadata);
    }

    private void clearPending() {
        Arrays.fill(this.pendingMetadata, null);
        this.readIndex = 0;
        this.pendingCount = 0;
    }

    private void collectEntries(Metadata metadata, List<Metadata.Entry> entries) {
        int index = 0;

        while(index < metadata.d()) {
            Format wrappedFormat = metadata.c(index).t();
            if (wrappedFormat == null || !this.decoderFactory.b(wrappedFormat)) {
                entries.add(metadata.c(index));
                ++index;
                continue;
            }

            // decode wrapped metadata and collect its entries recursively
            MetadataParser wrappedDecoder = this.decoderFactory.a(wrappedFormat);
            byte[] wrappedBytes = Assertions.g(metadata.c(index).f0());
            this.inputBuffer.clear();
            this.inputBuffer.g(wrappedBytes.length);
            ByteBuffer data = Util.i(this.inputBuffer.d);
            data.put(wrappedBytes);
            this.inputBuffer.h();
            Metadata wrappedMetadata = wrappedDecoder.parse(this.inputBuffer);
            if (wrappedMetadata != null) {
                this.collectEntries(wrappedMetadata, entries);
            }

            ++index;
        }

    }
}
