/*
 * Holds the identity of one file load: a target file, a numeric request id, a key and a signature,
 * all fixed at construction. It also offers a logging helper gated by AnalyticsManager.config.
 */
package app.core;

import android.util.Log;

import java.io.File;

public class FileLoadRequest implements FileLoader.Listener {
    
    public final int requestId;
    public final File file;
    public final String key;
    public final String signature;

    /**
     * Writes nothing unless AnalyticsManager.config reports logging enabled. Otherwise it prefixes
     * the message with a decoded string and sends it through Log.e under a decoded tag.
     */
    public void logMessage(int level, String message) {
        if (AnalyticsManager.config.isLoggingEnabled()) {
            String fullMessage = StringDecoder.decode("") + message;
            Log.e(StringDecoder.decode(""), fullMessage);
        }
    }

    public FileLoadRequest(LoadOwner owner, File file, int requestId, String key, String signature) {
        this.file = file;
        this.requestId = requestId;
        this.key = key;
        this.signature = signature;
    }
}
