/*
 * Process-wide cache that returns the same ApkParser for a path on every call, creating it on the
 * first request; entries are never removed.
 */
package app.core;

import java.util.HashMap;

/** One {@link ApkParser} per APK path. */
public class ApkParserCache {
    private static final ApkParserCache INSTANCE = new ApkParserCache();
    private final HashMap<String, ApkParser> parsers = new HashMap<>();

    public static ApkParserCache getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so two threads asking for a new path at once do not both create and store a
     * parser.
     */
    public synchronized ApkParser get(String path) {
        ApkParser parser = parsers.get(path);
        if (parser == null) {
            parser = new ApkParser(path);
            parsers.put(path, parser);
        }
        return parser;
    }
}
