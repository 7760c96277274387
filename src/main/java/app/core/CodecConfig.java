/*
 * Instances come only from getDefault, which builds a new one with a buffer size of 4096 on each
 * call.
 */
package app.core;

/** Beside StreamDecoder: how StreamCopier copies. */
public final class CodecConfig {
    public final int bufferSize;

    private CodecConfig(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public static CodecConfig getDefault() {
        return new CodecConfig(4096);
    }
}
